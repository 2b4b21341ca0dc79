/*
 * Collects income analysis lines in the order they are added and returns them by index. ArrayList
 * throws for any index outside 0 to count minus one.
 */
package com.ralbera.m2crm.data_crm;

import com.ralbera.m2crm.data.IncomeAnalysisLine;
import com.ralbera.m2crm.data.IncomeAnalysisSearchResult;

import java.util.ArrayList;
import java.util.List;

public final class IncomeAnalysisSearchResultImpl
    implements IncomeAnalysisSearchResult
{
    private List moIncomeLines = new ArrayList();
    public int getIncomeLineCount(){return moIncomeLines.size();}
    public IncomeAnalysisLine getIncomeLine(int iIndex){return (IncomeAnalysisLine)moIncomeLines.get(iIndex);}
    public void addIncomeLine(IncomeAnalysisLineImpl oIncomeLine)
    {
        moIncomeLines.add(oIncomeLine);
    }
}

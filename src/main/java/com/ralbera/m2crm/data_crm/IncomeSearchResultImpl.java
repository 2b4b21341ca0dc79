/*
 * Collects income lines in insertion order and returns them by index or as a whole list.
 * getIncomeLines hands out the backing list itself, so changes made through it alter this result.
 * setIncomeLines swaps in the caller's list in the same way.
 */
package com.ralbera.m2crm.data_crm;

import com.ralbera.m2crm.data.IncomeLine;
import com.ralbera.m2crm.data.IncomeSearchResult;

import java.util.ArrayList;
import java.util.List;

public final class IncomeSearchResultImpl
    implements IncomeSearchResult
{
    private List moIncomeLines = new ArrayList();
    public int getIncomeLineCount(){return moIncomeLines.size();}
    public IncomeLine getIncomeLine(int iIndex){return (IncomeLine)moIncomeLines.get(iIndex);}
    public void addIncomeLine(IncomeLineImpl oIncomeLine)
    {
        moIncomeLines.add(oIncomeLine);
    }
	public List getIncomeLines() {
		return moIncomeLines;
	}

	public void setIncomeLines(List incomeLines) {
		this.moIncomeLines = incomeLines;
	}
}

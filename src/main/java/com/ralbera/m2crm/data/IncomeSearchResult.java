/*
 * Income lines by index or as one raw List, which setIncomeLines replaces wholesale.
 */
package com.ralbera.m2crm.data;

import java.util.List;

public interface IncomeSearchResult {
    public int getIncomeLineCount();
    public IncomeLine getIncomeLine(int nIndex);
    public List getIncomeLines();
    public void setIncomeLines(List incomeLines);

}

/*
 * Indexed, count-bounded access to the income analysis lines a search produced.
 */
package com.ralbera.m2crm.data;

public interface IncomeAnalysisSearchResult {
    public int getIncomeLineCount();
    public IncomeAnalysisLine getIncomeLine(int nIndex);
}

/*
 * Gives net worth lines by index and count, plus the ISO code of the valuation currency.
 */
package com.ralbera.m2crm.data;

public interface NetWorthSearchResult
{
    public int getNetWorthLineCount();
    public NetWorthLine getNetWorthLine(int iIndex);
    public String getValuationCurrencyIsoCode();
}

/*
 * A raw List of holding results with indexed line access and a flag marking that
 * non-valuation-currency holdings are present.
 */
package com.ralbera.m2crm.data;

import java.util.List;

public interface HoldingSearchResult extends List {
    public int getHoldingLineCount();
    public HoldingLine getHoldingLine(int nIndex);

    public boolean containsNonValuationCurrencyHoldings();
    public void setContainsNonValuationCurrencyHoldings(boolean bPresent);

}

/*
 * Wraps a list of holding lines as a read-only java.util.List, together with flags telling a
 * caller whether to show the income-data message, the different-currency message, and whether any
 * holdings are held outside the valuation currency. Lines are appended only through
 * addHoldingLine, because AbstractList's own add, set and remove throw
 * UnsupportedOperationException unless overridden.
 */
package com.ralbera.m2crm.data_crm;

import com.ralbera.m2crm.data.HoldingLine;
import com.ralbera.m2crm.data.HoldingSearchResult;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public final class HoldingSearchResultImpl extends AbstractList implements HoldingSearchResult
{
  private boolean mbShowIncomeDataMessage = false;
  private boolean mbShowDifferentCurrencyMessage = false;
  
  public HoldingSearchResultImpl()
  {
  }
  
  /**
   * The new result shares the source's list rather than copying it, so a line added to either
   * result appears in both. mbContainsNonValuationCurrencyHoldings is not carried over and stays
   * false in the new result.
   */
  public HoldingSearchResultImpl(final HoldingSearchResultImpl oSource)
  {
    moHoldingLines = oSource.getHoldingLines();
    mbShowDifferentCurrencyMessage = oSource.isShowDifferentCurrencyMessage();
    mbShowIncomeDataMessage = oSource.isMbShowIncomeDataMessage();
  }
  
  /**
   * This initializer runs before any constructor body, so in the copy constructor the fresh
   * ArrayList is immediately replaced by the source's list.
   */
  private List moHoldingLines = new ArrayList();
  
  public int getHoldingLineCount()
  {
    return moHoldingLines.size();
  }

  public HoldingLine getHoldingLine(int iIndex)
  {
    return (HoldingLine) moHoldingLines.get(iIndex);
  }
  
  public List getHoldingLines()
  {
    return moHoldingLines;
  }
  
  public void addHoldingLine(final HoldingLineImpl oHoldingLine)
  {
    moHoldingLines.add(oHoldingLine);
  }
  
  /**
   * Together with size, this is the only part of AbstractList overridden here; iteration, indexOf
   * and the other read methods are all built on these two.
   */
  public Object get(int iIndex)
  {
    return moHoldingLines.get(iIndex);
  }
  
  public int size()
  {
    return moHoldingLines.size();
  }
  
  public boolean isShowDifferentCurrencyMessage()
  {
    return mbShowDifferentCurrencyMessage;
  }
  
  public boolean isMbShowIncomeDataMessage()
  {
    return mbShowIncomeDataMessage;
  }
  
  public void setMbShowDifferentCurrencyMessage(boolean bShowDifferentCurrencyMessage)
  {
    mbShowDifferentCurrencyMessage = bShowDifferentCurrencyMessage;
  }
  
  public void setMbShowIncomeDataMessage(boolean bShowIncomeDataMessage)
  {
    mbShowIncomeDataMessage = bShowIncomeDataMessage;
  }
  
  //
  // Get and set the flag indicating if the holdings contain any that are held in currencies which 
  // are diffrent from the valuation currency. 
  //
  private boolean mbContainsNonValuationCurrencyHoldings = false;
  
  public boolean containsNonValuationCurrencyHoldings()
  {
    return mbContainsNonValuationCurrencyHoldings;
  }
  
  public void setContainsNonValuationCurrencyHoldings(boolean bContainsNonValuationCurrencyHoldings)
  {
    mbContainsNonValuationCurrencyHoldings = bContainsNonValuationCurrencyHoldings;
  }

}

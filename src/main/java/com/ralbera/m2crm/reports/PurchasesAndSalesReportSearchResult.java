/*
 * Holds purchases-and-sales search results together with a turnover percentage, through plain
 * getters and setters.
 */
package com.ralbera.m2crm.reports;

import java.util.List;

public class PurchasesAndSalesReportSearchResult
{
  /**
   * Starts at zero and the list starts null until the setters run.
   */
  private float mfTurnOverPercentage = 0f;
  private List moSearchResults = null;

  public List getSearchResults() { return moSearchResults; }
  public float getTurnOverPercentage() { return mfTurnOverPercentage; }

  public void setSearchResults(List oSearchResults) { moSearchResults = oSearchResults; }
  public void setTurnOverPercentage(float fTurnOverPercentage) { mfTurnOverPercentage = fTurnOverPercentage; }
}

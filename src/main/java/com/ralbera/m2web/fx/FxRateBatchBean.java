/*
 * Pairs one source currency code with an array of FxRateResultsBean, each of which holds its own
 * currency code and its own series of dated rates.
 */
package com.ralbera.m2web.fx;

import java.io.Serializable;

public class FxRateBatchBean implements Serializable
{
  private String sourceCcyCode;

  private FxRateResultsBean[] fxRateResults;


  public String getSourceCcyCode()
  {
    return sourceCcyCode;
  }

  public void setSourceCcyCode(String sourceCcyCode)
  {
    this.sourceCcyCode = sourceCcyCode;
  }

  public FxRateResultsBean[] getFxRateResults()
  {
    return fxRateResults;
  }

  public void setFxRateResults(FxRateResultsBean[] fxRateResults)
  {
    this.fxRateResults = fxRateResults;
  }
}

/*
 * Ties one currency code to an array of FxRateBean; FxRateBatchBean nests an array of these under
 * its source currency code.
 */
package com.ralbera.m2web.fx;

import java.io.Serializable;

public class FxRateResultsBean implements Serializable
{
  private FxRateBean[] fxRates;

  private String ccyCode;

  public FxRateBean[] getFxRates()
  {
    return fxRates;
  }

  public void setFxRates(FxRateBean[] fxRates)
  {
    this.fxRates = fxRates;
  }

  public String getCcyCode()
  {
    return ccyCode;
  }

  public void setCcyCode(String ccyCode)
  {
    this.ccyCode = ccyCode;
  }
}

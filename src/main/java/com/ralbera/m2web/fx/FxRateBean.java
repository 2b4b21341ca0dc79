/*
 * One rate with its effective date held both as text and as a long.
 */
package com.ralbera.m2web.fx;

import java.io.Serializable;

public class FxRateBean implements Serializable
{
  private String effDate;

  private double rate;

  /**
   * FxRateIndexLookup compares this value with Date.getTime(), so it holds epoch milliseconds, and
   * any array given to that lookup must be in ascending order of this value.
   */
  private long effTime;

  public String getEffDate()
  {
    return effDate;
  }

  public void setEffDate(String effDate)
  {
    this.effDate = effDate;
  }

  public double getRate()
  {
    return rate;
  }

  public void setRate(double rate)
  {
    this.rate = rate;
  }

  public long getEffTime()
  {
    return effTime;
  }

  public void setEffTime(long effTime)
  {
    this.effTime = effTime;
  }
}

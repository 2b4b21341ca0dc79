/*
 * Holds gross and net profit or loss amounts, each with its own currency string, set and read
 * through plain accessors. copy gives a second instance with the same four values, so one can be
 * changed without affecting the other.
 */
package com.ralbera.m2crm.data_crm;

import com.ralbera.m2crm.data.HoldingProfitLoss;

public class HoldingProfitLossImpl implements HoldingProfitLoss
{

  private double grossProfitLoss;
  private String grossProfitLossCcy;
  private double netProfitLoss;
  private String netProfitLossCcy;

  public double getGrossProfitLoss()
  {
    return grossProfitLoss;
  }

  public void setGrossProfitLoss( double grossProfitLoss )
  {
    this.grossProfitLoss = grossProfitLoss;
  }

  public String getGrossProfitLossCcy()
  {
    return grossProfitLossCcy;
  }

  public void setGrossProfitLossCcy( String grossProfitLossCcy )
  {
    this.grossProfitLossCcy = grossProfitLossCcy;
  }

  public double getNetProfitLoss()
  {
    return netProfitLoss;
  }

  public void setNetProfitLoss( double netProfitLoss )
  {
    this.netProfitLoss = netProfitLoss;
  }

  public String getNetProfitLossCcy()
  {
    return netProfitLossCcy;
  }

  public void setNetProfitLossCcy( String netProfitLossCcy )
  {
    this.netProfitLossCcy = netProfitLossCcy;
  }

  /**
   * The amounts are primitives and are copied by value. The currency fields hold references to
   * immutable strings, so sharing them between the two instances is harmless.
   */
  public HoldingProfitLossImpl copy()
  {
    HoldingProfitLossImpl newHoldingProfitLoss = new HoldingProfitLossImpl();

    newHoldingProfitLoss.grossProfitLoss = this.grossProfitLoss;
    newHoldingProfitLoss.grossProfitLossCcy = this.grossProfitLossCcy;
    newHoldingProfitLoss.netProfitLoss = this.netProfitLoss;
    newHoldingProfitLoss.netProfitLossCcy = this.netProfitLossCcy;

    return newHoldingProfitLoss;
  }
}

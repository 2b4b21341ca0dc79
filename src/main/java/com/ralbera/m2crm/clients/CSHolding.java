/*
 * Accumulates a holding's quantity and total cost from numeric strings, then reports the quantity,
 * the average cost price and whether any quantity is held, all as strings.
 */
package com.ralbera.m2crm.clients;

public class CSHolding extends ClientSearchClient 
{
  private double mdQuantity = 0.0;
  private double mdValCost = 0.0;
  
  public CSHolding()
  {
  }
 
  public void addQuantity(String sQty)
  {
    double dQty = Double.parseDouble(sQty);
    mdQuantity += dQty;
  }

  public String getQuantity()
  {
    return Double.toString(mdQuantity);
  }

  public void clearQuantity()
  {
    mdQuantity = 0.0;
  }

  public void addValCost(String sCost)
  {
    double dCost = Double.parseDouble(sCost);
    mdValCost += dCost;
  }

  public String getAvgCostPrice()
  {
    // A zero quantity returns "0" instead of dividing. For example, a cost of 150 over a quantity
    // of 3 gives "50.0".
    if (mdQuantity == 0.0)
    {
      return "0";
    }
    return Double.toString(mdValCost/mdQuantity);
  }

  public boolean isHoldingClient()
  {
    // Double.toString(0.0) yields "0.0", so only a quantity of exactly zero counts as not holding.
    return !getQuantity().equals("0.0");
  }
}

/*
 * Wraps one movement array so that CostBaseAnalysis can hold several; the setter keeps the
 * caller's array itself, not a copy.
 */
package com.ralbera.m2web.holdings;

import java.io.Serializable;

public class CostBaseAnalysisChain implements Serializable
{
  private CostBaseMovementBean[] movements;

  public CostBaseMovementBean[] getMovements()
  {
    return movements;
  }

  public void setMovements(CostBaseMovementBean[] movements)
  {
    this.movements = movements;
  }
}

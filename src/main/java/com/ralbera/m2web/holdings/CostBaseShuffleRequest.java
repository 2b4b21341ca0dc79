/*
 * Identifies a holding by an owner reference and a holding uid, and lists the movements to fix,
 * each as a CostBaseFixupBean carrying an error code.
 */
package com.ralbera.m2web.holdings;

import java.io.Serializable;

public class CostBaseShuffleRequest implements Serializable
{
  private long ownerExtRef;
  private long holdingUid;
  /**
   * Stays null if never set; the setter does not check the array.
   */
  private CostBaseFixupBean[] fixupMovements;

  public long getOwnerExtRef()
  {
    return ownerExtRef;
  }

  public void setOwnerExtRef(long ownerExtRef)
  {
    this.ownerExtRef = ownerExtRef;
  }

  public long getHoldingUid()
  {
    return holdingUid;
  }

  public void setHoldingUid(long holdingUid)
  {
    this.holdingUid = holdingUid;
  }

  public CostBaseFixupBean[] getFixupMovements()
  {
    return fixupMovements;
  }

  public void setFixupMovements(CostBaseFixupBean[] fixupMovements)
  {
    this.fixupMovements = fixupMovements;
  }
}

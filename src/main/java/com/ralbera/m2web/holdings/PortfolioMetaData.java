package com.ralbera.m2web.holdings;

import java.io.Serializable;

/**
 * Meta data about a portfolio's holdings and movement dates
 */
public class PortfolioMetaData implements Serializable {

  /**
   * What portfolio holdings were available with this key
   */
  private HoldingMetaBean[] holdingData;

  /**
   * Which dates had movements for an owner
   */
  private MovementDateMetaBean[] movementData;

  /**
   * What portfolio holdings were available with this key
   * @return What portfolio holdings were available with this key
   */
  public HoldingMetaBean[] getHoldingData() {
    // This may be null when no holdings were set. The array is shared with the caller, not copied.
    return this.holdingData;
  }

  /**
   * What portfolio holdings were available with this key
   * @param holdingData1
   */
  public void setHoldingData(HoldingMetaBean[] holdingData1) {
    this.holdingData = holdingData1;
  }

  /**
   * Which dates had movements for an owner
   * @return Which dates had movements for an owner
   */
  public MovementDateMetaBean[] getMovementData() {
    // The same rules apply: it may be null and it is not copied.
    return this.movementData;
  }

  /**
   * Which dates had movements for an owner
   * @param movementData1
   */
  public void setMovementData(MovementDateMetaBean[] movementData1) {
    this.movementData = movementData1;
  }

}

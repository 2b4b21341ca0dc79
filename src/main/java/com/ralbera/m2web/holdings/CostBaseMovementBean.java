/*
 * Describes one movement of a holding: its symbol, date, quantity and net amount, the quantity and
 * net amount held before it, the resulting profit or loss, the uid of a movement it supersedes
 * with a percentage, two type strings and four validity flags. A sequence number and transient x
 * and y positions for layout are kept alongside the financial data. isError derives its answer
 * from the four validity flags, so callers can test that one method instead of checking each flag.
 */
package com.ralbera.m2web.holdings;

import java.io.Serializable;

public class CostBaseMovementBean implements Serializable
{
  /** Short descriptive string of asset. */
  private String symbol;

  /** Date of the movement */
  private String effectiveDate;

  /** Quantity travelling with this movement. */
  private double quantity;

  /** The net amount associated with this movement. */
  private double netAmount;

  /** The previous quantity of the asset held before
   *  this movement. Or 0 if not applicable.
   */
  private double previousQuantity;

  /**
   * Together with previousQuantity this gives the holding's state just before this movement; both
   * are stored values and are not computed from earlier beans.
   */
  private double previousHoldingNetAmount;

  private double netProfitLoss;

  /** The unique id of this movement. */
  private long movementUid;

  /**
   * Defaults to 0 when never set, since a long cannot be null.
   */
  private long supercededMovementUid;

  /**
   * Stored as given; nothing here limits it to a 0 to 100 or a 0 to 1 range.
   */
  private double supercessionPercentage;

  /**
   * These four flags default to false, and all four feed isError.
   */
  private boolean validSupercessionCost;

  private boolean validProfitLoss;

  private boolean validRollingCost;

  private boolean validSpinOffAdjustment;

  private String movementType;
  /**
   * typeOverride is held next to movementType, and no method here reads either one.
   */
  private String typeOverride;

  /** Used to generate ordering display. */
  private int sequence;

  /** Transient X-position */
  private transient int xPos;

  /** Transient Y-position */
  private transient int yPos;

  /** Transient error flag */
  private transient boolean error;

  /** Holding is superceded.*/
  private boolean superceded;

  public String getSymbol()
  {
    return symbol;
  }

  public void setSymbol(String symbol)
  {
    this.symbol = symbol;
  }

  public String getEffectiveDate()
  {
    return effectiveDate;
  }

  public void setEffectiveDate(String effectiveDate)
  {
    this.effectiveDate = effectiveDate;
  }

  public double getQuantity()
  {
    return quantity;
  }

  public void setQuantity(double quantity)
  {
    this.quantity = quantity;
  }

  public double getNetAmount()
  {
    return netAmount;
  }

  public void setNetAmount(double netAmount)
  {
    this.netAmount = netAmount;
  }

  public double getPreviousQuantity()
  {
    return previousQuantity;
  }

  public void setPreviousQuantity(double previousQuantity)
  {
    this.previousQuantity = previousQuantity;
  }

  public double getPreviousHoldingNetAmount()
  {
    return previousHoldingNetAmount;
  }

  public void setPreviousHoldingNetAmount(double previousHoldingNetAmount)
  {
    this.previousHoldingNetAmount = previousHoldingNetAmount;
  }

  public double getNetProfitLoss()
  {
    return netProfitLoss;
  }

  public void setNetProfitLoss(double netProfitLoss)
  {
    this.netProfitLoss = netProfitLoss;
  }

  public long getMovementUid()
  {
    return movementUid;
  }

  public void setMovementUid(long movementUid)
  {
    this.movementUid = movementUid;
  }

  public long getSupercededMovementUid()
  {
    return supercededMovementUid;
  }

  public void setSupercededMovementUid(long supercededMovementUid)
  {
    this.supercededMovementUid = supercededMovementUid;
  }

  public double getSupercessionPercentage()
  {
    return supercessionPercentage;
  }

  public void setSupercessionPercentage(double supercessionPercentage)
  {
    this.supercessionPercentage = supercessionPercentage;
  }

  public boolean isValidSupercessionCost()
  {
    return validSupercessionCost;
  }

  public void setValidSupercessionCost(boolean validSupercessionCost)
  {
    this.validSupercessionCost = validSupercessionCost;
  }

  public boolean isValidProfitLoss()
  {
    return validProfitLoss;
  }

  public void setValidProfitLoss(boolean validProfitLoss)
  {
    this.validProfitLoss = validProfitLoss;
  }

  public boolean isValidRollingCost()
  {
    return validRollingCost;
  }

  public void setValidRollingCost(boolean validRollingCost)
  {
    this.validRollingCost = validRollingCost;
  }

  public String getMovementType()
  {
    return movementType;
  }

  public void setMovementType(String movementType)
  {
    this.movementType = movementType;
  }

  public String getTypeOverride()
  {
    return typeOverride;
  }

  public void setTypeOverride(String typeOverride)
  {
    this.typeOverride = typeOverride;
  }

  public int getSequence()
  {
    return sequence;
  }

  public void setSequence(int sequence)
  {
    this.sequence = sequence;
  }

  /**
   * The lower-case x keeps the JavaBeans property name as xPos; a getter named getXPos would give
   * the property name XPos, because the introspector leaves names that start with two capitals
   * unchanged.
   */
  public int getxPos()
  {
    return xPos;
  }

  public void setxPos(int xPos)
  {
    this.xPos = xPos;
  }

  /**
   * True when any of the four validity flags is false; a new bean, with all four still at their
   * default false, reports an error until every flag has been set to true.
   */
  public boolean isError()
  {
    return !validProfitLoss || !validRollingCost || !validSupercessionCost || !validSpinOffAdjustment;
  }

  public void setError(boolean error)
  {
    this.error = error;
  }

  /**
   * superceded is not transient, unlike the layout fields, so it survives serialization.
   */
  public boolean isSuperceded()
  {
    return superceded;
  }

  public void setSuperceded(boolean superceded)
  {
    this.superceded = superceded;
  }

  public boolean isValidSpinOffAdjustment()
  {
    return validSpinOffAdjustment;
  }

  public void setValidSpinOffAdjustment(boolean validSpinOffAdjustment)
  {
    this.validSpinOffAdjustment = validSpinOffAdjustment;
  }

  /**
   * Named like getxPos for the same reason; because yPos, xPos and error are transient, they come
   * back as 0 and false after deserialization.
   */
  public int getyPos()
  {
    return yPos;
  }

  public void setyPos(int yPos)
  {
    this.yPos = yPos;
  }
}

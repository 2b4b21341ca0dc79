/*
 * Pairs a movement uid with an error type code; CostBaseShuffleRequest carries an array of these.
 */
package com.ralbera.m2web.holdings;

import java.io.Serializable;

public class CostBaseFixupBean implements Serializable
{
  /**
   * errorType is meant to take one of these codes, 1 to 4, but setErrorType accepts any int;
   * static fields are never part of the serialized form.
   */
  public static final transient int ERROR_REALISED = 1;
  public static final transient int ERROR_SPIN_OFF_ADJUST = 2;
  public static final transient int ERROR_SUPERCESSION_AMOUNT = 3;
  public static final transient int ERROR_SPIN_OFF_MATCHING_AMOUNTS = 4;

  private long movementUid;
  private int errorType;

  public long getMovementUid()
  {
    return movementUid;
  }

  public void setMovementUid(long movementUid)
  {
    this.movementUid = movementUid;
  }

  public int getErrorType()
  {
    return errorType;
  }

  public void setErrorType(int errorType)
  {
    this.errorType = errorType;
  }
}

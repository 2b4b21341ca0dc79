/*
 * Carries the search criteria for an info-balance lookup as one serializable object: a date
 * string, a currency code and three numeric ids.
 */
package com.ralbera.controller.infobalance;

import java.io.Serializable;

public class InfoBalanceSearchRequest implements Serializable {
  /**
   * Kept as a String, so this class neither parses nor checks the date format.
   */
  private String effectiveDate;

  /**
   * The long ids default to 0 and the strings to null until their setters run.
   */
  private long assetM2ID;

  private String ccyISOCode;

  private long clientExtRef;

  private long CtrlAccountM2ID;

  public long getAssetM2ID() {
    return assetM2ID;
  }

  public void setAssetM2ID(long assetM2ID) {
    this.assetM2ID = assetM2ID;
  }

  public String getCcyISOCode() {
    return ccyISOCode;
  }

  public void setCcyISOCode(String ccyISOCode) {
    this.ccyISOCode = ccyISOCode;
  }

  public long getClientExtRef() {
    return clientExtRef;
  }

  public void setClientExtRef(long clientExtRef) {
    this.clientExtRef = clientExtRef;
  }

  public long getCtrlAccountM2ID() {
    return CtrlAccountM2ID;
  }

  public void setCtrlAccountM2ID(long CtrlAccountM2ID) {
    this.CtrlAccountM2ID = CtrlAccountM2ID;
  }

  public String getEffectiveDate() {
    return effectiveDate;
  }

  public void setEffectiveDate(String effectiveDate) {
    this.effectiveDate = effectiveDate;
  }
}

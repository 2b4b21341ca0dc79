/*
 * Plain serializable data holder summarising one owner account's holdings: how many holdings there
 * are, their currency, a net amount, and whether the account is mirrored from a controller
 * account. Every field is set and read through a matching getter and setter, with no checks and no
 * derived values.
 */
package com.ralbera.m2web.holdings;

import java.io.Serializable;

/**
 * summary of the holdings of an owner account
 */
public class HoldingPortfolioBean implements Serializable{
  private int holdingCount;
  private String currencyCode;
  /**
   * Held as a long here, while HoldingKeyBean keeps ownerExtRef as a String, so code moving the
   * value between the two must convert it.
   */
  private long ownerExtRef;
  private long ownerAccountM2Id;
  /**
   * The three mirroring fields are independent, and nothing here ties them together; if mirrored
   * is set to false, the other two keep whatever was last set.
   */
  private boolean mirrored;
  private boolean mirrorMovementsMissing;
  private long mirroredFromCtrlAccountM2Id;
  /**
   * Defaults to 0.0, like holdingCount defaults to 0, so an amount that was never set reads the
   * same as a real zero.
   */
  private double netAmount;
  
  public int getHoldingCount() {
    return this.holdingCount;
  }
  
  public void setHoldingCount(int holdingCount) {
    this.holdingCount = holdingCount;
  }
  
  public String getCurrencyCode() {
    return this.currencyCode;
  }
  
  public void setCurrencyCode(String currencyCode) {
    this.currencyCode = currencyCode;
  }
  
  public long getOwnerExtRef() {
    return this.ownerExtRef;
  }
  
  public void setOwnerExtRef(long ownerExtRef) {
    this.ownerExtRef = ownerExtRef;
  }
  
  public long getOwnerAccountM2Id() {
    return this.ownerAccountM2Id;
  }
  
  public void setOwnerAccountM2Id(long ownerAccountM2Id) {
    this.ownerAccountM2Id = ownerAccountM2Id;
  }
  
  public boolean isMirrored() {
    return this.mirrored;
  }
  
  public void setMirrored(boolean mirrored) {
    this.mirrored = mirrored;
  }
  
  public boolean isMirrorMovementsMissing() {
    return this.mirrorMovementsMissing;
  }
  
  public void setMirrorMovementsMissing(boolean mirrorMovementsMissing) {
    this.mirrorMovementsMissing = mirrorMovementsMissing;
  }
  
  public long getMirroredFromCtrlAccountM2Id() {
    return this.mirroredFromCtrlAccountM2Id;
  }
  
  public void setMirroredFromCtrlAccountM2Id(long mirroredFromCtrlAccountM2Id) {
    this.mirroredFromCtrlAccountM2Id = mirroredFromCtrlAccountM2Id;
  }
  
  public double getNetAmount() {
    return this.netAmount;
  }
  
  public void setNetAmount(double netAmount) {
    this.netAmount = netAmount;
  }
  
}

package com.ralbera.m2web.asset;

import java.io.Serializable;

/*******************************************************************************************************************
 * A price data object holding a posted price for an exchange/price type.
 ******************************************************************************************************************/
public class DailyAssetPriceBean implements Serializable {

  /** The primary key of this record. **/
  private long uid;

  /** The date this record gets created in M2 database. **/
  private String dtRcv;

  /** The effective date. **/
  private String effDt;

  /** The quote price value. **/
  private double val;

  /** Exchange ID. **/
  private long exId;

  /** Currency ID. **/
  private long ccyId;

  /** Asset ID. **/
  private long assetId;

  /** Price Type (like Open/Close etc.) **/
  private String prcType;

  /** The price source. **/
  private String src;

  /** Whether OTC or not. **/
  private String otc;

  /** The lot size. **/
  private Double conSize;

  /**
   * Plain holder with no validation; ids default to 0 and strings to null.
   */
  public long getUid() {
    return uid;
  }

  public void setUid(long uid) {
    this.uid = uid;
  }

  public String getDtRcv() {
    return dtRcv;
  }

  public void setDtRcv(String dtRcv) {
    this.dtRcv = dtRcv;
  }

  public String getEffDt() {
    return effDt;
  }

  public void setEffDt(String effDt) {
    this.effDt = effDt;
  }

  /**
   * A primitive double, so an unset price reads as 0.0, not as absent.
   */
  public double getVal() {
    return val;
  }

  public void setVal(double val) {
    this.val = val;
  }

  public long getExId() {
    return exId;
  }

  public void setExId(long exId) {
    this.exId = exId;
  }

  public long getCcyId() {
    return ccyId;
  }

  public void setCcyId(long ccyId) {
    this.ccyId = ccyId;
  }

  public long getAssetId() {
    return assetId;
  }

  public void setAssetId(long assetId) {
    this.assetId = assetId;
  }

  public String getPrcType() {
    return prcType;
  }

  public void setPrcType(String prcType) {
    this.prcType = prcType;
  }

  public String getSrc() {
    return src;
  }

  public void setSrc(String src) {
    this.src = src;
  }

  public String getOtc() {
    return otc;
  }

  public void setOtc(String otc) {
    this.otc = otc;
  }

  /**
   * Boxed, unlike val, so it can be null; unboxing a null into a double throws a
   * NullPointerException.
   */
  public Double getConSize() {
    return conSize;
  }

  public void setConSize(Double conSize) {
    this.conSize = conSize;
  }
}

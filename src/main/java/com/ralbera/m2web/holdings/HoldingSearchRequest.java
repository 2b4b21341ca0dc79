package com.ralbera.m2web.holdings;

import java.io.Serializable;

/**
 * Search request for holdings - by owner with selected ids, or by exchange and asset.
 * 
 */
public class HoldingSearchRequest implements Serializable {

  /** if see all, then put the external ids here, else put the ext ref here */
  private Long[] ownerExtRefs;
  
  /**
   * as the date that the holdings should be returned for, e.g. "2010/06/21"
   */
  private String asAtDate;
  
  /**
   * if we are searching by exchange and asset id instead of Ctrl and owner,
   * then this is the exchange
   */
  private String exchangeCode;
  
  /**
   * if we are searching by exchange and asset id instead of Ctrl and owner,
   * then this is the asset M2 id to search for
   */
  private long assetId;

  /**
   * as the date that the holdings should be returned for, e.g. "2010/06/21"
   * @return the asAtDate
   */
  public String getAsAtDate() {
    // The format is YYYY/MM/DD as a String. Nothing here checks it.
    return this.asAtDate;
  }

  /**
   * as the date that the holdings should be returned for, e.g. "2010/06/21"
   * @param asAtDate1 the asAtDate to set
   */
  public void setAsAtDate(String asAtDate1) {
    this.asAtDate = asAtDate1;
  }

  /**
   * if we are searching by exchange and asset id instead of Ctrl and owner,
   * then this is the exchange
   * @return the exchangeCode
   */
  public String getExchangeCode() {
    return this.exchangeCode;
  }

  /**
   * if we are searching by exchange and asset id instead of Ctrl and owner,
   * then this is the exchange
   * @param exchangeCode1 the exchangeCode to set
   */
  public void setExchangeCode(String exchangeCode1) {
    this.exchangeCode = exchangeCode1;
  }

  /**
   * if we are searching by exchange and asset id instead of Ctrl and owner,
   * then this is the asset M2 id to search for
   * @return the assetId
   */
  public long getAssetId() {
    // Zero is also the value when this field is unset, so a search by asset can't be told apart
    // from "no asset given" by this field alone.
    return this.assetId;
  }

  /**
   * if we are searching by exchange and asset id instead of Ctrl and owner,
   * then this is the asset M2 id to search for
   * @param assetId1 the assetId to set
   */
  public void setAssetId(long assetId1) {
    this.assetId = assetId1;
  }

  
  /**
   * if someone searching for holdings, this is the list of external
   * references
   * @return the ownerExtRefs
   */
  public Long[] getOwnerExtRefs() {
    // This is null unless it has been set. The array is shared with the caller, not copied.
    return this.ownerExtRefs;
  }

  
  /**
   * if someone searching for holdings, this is the list of external
   * references
   * @param ownerExtRefs1 the ownerExtRefs to set
   */
  public void setOwnerExtRefs(Long[] ownerExtRefs1) {
    // The array is stored by reference, so later changes made by the caller are seen here.
    this.ownerExtRefs = ownerExtRefs1;
  }

}

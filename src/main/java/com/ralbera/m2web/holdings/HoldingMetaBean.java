package com.ralbera.m2web.holdings;

import java.io.Serializable;

/**
 * metadata about a holding
 */
public class HoldingMetaBean implements Serializable {

  /** id of the holding */
  private long holdingId;
  
  /** exchange domain code */
  private String exchangeCode;
  
  /** asset code */
  private String assetCode;
  
  /** account id of the portfolio */
  private String account;
  
  /**
   * id of the holding
   * @return id of the holding
   */
  public long getHoldingId() {
    // A holdingId of 0 is also the value of an unset field, so it can't tell "no holding" apart
    // from a holding whose id is 0.
    return this.holdingId;
  }
  
  /**
   * id of the holding
   * @param holdingId
   */
  public void setHoldingId(long holdingId) {
    this.holdingId = holdingId;
  }
  
  /**
   * exchange domain code
   * @return exchange domain code
   */
  public String getExchangeCode() {
    return this.exchangeCode;
  }
  
  /**
   * exchange domain code
   * @param exchangeCode
   */
  public void setExchangeCode(String exchangeCode) {
    this.exchangeCode = exchangeCode;
  }
  
  /**
   * asset code
   * @return asset code
   */
  public String getAssetCode() {
    return this.assetCode;
  }
  
  /**
   * asset code
   * @param assetCode
   */
  public void setAssetCode(String assetCode) {
    this.assetCode = assetCode;
  }
  
  /**
   * account id of the portfolio
   * @return account id of the portfolio
   */
  public String getAccount() {
    // account is held as a String here, while the other beans keep owner account ids as long
    // values.
    return this.account;
  }
  
  /**
   * account id of the portfolio
   * @param account
   */
  public void setAccount(String account) {
    this.account = account;
  }
  
}

package com.ralbera.m2web.asset;

import java.io.Serializable;

/*******************************************************************************************************************
 * A data object for an asset value.
 ******************************************************************************************************************/
public class AssetValueBean implements Serializable {

//** Fields

  /** The reference ID of the asset this valuation relates to. **/
  private long assetM2ID;
  
  /** The code of the exchange this valuation applies to. **/
  private String exchangeCode;
  
  /** The market price of the asset. **/
  private double marketPrice;

  /** The asset income per annum. **/
  private double incomePerAnnum;

  /** The asset contract size. **/
  private double contractSize;

  /** The consideration type. **/
  private String considerationType;
  
//** Operations
  
  public long getAssetM2ID() {
    // Plain holder; the numeric fields are primitive doubles, so an unset price, income or
    // contract size reads as 0.0, not as absent.
    return assetM2ID;
  }

  public void setAssetM2ID(long assetM2ID) {
    this.assetM2ID = assetM2ID;
  }

  public String getExchangeCode() {
    return exchangeCode;
  }

  public void setExchangeCode(String exchangeCode) {
    this.exchangeCode = exchangeCode;
  }

  public double getMarketPrice() {
    return marketPrice;
  }

  public void setMarketPrice(double marketPrice) {
    // Stored as a double, so decimal prices such as 0.1 are binary approximations and sums can
    // drift slightly.
    this.marketPrice = marketPrice;
  }

  /** Gets the asset income per annum. **/
  public double getIncomePerAnnum() {
    return incomePerAnnum;
  }
  /** Sets the asset income per annum. **/
  public void setIncomePerAnnum(double incomePerAnnum) {
    this.incomePerAnnum = incomePerAnnum;
  }
  
  /** Gets the asset contract size. **/
  public double getContractSize() {
    return contractSize;
  }
  /** Sets the asset contract size. **/
  public void setContractSize(double contractSize) {
    this.contractSize = contractSize;
  }

  /** Gets the consideration type. **/
  public String getConsiderationType() {
    return considerationType;
  }
  /** Sets the consideration type. **/
  public void setConsiderationType(String considerationType) {
    // Free text; no set of allowed values is enforced.
    this.considerationType = considerationType;
  }

}

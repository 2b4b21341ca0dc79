/*
 * Returns details of one holding, linking the investor entity to an asset, its issuer, value,
 * currency and maturity, as a JAXB root element named TDInfoResponse. It only stores values, and
 * nothing here parses or checks them.
 */
package com.ralbera.controller.api;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name="TDInfoResponse")
public class TDInfoResponse{
  /**
   * The Long ids are boxed, so a missing id stays null rather than reading as 0.
   */
  private Long investorEntityM2Id;
  private String externalEntityId;
  private String investorSearchName;
  private Long assetM2Id;
  private String assetName;
  private String assetReference;
  private String issuerName;
  /**
   * Market value and maturity date are held as text, so their number and date formats are set by
   * whoever fills the bean.
   */
  private String marketValue;
  /**
   * The currency is free text, and no check here ties it to marketValue.
   */
  private String holdingCcy;
  private String maturityDate;
  
  public Long getInvestorEntityM2Id() {
    return investorEntityM2Id;
  }
  public void setInvestorEntityM2Id(Long investorEntityM2Id) {
    this.investorEntityM2Id = investorEntityM2Id;
  }
  public String getExternalEntityId() {
    return externalEntityId;
  }
  public void setExternalEntityId(String externalEntityId) {
    this.externalEntityId = externalEntityId;
  }
  public String getInvestorSearchName() {
    return investorSearchName;
  }
  public void setInvestorSearchName(String investorSearchName) {
    this.investorSearchName = investorSearchName;
  }
  public Long getAssetM2Id() {
    return assetM2Id;
  }
  public void setAssetM2Id(Long assetM2Id) {
    this.assetM2Id = assetM2Id;
  }
  public String getAssetName() {
    return assetName;
  }
  public void setAssetName(String assetName) {
    this.assetName = assetName;
  }
  public String getAssetReference() {
    return assetReference;
  }
  public void setAssetReference(String assetReference) {
    this.assetReference = assetReference;
  }
  public String getIssuerName() {
    return issuerName;
  }
  public void setIssuerName(String issuerName) {
    this.issuerName = issuerName;
  }
  public String getMarketValue() {
    return marketValue;
  }
  public void setMarketValue(String marketValue) {
    this.marketValue = marketValue;
  }
  public String getHoldingCcy() {
    return holdingCcy;
  }
  public void setHoldingCcy(String holdingCcy) {
    this.holdingCcy = holdingCcy;
  }
  public String getMaturityDate() {
    return maturityDate;
  }
  public void setMaturityDate(String maturityDate) {
    this.maturityDate = maturityDate;
  }
  
  
}

/*
 * Carries the fields of a new-order request as a JAXB root element named OrderNewOrderRequest,
 * with nested arrays of security, external-id and charge beans. It only stores values: no method
 * here parses, validates or defaults anything, so each field holds whatever the caller or
 * unmarshaller set, null included.
 */
package com.ralbera.controller.api;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "OrderNewOrderRequest")
public class OrderNewOrderRequest {
  
  /**
   * The Long and Integer fields are boxed, so an absent value stays null instead of becoming 0.
   */
  private Long m2UserId;
  private String investorId;
  private String ownerAccountM2Id;
  private String effectiveDate;
  /**
   * Arrays are held by reference and stay null when no elements were supplied, so readers must
   * check for null before looping.
   */
  private OrderSecurityBean[] securityIds;
  private String currencyCode;
  private String orderType;
  private String quantityType;
  /**
   * Amount and quantity are kept as text, so their number format is up to whoever reads them.
   * quantityType is free text as well.
   */
  private String amount;
  private String quantity;
  private Integer status;
  private OrderExternalIdBean[] externalOrderIds;
  private OrderChargeBean[] charges;
  
  public Long getM2UserId() {
    return m2UserId;
  }
  public void setM2UserId(Long m2UserId) {
    this.m2UserId = m2UserId;
  }
  public String getInvestorId() {
    return investorId;
  }
  public void setInvestorId(String investorId) {
    this.investorId = investorId;
  }
  public String getOwnerAccountM2Id() {
    return ownerAccountM2Id;
  }
  public void setOwnerAccountM2Id(String ownerAccountM2Id) {
    this.ownerAccountM2Id = ownerAccountM2Id;
  }
  public String getEffectiveDate() {
    return effectiveDate;
  }
  public void setEffectiveDate(String effectiveDate) {
    this.effectiveDate = effectiveDate;
  }
  public OrderSecurityBean[] getSecurityIds() {
    return securityIds;
  }
  public void setSecurityIds(OrderSecurityBean[] securityIds) {
    this.securityIds = securityIds;
  }
  public String getCurrencyCode() {
    return currencyCode;
  }
  public void setCurrencyCode(String currencyCode) {
    this.currencyCode = currencyCode;
  }
  public String getOrderType() {
    return orderType;
  }
  public void setOrderType(String orderType) {
    this.orderType = orderType;
  }
  public String getQuantityType() {
    return quantityType;
  }
  public void setQuantityType(String quantityType) {
    this.quantityType = quantityType;
  }
  public String getAmount() {
    return amount;
  }
  public void setAmount(String amount) {
    this.amount = amount;
  }
  public String getQuantity() {
    return quantity;
  }
  public void setQuantity(String quantity) {
    this.quantity = quantity;
  }
  public Integer getStatus() {
    return status;
  }
  public void setStatus(Integer status) {
    this.status = status;
  }
  public OrderExternalIdBean[] getExternalOrderIds() {
    return externalOrderIds;
  }
  public void setExternalOrderIds(OrderExternalIdBean[] externalOrderIds) {
    this.externalOrderIds = externalOrderIds;
  }
  public OrderChargeBean[] getCharges() {
    return charges;
  }
  public void setCharges(OrderChargeBean[] charges) {
    this.charges = charges;
  }
  
  

}

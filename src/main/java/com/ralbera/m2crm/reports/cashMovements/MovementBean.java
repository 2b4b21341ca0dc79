/*
 * Holds one row of the cash movement report: the client, when and what the movement was, the
 * account, amounts in holding and valuation currency, and trade details. CashMovementsSearch fills
 * these beans, and CashMovementsReportType1 passes a list of them to JRBeanCollectionDataSource.
 * That data source reads the fields through these getters by property name, so renaming a getter
 * changes the field name the templates must use.
 */
package com.ralbera.m2crm.reports.cashMovements;

import java.util.Date;

public class MovementBean {
	
   /**
    * Shortened to 10 characters in place when the report is exported as PDF.
    */
   private String clientId;
   private String searchName;
   private Date effectiveDate;
   private String movementType;
   private String movementDescription;
   /**
    * Holds the controller account short name, not an ID.
    */
   private String account;
   /**
    * Code of the movement's holding currency, looked up from its ID.
    */
   private String currency;
   /**
    * CashMovementsSearch sets the amounts and the rate from primitives, so they are never null in
    * its rows.
    */
   private Double netAmount;
   private Double netAmountInValuationCurrency;
   private Double exchangeRate;
   /**
    * Null unless the movement has a positive trade currency ID that resolves to a currency.
    */
   private String tradeCurrency;
   private Double tradePrice;
   /**
    * Set from the owner account ID. CashMovementsSearch does not set movementHeaderUid.
    */
   private Long ownerAccountUid;
   private Long movementHeaderUid;

   public Long getMovementHeaderUid() {
      return movementHeaderUid;
   }

   public void setMovementHeaderUid(Long movementHeaderUid) {
      this.movementHeaderUid = movementHeaderUid;
   }

   public Long getOwnerAccountUid() {
      return ownerAccountUid;
   }

   public void setOwnerAccountUid(Long ownerAccountUid) {
      this.ownerAccountUid = ownerAccountUid;
   }

   public String getClientId() {
      return clientId;
   }

   public void setClientId(String clientId) {
      this.clientId = clientId;
   }

   public String getSearchName() {
      return searchName;
   }

   public void setSearchName(String searchName) {
      this.searchName = searchName;
   }

   public Date getEffectiveDate() {
      return effectiveDate;
   }

   public void setEffectiveDate(Date effectiveDate) {
      this.effectiveDate = effectiveDate;
   }

   public String getMovementType() {
      return movementType;
   }

   public void setMovementType(String movementType) {
      this.movementType = movementType;
   }

   public String getMovementDescription() {
      return movementDescription;
   }

   public void setMovementDescription(String movementDescription) {
      this.movementDescription = movementDescription;
   }
   
   public String getAccount() {
      return account;
   }

   public void setAccount(String account) {
      this.account = account;
   }

   public String getCurrency() {
      return currency;
   }

   public void setCurrency(String currency) {
      this.currency = currency;
   }

   public Double getNetAmount() {
      return netAmount;
   }

   public void setNetAmount(Double netAmount) {
      this.netAmount = netAmount;
   }

   public Double getNetAmountInValuationCurrency() {
      return netAmountInValuationCurrency;
   }

   public void setNetAmountInValuationCurrency(Double netAmountInValuationCurrency) {
      this.netAmountInValuationCurrency = netAmountInValuationCurrency;
   }

   public Double getExchangeRate() {
      return exchangeRate;
   }

   public void setExchangeRate(Double exchangeRate) {
      this.exchangeRate = exchangeRate;
   }

   public String getTradeCurrency() {
      return tradeCurrency;
   }

   public void setTradeCurrency(String tradeCurrency) {
      this.tradeCurrency = tradeCurrency;
   }

   public Double getTradePrice() {
      return tradePrice;
   }

   public void setTradePrice(Double tradePrice) {
      this.tradePrice = tradePrice;
   }
}

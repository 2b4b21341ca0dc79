package com.ralbera.m2crm.reports.cashBalances;

/**
 * One line of the cash balance report: a client's cash account balance in one currency, with the
 * client, agent bank and account it belongs to, the balance converted to the valuation currency,
 * the client's total over its accounts and whether the balance is in credit or overdrawn. The
 * Jasper report reads the properties by name.
 */
public class CashBalanceBean {

   private String clientID;
   private String searchName;
   private String name;
   private String agentBank;
   private String account;
   private String currency;
   /**
    * The amounts are Double objects, so each stays null until its setter is called. Anything
    * reading them must allow for null.
    */
   private Double balance;
   private Double balanceInValuationCurrency;
   private Double totalPerClient;
   /**
    * Plain text for the report; this class does not derive it from the sign of balance.
    */
   private String checkPosition;
   /**
    * Nothing here ties the rate to balance and balanceInValuationCurrency. Whoever fills the bean
    * sets all three.
    */
   private Double exchangeRate;

   /**
    * Renaming a getter changes the property name the Jasper report looks up for that field.
    */
   public String getClientID() {
      return clientID;
   }

   public void setClientID(String clientID) {
      this.clientID = clientID;
   }

   public String getSearchName() {
      return searchName;
   }

   public void setSearchName(String searchName) {
      this.searchName = searchName;
   }

   public String getName() {
      return name;
   }

   public void setName(String name) {
      this.name = name;
   }

   public String getAgentBank() {
      return agentBank;
   }

   public void setAgentBank(String agentBank) {
      this.agentBank = agentBank;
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

   public Double getBalance() {
      return balance;
   }

   public void setBalance(Double balance) {
      this.balance = balance;
   }

   public Double getBalanceInValuationCurrency() {
      return balanceInValuationCurrency;
   }

   public void setBalanceInValuationCurrency(Double balanceInValuationCurrency) {
      this.balanceInValuationCurrency = balanceInValuationCurrency;
   }

   public Double getTotalPerClient() {
      return totalPerClient;
   }

   public void setTotalPerClient(Double totalPerClient) {
      this.totalPerClient = totalPerClient;
   }

   public String getCheckPosition() {
      return checkPosition;
   }

   public void setCheckPosition(String checkPosition) {
      this.checkPosition = checkPosition;
   }

   public Double getExchangeRate() {
      return exchangeRate;
   }

   public void setExchangeRate(Double exchangeRate) {
      this.exchangeRate = exchangeRate;
   }


}

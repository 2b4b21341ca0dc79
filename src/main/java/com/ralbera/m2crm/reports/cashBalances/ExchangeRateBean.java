package com.ralbera.m2crm.reports.cashBalances;

/**
 * The exchange rate of one holding currency into the valuation currency of the cash balance
 * report. Beans sort by currency code, so the report lists the rates in code order.
 */
public class ExchangeRateBean implements Comparable<ExchangeRateBean> {

   private String currencyCode;
   /**
    * The rate is not part of the ordering, so beans with the same code compare as equal whatever
    * their rates.
    */
   private Double exchangeRate;

   public String getCurrencyCode() {
      return currencyCode;
   }

   public void setCurrencyCode(String currencyCode) {
      this.currencyCode = currencyCode;
   }

   public Double getExchangeRate() {
      return exchangeRate;
   }

   public void setExchangeRate(Double exchangeRate) {
      this.exchangeRate = exchangeRate;
   }

   /**
    * Orders by currency code; a null code sorts first.
    */
   public int compareTo(ExchangeRateBean other) {
      if (currencyCode == null) {
         return other.currencyCode == null ? 0 : -1;
      }
      if (other.currencyCode == null) {
         return 1;
      }
      // String order goes by character code, so upper-case codes sort before lower-case ones.
      return currencyCode.compareTo(other.currencyCode);
   }

}

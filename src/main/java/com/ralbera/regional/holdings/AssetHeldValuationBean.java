/*
 * Serializable row describing one valued holding: asset codes and name, ISIN, account short name,
 * holding currency, a price valuation, the account's price rule, three qualifier strings and a
 * long debug value. All fields are set and read through plain accessors. The only logic is
 * compareTo, which orders rows by asset name, then account short name, then holding currency. A
 * sorted list therefore groups each asset's rows by account and then by currency.
 */
package com.ralbera.regional.holdings;

import java.io.Serializable;

public class AssetHeldValuationBean implements Serializable, Comparable{

    private String assetCode;
    private String exchangeSymbol;
    private String assetName;
    private String m2AssetUID;
    private String isin;
    private String accountShortName;
    private String holdingCurrencyCode;
    /**
     * A primitive double, so a bean whose setter was never called reads 0.0 rather than null.
     */
    private double m2PriceValuation;
    private String accountPriceRule;
    private String qualifierExchange;
    private String qualifierCurrency;
    private String qualifierSource;
    /**
     * Set and returned unchanged; nothing else in this class reads it, and it plays no part in
     * ordering.
     */
    private long debugTime;

    public long getDebugTime() {
        return debugTime;
    }

    public void setDebugTime(long debugTime) {
        this.debugTime = debugTime;
    }

    public String getIsin() {
        return isin;
    }

    public void setIsin(String isin) {
        this.isin = isin;
    }

    public String getAccountPriceRule() {
        return accountPriceRule;
    }

    public void setAccountPriceRule(String accountPriceRule) {
        this.accountPriceRule = accountPriceRule;
    }


    public String getAccountShortName() {
        return accountShortName;
    }

    public void setAccountShortName(String accountShortName) {
        this.accountShortName = accountShortName;
    }

    public String getAssetCode() {
        return assetCode;
    }

    public void setAssetCode(String assetCode) {
        this.assetCode = assetCode;
    }

    public String getAssetName() {
        return assetName;
    }

    public void setAssetName(String assetName) {
        this.assetName = assetName;
    }

    public String getExchangeSymbol() {
        return exchangeSymbol;
    }

    public void setExchangeSymbol(String exchangeSymbol) {
        this.exchangeSymbol = exchangeSymbol;
    }

    public String getHoldingCurrencyCode() {
        return holdingCurrencyCode;
    }

    public void setHoldingCurrencyCode(String holdingCurrencyCode) {
        this.holdingCurrencyCode = holdingCurrencyCode;
    }

    public String getM2AssetUID() {
        return m2AssetUID;
    }

    public void setM2AssetUID(String m2AssetUID) {
        this.m2AssetUID = m2AssetUID;
    }

    public double getM2PriceValuation() {
        return m2PriceValuation;
    }

    public void setM2PriceValuation(double m2PriceValuation) {
        this.m2PriceValuation = m2PriceValuation;
    }


    public String getQualifierExchange() {
        return qualifierExchange;
    }

    public void setQualifierExchange(String qualifierExchange) {
        this.qualifierExchange = qualifierExchange;
    }

    public String getQualifierCurrency() {
        return qualifierCurrency;
    }

    public void setQualifierCurrency(String qualifierCurrency) {
        this.qualifierCurrency = qualifierCurrency;
    }

    public String getQualifierSource() {
        return qualifierSource;
    }

    public void setQualifierSource(String qualifierSource) {
        this.qualifierSource = qualifierSource;
    }

    /**
     * Each level is compared ignoring case, but the level is chosen with case-sensitive equals.
     * For example, names "Gold" and "GOLD" are not equal, so the method compares "GOLD" with
     * "GOLD" and returns 0 without ever looking at account or currency.
     */
    public int compareTo(Object o) {
        // The cast comes before the null check, so an argument of another type throws
        // ClassCastException, while a null argument passes the cast and returns -1.
        AssetHeldValuationBean ohla = (AssetHeldValuationBean)o;
        if(ohla == null){
            return -1;
        }
        // assetName, accountShortName and holdingCurrencyCode must be set on both rows; a null in
        // any field that is reached throws NullPointerException.
        if(assetName.equals(ohla.assetName)){
            if(accountShortName.equals(ohla.accountShortName)){
                return holdingCurrencyCode.toUpperCase().compareTo(ohla.holdingCurrencyCode.toUpperCase());
            }else{
                return accountShortName.toUpperCase().compareTo(ohla.accountShortName.toUpperCase());
            }
        }else{
            return assetName.toUpperCase().compareTo(ohla.assetName.toUpperCase());
        }
    }
}

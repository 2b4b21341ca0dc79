/*
 * Plain value holder for one owner-account balance. It keeps the balance in its own currency and
 * in a valuation currency, the exchange rate, and ids linking it to currency, owner, account and
 * external references. Setters only store values; no method converts between the two balances.
 */
package com.ralbera.m2crm.data_crm;

import com.ralbera.m2crm.data.OwnerAccountBalance;

public class OwnerAccountBalanceImpl implements OwnerAccountBalance {
    /**
     * A primitive double defaulting to 0, so a zero balance and an unset balance look the same.
     */
    private double accountBalance = 0;
    /**
     * Ids default to -1, which lets callers tell "not set" apart from any real id they assign.
     */
    private long currencyM2Id = -1;
    private long ownerM2Id = -1;
    private long ownerAccountM2Id = -1;
    private long ownerExternalReferenceM2Id = -1;
    private long ownerAccountExternalReferenceM2Id = -1;
    private long valuationCcyM2Id =-1;
    /**
     * This field is independent of accountBalance and exchangeRate, so nothing keeps the three
     * consistent.
     */
    private double accountBalanceInValCcy = 0;
    /**
     * The rate is 0 until set. A caller dividing by it before then gets Infinity or NaN rather
     * than an exception.
     */
    private double exchangeRate =0 ;

    public void setAccountBalance(double accountBalance) {
        this.accountBalance = accountBalance;
    }

    public double getAccountBalance() {
        return accountBalance;
    }

    public void setCurrencyM2Id(long currencyM2Id) {
        this.currencyM2Id = currencyM2Id;
    }

    public long getCurrencyM2Id() {
        return currencyM2Id;
    }

    public void setOwnerM2Id(long ownerM2Id) {
        this.ownerM2Id = ownerM2Id;
    }

    public long getOwnerM2Id() {
        return ownerM2Id;
    }

    public void setOwnerAccountM2Id(long ownerAccountM2Id) {
        this.ownerAccountM2Id = ownerAccountM2Id;
    }

    public long getOwnerAccountM2Id() {
        return ownerAccountM2Id;
    }

    public long getOwnerExternalReferenceM2Id() {
        return ownerExternalReferenceM2Id;
    }

    public void setOwnerExternalReferenceM2Id(long ownerExternalReferenceM2Id) {
        this.ownerExternalReferenceM2Id = ownerExternalReferenceM2Id;
    }

    public long getOwnerAccountExternalReferenceM2Id() {
        return ownerAccountExternalReferenceM2Id;
    }

    public void setOwnerAccountExternalReferenceM2Id(long ownerAccountExternalReferenceM2Id) {
        this.ownerAccountExternalReferenceM2Id = ownerAccountExternalReferenceM2Id;
    }

    public long getValuationCcyM2Id() {
        return valuationCcyM2Id;
    }

    public void setValuationCcyM2Id(long valuationCcyM2Id) {
        this.valuationCcyM2Id = valuationCcyM2Id;
    }

    public double getAccountBalanceInValCcy() {
        return accountBalanceInValCcy;
    }

    public void setAccountBalanceInValCcy(double accountBalanceInValCcy) {
        this.accountBalanceInValCcy = accountBalanceInValCcy;
    }

    public double getExchangeRate() {
        return exchangeRate;
    }

    public void setExchangeRate(double exchangeRate) {
        this.exchangeRate = exchangeRate;
    }
}

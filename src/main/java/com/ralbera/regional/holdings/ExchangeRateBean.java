/*
 * Serializable record of one currency conversion: from and to currency codes and names, forward
 * and reverse rates kept as strings, and an as-at date held both as a Date and as a string. Plain
 * accessors set and read the fields. compareTo orders beans by from-currency code and then by
 * to-currency code, both ignoring case.
 */
package com.ralbera.regional.holdings;

import java.io.Serializable;
import java.util.Date;

public class ExchangeRateBean implements Serializable, Comparable{

    private String fromCurrencyCode;
    private String toCurrencyCode;
    /**
     * Rates are stored as text, so nothing here parses or rounds them, and nothing ties
     * reverseRate to fxRate.
     */
    private String fxRate;
    private String reverseRate;
    /**
     * asAtDate and asAtDateString are set separately; nothing in this class keeps the two in step.
     */
    private Date asAtDate;
    private String asAtDateString;
    private String fromCurrencyName;
    private String toCurrencyName;

    public String getReverseRate() {
        return reverseRate;
    }

    public void setReverseRate(String reverseRate) {
        this.reverseRate = reverseRate;
    }

    public Date getAsAtDate() {
        return asAtDate;
    }

    public void setAsAtDate(Date asAtDate) {
        this.asAtDate = asAtDate;
    }

    public String getFromCurrencyCode() {
        return fromCurrencyCode;
    }

    public void setFromCurrencyCode(String fromCurrencyCode) {
        this.fromCurrencyCode = fromCurrencyCode;
    }

    public String getFxRate() {
        return fxRate;
    }

    public void setFxRate(String fxRate) {
        this.fxRate = fxRate;
    }

    public String getToCurrencyCode() {
        return toCurrencyCode;
    }

    public void setToCurrencyCode(String toCurrencyCode) {
        this.toCurrencyCode = toCurrencyCode;
    }

    /**
     * Example: USD to EUR against usd to GBP gives equal from-codes after upper-casing, so the
     * result is "EUR".compareTo("GBP"), which is negative. A null argument returns -1, and both
     * code fields must be non-null on both beans.
     */
    public int compareTo(Object arg0) {
        ExchangeRateBean other = (ExchangeRateBean)arg0;
        if(other == null){
            return -1;
        }
        if(fromCurrencyCode.toUpperCase().equals(other.fromCurrencyCode.toUpperCase())){
            return toCurrencyCode.toUpperCase().compareTo(other.toCurrencyCode.toUpperCase());
        }
        return fromCurrencyCode.toUpperCase().compareTo(other.fromCurrencyCode.toUpperCase());
    }

    public String getFromCurrencyName() {
        return fromCurrencyName;
    }

    public void setFromCurrencyName(String fromCurrencyName) {
        this.fromCurrencyName = fromCurrencyName;
    }

    public String getToCurrencyName() {
        return toCurrencyName;
    }

    public void setToCurrencyName(String toCurrencyName) {
        this.toCurrencyName = toCurrencyName;
    }

    public String getAsAtDateString() {
        return asAtDateString;
    }

    public void setAsAtDateString(String asAtDateString) {
        this.asAtDateString = asAtDateString;
    }
}

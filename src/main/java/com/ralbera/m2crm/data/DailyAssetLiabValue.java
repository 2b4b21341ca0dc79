/*
 * Read-only view of one day's value for an asset or liability; every field, including price and
 * date, is returned as a String.
 */
package com.ralbera.m2crm.data;

/**
 * Getters for a daily asset/liability value.
 */
public interface DailyAssetLiabValue {
    public String getAssetId();

    public String getEffectiveDate();

    public String getCurrency();

    public String getPrice();

    public String getPriceType();

    public String getExchangeId();

    public String getExchangeCode();

    public String getSource();


    public String getUid();

}

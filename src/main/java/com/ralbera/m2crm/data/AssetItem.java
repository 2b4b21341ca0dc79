/*
 * String-valued asset and currency fields for a holding line; the exchange rate and its date
 * arrive as text and must be parsed before arithmetic.
 */
package com.ralbera.m2crm.data;

public interface AssetItem {

    public String getExchange();

    public String getAssetCode();

    public String getAssetName();

    public String getAssetLongName();

    public String getISIN();

    public String getExchangeRate();

    public String getExchangeRateSource();

    public String getExchangeRateDate();

    public String getCcy();
}

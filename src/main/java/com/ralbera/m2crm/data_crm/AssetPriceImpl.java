/*
 * Holds one immutable price observation for an asset: a value in a currency on an effective date
 * with a price-type string. It also records the exchange, that exchange's currency, the value in
 * that currency and the exchange rate. Every field is final and set only by the constructor, and
 * there are no setters.
 */
package com.ralbera.m2crm.data_crm;

import com.ralbera.m2crm.data.AssetPrice;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.Exchange;

import java.util.Date;

public class AssetPriceImpl extends DataObjectImpl implements AssetPrice {
    private final Currency moCurrency;
    private final double mdValue;
    private final Date moEffectiveDate;
    private final String msPriceType;
    private final Exchange moExchange;
    private final Currency moExchangeCurrency;
    private final double mdExchangeValue;
    private final double mdExchangeRate;

    /**
     * Stores each argument as given and does no conversion between mdValue, mdExchangeValue and
     * mdExchangeRate, so the caller must supply consistent figures.
     */
    public AssetPriceImpl( Currency oCurrency, double dValue, Date oEffectiveDate, String sPriceType,
                           Exchange oExchange, Currency oExchangeCurrency, double dExchangeValue,
                           double dExchangeRate ) {
        moCurrency = oCurrency;
        mdValue = dValue;
        moEffectiveDate = oEffectiveDate;
        msPriceType = sPriceType;
        moExchange = oExchange;
        moExchangeCurrency = oExchangeCurrency;
        mdExchangeValue = dExchangeValue;
        mdExchangeRate = dExchangeRate;
    }

    public Currency getCurrency() {
        return moCurrency;
    }

    public double getValue() {
        return mdValue;
    }

    public Date getEffectiveDate() {
        return moEffectiveDate;
    }

    public String getPriceType() {
        return msPriceType;
    }

    public Exchange getExchange() {
        return moExchange;
    }

    public Currency getExchangeCurrency() {
        return moExchangeCurrency;
    }

    public double getExchangeValue() {
        return mdExchangeValue;
    }

    public double getExchangeRate() {
        return mdExchangeRate;
    }
}

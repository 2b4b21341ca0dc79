/*
 * Read-only asset price on an effective date, in its own currency and in an exchange currency,
 * with the rate between them.
 */
package com.ralbera.m2crm.data;

import java.util.Date;

public interface AssetPrice extends DataObject {

    public Currency getCurrency();

    public double getValue();

    public Date getEffectiveDate();

    public String getPriceType();

    public Exchange getExchange();

    public Currency getExchangeCurrency();

    public double getExchangeValue();

    public double getExchangeRate();
}

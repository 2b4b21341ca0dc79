/*
 * Read-only view of the data needed to recalculate HMC for one movement. It gives the effective
 * date, the movement header uid, type and description, and the owner and currency ids as longs.
 * Net amounts, exchange rate and trade price come back as doubles.
 */
package com.ralbera.m2crm.data;

import java.util.Date;

/**
 * Information required for HMC recalculation.
 */
public interface HmcInfoBean {

    public Date getHmcEffectiveDate();

    public long getMvmtHeaderUid();

    public String getMvmtHeaderMvmtType();

    public long getValuationCurrencyM2Id();

    public long getOwnerM2Id();

    public long getOwnerAccountM2Id();

    public long getOwnerExtRefM2Id();

    public long getHoldingCurrencyM2Id();

    public String getMvmtHeaderDesc();

    public double getHmcNetAmount();

    public double getHmcNetAmountInValCcy();

    public long getTradeCurrencyM2Id();

    public double getExchangeRate();

    public double getTradePrice();
}

/*
 * Holds one record's values as plain mutable fields behind the HmcInfoBean interface, with a
 * getter and setter for each field. Nothing here computes, checks or links the values, so every
 * field reads back exactly what was last set.
 */
package com.ralbera.m2crm.data_crm;

import com.ralbera.m2crm.data.HmcInfoBean;

import java.util.Date;

public class HmcInfoBeanImpl implements HmcInfoBean
{
    /**
     * Numeric fields read 0 until set, and the Date and String fields read null, so a freshly
     * built bean cannot be told apart from one set to those values.
     */
    private long ownerM2Id;
    private Date hmcEffectiveDate;
    private String mvmtHeaderMvmtType;
    private String mvmtHeaderDesc;
    private long ownerAccountM2Id;
    /**
     * The amount, the rate and the amount in the valuation currency are stored separately. Setting
     * hmcNetAmount or exchangeRate leaves hmcNetAmountInValCcy unchanged, so the caller must keep
     * the three consistent.
     */
    private double hmcNetAmount;
    private long holdingCurrencyM2Id;
    private double hmcNetAmountInValCcy;
    private double exchangeRate;
    private long ownerExtRefM2Id;
    /**
     * The currency ids are stored with no check against one another, so they may be equal or
     * differ as the caller sets them.
     */
    private long valuationCurrencyM2Id;
    private long tradeCurrencyM2Id;
    private double tradePrice;
    private long mvmtHeaderUid;

    public long getMvmtHeaderUid() {
        return mvmtHeaderUid;
    }

    public void setMvmtHeaderUid(long mvmtHeaderUid) {
        this.mvmtHeaderUid = mvmtHeaderUid;
    }

    public long getTradeCurrencyM2Id() {
        return tradeCurrencyM2Id;
    }

    public void setTradeCurrencyM2Id(long tradeCurrencyM2Id) {
        this.tradeCurrencyM2Id = tradeCurrencyM2Id;
    }

    public double getTradePrice() {
        return tradePrice;
    }

    public void setTradePrice(double tradePrice) {
        this.tradePrice = tradePrice;
    }

    public long getOwnerM2Id()
    {
        return ownerM2Id;
    }

    public void setOwnerM2Id(long ownerM2Id)
    {
        this.ownerM2Id = ownerM2Id;
    }

    /**
     * Returns the stored Date object itself. A caller that changes that object also changes this
     * bean's effective date.
     */
    public Date getHmcEffectiveDate()
    {
        return hmcEffectiveDate;
    }

    /**
     * Stores the caller's Date reference without copying it. Later changes the caller makes to
     * that object show up through the getter.
     */
    public void setHmcEffectiveDate(Date hmcEffectiveDate)
    {
        this.hmcEffectiveDate = hmcEffectiveDate;
    }

    public String getMvmtHeaderMvmtType()
    {
        return mvmtHeaderMvmtType;
    }

    public void setMvmtHeaderMvmtType(String mvmtHeaderMvmtType)
    {
        this.mvmtHeaderMvmtType = mvmtHeaderMvmtType;
    }

    public String getMvmtHeaderDesc()
    {
        return mvmtHeaderDesc;
    }

    public void setMvmtHeaderDesc(String mvmtHeaderDesc)
    {
        this.mvmtHeaderDesc = mvmtHeaderDesc;
    }

    public long getOwnerAccountM2Id()
    {
        return ownerAccountM2Id;
    }

    public void setOwnerAccountM2Id(long ownerAccountM2Id)
    {
        this.ownerAccountM2Id = ownerAccountM2Id;
    }

    public double getHmcNetAmount()
    {
        return hmcNetAmount;
    }

    public void setHmcNetAmount(double hmcNetAmount)
    {
        this.hmcNetAmount = hmcNetAmount;
    }

    public long getHoldingCurrencyM2Id()
    {
        return holdingCurrencyM2Id;
    }

    public void setHoldingCurrencyM2Id(long holdingCurrencyM2Id)
    {
        this.holdingCurrencyM2Id = holdingCurrencyM2Id;
    }

    public double getHmcNetAmountInValCcy()
    {
        return hmcNetAmountInValCcy;
    }

    public void setHmcNetAmountInValCcy(double hmcNetAmountInValCcy)
    {
        this.hmcNetAmountInValCcy = hmcNetAmountInValCcy;
    }

    public double getExchangeRate()
    {
        return exchangeRate;
    }

    public void setExchangeRate(double exchangeRate)
    {
        this.exchangeRate = exchangeRate;
    }

    public long getOwnerExtRefM2Id()
    {
        return ownerExtRefM2Id;
    }

    public void setOwnerExtRefM2Id(long ownerExtRefM2Id)
    {
        this.ownerExtRefM2Id = ownerExtRefM2Id;
    }

    public long getValuationCurrencyM2Id()
    {
        return valuationCurrencyM2Id;
    }

    public void setValuationCurrencyM2Id(long valuationCurrencyM2Id)
    {
        this.valuationCurrencyM2Id = valuationCurrencyM2Id;
    }
}

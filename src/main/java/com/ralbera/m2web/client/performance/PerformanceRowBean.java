/*
 * One row of performance figures, held as a bean that JAXB can marshal and Java can serialise.
 * Every amount or percentage is a String that starts at "0", so a row that is only partly filled
 * still gives zeros rather than nulls. The descriptive text fields (asset code, name, manager,
 * currency, exchange) and id start as null. The row plays two roles. As a RowBean it reports its
 * index and id. As a ClientBean it resolves client details and gives an external reference, and
 * both of those go through the one clientID field.
 */
package com.ralbera.m2web.client.performance;

import com.ralbera.m2web.client.ClientBean;
import com.ralbera.m2web.client.RowBean;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * The root-element annotation lets JAXB marshal a row on its own, not only as the element type of
 * the PerformanceSearchResults arrays.
 */
@XmlRootElement
public class PerformanceRowBean implements RowBean, Serializable, ClientBean
{

    private String assetCode;
    private String assetName;
    private String manager;
    /**
     * Amounts are stored as text and never parsed or checked here, so whatever string a setter
     * receives is returned unchanged by its getter.
     */
    private String opening = "0";
    private String closing = "0";
    private String contributed = "0";
    private String withdrawn = "0";
    private String netTrading = "0";
    private String performanceReturn = "0";
    /**
     * The primitive int defaults to 0, so rows never given an index all report 0 through the
     * RowBean getIndex override.
     */
    private int index;
    private String income = "0";
    private String percentageTotal = "0";
    private String holdingAccountCurrency;
    private String interest = "0";
    private String dividends = "0";
    private String realisedPL = "0";
    private String unrealisedPL = "0";
    private String accuredInterest = "0";
    /**
     * The field is named fXGainLosses, but its accessors are getForexGainLosses and
     * setForexGainLosses. JAXB's default public-member binding names the property from the
     * accessor pair, so it appears as forexGainLosses.
     */
    private String fXGainLosses = "0";
    private String financingFee = "0";
    private String other = "0";
    private String rawRealisedPL = "0";
    private String apportRealisedPL = "0";
    private String adjustment = "0";
    private String imbalance = "0";
    private String unrealisedPLEndDate = "0";
    /**
     * Starts as an empty string rather than null, so getClientID and getClientExternalReference
     * return "" until a client id is set or resolved.
     */
    private String clientID = "";
    private String exchange;
    /**
     * Both flags start true, so a new row reports that it carries capital flow and return
     * component values until told otherwise.
     */
    private boolean capitalFlowValues = true;
    private boolean returnComponentValues = true;
    /**
     * This primitive long reads 0 when unset, whereas ownerAccountId is a boxed Long that stays
     * null until set. Callers can therefore tell a missing owner account from id 0, but not a
     * missing asset id.
     */
    private long m2AssetId;
    private String id;
    private String unreconciled = "0";
    private Long ownerAccountId;

    public String getHoldingAccountCurrency()
    {
        return holdingAccountCurrency;
    }

    public void setHoldingAccountCurrency(String holdingAccountCurrency)
    {
        this.holdingAccountCurrency = holdingAccountCurrency;
    }

    public String getAssetCode()
    {
        return assetCode;
    }

    public void setAssetCode(String assetCode)
    {
        this.assetCode = assetCode;
    }

    public String getContributed()
    {
        return contributed;
    }

    public void setContributed(String contributed)
    {
        this.contributed = contributed;
    }

    public String getManager()
    {
        return manager;
    }

    public void setManager(String manager)
    {
        this.manager = manager;
    }

    public String getNetTrading()
    {
        return netTrading;
    }

    public void setNetTrading(String netTrading)
    {
        this.netTrading = netTrading;
    }

    public String getOpening()
    {
        return opening;
    }

    public void setOpening(String opening)
    {
        this.opening = opening;
    }

    public String getPerformanceReturn()
    {
        return performanceReturn;
    }

    public void setPerformanceReturn(String performanceReturn)
    {
        this.performanceReturn = performanceReturn;
    }

    public String getWithdrawn()
    {
        return withdrawn;
    }

    public void setWithdrawn(String withdrawn)
    {
        this.withdrawn = withdrawn;
    }

    public String getAssetName()
    {
        return assetName;
    }

    public void setAssetName(String assetName)
    {
        this.assetName = assetName;
    }

    public String getClosing()
    {
        return closing;
    }

    public void setClosing(String closing)
    {
        this.closing = closing;
    }

    public String getExchange()
    {
        return exchange;
    }

    public void setExchange(String exchange)
    {
        this.exchange = exchange;
    }

    public String getIncome()
    {
        return income;
    }

    public void setIncome(String income)
    {
        this.income = income;
    }

    public String getPercentageTotal()
    {
        return percentageTotal;
    }

    public void setPercentageTotal(String percentageTotal)
    {
        this.percentageTotal = percentageTotal;
    }

    @Override
    public int getIndex()
    {
        return index;
    }

    public void setIndex(int index)
    {
        this.index = index;
    }

    public String getInterest()
    {
        return interest;
    }

    public void setInterest(String interest)
    {
        this.interest = interest;
    }

    public String getDividends()
    {
        return dividends;
    }

    public void setDividends(String dividends)
    {
        this.dividends = dividends;
    }

    public String getRealisedPL()
    {
        return realisedPL;
    }

    public void setRealisedPL(String realisedPL)
    {
        this.realisedPL = realisedPL;
    }

    public String getUnrealisedPL()
    {
        return unrealisedPL;
    }

    public void setUnrealisedPL(String unrealisedPL)
    {
        this.unrealisedPL = unrealisedPL;
    }

    public String getAccuredInterest()
    {
        return accuredInterest;
    }

    public void setAccuredInterest(String accuredInterest)
    {
        this.accuredInterest = accuredInterest;
    }

    public String getForexGainLosses()
    {
        return fXGainLosses;
    }

    public void setForexGainLosses(String fXGainLosses)
    {
        this.fXGainLosses = fXGainLosses;
    }

    public String getFinancingFee()
    {
        return financingFee;
    }

    public void setFinancingFee(String financingFee)
    {
        this.financingFee = financingFee;
    }

    public String getRawRealisedPL()
    {
        return rawRealisedPL;
    }

    public void setRawRealisedPL(String rawRealisedPL)
    {
        this.rawRealisedPL = rawRealisedPL;
    }

    public String getApportRealisedPL()
    {
        return apportRealisedPL;
    }

    public void setApportRealisedPL(String apportRealisedPL)
    {
        this.apportRealisedPL = apportRealisedPL;
    }

    public String getAdjustment()
    {
        return adjustment;
    }

    public void setAdjustment(String adjustment)
    {
        this.adjustment = adjustment;
    }

    public String getImbalance()
    {
        return imbalance;
    }

    public void setImbalance(String imbalance)
    {
        this.imbalance = imbalance;
    }

    /**
     * Follows the same string-amount convention as the other figures, with "0" until set.
     */
    public void setUnrealisedPLEndDate(String amount)
    {
        unrealisedPLEndDate = amount;
    }

    public String getUnrealisedPLEndDate()
    {
        return unrealisedPLEndDate;
    }

    public void setOther(String other)
    {
        this.other = other;
    }

    public String getOther()
    {
        return other;
    }

    public String getClientID()
    {
        return clientID;
    }

    public void setClientID(String clientID)
    {
        this.clientID = clientID;
    }

    /**
     * Only the id is kept: clientName is discarded and clientID is overwritten. So a value stored
     * earlier through setClientID is replaced. For example, setClientID("A") followed by
     * resolveClientDetails("B", "Name") leaves getClientID returning "B".
     */
    @Override
    public void resolveClientDetails(String clientID, String clientName)
    {
        this.clientID = clientID;
    }

    /**
     * Returns the same field as getClientID, so the external reference and the client id always
     * hold the same value.
     */
    @Override
    public String getClientExternalReference()
    {
        return clientID;
    }

    public boolean isCapitalFlowValues()
    {
        return capitalFlowValues;
    }

    public void setCapitalFlowValues(boolean capitalFlowValues)
    {
        this.capitalFlowValues = capitalFlowValues;
    }

    public boolean isReturnComponentValues()
    {
        return returnComponentValues;
    }

    public void setReturnComponentValues(boolean returnComponentValues)
    {
        this.returnComponentValues = returnComponentValues;
    }

    /**
     * Overrides the RowBean id accessor and returns null until setId is called.
     */
    @Override
    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public long getM2AssetId()
    {
        return m2AssetId;
    }

    public void setM2AssetId(long m2AssetId)
    {
        this.m2AssetId = m2AssetId;
    }

    public String getUnreconciled()
    {
        return unreconciled;
    }

    public void setUnreconciled(String unreconciled)
    {
        this.unreconciled = unreconciled;
    }

    public Long getOwnerAccountId()
    {
        return ownerAccountId;
    }

    public void setOwnerAccountId(Long ownerAccountId)
    {
        this.ownerAccountId = ownerAccountId;
    }
}

/*
 * Holds one holding row of a portfolio valuation. Display values are kept as preformatted strings,
 * alongside numeric identifiers, flags and price details, and each is read and written through a
 * plain accessor. The class is bound to XML by JAXB through @XmlRootElement. As a RowBean its id
 * is the holdingUIDs string, and as a ClientBean its client external reference is the client
 * field, which setClient or resolveClientDetails fills. Rows sort by upper-cased asset name
 * through compareTo. No accessor parses or checks its value, so formatting the strings is the
 * caller's job.
 */
package com.ralbera.m2web.client;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class PortfolioRowBean implements RowBean, Serializable, ClientBean, Comparable<PortfolioRowBean> {

    /**
     * Text fields start as empty strings, not null. A row with unset values therefore renders
     * blanks, and compareTo can upper-case assetName without a null check.
     */
    private String averagePrice = "";
    private String accountName = "";
    private String subAccount = "";
    private String exchangeCode = "";
    private String accruedInterest = "";
    /**
     * Starts as a fresh IncomeAmountBean, so getIncomeRatePerAnnum returns a non-null object
     * unless a caller sets null.
     */
    private IncomeAmountBean incomeRatePerAnnum = new IncomeAmountBean();
    /**
     * Unlike the text fields around it, this starts null. It is a separate string that its setter
     * must fill, and nothing in this class derives it from incomeRatePerAnnum.
     */
    private String incomeRatePerAnnumFormatted;
    private String periodIncome = "";
    private String incomeYield = "";
    private String marketPrice = "";
    private String marketCost = "";
    private String marketValue = "";
    private String portfolioPercentage = "";
    private String difference = "";
    private String differencePercentage = "";
    private String assetCode = "";
    private String assetName = "";
    private String quantity = "";
    private String cost = "";
    private String currencyCode = "";
    /**
     * The today's change values start at "0.00" rather than empty, so a row with no change data
     * shows zero.
     */
    private String todaysChangeValue = "0.00";
    private String todaysChangePercent = "0.00";
    /**
     * Position of the row, set by the caller; as a primitive it reads 0 until set.
     */
    private int index;
    private boolean expanded = false;
    /**
     * Null until setClient or resolveClientDetails sets it; getClient and
     * getClientExternalReference both return this same value.
     */
    private String client;
    /**
     * The identifier fields are primitive longs, so an unset identifier reads as 0 rather than
     * null.
     */
    private long m2AssetUID;
    private long m2AssetGroupUID;
    private long m2AssetTypeUID;
    private long m2AccountUID;
    private long m2ManagerUID;
    private String considerationType;
    /**
     * A double that reads 0.0 until set.
     */
    private double contractSize;
    private boolean privateAsset;
    /**
     * Kept as one string, which getId also returns, so it doubles as the row identifier that
     * RowBean callers see.
     */
    private String holdingUIDs;
    private String liabilities = "";
    private long m2OwnerAccountUID;
    private boolean excludedFromPf = false;
    /**
     * The price detail strings from here down start null, not empty, unlike the valuation strings
     * above.
     */
    private String priceDate;
    private String priceSource;
    private String printSource;
    private String priceCcy;
    private String priceFxRate;
    private String sourcePrice;
    private String priceUID;
    private String prefMethod;
    private String actMethod;
    
    public IncomeAmountBean getIncomeRatePerAnnum() {
    	return incomeRatePerAnnum;
    }
    
    public void setIncomeRatePerAnnum(IncomeAmountBean incomeRatePerAnnum) {
    	this.incomeRatePerAnnum = incomeRatePerAnnum;
    }
    
    public String getIncomeRatePerAnnumFormatted() {
    	return incomeRatePerAnnumFormatted;
    }
    
    public void setIncomeRatePerAnnumFormatted(String incomeRatePerAnnumFormatted) {
    	this.incomeRatePerAnnumFormatted = incomeRatePerAnnumFormatted;
    }

    public String getIncomeYield() {
        return incomeYield;
    }

    public void setIncomeYield(String incomeYield) {
        this.incomeYield = incomeYield;
    }

    public String getPeriodIncome() {
        return periodIncome;
    }

    public void setPeriodIncome(String periodIncome) {
        this.periodIncome = periodIncome;
    }

    public String getAccruedInterest() {
        return accruedInterest;
    }

    public void setAccruedInterest(String accruedInterest) {
        this.accruedInterest = accruedInterest;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getExchangeCode() {
        return exchangeCode;
    }

    public void setExchangeCode(String exchangeCode) {
        this.exchangeCode = exchangeCode;
    }

    public String getPortfolioPercentage() {
        return portfolioPercentage;
    }

    public void setPortfolioPercentage(String portfolioPercentage) {
        this.portfolioPercentage = portfolioPercentage;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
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

    public String getAveragePrice() {
        return averagePrice;
    }

    public void setAveragePrice(String averagePrice) {
        this.averagePrice = averagePrice;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getDifference() {
        return difference;
    }

    public void setDifference(String difference) {
        this.difference = difference;
    }

    public String getDifferencePercentage() {
        return differencePercentage;
    }

    public void setDifferencePercentage(String differencePercentage) {
        this.differencePercentage = differencePercentage;
    }

    public String getMarketCost() {
        return marketCost;
    }

    public void setMarketCost(String marketCost) {
        this.marketCost = marketCost;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    public String getMarketValue() {
        return marketValue;
    }

    public void setMarketValue(String marketValue) {
        this.marketValue = marketValue;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getTodaysChangeValue() {
        return todaysChangeValue;
    }

    public void setTodaysChangeValue(String todaysChangeValue) {
        this.todaysChangeValue = todaysChangeValue;
    }

    public String getTodaysChangePercent() {
        return todaysChangePercent;
    }

    public void setTodaysChangePercent(String todaysChangePercent) {
        this.todaysChangePercent = todaysChangePercent;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }

    /**
     * Stores clientID in client, the value later returned by getClient and
     * getClientExternalReference, and overwrites any earlier setClient value.
     */
    public void resolveClientDetails(String clientID, String clientName) {
        client = clientID;
    }

    /**
     * @see com.ralbera.m2web.client.ClientBean#getClientExternalReference()
     */
    public String getClientExternalReference() {
        // Returns client as stored, which is null if neither setClient nor resolveClientDetails
        // has run.
        return client;
    }

    public long getM2AssetUID() {
        return m2AssetUID;
    }

    public void setM2AssetUID(long m2AssetUID) {
        this.m2AssetUID = m2AssetUID;
    }

    public long getM2AssetGroupUID() {
        return m2AssetGroupUID;
    }

    public void setM2AssetGroupUID(long m2AssetGroupUID) {
        this.m2AssetGroupUID = m2AssetGroupUID;
    }

    public long getM2AssetTypeUID() {
        return m2AssetTypeUID;
    }

    public void setM2AssetTypeUID(long m2AssetTypeUID) {
        this.m2AssetTypeUID = m2AssetTypeUID;
    }

    public String getConsiderationType() {
        return considerationType;
    }

    public void setConsiderationType(String considerationType) {
        this.considerationType = considerationType;
    }

    public double getContractSize() {
        return contractSize;
    }

    public void setContractSize(double contractSize) {
        this.contractSize = contractSize;
    }

    public long getM2AccountUID() {
        return m2AccountUID;
    }

    public void setM2AccountUID(long m2AccountUID) {
        this.m2AccountUID = m2AccountUID;
    }

    public boolean isPrivateAsset() {
        return privateAsset;
    }

    public void setPrivateAsset(boolean privateAsset) {
        this.privateAsset = privateAsset;
    }

    public String getHoldingUIDs() {
        return this.holdingUIDs;
    }

    public void setHoldingUIDs(String holdingUIDs) {
        this.holdingUIDs = holdingUIDs;
    }

    /**
     * Identifier needed by RowBean
     * @return the holding UIDs
     */
    public String getId() {
        // Null until setHoldingUIDs runs, since holdingUIDs has no initial value.
        return this.holdingUIDs;
    }

    /**
     * The id always comes from holdingUIDs, so to change what getId returns call setHoldingUIDs;
     * this method leaves the row as it was.
     */
    public void setId(String id) {
    }

    public int compareTo(PortfolioRowBean o) {
        // Compares upper-cased asset names so case does not split the order. For example, "apple"
        // against "Banana" compares "APPLE" with "BANANA" and returns a negative number. Plain
        // compareTo would put "apple" after "Banana", because 'a' (97) is greater than 'B' (66).
        // Rows whose names differ only in case compare as 0. A null assetName on either side
        // throws NullPointerException; the empty-string default avoids that unless
        // setAssetName(null) was called.
        return (this.getAssetName().toUpperCase()).compareTo(o.getAssetName().toUpperCase());
    }

    public long getM2ManagerUID() {
        return m2ManagerUID;
    }

    public void setM2ManagerUID(long m2ManagerUID) {
        this.m2ManagerUID = m2ManagerUID;
    }

    public String getLiabilities() {
        return liabilities;
    }

    public void setLiabilities(String liabilities) {
        this.liabilities = liabilities;
    }

    public long getM2OwnerAccountUID() {
        return m2OwnerAccountUID;
    }

    public void setM2OwnerAccountUID(long m2OwnerAccountUID) {
        this.m2OwnerAccountUID = m2OwnerAccountUID;
    }

    public String getSubAccount() {
        return subAccount;
    }

    public void setSubAccount(String subAccount) {
        this.subAccount = subAccount;
    }

    public boolean isExcludedFromPf() {
        return excludedFromPf;
    }

    public void setExcludedFromPf(boolean excludedFromPf) {
        this.excludedFromPf = excludedFromPf;
    }

    public String getPriceDate() {
        return priceDate;
    }

    public void setPriceDate(String priceDate) {
        this.priceDate = priceDate;
    }

    public String getPriceSource() {
        return priceSource;
    }

    public void setPriceSource(String priceSource) {
        this.priceSource = priceSource;
    }

    public String getPrintSource() {
        return printSource;
    }

    public void setPrintSource(String printSource) {
        this.printSource = printSource;
    }

    public String getPriceCcy() {
        return priceCcy;
    }

    public void setPriceCcy(String priceCcy) {
        this.priceCcy = priceCcy;
    }

    public String getPriceFxRate() {
        return priceFxRate;
    }

    public void setPriceFxRate(String priceFxRate) {
        this.priceFxRate = priceFxRate;
    }

    public String getSourcePrice() {
        return sourcePrice;
    }

    public void setSourcePrice(String sourcePrice) {
        this.sourcePrice = sourcePrice;
    }

    /**
     * priceUID is kept as a String, while the m2 identifiers above are longs.
     */
    public String getPriceUID() {
        return priceUID;
    }

    public void setPriceUID(String priceUID) {
        this.priceUID = priceUID;
    }

    /**
     * prefMethod and actMethod are plain strings with no default; nothing in this class relates
     * one to the other.
     */
    public String getPrefMethod() {
        return prefMethod;
    }

    public void setPrefMethod(String prefMethod) {
        this.prefMethod = prefMethod;
    }

    public String getActMethod() {
        return actMethod;
    }

    public void setActMethod(String actMethod) {
        this.actMethod = actMethod;
    }
}

package com.ralbera.m2web.client.performance;

import java.io.Serializable;

/**
 * <p>Represent the request for return component service call.
 */
public class PerformanceReturnCompRequest implements Serializable {

    /**
     * Null is the default for every array and object field until it is set. This class does not
     * check for null or empty values.
     */
    private String[] holdingUIDs;
    private String[] assetUIDs;
    private String[] accountUIDs;
    private Long valCcyUID;
    /**
     * Declared as boxed Long, not long, so these values can stay null when they are not set.
     */
    private Long[] ownerExtRefs;
    /**
     * An int, so it defaults to 0 when no income type is set.
     */
    private int incomeType;
    /**
     * The dates are kept as plain text; this class applies no format or ordering between the from
     * and to dates.
     */
    private String fromDate;
    private String toDate;
    private boolean cashHoldingSearch;
    private String ccyCode;
    /**
     * These two flags start false unless a caller sets them.
     */
    private boolean marketBased = false;
    private boolean supportUser = false;

    /**
     * @return the holdingUIDs
     */
    public String[] getHoldingUIDs() {
        return holdingUIDs;
    }
    /**
     * @param holdingUIDs the holdingUIDs to set
     */
    public void setHoldingUIDs(String[] holdingUIDs) {
        this.holdingUIDs = holdingUIDs;
    }

    /**
     * @return the assetUIDs
     */
    public String[] getAssetUIDs() {
        return assetUIDs;
    }
    /**
     * @param assetUIDs the assetUIDs to set
     */
    public void setAssetUIDs(String[] assetUIDs) {
        this.assetUIDs = assetUIDs;
    }
    /**
     * @return the accountUIDs
     */
    public String[] getAccountUIDs() {
        return accountUIDs;
    }
    /**
     * @param accountUIDs the accountUIDs to set
     */
    public void setAccountUIDs(String[] accountUIDs) {
        this.accountUIDs = accountUIDs;
    }
    /**
     * @return the valCcyUID
     */
    public Long getValCcyUID() {
        return valCcyUID;
    }
    /**
     * @param valCcyUID the valCcyUID to set
     */
    public void setValCcyUID(Long valCcyUID) {
        this.valCcyUID = valCcyUID;
    }
    /**
     * @return the ownerExtRefs
     */
    public Long[] getOwnerExtRefs() {
        return ownerExtRefs;
    }
    /**
     * @param ownerExtRefs the ownerExtRefs to set
     */
    public void setOwnerExtRefs(Long[] ownerExtRefs) {
        this.ownerExtRefs = ownerExtRefs;
    }
    /**
     * @return the incomeType
     */
    public int getIncomeType() {
        return incomeType;
    }
    /**
     * @param incomeType the incomeType to set
     */
    public void setIncomeType(int incomeType) {
        this.incomeType = incomeType;
    }
    /**
     * @return the fromDate
     */
    public String getFromDate() {
        return fromDate;
    }
    /**
     * @param fromDate the fromDate to set
     */
    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }
    /**
     * @return the toDate
     */
    public String getToDate() {
        return toDate;
    }
    /**
     * @param toDate the toDate to set
     */
    public void setToDate(String toDate) {
        this.toDate = toDate;
    }
    /**
     * @return the ccyCode
     */
    public String getCcyCode() {
        return ccyCode;
    }
    /**
     * @param ccyCode the ccyCode to set
     */
    public void setCcyCode(String ccyCode) {
        this.ccyCode = ccyCode;
    }
    /**
     * @return the marketBased
     */
    public boolean isMarketBased() {
        return marketBased;
    }
    /**
     * @param marketBased the marketBased to set
     */
    public void setMarketBased(boolean marketBased) {
        this.marketBased = marketBased;
    }
    /**
     * @return the cashHoldingSearch
     */
    public boolean isCashHoldingSearch() {
        return cashHoldingSearch;
    }
    /**
     * @param cashHoldingSearch the cashHoldingSearch to set
     */
    public void setCashHoldingSearch(boolean cashHoldingSearch) {
        this.cashHoldingSearch = cashHoldingSearch;
    }
    /**
     * @return the supportUser
     */
    public boolean isSupportUser() {
        return supportUser;
    }
    /**
     * @param supportUser the supportUser to set
     */
    public void setSupportUser(boolean supportUser) {
        this.supportUser = supportUser;
    }


}

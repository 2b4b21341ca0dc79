/*
 * Holds the criteria of an income-received search as a serializable JAXB root element that
 * implements IIncomeReceivedSearchRequest. Apart from field initialisers, it only stores and
 * returns values. Dates, account ids and currency ids are each kept both as typed values and as
 * strings, and nothing here converts between a pair or keeps it in step. The view and groupingId
 * ints take the constants declared below, and both default to 0, which is VIEW_STD and
 * GROUPING_NO_ORDER.
 */
package com.ralbera.m2web.client.income;

import java.io.Serializable;
import java.util.Date;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class IncomeReceivedSearchRequest implements Serializable, IIncomeReceivedSearchRequest {

    private Long assetId;
    private boolean includeRealisedGainsLosses;
    private boolean includeDRPs;
    private Date fromDate;
    private Date toDate;
    private String fromDateString;
    private String toDateString;
    private Long accountId;
    /**
     * String twin of accountId, with its own setter. Setting one leaves the other unchanged, and
     * the same holds for the currency and valuation-currency pairs below.
     */
    private String accountIdAsString;
    private Long currencyId;
    private String currencyIdAsString;
    private Long valuationCurrencyId;
    private String valuationCurrencyIdAsString;
    /**
     * Meant to hold a GROUPING_* constant, but any int is stored as given.
     */
    private int groupingId;
    private Long clientM2Id;
    private String sessionToken;
    private String clientExtRef;
    /**
     * Meant to hold VIEW_STD or VIEW_AUS, but any int is stored as given.
     */
    private int view;
    private boolean supportUser = false;
    private String runDate;
    
    /**
     * Being static, these constants belong to the class and are not written out when a request is
     * serialized. VIEW_* values go in view, and GROUPING_* values go in groupingId.
     */
    public static final transient int VIEW_AUS = 1;
    public static final transient int VIEW_STD = 0;
    public static final transient int GROUPING_NO_ORDER = 0;
    public static final transient int GROUPING_MONTH_ORDER = 1;
    public static final transient int GROUPING_ASSET_ORDER = 2;
    public static final transient int GROUPING_ACCOUNT_ORDER = 3;

    public String getAccountIdAsString() {
        return accountIdAsString;
    }

    public void setAccountIdAsString(String accountIdAsString) {
        this.accountIdAsString = accountIdAsString;
    }

    public String getCurrencyIdAsString() {
        return currencyIdAsString;
    }

    public void setCurrencyIdAsString(String currencyIdAsString) {
        this.currencyIdAsString = currencyIdAsString;
    }

    public String getValuationCurrencyIdAsString() {
        return valuationCurrencyIdAsString;
    }

    public void setValuationCurrencyIdAsString(String valuationCurrencyIdAsString) {
        this.valuationCurrencyIdAsString = valuationCurrencyIdAsString;
    }

    /**
     * Public no-arg constructor, which JAXB needs to create the object while unmarshalling; every
     * field starts at its default.
     */
    public IncomeReceivedSearchRequest() {
        super();
    }

    @Override
    public Long getAccountId() {
        return accountId;
    }

    @Override
    public void setAccountId(Long accountId) {
        this.accountId = accountId;
    }

    @Override
    public Long getAssetId() {
        return assetId;
    }

    @Override
    public void setAssetId(Long assetId) {
        this.assetId = assetId;
    }

    @Override
    public Long getCurrencyId() {
        return currencyId;
    }

    @Override
    public void setCurrencyId(Long currencyId) {
        this.currencyId = currencyId;
    }

    @Override
    public Date getFromDate() {
        return fromDate;
    }

    @Override
    public void setFromDate(Date fromDate) {
        this.fromDate = fromDate;
    }

    @Override
    public int getGroupingId() {
        return groupingId;
    }

    @Override
    public void setGroupingId(int groupingId) {
        this.groupingId = groupingId;
    }

    @Override
    public boolean isIncludeRealisedGainsLosses() {
        return includeRealisedGainsLosses;
    }

    @Override
    public void setIncludeRealisedGainsLosses(boolean includeRealisedGainsLosses) {
        this.includeRealisedGainsLosses = includeRealisedGainsLosses;
    }

    @Override
    public Date getToDate() {
        return toDate;
    }

    @Override
    public void setToDate(Date toDate) {
        this.toDate = toDate;
    }

    @Override
    public Long getValuationCurrencyId() {
        return valuationCurrencyId;
    }

    @Override
    public void setValuationCurrencyId(Long valuationCurrencyId) {
        this.valuationCurrencyId = valuationCurrencyId;
    }

    @Override
    public String getFromDateString() {
        return fromDateString;
    }

    /**
     * Stores into fromDateString despite the parameter's name, and the Date field fromDate is left
     * unchanged.
     */
    @Override
    public void setFromDateString(String fromDate) {
        this.fromDateString = fromDate;
    }

    @Override
    public String getToDateString() {
        return toDateString;
    }

    /**
     * Stores into toDateString only, and the Date field toDate is left unchanged.
     */
    @Override
    public void setToDateString(String toDate) {
        this.toDateString = toDate;
    }

    @Override
    public Long getClientM2Id() {
        return clientM2Id;
    }

    @Override
    public void setClientM2Id(Long clientM2Id) {
        this.clientM2Id = clientM2Id;
    }

    @Override
    public boolean isIncludeDRPs() {
        return includeDRPs;
    }

    @Override
    public void setIncludeDRPs(boolean includeDRPs) {
        this.includeDRPs = includeDRPs;
    }

    @Override
    public String getSessionToken() {
        return sessionToken;
    }

    @Override
    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    @Override
    public String getClientExtRef() {
        return clientExtRef;
    }

    @Override
    public void setClientExtRef(String clientExtRef) {
        this.clientExtRef = clientExtRef;
    }

    public int getView() {
        return view;
    }

    public void setView(int view) {
        this.view = view;
    }

    public boolean isSupportUser() {
        return supportUser;
    }

    public void setSupportUser(boolean supportUser) {
        this.supportUser = supportUser;
    }

    public String getRunDate() {
        return runDate;
    }

    public void setRunDate(String runDate) {
        this.runDate = runDate;
    }    

}

/*
 * Carries the parameters of a portfolio search request as a serializable, JAXB-bindable bean.
 * These cover the owner account, currencies, as-at date, grouping and classification choices,
 * display flags, session and client identity, report print options and model settings. Several
 * values are held twice, as a typed field and as a string: owner account, currency, client id and
 * as-at date. The setters never keep such a pair in step, so a caller must fill whichever form the
 * reader uses. Boxed Long fields default to null except the two classification ids, which start at
 * 0. toString renders most fields on one line.
 */
package com.ralbera.m2web.client;

import com.ralbera.m2web.client.reports.ReportPrintOptions;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class PortfolioSearchRequest implements Serializable {

    /**
     * Boxed Long ids default to null, and a reader that unboxes one into a long before it is set
     * throws NullPointerException.
     */
    private Long ownerAccountId;
    private String ownerAccountIdAsString;
    private Long currencyId;
    private String currencyIdAsString;
    private Long valuationCurrencyId;
    /**
     * asAtDate and asAtDateString are independent, and setAsAtDate does not fill the string. The
     * Date is stored by reference, so later changes to the caller's Date object show up in this
     * request.
     */
    private Date asAtDate;
    private String asAtDateString;
    private Long assetGroupId;
    private Long assetTypeId;
    private Long majorGroupingId;
    private Long minorGroupingId;
    private boolean netAmount;
    /**
     * Income is included unless a caller turns it off, while netAmount and includePriceSource
     * start false.
     */
    private boolean includeIncome = true;
    private boolean includePriceSource = false;
    private String assetGroupName;
    private boolean useShortGroupingNames = false;
    /**
     * Held as a Long, separate from valuationCurrencyId; no method here converts between them.
     */
    private Long valuationCurrencyCode;
    private boolean excludeAccruedIncome = false;
    private boolean ignoreRealtimePricing = false;
    //Determines whether the Market Price is valued in Valuation Currency(FX Rate applied)
	//or Account Currency(no FX Rate applied).
    //true=FX rate applied for Valuation Currency
    //false=no FX rate applied for Account Currency
    private boolean marketPriceInValuationCcy = false;  
    private String exchangeCode;
    private Long clientM2Id;
    private String clientM2IdAsString;
    private String sessionToken;
    private String clientExtRef;
    private boolean supportUser = false;
    /**
     * Starts true, unlike most of the flags in this class.
     */
    private boolean includePercentInTotalHeader = true;
    /**
     * The classification ids start at 0 rather than null, so their getters return 0 until set;
     * their setters still accept null, which replaces the 0.
     */
    private Long classificationSchemeId = 0L;
    private Long classificationItemId = 0L;
    private boolean useDefaultGrouping=false;
    private String controllerCode;
    private boolean includeExcludedAccounts=false;
    /**
     * runDate is a plain string, separate from asAtDate and asAtDateString.
     */
    private String runDate;
    private ReportPrintOptions reportPrintOptions;
    /**
     * modelId is a primitive long that reads 0 until set, unlike the boxed ids above.
     * minAdjustPercent is a BigDecimal and stays null until set.
     */
    private long modelId;
    private BigDecimal minAdjustPercent;
    
    public Long getClassificationSchemeId() {
        return classificationSchemeId;
    }

    public void setClassificationSchemeId(Long classificationSchemeId) {
        this.classificationSchemeId = classificationSchemeId;
    }

    public Long getClassificationItemId() {
        return classificationItemId;
    }

    public void setClassificationItemId(Long classificationItemId) {
        this.classificationItemId = classificationItemId;
    }

    public String getOwnerAccountIdAsString() {
        return ownerAccountIdAsString;
    }

    public void setOwnerAccountIdAsString(String ownerAccountIdAsString) {
        this.ownerAccountIdAsString = ownerAccountIdAsString;
    }

    public String getCurrencyIdAsString() {
        return currencyIdAsString;
    }

    public void setCurrencyIdAsString(String currencyIdAsString) {
        this.currencyIdAsString = currencyIdAsString;
    }

    public String getClientM2IdAsString() {
        return clientM2IdAsString;
    }

    public void setClientM2IdAsString(String clientM2IdAsString) {
        this.clientM2IdAsString = clientM2IdAsString;
    }

    public boolean isIncludePercentInTotalHeader() {
        return includePercentInTotalHeader;
    }

    public void setIncludePercentInTotalHeader(boolean includePercentInTotalHeader) {
        this.includePercentInTotalHeader = includePercentInTotalHeader;
    }

    public boolean isUseShortGroupingNames() {
        return useShortGroupingNames;
    }

    public void setUseShortGroupingNames(boolean useShortGroupingNames) {
        this.useShortGroupingNames = useShortGroupingNames;
    }

    public boolean isIncludeIncome() {
        return includeIncome;
    }

    public void setIncludeIncome(boolean includeIncome) {
        this.includeIncome = includeIncome;
    }

    public boolean isNetAmount() {
        return netAmount;
    }

    public void setNetAmount(boolean netAmount) {
        this.netAmount = netAmount;
    }

    /**
     * Returns the stored Date itself, so a caller that mutates it changes this request.
     */
    public Date getAsAtDate() {
        return asAtDate;
    }

    public void setAsAtDate(Date asAtDate) {
        this.asAtDate = asAtDate;
    }

    public Long getAssetGroupId() {
        return assetGroupId;
    }

    public void setAssetGroupId(Long assetGroupId) {
        this.assetGroupId = assetGroupId;
    }

    public Long getAssetTypeId() {
        return assetTypeId;
    }

    public void setAssetTypeId(Long assetTypeId) {
        this.assetTypeId = assetTypeId;
    }

    public Long getCurrencyId() {
        return currencyId;
    }

    public void setCurrencyId(Long currencyId) {
        this.currencyId = currencyId;
    }

    public Long getMajorGroupingId() {
        return majorGroupingId;
    }

    public void setMajorGroupingId(Long majorGroupingId) {
        this.majorGroupingId = majorGroupingId;
    }

    public Long getMinorGroupingId() {
        return minorGroupingId;
    }

    public void setMinorGroupingId(Long minorGroupingId) {
        this.minorGroupingId = minorGroupingId;
    }

    public Long getOwnerAccountId() {
        return ownerAccountId;
    }

    public void setOwnerAccountId(Long ownerAccountId) {
        this.ownerAccountId = ownerAccountId;
    }

    public Long getValuationCurrencyId() {
        return valuationCurrencyId;
    }

    public void setValuationCurrencyId(Long valuationCurrencyId) {
        this.valuationCurrencyId = valuationCurrencyId;
    }

    public String getAsAtDateString() {
        return asAtDateString;
    }

    public void setAsAtDateString(String asAtDateString) {
        this.asAtDateString = asAtDateString;
    }

    public String getAssetGroupName() {
        return assetGroupName;
    }

    public void setAssetGroupName(String assetGroupName) {
        this.assetGroupName = assetGroupName;
    }

    public Long getValuationCurrencyCode() {
        return valuationCurrencyCode;
    }

    public void setValuationCurrencyCode(Long valuationCurrencyCode) {
        this.valuationCurrencyCode = valuationCurrencyCode;
    }

    public boolean isExcludeAccruedIncome() {
        return excludeAccruedIncome;
    }

    public void setExcludeAccruedIncome(boolean excludeAccruedIncome) {
        this.excludeAccruedIncome = excludeAccruedIncome;
    }

    public boolean isIgnoreRealtimePricing() {
        return ignoreRealtimePricing;
    }

    public void setIgnoreRealtimePricing(boolean ignoreRealtimePricing) {
        this.ignoreRealtimePricing = ignoreRealtimePricing;
    }
    
    public boolean isMarketPriceInValuationCcy() {
        return marketPriceInValuationCcy;
    }

    public void setMarketPriceInValuationCcy(boolean marketPriceInValuationCcy) {
        this.marketPriceInValuationCcy = marketPriceInValuationCcy;
    }
    
    
    public String getExchangeCode() {
        return exchangeCode;
    }

    public void setExchangeCode(String exchangeCode) {
        this.exchangeCode = exchangeCode;
    }

    public Long getClientM2Id() {
        return clientM2Id;
    }

    public void setClientM2Id(Long clientM2Id) {
        this.clientM2Id = clientM2Id;
    }

    /**
     * Returned exactly as set; no check or trimming happens here.
     */
    public String getSessionToken() {
        return sessionToken;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public String getClientExtRef() {
        return clientExtRef;
    }

    public void setClientExtRef(String clientExtRef) {
        this.clientExtRef = clientExtRef;
    }

    public boolean isSupportUser() {
        return supportUser;
    }

    public void setSupportUser(boolean supportUser) {
        this.supportUser = supportUser;
    }

    @Override
    public String toString() {
        // Joins the fields in the order they are declared into one line through string
        // concatenation. Null values print as "null", booleans as true or false, and asAtDate in
        // the form given by Date.toString.
        return "PortfolioSearchRequest{" +
                "ownerAccountId=" + ownerAccountId +
                ", ownerAccountIdAsString=" + ownerAccountIdAsString +
                ", currencyId=" + currencyId +
                ", currencyIdAsString=" + currencyIdAsString +
                ", valuationCurrencyId=" + valuationCurrencyId +
                ", asAtDate=" + asAtDate +
                ", asAtDateString=" + asAtDateString +
                ", assetGroupId=" + assetGroupId +
                ", assetTypeId=" + assetTypeId +
                ", majorGroupingId=" + majorGroupingId +
                ", minorGroupingId=" + minorGroupingId +
                ", netAmount=" + netAmount +
                ", includeIncome=" + includeIncome +
                ", assetGroupName=" + assetGroupName +
                ", useShortGroupingNames=" + useShortGroupingNames +
                ", valuationCurrencyCode=" + valuationCurrencyCode +
                ", excludeAccruedIncome=" + excludeAccruedIncome +
                ", ignoreRealtimePricing=" + ignoreRealtimePricing +
                ", marketPriceInValuationCcy=" + marketPriceInValuationCcy +
                ", exchangeCode=" + exchangeCode +
                ", clientM2Id=" + clientM2Id +
                ", clientM2IdAsString=" + clientM2IdAsString +
                ", sessionToken=" + sessionToken +
                ", clientExtRef=" + clientExtRef +
                ", supportUser=" + supportUser +
                ", includePercentInTotalHeader=" + includePercentInTotalHeader +
                ", classificationSchemeId=" + classificationSchemeId +
                ", classificationItemId=" + classificationItemId +
                '}';
    }

    public boolean isUseDefaultGrouping() {
        return useDefaultGrouping;
    }

    public void setUseDefaultGrouping(boolean useDefaultGrouping) {
        this.useDefaultGrouping = useDefaultGrouping;
    }

	public String getControllerCode() {
		return controllerCode;
	}

	public void setControllerCode(String controllerCode) {
		this.controllerCode = controllerCode;
	}

    public boolean isIncludeExcludedAccounts() {
        return includeExcludedAccounts;
    }

    public void setIncludeExcludedAccounts(boolean includeExcludedAccounts) {
        this.includeExcludedAccounts = includeExcludedAccounts;
    }

    public String getRunDate() {
        return runDate;
    }

    public void setRunDate(String runDate) {
        this.runDate = runDate;
    }

    /**
     * Returns the stored ReportPrintOptions object, null until set.
     */
    public ReportPrintOptions getReportPrintOptions() {
        return reportPrintOptions;
    }

    public void setReportPrintOptions(ReportPrintOptions reportPrintOptions) {
        this.reportPrintOptions = reportPrintOptions;
    }

	public boolean isIncludePriceSource() {
		return includePriceSource;
	}

	public void setIncludePriceSource(boolean includePriceSource) {
		this.includePriceSource = includePriceSource;
	}
    
	public long getModelId() {
		return modelId;
	}

	public void setModelId(long modelId) {
		this.modelId = modelId;
	}

	/**
	 * Null until set; the BigDecimal is kept as given, so its scale is unchanged.
	 */
	public BigDecimal getMinAdjustPercent() {
		return minAdjustPercent;
	}

	public void setMinAdjustPercent(BigDecimal minAdjustPercent) {
		this.minAdjustPercent = minAdjustPercent;
	}
	
}

/*
 * Carries the parameters of an income entitlements search as a Serializable, JAXB-bindable bean.
 * These are a request type, a date range, account, asset and currency filters, grouping, tokens
 * and optional holding, account and asset UID arrays. Apart from get/set pairs, its only logic is
 * a multi-line toString. Dates and several ids each come in a typed form and a String form that
 * are set independently. Nothing here converts one form to the other, so callers must fill
 * whichever form the reader of the request uses.
 */
package com.ralbera.m2web.client.income;

import java.io.Serializable;
import java.util.Date;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * This represents an income entitlements search request. It may be using the holding UIDs, account UIDs or 
 * asset UIDs (or a combination).
 */
@XmlRootElement
public class IncomeEntitledSearchRequest implements Serializable, IIncomeEntitlementsSearchRequest {

	/**
	 * Defaults to 0, which matches ACTUAL_REQUEST; FORECAST_REQUEST is 1 and
	 * CALENDAR_FUTURE_REQUEST is 2, but the setter accepts any int without a range check.
	 */
	private int requestType;
	/**
	 * Stored exactly as given; it is not range-checked or used in any calculation in this class.
	 */
	private double imputationCreditTaxRate;
	/**
	 * The wrapper Long ids here and below stay null until set, so an unset id reads as null rather
	 * than 0, unlike the primitive ints and booleans, which start at 0 or false.
	 */
	private Long assetId;
	/**
	 * fromDate/toDate and fromDateString/toDateString are separate fields: setting one never
	 * updates the other, and toString prints only the String forms.
	 */
	private Date fromDate;
	private Date toDate;
	private String fromDateString;
	private String toDateString;
	private Long accountId;
	/**
	 * String twins of accountId, currencyId and valuationCurrencyId; like the dates, they are not
	 * kept in step with the Long values.
	 */
	private String accountIdAsString;
	private Long currencyId;
	private String currencyIdAsString;
	private Long valuationCurrencyId;
	private String valuationCurrencyIdAsString;
	private String ownerToken;
	private Long controllerId;
	/**
	 * Defaults to 0, equal to GROUPING_NO_ORDER; any other int is accepted as is.
	 */
	private int groupingId;
	private Long assetGroupId;
	private Long assetTypeId;
	private String reportToken;
	private boolean includeShortPositions;
	/**
	 * The three UID arrays default to null, and the getters and setters pass the caller's array
	 * reference through, so later changes to that array show through this request; none of them
	 * appears in toString.
	 */
	private String[] holdingUIDs;
	private String[] accountUIDs;
	private String[] assetUIDs;
	private boolean filterByCurrency = false;
	private String sessionToken;
	private String clientExtRef;
	private boolean supportUser = false;
	/**
	 * Defaults to 0, equal to DATETYPE_ENTITLEMENT_DATE; 1 is DATETYPE_PAYMENT_DATE.
	 */
	private int dateType;
	/**
	 * Independent of requestType: nothing here sets forecast when requestType is FORECAST_REQUEST,
	 * or sets requestType when forecast is set.
	 */
	private boolean forecast;
	private String runDate;
	private boolean querySecondaryDate = false;
	private boolean assetEventsOnly = false;
	
	/**
	 * Being static, these constants are not part of the instance state that Java serialization or
	 * JAXB writes.
	 */
	public static final transient int GROUPING_NO_ORDER = 0;
	public static final transient int GROUPING_MONTH_ORDER = 1;
	public static final transient int GROUPING_ASSET_ORDER = 2;
	public static final transient int GROUPING_ACCOUNT_ORDER = 3;
	
	public static final transient int ACTUAL_REQUEST = 0;
	public static final transient int FORECAST_REQUEST = 1;
	public static final transient int CALENDAR_FUTURE_REQUEST = 2;
	
	public static final transient int DATETYPE_ENTITLEMENT_DATE = 0;
	public static final transient int DATETYPE_PAYMENT_DATE = 1;
	
	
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
	public void setValuationCurrencyIdAsString(
			String valuationCurrencyIdAsString) {
		this.valuationCurrencyIdAsString = valuationCurrencyIdAsString;
	}
	@Override
	public boolean isIncludeShortPositions() {
		return includeShortPositions;
	}
	@Override
	public void setIncludeShortPositions(boolean includeShortPositions) {
		this.includeShortPositions = includeShortPositions;
	}
	@Override
	public String getReportToken() {
		return reportToken;
	}
	@Override
	public void setReportToken(String reportToken) {
		this.reportToken = reportToken;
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
	public String getOwnerToken() {
		return ownerToken;
	}
	@Override
	public void setOwnerToken(String ownerToken) {
		this.ownerToken = ownerToken;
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
	public double getImputationCreditTaxRate() {
		return imputationCreditTaxRate;
	}
	@Override
	public void setImputationCreditTaxRate(double imputationCreditTaxRate) {
		this.imputationCreditTaxRate = imputationCreditTaxRate;
	}
	@Override
	public int getRequestType() {
		return requestType;
	}
	@Override
	public void setRequestType(int requestType) {
		this.requestType = requestType;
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
	public Long getControllerId() {
		return controllerId;
	}
	@Override
	public void setControllerId(Long controllerId) {
		this.controllerId = controllerId;
	}
	@Override
	public Long getAssetGroupId() {
		return assetGroupId;
	}
	@Override
	public void setAssetGroupId(Long assetGroupId) {
		this.assetGroupId = assetGroupId;
	}
	@Override
	public Long getAssetTypeId() {
		return assetTypeId;
	}
	@Override
	public void setAssetTypeId(Long assetTypeId) {
		this.assetTypeId = assetTypeId;
	}
	@Override
	public String getFromDateString() {
		return fromDateString;
	}
	@Override
	public void setFromDateString(String fromDate) {
		this.fromDateString = fromDate;
	}
	@Override
	public String getToDateString() {
		return toDateString;
	}
	@Override
	public void setToDateString(String toDate) {
		this.toDateString = toDate;
	}
	@Override
	public String[] getHoldingUIDs() {
		return holdingUIDs;
	}
	@Override
	public void setHoldingUIDs(String[] holdingUIDs) {
		this.holdingUIDs = holdingUIDs;
	}
	@Override
	public String[] getAccountUIDs() {
		return accountUIDs;
	}
	@Override
	public void setAccountUIDs(String[] accountUIDs) {
		this.accountUIDs = accountUIDs;
	}
	@Override
	public String[] getAssetUIDs() {
		return assetUIDs;
	}
	@Override
	public void setAssetUIDs(String[] assetUIDs) {
		this.assetUIDs = assetUIDs;
	}
	@Override
	public boolean isFilterByCurrency() {
		return filterByCurrency;
	}
	@Override
	public void setFilterByCurrency(boolean filterByCurrency) {
		this.filterByCurrency = filterByCurrency;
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
	public boolean isSupportUser() {
		return supportUser;
	}
	public void setSupportUser(boolean supportUser) {
		this.supportUser = supportUser;
	}
	public int getDateType() {
		return dateType;
	}
	public void setDateType(int dateType) {
		this.dateType = dateType;
	}
	public boolean isForecast() {
		return forecast;
	}
	public void setForecast(boolean forecast) {
		this.forecast = forecast;
	}
	/**
	 * Builds a header line, then one name=value line per field, each ending in a newline. A null
	 * Long or String prints as "null" through StringBuilder.append, and doubles use
	 * Double.toString. For example, requestType 1, rate 0.3 and no asset give the lines type=1,
	 * impCredit=0.3 and assetId=null. The UID arrays, session token, currency filter flag and
	 * String id forms are left out.
	 */
	@Override
	public String toString(){
		StringBuilder result = new StringBuilder();
		
		result.append("Income Entitled Search Request: ================================\n");
		result.append("type=").append(requestType).append("\n")
			  .append("impCredit=").append(imputationCreditTaxRate).append("\n")
			  .append("assetId=").append(assetId).append("\n")
			  .append("fromDate=").append(fromDateString).append("\n")
			  .append("toDate=").append(toDateString).append("\n")
			  .append("account=").append(accountId).append("\n")
			  .append("currency=").append(currencyId).append("\n")
			  .append("valCcy=").append(valuationCurrencyId).append("\n")
			  .append("owner=").append(ownerToken).append("\n")
			  .append("controller=").append(controllerId).append("\n")
			  .append("groupindId=").append(groupingId).append("\n")
			  .append("assetGroup=").append(assetGroupId).append("\n")
			  .append("assetType=").append(assetTypeId).append("\n")
			  .append("reportToken=").append(reportToken).append("\n")
			  .append("includeShort=").append(includeShortPositions).append("\n")
			  .append("clientExtRef=").append(clientExtRef).append("\n")
			  .append("supportUser=").append(supportUser).append("\n")
			  .append("dateType=").append(dateType).append("\n")
			  .append("forecast=").append(forecast).append("\n");
		return result.toString();
	
	}
	/**
	 * runDate is a plain String with no parsing or format check. It is left out of toString, as
	 * are querySecondaryDate and assetEventsOnly.
	 */
	public String getRunDate() {
		return runDate;
	}
	public void setRunDate(String runDate) {
		this.runDate = runDate;
	}
	public boolean isQuerySecondaryDate() {
		return querySecondaryDate;
	}
	public void setQuerySecondaryDate(boolean querySecondaryDate) {
		this.querySecondaryDate = querySecondaryDate;
	}
	public boolean isAssetEventsOnly() {
		return assetEventsOnly;
	}
	public void setAssetEventsOnly(boolean shares) {
		this.assetEventsOnly = shares;
	}
	
	
}

/*
 * Carries the filter and option values for a movement search as a mutable bean that JAXB can bind
 * as an XML root element and Java can serialize. Callers fill it through setters and read it back
 * through getters. No method checks, converts or links one field to another, so each value comes
 * back exactly as stored. Several criteria exist in two forms, a typed value and a string, and the
 * two forms are held separately, so setting one leaves the other untouched. Booleans default to
 * false and object fields to null until set.
 */
package com.ralbera.m2web.client.movements;

import com.ralbera.m2web.client.reports.ReportPrintOptions;

import java.io.Serializable;
import java.util.Date;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Marks the class as a JAXB root element, so an instance can be marshalled on its own; the default
 * binding maps the public getter and setter pairs below.
 */
@XmlRootElement
public class MovementSearchRequest implements Serializable,
		IMovementSearchRequest {

	/**
	 * Set through setTransactions, whose parameter is named showTransactions; false until set.
	 */
	private boolean transactions;
	private String movementTypeId;
	
	/**
	 * The Long and String forms of the asset id are separate fields: setAssetId does not fill
	 * assetIdAsString or the reverse, so a caller that fills only one leaves the other null.
	 */
	private Long assetId;
	private String assetIdAsString;
	
	private boolean includeNonCashMovements;
	private boolean includeReference;
	private boolean calculateBalance;
	
	private boolean includeArchivedMovements;
	
	private boolean sortByCostBaseDate;
	private boolean filterCglApplies;
	
	/**
	 * Dates are held both as Date objects and as strings; nothing here parses or formats between
	 * them, so a pair can disagree if only one side is updated.
	 */
	private Date fromDate;
	private Date toDate;
	private String fromDateString;
	private String toDateString;
	
	/**
	 * Same split as the asset id: the typed and string forms are stored independently.
	 */
	private Long accountId;
	private String accountIdAsString;
	
	private Long currencyId;
    private String currencyIdAsString;
	
	private String sessionToken;
	
	private String clientExtRef;
	/**
	 * The explicit false matches the Java default, so an instance built without calling
	 * setSupportUser reports false.
	 */
	private boolean supportUser = false;
	
	private String currencyCode;
	
	/**
	 * An Integer rather than an int, so it stays null until set, and unboxing it while null throws
	 * NullPointerException.
	 */
	private Integer numberOfRecords;

	private String matchType;
	
	private String controllerCode;
	
	private String runDate;

	// user defined report print options
	private ReportPrintOptions reportPrintOptions;

	public Integer getNumberOfRecords() {
		return numberOfRecords;
	}

	public void setNumberOfRecords(Integer numberOfRecords) {
		this.numberOfRecords = numberOfRecords;
	}

	public String getAssetIdAsString() {
		return assetIdAsString;
	}

	public void setAssetIdAsString(String assetIdAsString) {
		this.assetIdAsString = assetIdAsString;
	}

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

	public Long getAccountId() {
		return accountId;
	}

	public void setAccountId(Long accountId) {
		this.accountId = accountId;
	}

	public Long getAssetId() {
		return assetId;
	}

	public void setAssetId(Long assetId) {
		this.assetId = assetId;
	}

	public Long getCurrencyId() {
		return currencyId;
	}

	public void setCurrencyId(Long currencyId) {
		this.currencyId = currencyId;
	}

	public Date getFromDate() {
		return fromDate;
	}

	public void setFromDate(Date fromDate) {
		this.fromDate = fromDate;
	}

	public boolean isIncludeNonCashMovements() {
		return includeNonCashMovements;
	}

	public void setIncludeNonCashMovements(boolean includeNonCashMovements) {
		this.includeNonCashMovements = includeNonCashMovements;
	}

	public String getMovementTypeId() {
		return movementTypeId;
	}

	public void setMovementTypeId(String movementTypeId) {
		this.movementTypeId = movementTypeId;
	}

	public boolean isTransactions() {
		return transactions;
	}

	public void setTransactions(boolean showTransactions) {
		this.transactions = showTransactions;
	}

	public Date getToDate() {
		return toDate;
	}

	public void setToDate(Date toDate) {
		this.toDate = toDate;
	}

	public String getFromDateString() {
		return fromDateString;
	}

	/**
	 * Stores into fromDateString only; despite the parameter name, the Date field fromDate is left
	 * unchanged.
	 */
	public void setFromDateString(String fromDate) {
		this.fromDateString = fromDate;
	}

	public String getToDateString() {
		return toDateString;
	}

	public void setToDateString(String toDate) {
		this.toDateString = toDate;
	}

	public boolean isIncludeReference() {
		return includeReference;
	}

	public void setIncludeReference(boolean includeReference) {
		this.includeReference = includeReference;
	}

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

	public String getCurrencyCode() {
		return currencyCode;
	}

	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}

	public boolean isCalculateBalance() {
		return calculateBalance;
	}

	public void setCalculateBalance(boolean calculateBalance) {
		this.calculateBalance = calculateBalance;
	}

	public String getMatchType() {
		return matchType;
	}

	public void setMatchType(String matchType) {
		this.matchType = matchType;
	}

	public String getControllerCode() {
		return controllerCode;
	}

	public void setControllerCode(String controllerCode) {
		this.controllerCode = controllerCode;
	}

	public boolean isIncludeArchivedMovements() {
		return includeArchivedMovements;
	}

	public void setIncludeArchivedMovements(boolean includeArchivedMovements) {
		this.includeArchivedMovements = includeArchivedMovements;
	}

	public String getRunDate() {
		return runDate;
	}

	public void setRunDate(String runDate) {
		this.runDate = runDate;
	}

	public boolean isSortByCostBaseDate() {
		return sortByCostBaseDate;
	}

	public void setSortByCostBaseDate(boolean sortByCostBaseDate) {
		this.sortByCostBaseDate = sortByCostBaseDate;
	}

	public boolean isFilterCglApplies () {
		return filterCglApplies;
	}

	public void setFilterCglApplies (boolean filterCglApplies) {
		this.filterCglApplies = filterCglApplies;
	}

	public ReportPrintOptions getReportPrintOptions() {
		return reportPrintOptions;
	}

	public void setReportPrintOptions(ReportPrintOptions reportPrintOptions) {
		this.reportPrintOptions = reportPrintOptions;
	}
}

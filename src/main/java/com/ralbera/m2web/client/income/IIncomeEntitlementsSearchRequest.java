/*
 * Declares what a search over income entitlements is built from. That covers caller identity
 * (controller id, owner, session and report tokens, client reference), asset, account, holding and
 * currency filters, and a date range. It also covers report options such as grouping, short
 * positions and an imputation credit tax rate.
 */
package com.ralbera.m2web.client.income;

import java.util.Date;

public interface IIncomeEntitlementsSearchRequest {
	Long getControllerId();

	String getOwnerToken();

	void setControllerId(Long controllerId);

	void setOwnerToken(String ownerToken);

	int getRequestType();

	void setRequestType(int requestType);

	String getSessionToken();

	void setSessionToken(String string);

	String getReportToken();

	void setReportToken(String reportToken);

	void setClientExtRef(String clientExtRef);

	String getClientExtRef();

	Long getAssetGroupId();

	void setAssetGroupId(Long assetGroupId);

	Long getAssetTypeId();

	void setAssetTypeId(Long assetTypeId);

	/**
	 * Asset, account and holding filters can be given as arrays of UIDs besides the single asset
	 * and account ids; nothing here says which wins when both are set.
	 */
	String[] getAssetUIDs();

	void setAssetUIDs(String[] assets);

	Long getAssetId();

	void setAssetId(Long assetId);

	Long getValuationCurrencyId();

	/**
	 * The date range has both string and Date accessors, and no link between the two forms is
	 * declared here.
	 */
	String getFromDateString();

	void setFromDateString(String fromDateStr);

	String getToDateString();

	void setToDateString(String toDateStr);

	Date getFromDate();

	void setFromDate(Date fromDate);

	Date getToDate();

	void setToDate(Date toDate);

	void setValuationCurrencyId(Long valuationCurrencyId);

	Long getCurrencyId();

	void setCurrencyId(Long currencyId);

	Long getAccountId();

	void setAccountId(Long accountId);

	double getImputationCreditTaxRate();

	void setImputationCreditTaxRate(double imputationCreditTaxRate);

	String[] getAccountUIDs();

	void setAccountUIDs(String[] accounts);

	boolean isFilterByCurrency();

	void setFilterByCurrency(boolean filter);

	void setGroupingId(int groupingId);

	int getGroupingId();
	
	boolean isIncludeShortPositions();
	
	void setIncludeShortPositions(boolean includeShortPositions);
	
	String[] getHoldingUIDs();

	void setHoldingUIDs(String[] strings);


}

/*
 * Declares the request for a search over income already received: a date range in string and Date
 * form, currency, valuation currency, account and asset filters, session and client identifiers, a
 * grouping id, and switches for including DRPs and realised gains or losses.
 */
package com.ralbera.m2web.client.income;

import java.util.Date;

public interface IIncomeReceivedSearchRequest {

	Long getValuationCurrencyId();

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

	String getSessionToken();

	void setSessionToken(String string);

	void setClientExtRef(String clientExtRef);

	String getClientExtRef();

	void setAssetId(Long assetId);

	Long getAssetId();
	
	void setGroupingId(int groupingId);
	
	int getGroupingId();
	
	boolean isIncludeDRPs();
	
	void setIncludeDRPs(boolean includeDRPs);
	
	boolean isIncludeRealisedGainsLosses();
	
	void setIncludeRealisedGainsLosses(boolean includeRealisedGainsLosses);
	
	void setClientM2Id(Long clientM2Id);
	
	Long getClientM2Id();



}

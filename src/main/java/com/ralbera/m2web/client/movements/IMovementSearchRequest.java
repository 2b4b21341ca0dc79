/*
 * Declares the criteria a movement search request carries. These are account, asset and currency
 * ids, a date range held both as Date and as String, a movement type id, a client reference and a
 * session token. It also has flags for non-cash movements, transactions and balance calculation.
 */
package com.ralbera.m2web.client.movements;

import java.util.Date;

public interface IMovementSearchRequest {

	/**
	 * The ids are boxed Long, so an implementation can return null for a criterion that was never
	 * set.
	 */
	Long getAccountId();

	Long getAssetId();

	Long getCurrencyId();

	Date getFromDate();

	String getClientExtRef();

	String getFromDateString();

	String getMovementTypeId();

	String getSessionToken();

	Date getToDate();

	String getToDateString();

	boolean isIncludeNonCashMovements();

	void setClientExtRef(String clientExtRef);

	boolean isTransactions();

	void setAccountId(Long accountId);

	void setAssetId(Long assetId);

	void setCurrencyId(Long currencyId);

	void setFromDate(Date fromDate);

	void setFromDateString(String fromDateString);

	void setIncludeNonCashMovements(boolean includeNonCashMovements);

	void setMovementTypeId(String movementTypeId);

	void setCalculateBalance(boolean calculateBalance);

	boolean isCalculateBalance();

	void setSessionToken(String sessionToken);

	void setToDate(Date toDate);

	void setToDateString(String toDateString);

	void setTransactions(boolean transactions);

}

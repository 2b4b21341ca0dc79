package com.ralbera.m2crm.reports.income;

import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.DataObject;
import com.ralbera.m2crm.data.IncomeSearchParameters;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2web.client.income.IncomeEntitledSearchRequest;
import com.ralbera.m2web.client.income.IncomeEntitledSearchResults;

/**
 * Fetches income entitlement results through the web service client for the client, dates,
 * valuation currency, date type and optional account, asset and currency filters of the search
 * parameters. The result stays null until search() has run.
 */
public class IncomeEntitledSearch {

	private IncomeSearchParameters incomeSearchParameters;
	/**
	 * Stays null until a search call completes without an exception.
	 */
	private IncomeEntitledSearchResults incomeEntitledBeanList = null;

	public IncomeEntitledSearch(IncomeSearchParameters incomeSearchParameters) {
		this.incomeSearchParameters = incomeSearchParameters;
	}

	/**
	 * @param includeShortHoldings whether short positions are included
	 * @param groupingId           the server-side grouping of the results
	 * @param forecast             whether income still to be announced is estimated
	 */
	public void search(boolean includeShortHoldings, int groupingId, boolean forecast) throws Exception {
		IncomeEntitledSearchRequest request = new IncomeEntitledSearchRequest();
		// The support user flag is read from the data source at each search.
		request.setSupportUser(CRMControl.getDataSource().isSupportUser());
		// Account, asset and currency restrict the search only when they carry a numeric UID.
		Long accountId = getNumericUID(incomeSearchParameters.getAccount());
		if (accountId != null) {
			request.setAccountId(accountId);
		}
		Long assetId = getNumericUID(incomeSearchParameters.getAsset());
		if (assetId != null) {
			request.setAssetId(assetId);
		}
		Long currencyId = getNumericUID(incomeSearchParameters.getCurrency());
		if (currencyId != null) {
			request.setCurrencyId(currencyId);
		}
		// Dates go to the request as given, null included, with no order check.
		request.setFromDate(incomeSearchParameters.getFromDate());
		request.setToDate(incomeSearchParameters.getToDate());
		// The grouping is not checked here; the server interprets it.
		request.setGroupingId(groupingId);
		request.setIncludeShortPositions(includeShortHoldings);
		request.setDateType(incomeSearchParameters.getDateType());
		request.setForecast(forecast);
		// The owner and valuation currency are set only when a client is given.
		if (incomeSearchParameters.getClient() != null) {
			// The owner token is the client UID string, passed without parsing, unlike the other
			// IDs.
			request.setOwnerToken(incomeSearchParameters.getClient().getUID());
			// Without a client, a valuation currency in the parameters is ignored.
			Long valuationCurrencyId = getNumericUID(incomeSearchParameters.getValuationCurrency());
			if (valuationCurrencyId != null) {
				request.setValuationCurrencyId(valuationCurrencyId);
			}
		}
		// Replaces any earlier result; if this call throws, the earlier result is kept.
		incomeEntitledBeanList = WebServiceClientFactory.getM2WebClient().getIncomeEntitledSearchResults(request);
	}

	/**
	 * Null for a missing object, a missing UID, or a UID that is not a decimal long: "42" gives
	 * 42, "A1" gives null, and a value beyond the long range gives null.
	 */
	private Long getNumericUID(DataObject dataObject) {
		if (dataObject == null || dataObject.getUID() == null) {
			return null;
		}
		try {
			return Long.valueOf(dataObject.getUID());
		} catch (NumberFormatException ex) {
			return null;
		}
	}

	public IncomeEntitledSearchResults getIncomeEntitledBeanList() {
		return incomeEntitledBeanList;
	}
}

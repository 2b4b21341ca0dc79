/*
 * Runs one income-received search through the web service client from WebServiceClientFactory and
 * keeps the results for the getter.
 */
package com.ralbera.m2crm.reports.income;

import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2web.client.income.IncomeReceivedSearchRequest;
import com.ralbera.m2web.client.income.IncomeReceivedSearchResults;

public class IncomeReceivedSearch {
	private IncomeReceivedSearchRequest incomeSearchParameters;
	private IncomeReceivedSearchResults incomeReceivedBeanList = null;
	
	public IncomeReceivedSearch(IncomeReceivedSearchRequest incomeSearchParameters) {
		this.incomeSearchParameters = incomeSearchParameters;
	}

	/**
	 * Each successful call replaces earlier results. Exceptions from the client propagate and
	 * leave the previous results in place.
	 */
	public void search(int groupingId) throws Exception {
        incomeReceivedBeanList = WebServiceClientFactory.getM2WebClient().getIncomeReceivedSearchResults(incomeSearchParameters);
	}
	
	/**
	 * Returns null until a search has succeeded.
	 */
	public IncomeReceivedSearchResults getIncomeReceivedBeanList() {
		return incomeReceivedBeanList;
	}
}

/*
 * Serializable holder that pairs an array of account summary rows with a separate total row and a
 * default currency string. It only stores what callers set and computes nothing itself.
 */
package com.ralbera.m2web.client.home;

import java.io.Serializable;

public class AccountSummaryResults implements Serializable{
	private String defaultCurrency;
	private AccountSummaryRowBean[] results;
	/**
	 * The total row is kept apart from results, so code that walks the row array does not meet it
	 * unless it also reads this field.
	 */
	private AccountSummaryRowBean totalRow;
	
	public AccountSummaryResults()
	{
		
	}
	
	
	public String getDefaultCurrency() {
		return defaultCurrency;
	}
	
	public void setDefaultCurrency(String defaultCurrency) {
		this.defaultCurrency = defaultCurrency;
	}


	public AccountSummaryRowBean[] getResults() {
		return results;
	}


	public void setResults(AccountSummaryRowBean[] results) {
		this.results = results;
	}


	public AccountSummaryRowBean getTotalRow() {
		return totalRow;
	}


	public void setTotalRow(AccountSummaryRowBean totalRow) {
		this.totalRow = totalRow;
	}
	
	
}

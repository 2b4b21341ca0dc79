/*
 * Holds the answer to an entitlement calendar search: the result rows, a separate total row and an
 * array of month names. The arrays are stored and returned as given, so no link between their
 * lengths is enforced.
 */
package com.ralbera.m2web.client.income;

import java.io.Serializable;

public class IncomeEntitledCalendarSearchResults implements Serializable {
	private IncomeEntitlementCalendarRowBean[] results;
	private IncomeEntitlementCalendarRowBean totalRow;
	private String[] monthNames;
	

	public IncomeEntitlementCalendarRowBean[] getResults() {
		return results;
	}

	public void setResults(IncomeEntitlementCalendarRowBean[] results) {
		this.results = results;
	}

	public IncomeEntitlementCalendarRowBean getTotalRow() {
		return totalRow;
	}

	public void setTotalRow(IncomeEntitlementCalendarRowBean totalRow) {
		this.totalRow = totalRow;
	}

	public String[] getMonthNames() {
		return monthNames;
	}

	public void setMonthNames(String[] monthNames) {
		this.monthNames = monthNames;
	}

}

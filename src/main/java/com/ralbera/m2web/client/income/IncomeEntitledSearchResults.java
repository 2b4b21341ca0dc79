package com.ralbera.m2web.client.income;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * The results of an Income entitlements search, which includes an array of IncomeEntitlementRowBean
 * items and the total row which sums all the rows.
 * @see IncomeEntitlementRowBean
 *
 */
@XmlRootElement
public class IncomeEntitledSearchResults implements Serializable {

	/**
	 * Either field may be null until set, and the array is returned by reference, so callers share
	 * it.
	 */
	private IncomeEntitlementRowBean[] results;
	/**
	 * A single row holding the sums of all result rows, kept outside the results array so the
	 * array contains detail rows only.
	 */
	private IncomeEntitlementRowBean totalRow;
	
	public IncomeEntitlementRowBean[] getResults() {
		return results;
	}
	public void setResults(IncomeEntitlementRowBean[] results) {
		this.results = results;
	}
	public IncomeEntitlementRowBean getTotalRow() {
		return totalRow;
	}
	public void setTotalRow(IncomeEntitlementRowBean totalRow) {
		this.totalRow = totalRow;
	}
	
}

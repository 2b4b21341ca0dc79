/*
 * Adds two things to an IncomeEntitlementRowBean: an array of the RowBean rows that this group row
 * sums up, and an expanded flag.
 */
package com.ralbera.m2web.client.income;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

import com.ralbera.m2web.client.ConsolidationRowBean;
import com.ralbera.m2web.client.RowBean;

/**
 * A group row of the income entitlement results, holding the rows it sums up.
 */
@XmlRootElement
public class IncomeEntitlementConsolidationBean extends IncomeEntitlementRowBean implements Serializable, ConsolidationRowBean {

	/**
	 * The array is stored and returned by reference and is null until set.
	 */
	private RowBean[] consolidatedRows;
	/**
	 * This flag is held in this class, whereas PortfolioConsolidationBean leaves its expanded
	 * state to its parent row class. It is false until set.
	 */
	private boolean expanded;

	public IncomeEntitlementConsolidationBean() {
	}

	public RowBean[] getConsolidatedRows() {
		return consolidatedRows;
	}
	public void setConsolidatedRows(RowBean[] consolidatedRows) {
		this.consolidatedRows = consolidatedRows;
	}
	public boolean isExpanded() {
		return expanded;
	}
	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}
}

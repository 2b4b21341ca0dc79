package com.ralbera.m2web.client;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * A group row of the portfolio results, holding the rows it sums up; the expanded state is
 * PortfolioRowBean's.
 */
@XmlRootElement
public class PortfolioConsolidationBean extends PortfolioRowBean implements Serializable, ConsolidationRowBean {

	/**
	 * Holds the caller's array, not a copy, and is null until set; as RowBean it can hold rows of
	 * different kinds.
	 */
	private RowBean[] consolidatedRows;

	public PortfolioConsolidationBean() {
	}

	public RowBean[] getConsolidatedRows() {
		return consolidatedRows;
	}
	public void setConsolidatedRows(RowBean[] consolidatedRows) {
		this.consolidatedRows = consolidatedRows;
	}
}

/*
 * Returns the rows of a portfolio chart together with a separate total row, as a JAXB root
 * element.
 */
package com.ralbera.m2web.client;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class PortfolioChartResponse implements Serializable {
	/**
	 * The results are typed as the wider RowBean, while the total row is a PortfolioRowBean.
	 */
	private RowBean[] results;
	private PortfolioRowBean totalRow;

	public PortfolioRowBean getTotalRow() {
		return totalRow;
	}

	public void setTotalRow(PortfolioRowBean totalRow) {
		this.totalRow = totalRow;
	}

	public RowBean[] getResults() {
		return results;
	}

	public void setResults(RowBean[] results) {
		this.results = results;
	}

}

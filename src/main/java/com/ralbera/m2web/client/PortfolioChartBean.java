/*
 * Holds one slice of a portfolio chart as a JAXB root element: its label, a display value, a
 * numeric market value and percentage, a group id, its grouping rows, a sort sequence and a
 * valuation currency code. Its natural ordering sorts slices by market value, highest first.
 */
package com.ralbera.m2web.client;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Bean for portfolio chart results. Set the comparable so that entries with a high value come first.
 */

@XmlRootElement
public class PortfolioChartBean implements Serializable, Comparable<PortfolioChartBean> {
	// User facing label
	private String groupingText;
	/**
	 * The display value is a String, while marketValue is the double that compareTo uses for
	 * ordering.
	 */
	private String value;
	private double marketValue;
	private double percentage;
	private long m2GroupUID;

	public long getM2GroupUID() {
		return m2GroupUID;
	}

	public void setM2GroupUID(long m2groupUID) {
		m2GroupUID = m2groupUID;
	}

	/**
	 * Starts as an empty array, so getGroupingRows is not null unless null is passed to the
	 * setter.
	 */
	private PortfolioRowBean[] groupingRows = {};

	// User facing label
	public String getGroupingText() {
		return groupingText;
	}

	public void setGroupingText(String groupingText) {
		this.groupingText = groupingText;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public double getPercentage() {
		return percentage;
	}

	public void setPercentage(double percentage) {
		this.percentage = percentage;
	}

	public double getMarketValue() {
		return marketValue;
	}

	public void setMarketValue(double marketValue) {
		this.marketValue = marketValue;
	}

	@Override
	public int compareTo(PortfolioChartBean o) {
		return -1 * Double.valueOf(marketValue).compareTo(Double.valueOf(o.marketValue));
	}

	public PortfolioRowBean[] getGroupingRows() {
		return groupingRows;
	}

	public void setGroupingRows(PortfolioRowBean[] groupingRows) {
		this.groupingRows = groupingRows;
	}

	/**
	 * compareTo does not read this field; it orders by marketValue alone.
	 */
	private int sortSeq; // Sort sequence

	public int getSortSeq() {
		return sortSeq;
	}

	public void setSortSeq(int sortSeq) {
		this.sortSeq = sortSeq;
	}

	private String valCcyCode;

	public String getValCcyCode() {
		return valCcyCode;
	}

	public void setValCcyCode(String valCcyCode) {
		this.valCcyCode = valCcyCode;
	}
}

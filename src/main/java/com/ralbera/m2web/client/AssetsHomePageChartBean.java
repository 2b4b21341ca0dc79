/*
 * Holds one slice of the home page asset chart, a grouping label with its value, market value,
 * percentage, sort sequence and valuation currency, and orders slices by market value.
 */
package com.ralbera.m2web.client;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class AssetsHomePageChartBean implements java.io.Serializable, Comparable<AssetsHomePageChartBean> {
	private String groupingText;
	private String value;
	private double marketValue;
	private double percentage;
	private long m2GroupUID;
	private int sortSeq;
	private String valCcyCode;
	
	public long getM2GroupUID() {
		return m2GroupUID;
	}
	public void setM2GroupUID(long groupUID) {
		m2GroupUID = groupUID;
	}
	public String getGroupingText() {
		return groupingText;
	}
	public void setGroupingText(String groupBy) {
		this.groupingText = groupBy;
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
	public int compareTo(AssetsHomePageChartBean o) {
		// Negates Double's comparison so larger market values sort first: for 500 against 200
		// Double gives 1, negated to -1, so the 500 slice comes ahead; sortSeq plays no part.
		return -1 * (Double.valueOf(marketValue).compareTo(o.marketValue));
	}
	public int getSortSeq() {
		return sortSeq;
	}
	public void setSortSeq(int sortSeq) {
		this.sortSeq = sortSeq;
	}
	public String getValCcyCode() {
		return valCcyCode;
	}
	public void setValCcyCode(String valCcyCode) {
		this.valCcyCode = valCcyCode;
	}
}

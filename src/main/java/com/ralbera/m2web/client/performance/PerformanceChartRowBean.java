/*
 * Holds one row of a performance chart: an asset name with its return and its share of the total,
 * both kept as strings.
 */
package com.ralbera.m2web.client.performance;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class PerformanceChartRowBean implements Serializable {

	private String assetName;
	/**
	 * Both numeric fields start as the string "0", so a row with only a name set still yields 0
	 * rather than null.
	 */
	private String performanceReturn = "0";
	private String percentageTotal = "0";
	
	public String getAssetName() {
		return assetName;
	}
	public void setAssetName(String assetName) {
		this.assetName = assetName;
	}
	public String getPerformanceReturn() {
		return performanceReturn;
	}
	public void setPerformanceReturn(String performanceReturn) {
		this.performanceReturn = performanceReturn;
	}
	public String getPercentageTotal() {
		return percentageTotal;
	}
	public void setPercentageTotal(String percentageTotal) {
		this.percentageTotal = percentageTotal;
	}
	
}

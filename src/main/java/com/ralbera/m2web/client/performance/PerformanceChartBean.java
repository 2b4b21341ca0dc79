/*
 * Carries the data for one performance chart: the return for the period, the rows to plot, the
 * valuation currency, a chart type code, an adjusted total return and a print flag. It is a JAXB
 * root element and serializable, with plain accessors only.
 */
package com.ralbera.m2web.client.performance;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class PerformanceChartBean  implements Serializable{
	
	private String returnForPeriod;//return for specified period
	private PerformanceChartRowBean[] chartRowBeans;//array of data rows
	
	private boolean forPrint = false;//flag to indicate if a print version is required
	private String valCcyID;//valuation currency ID
	/**
	 * An int code that defaults to 0; its values are not defined here.
	 */
	private int chartType;//type of chart to draw
	/**
	 * Defaults to 0.0; nothing here derives it from the rows.
	 */
	private double adjustedTotalReturns;
	
	public double getAdjustedTotalReturns() {
		return adjustedTotalReturns;
	}


	public void setAdjustedTotalReturns(double adjustedTotalReturns) {
		this.adjustedTotalReturns = adjustedTotalReturns;
	}


	public String getReturnForPeriod() {
		return returnForPeriod;
	}


	public void setReturnForPeriod(String returnForPeriod) {
		this.returnForPeriod = returnForPeriod;
	}


	public PerformanceChartRowBean[] getChartRowBeans() {
		return chartRowBeans;
	}


	public void setChartRowBeans(PerformanceChartRowBean[] chartRowBeans) {
		this.chartRowBeans = chartRowBeans;
	}


	public boolean isForPrint() {
		return forPrint;
	}


	public void setForPrint(boolean forPrint) {
		this.forPrint = forPrint;
	}


	public String getValCcyID() {
		return valCcyID;
	}


	public void setValCcyID(String valCcyID) {
		this.valCcyID = valCcyID;
	}


	public int getChartType() {
		return chartType;
	}


	public void setChartType(int chartType) {
		this.chartType = chartType;
	}
	
}

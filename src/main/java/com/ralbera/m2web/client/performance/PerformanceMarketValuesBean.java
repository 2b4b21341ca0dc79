/*
 * Holds the period series and layout numbers for a performance market-values chart, with defaults
 * set in the field initialisers.
 */
package com.ralbera.m2web.client.performance;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class PerformanceMarketValuesBean implements Serializable {
	/**
	 * Until set, periodType is "Quarters", periods is null, baselinePerformance is 12 and
	 * lastBarWidthPercent is 100, so callers must check periods for null before iterating.
	 */
	private String periodType = "Quarters";
	private PerformanceSeriestPeriodBean[] periods = null;
	private double baselinePerformance=12;
	private double lastBarWidthPercent=100;
	
	/**
	 * Both ints default to 0.
	 */
	private int dayCount;
	private int datePeriod;
	
	public double getLastBarWidthPercent() {
		return lastBarWidthPercent;
	}
	/**
	 * The parameter barWidthPercent is stored in lastBarWidthPercent.
	 */
	public void setLastBarWidthPercent(double barWidthPercent) {
		this.lastBarWidthPercent = barWidthPercent;
	}
	public double getBaselinePerformance() {
		return baselinePerformance;
	}
	public void setBaselinePerformance(double baselinePerformance) {
		this.baselinePerformance = baselinePerformance;
	}
	
	public int getDatePeriod() {
		return datePeriod;
	}
	public void setDatePeriod(int datePeriod) {
		this.datePeriod = datePeriod;
	}
	public String getPeriodType() {
		return periodType;
	}
	public void setPeriodType(String periodType) {
		this.periodType = periodType;
	}
	public PerformanceSeriestPeriodBean[] getPeriods() {
		return periods;
	}
	public void setPeriods(PerformanceSeriestPeriodBean[] periods) {
		this.periods = periods;
	}
	public int getDayCount() {
		return dayCount;
	}
	public void setDayCount(int dayCount) {
		this.dayCount = dayCount;
	}
	
	
	
}

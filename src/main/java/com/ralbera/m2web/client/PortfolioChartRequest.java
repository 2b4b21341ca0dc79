/*
 * Extends PortfolioSimpleSearchRequest with the chart grouping to use, a flag to use the default
 * grouping, and a callback string.
 */
package com.ralbera.m2web.client;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Add more filtering params to the simple bean. Add chartGroupingId param to
 * choose the chart grouping.
 */
@XmlRootElement
public class PortfolioChartRequest extends PortfolioSimpleSearchRequest implements Serializable {
	/**
	 * A primitive long, so an omitted grouping id reads as 0.
	 */
	private long chartGroupingId;
	/**
	 * Starts as false, so when the flag is omitted the request reads as not asking for the default
	 * grouping.
	 */
	private boolean useDefaultGrouping = false;

	public PortfolioChartRequest() {
	}

	private String callback;

	public String getCallback() {
		return callback;
	}

	public void setCallback(String callback) {
		this.callback = callback;
	}

	public long getChartGroupingId() {
		return chartGroupingId;
	}

	public void setChartGroupingId(long chartGroupingId) {
		this.chartGroupingId = chartGroupingId;
	}

	public boolean isUseDefaultGrouping() {
		return useDefaultGrouping;
	}

	public void setUseDefaultGrouping(boolean useDefaultGrouping) {
		this.useDefaultGrouping = useDefaultGrouping;
	}

}

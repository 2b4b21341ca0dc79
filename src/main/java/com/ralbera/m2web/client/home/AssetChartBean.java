package com.ralbera.m2web.client.home;

import java.io.Serializable;

/**
 * One slice of the home page asset chart: the percentage of the portfolio it holds.
 */
public class AssetChartBean implements Serializable {

	/**
	 * Stored as given; nothing here checks its range or that the slices add up.
	 */
	private double percentage;

	public AssetChartBean() {
	}

	public double getPercentage() {
		return percentage;
	}
	public void setPercentage(double percentage) {
		this.percentage = percentage;
	}
}

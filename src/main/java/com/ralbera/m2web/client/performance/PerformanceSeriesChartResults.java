/*
 * Holds the rows of a performance chart together with its axis, date and display settings, and
 * rescales them for drawing. The constructor fills the list with seven null placeholders, and
 * isComplete stays false until every slot holds a row that is not a dummy. adjustData walks the
 * rows three times: it builds the running cumulative gain, finds the lowest running gain and the
 * highest portfolio, and copies each portfolio into the adjusted value. It then sets the y-axis
 * min and max with 20% headroom and calls adjustDates to choose a two- or three-year span.
 * adjustData needs every row non-null and both Date fields set, or it throws NullPointerException.
 */
package com.ralbera.m2web.client.performance;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PerformanceSeriesChartResults {

	/**
	 * Two 365-day years in milliseconds (63,072,000,000); the long literal 1000l makes the whole
	 * product long, since it would overflow an int.
	 */
	private static final long years_2 = 1000l * 60 * 60 * 24 * 365 * 2;
	private java.util.List<PerformanceSeriesChartDataBean> rows = new java.util.ArrayList<PerformanceSeriesChartDataBean>();
	/**
	 * Placeholder axis bounds of plus and minus ten million, kept only until adjustData overwrites
	 * both.
	 */
	private double max = 10000000;
	private double min = -10000000;
	private String minDate;
	private String maxDate;
	private Date minDateAsDate;
	private Date maxDateAsDate;
	/**
	 * Starts at 1, but adjustDates only ever assigns 2 or 3.
	 */
	private int numerOfYears = 1;
	private String startDate;
	private String endDate;
	private String nextDate;
	private int datePeriod;
	/**
	 * Guards removeTotals so repeated calls drop only one row.
	 */
	private boolean totalRemoved = false;

	private boolean newChart = false;

	private double baselinePerformance;

	public double getBaselinePerformance() {
		return baselinePerformance;
	}

	public void setBaselinePerformance(double baselinePerformance) {
		this.baselinePerformance = baselinePerformance;
	}

	/**
	 * An empty list returns true because the loop never runs.
	 */
	public boolean isComplete() {

		for (int i = 0; i < rows.size(); i++) {
			if (rows.get(i) == null
					|| rows.get(i).isIsDummy() == true) {
				return false;
			}
		}
		return true;

	}

	public PerformanceSeriesChartResults() {
		super();
		// Seven null slots make rows.size() 7 from the start, so appended rows land after them.
		rows = new ArrayList<PerformanceSeriesChartDataBean>(7);
		for (int i = 0; i < 7; i++) {
			rows.add(null);
		}
	}

	private boolean lineChart = false;
	private String timePeriod = "Quarters";
	/**
	 * Index 6 is the last of the seven constructor slots.
	 */
	private int currentIndex = 6;

	public int getCurrentIndex() {
		return currentIndex;
	}

	public void setCurrentIndex(int currentIndex) {
		this.currentIndex = currentIndex;
	}

	public String getTimePeriod() {
		return timePeriod;
	}

	public void setTimePeriod(String timePeriod) {
		this.timePeriod = timePeriod;
	}

	public boolean isNewChart() {
		return newChart;
	}

	public void setNewChart(boolean newChart) {
		this.newChart = newChart;
	}

	public boolean isLineChart() {
		return lineChart;
	}
	
	public void setLineChart(boolean lineChart) {
		this.lineChart = lineChart;
	}

	public void removeTotals() {
		if (!totalRemoved) {
			totalRemoved = true;
			// Removes whatever is last; on an empty list ArrayList.remove(-1) throws
			// IndexOutOfBoundsException.
			rows.remove(rows.size() - 1);
		}

	}

	public int getNumerOfYears() {
		return numerOfYears;
	}

	public void setNumerOfYears(int numerOfYears) {
		this.numerOfYears = numerOfYears;
	}

	public Date getMinDateAsDate() {
		return minDateAsDate;
	}

	public void setMinDateAsDate(Date minDateAsDate) {
		this.minDateAsDate = minDateAsDate;
	}

	public Date getMaxDateAsDate() {
		return maxDateAsDate;
	}

	public void setMaxDateAsDate(Date maxDateAsDate) {
		this.maxDateAsDate = maxDateAsDate;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getNextDate() {
		return nextDate;
	}

	public void setNextDate(String nextDate) {
		this.nextDate = nextDate;
	}

	public int getDatePeriod() {
		return datePeriod;
	}

	public void setDatePeriod(int datePeriod) {
		this.datePeriod = datePeriod;
	}

	public List<PerformanceSeriesChartDataBean> getRows() {
		return rows;
	}

	public String getMinDate() {
		return minDate;
	}

	public void setMinDate(String minDate) {
		this.minDate = minDate;
	}

	public String getMaxDate() {
		return maxDate;
	}

	public void setMaxDate(String maxDate) {
		this.maxDate = maxDate;
	}

	public void addRow(PerformanceSeriesChartDataBean row) {
		rows.add(row);
	}

	/**
	 * Replaces the placeholder list outright and leaves totalRemoved as it was.
	 */
	public void setRows(List<PerformanceSeriesChartDataBean> rows) {
		this.rows = rows;
	}

	public double getMax() {
		return max;
	}

	public void setMax(double max) {
		this.max = max;
	}

	public double getMin() {
		return min;
	}

	public void setMin(double min) {
		this.min = min;
	}

	public void adjustDates() throws ParseException {

		// A span of exactly two years or less gives 2, for example 400 days; 800 days gives 3.
		if ((maxDateAsDate.getTime() - minDateAsDate.getTime()) <= years_2) {
			numerOfYears = 2;
		} else {
			numerOfYears = 3;
		}

	}

	public void adjustData() throws ParseException {

		// Gains of 5, -3 and 2 give running gains of 5, 2 and 4.
		double cumGain = 0;
		for (PerformanceSeriesChartDataBean row : rows) {
			cumGain += row.getGain();
			row.setRunningGain(cumGain);
		}

		// Both start at 0, so minGain can only go down to a negative running gain and never
		// becomes positive.
		double minGain = 0;
		double maxGain = 0;

		double maxPortfolio = 0;
		for (PerformanceSeriesChartDataBean row : rows) {
			if (row.getGain() > maxGain) {
				maxGain = row.getGain();
			}

			if (row.getPortfolio() > maxPortfolio) {
				maxPortfolio = row.getPortfolio();
			}

			if (row.getRunningGain() < minGain) {
				minGain = row.getRunningGain();
			}

		}

		if (maxGain == 0) {
			maxGain = 100000;
		}

		for (PerformanceSeriesChartDataBean row : rows) {
			row.setAdjustedPortfolio(row.getPortfolio());
		}

		// A lowest running gain of -500 gives min = -500 + -100 = -600; no negative running gain
		// gives 0.
		if (minGain < 0) {
			min = minGain + minGain * 0.2;
		} else {
			min = 0;
		}

		// A highest portfolio of 1000 gives max 1200; maxPortfolio starts at 0, so when no
		// portfolio is positive, max is 0.
		max = maxPortfolio + maxPortfolio * 0.2;

		adjustDates();

	}

}

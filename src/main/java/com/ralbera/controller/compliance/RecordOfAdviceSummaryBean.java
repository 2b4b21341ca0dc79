package com.ralbera.controller.compliance;

import java.io.Serializable;

/**
 * The number of records of advice of one date.
 */
public class RecordOfAdviceSummaryBean implements Serializable {

	private String date;
	/**
	 * count is an int and reads 0 until set, and date is unparsed text.
	 */
	private int count;

	public RecordOfAdviceSummaryBean() {
	}

	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
}

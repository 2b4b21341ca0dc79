package com.ralbera.m2w.common.movements;

import java.io.Serializable;

/**
 * One charge line of a movement: the charge category and its amount.
 */
public class Breakdown implements Serializable {

	private String categoryName;
	/**
	 * amount is 0 until set.
	 */
	private double amount;

	public Breakdown() {
	}

	public String getCategoryName() {
		return categoryName;
	}
	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
	public double getAmount() {
		return amount;
	}
	public void setAmount(double amount) {
		this.amount = amount;
	}
}

/*
 * Holds one account line as a serializable pair of an account name and a quantity.
 */
package com.ralbera.controller.infobalance;

import java.io.Serializable;

/**
 * One account line of an information balance.
 */
public class InfoBalanceRowBean implements Serializable {

	private String accountName;
	/**
	 * The quantity is a double, so fractional amounts fit, but sums of many rows can carry
	 * rounding error.
	 */
	private double quantity;

	public InfoBalanceRowBean() {
	}

	public String getAccountName() {
		return accountName;
	}
	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}
	public double getQuantity() {
		return quantity;
	}
	public void setQuantity(double quantity) {
		this.quantity = quantity;
	}
}

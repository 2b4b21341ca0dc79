/*
 * Holds a cash interest receipt for an account: its currency, gross amount, tax withheld, net
 * amount, a performance indicator and an optional array of charge breakdowns. Each setter stores
 * its argument unchanged.
 */
package com.ralbera.m2w.common.movements;

public class ReceiptCashInterest extends Movement {
	private String accountName;
	private m2Currency currency;
	private double grossAmount;
	private double taxWithheld;
	/**
	 * Stored on its own: nothing here derives it from grossAmount and taxWithheld, so callers keep
	 * the three amounts consistent.
	 */
	private double netAmount;
	private String performanceIndicator;
	/**
	 * Null until set; setCharges keeps the caller's array reference, so later edits to that array
	 * show through.
	 */
	private Breakdown[] charges;
	
	public ReceiptCashInterest() {
		super();
	}
	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public m2Currency getCurrency() {
		return currency;
	}

	public void setCurrency(m2Currency currency) {
		this.currency = currency;
	}

	public double getGrossAmount() {
		return grossAmount;
	}

	public void setGrossAmount(double grossAmount) {
		this.grossAmount = grossAmount;
	}

	public double getTaxWithheld() {
		return taxWithheld;
	}

	public void setTaxWithheld(double taxWithheld) {
		this.taxWithheld = taxWithheld;
	}

	public double getNetAmount() {
		return netAmount;
	}

	public void setNetAmount(double newNetAmount) {
		this.netAmount = newNetAmount;
	}

	public Breakdown[] getCharges() {
		return charges;
	}

	public void setCharges(Breakdown[] charges) {
		this.charges = charges;
	}


	public String getPerformanceIndicator() {
		return performanceIndicator;
	}

	public void setPerformanceIndicator(String performanceIndicator) {
		this.performanceIndicator = performanceIndicator;
	}
}

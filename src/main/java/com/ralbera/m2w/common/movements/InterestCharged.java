/*
 * Records interest charged on a named account in one currency, with the interest amount, a net
 * expense and an array of charge breakdowns. The net expense is stored as given, not computed from
 * the interest and charges.
 */
package com.ralbera.m2w.common.movements;

import java.io.Serializable;

public class InterestCharged extends Movement implements Serializable {

	private String accountName;
	private m2Currency currency;
	private double interestCharged;
	private double netExpense;
	/**
	 * Null until set, and shared by reference with callers.
	 */
	private Breakdown[] charges;
	
	public InterestCharged(){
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

	public double getInterestCharged() {
		return interestCharged;
	}

	public void setInterestCharged(double interestCharged) {
		this.interestCharged = interestCharged;
	}

	public double getNetExpense() {
		return netExpense;
	}

	public void setNetExpense(double netExpense) {
		this.netExpense = netExpense;
	}

	public Breakdown[] getCharges() {
		return charges;
	}

	public void setCharges(Breakdown[] charges) {
		this.charges = charges;
	}

	
	
	
}

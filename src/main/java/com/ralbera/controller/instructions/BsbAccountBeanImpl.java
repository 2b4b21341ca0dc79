/*
 * Keeps a bank account as two strings and implements the bank account interface.
 */
package com.ralbera.controller.instructions;

import java.io.Serializable;

/**
 * An Australian bank account given by its BSB and account number.
 */
public class BsbAccountBeanImpl implements Serializable, BankAccountBean {

	private String bsb;
	private String accountNumber;

	public BsbAccountBeanImpl() {
	}

	public String getBsb() {
		return bsb;
	}
	public void setBsb(String bsb) {
		this.bsb = bsb;
	}
	public String getAccountNumber() {
		return accountNumber;
	}
	public void setAccountNumber(String accountNumber) {
		this.accountNumber = accountNumber;
	}

	/**
	 * Joins the BSB and account number with one space, so "123-456" and "7890" give "123-456
	 * 7890". A null part prints as "null".
	 */
	public String toString() {
		return bsb + " " + accountNumber;
	}
}

/*
 * Records a fee movement as a Movement subclass. It holds an account name, a currency, bank and
 * manager fee amounts, an array of charge breakdowns, tax, a net expense and a performance
 * indicator string. The accessors only store and return fields, so the net expense is not computed
 * here from the fees, charges and tax.
 */
package com.ralbera.m2w.common.movements;

import java.io.Serializable;

public class BankMgmtFee extends Movement implements Serializable
{
	private String accountName;
    private m2Currency currency;
    private double bankFee;
    private double managerFee;
    /**
     * Null until set. The getter returns the stored array itself, so changes made through it are
     * visible on this movement.
     */
    private Breakdown[] charges;
    private double tax;
    private double netExpense;
    private String performanceIndicator;
    

	public String getPerformanceIndicator() {
		return performanceIndicator;
	}
	public void setPerformanceIndicator(String performanceIndicator) {
		this.performanceIndicator = performanceIndicator;
	}
	public String getAccountName() {
		return accountName;
	}
	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}
	public double getBankFee() {
		return bankFee;
	}
	public void setBankFee(double bankFee) {
		this.bankFee = bankFee;
	}

    public Breakdown[] getCharges() {
		return charges;
	}
	public void setCharges(Breakdown[] charges) {
		this.charges = charges;
	}
	public m2Currency getCurrency() {
		return currency;
	}
	public void setCurrency(m2Currency currency) {
		this.currency = currency;
	}
	public double getManagerFee() {
		return managerFee;
	}
	public void setManagerFee(double managerFee) {
		this.managerFee = managerFee;
	}
	public double getNetExpense() {
		return netExpense;
	}
	public void setNetExpense(double netExpense) {
		this.netExpense = netExpense;
	}
	public double getTax() {
		return tax;
	}
	public void setTax(double tax) {
		this.tax = tax;
	}


}

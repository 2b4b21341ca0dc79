/*
 * Dividend variant that records a gross income with its own currency, tax withheld and an array of
 * other charges instead of a tax breakdown. It stores these values without relating them to
 * netReceived.
 */
package com.ralbera.m2w.common.movements;

public class DividendWithoutTaxAnalysis extends Dividend {

	private double grossIncome;
	private m2Currency grossIncomeCurrency;
	private double taxWithheld;
	/**
	 * Stored and returned by reference, and null until set.
	 */
	private Breakdown[] otherCharges;
	
	public DividendWithoutTaxAnalysis(){}
	public double getGrossIncome() {
		return grossIncome;
	}
	public void setGrossIncome(double grossIncome) {
		this.grossIncome = grossIncome;
	}
	public m2Currency getGrossIncomeCurrency() {
		return grossIncomeCurrency;
	}
	public void setGrossIncomeCurrency(m2Currency grossIncomeCurrency) {
		this.grossIncomeCurrency = grossIncomeCurrency;
	}
	public double getTaxWithheld() {
		return taxWithheld;
	}
	public void setTaxWithheld(double taxWithheld) {
		this.taxWithheld = taxWithheld;
	}
	public Breakdown[] getOtherCharges() {
		return otherCharges;
	}
	public void setOtherCharges(Breakdown[] otherCharges) {
		this.otherCharges = otherCharges;
	}
}

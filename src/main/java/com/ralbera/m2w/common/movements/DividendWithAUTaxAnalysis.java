/*
 * Extends the shared dividend fields with a breakdown into franked, unfranked and foreign
 * portions, imputation and foreign credits, tax withheld, an expense, an unallocated amount and a
 * currency for a calculated gross. Each figure is a separate double that defaults to 0.0. The
 * class does not add them up or check them against netReceived, so any caller that needs a total
 * must compute it itself.
 */
package com.ralbera.m2w.common.movements;

public class DividendWithAUTaxAnalysis extends Dividend {
	private double unallocated;
	private double frankedDividend;
	private double imputationCredit;
	private double unfrankedDividend;
	private double foreignDividend;
	private double foreignCredit;
	private double taxWithheld;
	private double expense;
	/**
	 * The only currency field in this breakdown. No calculated gross amount is stored here, only
	 * its currency, which stays null until it is set.
	 */
	private m2Currency calculatedGrossCurrency;
		
	public DividendWithAUTaxAnalysis() {}

	public double getUnallocated() {
		return unallocated;
	}

	public void setUnallocated(double unallocated) {
		this.unallocated = unallocated;
	}

	public double getFrankedDividend() {
		return frankedDividend;
	}

	public void setFrankedDividend(double frankedDividend) {
		this.frankedDividend = frankedDividend;
	}

	public double getImputationCredit() {
		return imputationCredit;
	}

	public void setImputationCredit(double imputationCredit) {
		this.imputationCredit = imputationCredit;
	}

	public double getUnfrankedDividend() {
		return unfrankedDividend;
	}

	public void setUnfrankedDividend(double unfrankedDividend) {
		this.unfrankedDividend = unfrankedDividend;
	}

	public double getForeignDividend() {
		return foreignDividend;
	}

	public void setForeignDividend(double foreignDividend) {
		this.foreignDividend = foreignDividend;
	}

	public double getForeignCredit() {
		return foreignCredit;
	}

	public void setForeignCredit(double foreignCredit) {
		this.foreignCredit = foreignCredit;
	}

	public double getTaxWithheld() {
		return taxWithheld;
	}

	public void setTaxWithheld(double taxWithheld) {
		this.taxWithheld = taxWithheld;
	}

	public double getExpense() {
		return expense;
	}

	public void setExpense(double expense) {
		this.expense = expense;
	}

	public m2Currency getCalculatedGrossCurrency() {
		return calculatedGrossCurrency;
	}

	public void setCalculatedGrossCurrency(m2Currency calculatedGrossCurrency) {
		this.calculatedGrossCurrency = calculatedGrossCurrency;
	}

	
}

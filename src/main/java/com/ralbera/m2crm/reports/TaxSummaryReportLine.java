/*
 * Holds one row of a tax summary report: a title and twelve float amounts, each read and written
 * through its own get/set pair. No method computes anything. Setting one amount never updates
 * another, so a value such as net tax stays exactly what the caller last stored.
 */
package com.ralbera.m2crm.reports;

public class TaxSummaryReportLine
{
	//Members....
	//== == == == ==
	private String msTitle = "";
	/**
	 * Every amount starts at 0.0f, so a line whose setters are never called reports zeros. A float
	 * keeps about seven significant digits, so 1234567.89f is held as 1234567.875.
	 */
	private float mfGrossTaxableIncome = 0.0f;
	private float mfDeductExpenses = 0.0f;
	private float mfCGTConcession = 0.0f;
	private float mfCapitalLossesBFwd = 0.0f;
	private float mfGrossUpTaxCredits = 0.0f;
	private float mfAdjIncome = 0.0f;
	private float mfCalculatedTax = 0.0f;
	private float mfTaxCredited = 0.0f;
	private float mfNetTax = 0.0f;
	private float mfAUTaxAlreadyHeld = 0.0f;
	private float mfTaxPayableRefund = 0.0f;
	private float mfCapitalLossesCFwd = 0.0f;
	
	
	//Getters & Setters....
	//== == == == == == ==
	public void setTitle(String sText) {msTitle = sText;}
	/**
	 * Returns "" until setTitle is called. setTitle stores whatever it is given, null included.
	 */
	public String getTitle() { return msTitle; }

	public void setGrossTaxableIncome(float fAmt) {mfGrossTaxableIncome = fAmt;}
	public float getGrossTaxableIncome() {return mfGrossTaxableIncome;}

	public void setDeductExpenses(float fAmt) {mfDeductExpenses = fAmt;}
	public float getDeductExpenses() {return mfDeductExpenses;}

	public void setCGTConcession(float fAmt) {mfCGTConcession = fAmt;}
	public float getCGTConcession() {return mfCGTConcession;}

	public void setCapitalLossesBFwd(float fAmt) {mfCapitalLossesBFwd = fAmt;}
	public float getCapitalLossesBFwd() {return mfCapitalLossesBFwd;}

	public void setGrossUpTaxCredits(float fAmt) {mfGrossUpTaxCredits = fAmt;}
	public float getGrossUpTaxCredits() {return mfGrossUpTaxCredits;}

	public void setAdjIncome(float fAmt) {mfAdjIncome = fAmt;}
	public float getAdjIncome() {return mfAdjIncome;}

	public void setCalculatedTax(float fAmt) {mfCalculatedTax = fAmt;}
	public float getCalculatedTax() {return mfCalculatedTax;}

	public void setTaxCredited(float fAmt) {mfTaxCredited = fAmt;}
	public float getTaxCredited() {return mfTaxCredited;}

	/**
	 * Nothing here derives net tax from calculated tax and tax credited, so any relation between
	 * these figures is up to the caller.
	 */
	public void setNetTax(float fAmt) {mfNetTax = fAmt;}
	public float getNetTax() {return mfNetTax;}

	public void setAUTaxAlreadyHeld(float fAmt) {mfAUTaxAlreadyHeld = fAmt;}
	public float getAUTaxAlreadyHeld() {return mfAUTaxAlreadyHeld;}
	
	public void setTaxPayableRefund(float fAmt) {mfTaxPayableRefund = fAmt;}
	public float getTaxPayableRefund() {return mfTaxPayableRefund;}
	
	public void setCapitalLossesCFwd(float fAmt) {mfCapitalLossesCFwd = fAmt;}
	public float getCapitalLossesCFwd() {return mfCapitalLossesCFwd;}
}

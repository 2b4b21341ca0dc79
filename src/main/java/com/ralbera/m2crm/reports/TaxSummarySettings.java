/*
 * Carries three tax summary settings as strings. The constructor fills all three at once, and each
 * can later be replaced through its setter. Nothing is parsed or checked here, so null, empty or
 * non-numeric text passes through unchanged.
 */
package com.ralbera.m2crm.reports;

/**
	* Groups together some settings used in the tax summary report.
	*/
public class TaxSummarySettings
{
	//Members....
	//== == == == ==
	private String msMarginalTaxRate;
	private String msCGTConcessionRate;
	private String msCapitalLosses;
	
	//Constructor....
	//== == == == ==
	public TaxSummarySettings(String sMRate, String sCGTRate, String sLosses)
	{
		// All three arguments are Strings, so swapping the two rates still compiles but stores
		// each in the wrong field.
		msMarginalTaxRate = sMRate;
		msCGTConcessionRate = sCGTRate;
		msCapitalLosses = sLosses;
	}
	
	//Getters/Setters...
	//== == == == == ===
	public void setMarginalTaxRate(String sRate) {msMarginalTaxRate = sRate;}
	public String getMarginalTaxRate() {return msMarginalTaxRate;}
	
	public void setCGTConcessionRate(String sRate) {msCGTConcessionRate = sRate;}
	public String getCGTConcessionRate() {return msCGTConcessionRate;}
	
	public void setCapitalLosses(String sLosses) {msCapitalLosses = sLosses;}
	public String getCapitalLosses() {return msCapitalLosses;}
}

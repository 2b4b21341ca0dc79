/*
 * Fixed list of named periods, each with a month count, built once in a static block in the order
 * 12, 6, 3 and 1 months.
 */
package com.ralbera.m2crm.movement_entry.data;

import java.util.ArrayList;
import java.util.List;

public class PeriodData {

	// Constructor
	public PeriodData(String sName, int iNumberOfMonths) {
		miNumberOfMonths = iNumberOfMonths;
		msName = sName;
	}
	
	
	// Name
	private String msName = "";
	private int miNumberOfMonths = 0;
	
	
	// Display name
	public String toString() {
		return getName();
	}
	
	
	// Getters
	public String getName() {return msName;}
	public int getNumberOfMonths() {return miNumberOfMonths;}
	
	
	// Values
	private final static List moPeriods = new ArrayList();
	static {
		moPeriods.add(new PeriodData("1 year", 12));
		moPeriods.add(new PeriodData("6 months", 6));
		moPeriods.add(new PeriodData("3 months", 3));
		moPeriods.add(new PeriodData("1 month", 1));
	}
	/**
	 * Returns the shared list itself, not a copy.
	 */
	public final static List getPeriods() {
		return moPeriods;
	}
	
	// Get by months
	public static final PeriodData getByMonths(int iMonths) {
		// Scans in list order and returns the first period with that month count, or null for any
		// other value such as 24.
		PeriodData oResult = null;
		for (int i = 0; i < moPeriods.size(); ++i) {
			PeriodData oPeriod = (PeriodData)moPeriods.get(i);
			if (oPeriod.getNumberOfMonths() == iMonths) {
				oResult = oPeriod;
				break;
			}
		}
		return oResult;
	}
	
}

/*
 * Holds the inputs to the re-balance report: search parameters, table rows, model name and
 * version, an anticipated-funds amount, and two flags. Values are set at construction or through
 * setters and read back unchanged. ReBalanceReport reads the flags to choose its title and its
 * second criterion line.
 */
package com.ralbera.m2crm.reports;

import com.ralbera.m2crm.data.HoldingSearchParameters;

import java.util.List;

public class ReBalanceReportData {
	private HoldingSearchParameters moSearchParmeters = null;
	private List moReBalanceTableData = null;
	private String msAnticipatedFunds = "";
	private boolean mbHasAnticipatedFunds = false;
	/**
	 * Stays false until setHasHoldingValues(true) is called; while it is false, the report uses
	 * its alternative title.
	 */
	private boolean mbHasHoldingValues = false;
	private String msModelName = "";
	private String msModelVersion = "";
	/**
	 * Stays 2.00 unless the five-argument constructor supplies another value.
	 */
	private double m_dSensitivity = 2.00;

	public ReBalanceReportData(HoldingSearchParameters oSearchParams, List oReBalanceTableData, String sModelName, String sModelVersion) {
		moSearchParmeters = oSearchParams;
		moReBalanceTableData = oReBalanceTableData;
		msModelName = sModelName;
		msModelVersion = sModelVersion;
	}
	
	public ReBalanceReportData(HoldingSearchParameters oSearchParams, List oReBalanceTableData, String sModelName, String sModelVersion, double dSensitivity) {
		moSearchParmeters = oSearchParams;
		moReBalanceTableData = oReBalanceTableData;
		msModelName = sModelName;
		msModelVersion = sModelVersion;
		m_dSensitivity = dSensitivity;
	}
	public List getReBalanceTableData() { return moReBalanceTableData;}
	public HoldingSearchParameters getHoldingSearchParameters() { return moSearchParmeters; }
	
	public boolean hasAnticipatedFunds() { return mbHasAnticipatedFunds; }
	
	public boolean hasHoldingValues() { return mbHasHoldingValues; }
	public void setHasHoldingValues(boolean bHasHoldingValues) { mbHasHoldingValues = bHasHoldingValues; }
	
	/**
	 * The flag is set only for a non-null, non-empty string, so "" or null gives false; the string
	 * is stored as given either way.
	 */
	public void setAnticipatdFunds(String sFunds) { 
		if (sFunds != null && sFunds.length() > 0) {
			mbHasAnticipatedFunds = true;
		} else {
			mbHasAnticipatedFunds = false;
		}
		msAnticipatedFunds = sFunds;
	}
	
	public String getAnticipatdFunds() { return msAnticipatedFunds; }
	
	public String getModelName() { return msModelName;} 
	public String getModelVersion() { return msModelVersion;} 
	public double getSensitivity() { return m_dSensitivity;} 
}

/*
 * Mutable set of income search criteria: account, client, asset, currency, a date range, a
 * valuation currency, major and minor groupings, a date selection string, a realised-gains flag
 * and an integer date type. A view string, defaulting to the search constant, chooses between
 * search and statement output. Object criteria start null and the date selection starts empty. No
 * setter validates its value or checks it against the other fields.
 */
package com.ralbera.m2crm.data;

import java.util.Date;

public class IncomeSearchParameters {

    /**
     * Values for the income view; setIncomeView stores any string it is given unchecked, so
     * callers should pass one of these constants.
     */
    public static final String SEARCH_VIEW = "search";
    public static final String STATEMENT_VIEW = "statement";

    /**
     * Unlike the other fields it has no initializer, so it holds the int default of zero until
     * setDateType is called.
     */
    private int dateType;

    private String msIncomeView = SEARCH_VIEW;
    public String getIncomeView() { return msIncomeView; }
    public void setIncomeView(String sIncomeView) { msIncomeView = sIncomeView; }

	//account
	private Account moAccount = null;
	public Account getAccount() { return moAccount; }
	public void setAccount(Account oAccount) { moAccount = oAccount; }
	
	//client
	private Client moClient = null;
	public Client getClient() { return moClient; }
	public void setClient(Client oClient) { moClient = oClient; }
	
	//asset
	private Asset moAsset = null;
	public Asset getAsset() { return moAsset; }
	public void setAsset(Asset oAsset) { moAsset = oAsset; }
	
	//currency
	private Currency moCurrency = null;
	public Currency getCurrency() { return moCurrency; }
	public void setCurrency(Currency oCurrency) { moCurrency = oCurrency; }
	
	//from date
	private Date moFromDate = null;
	public Date getFromDate() { return moFromDate; }
	public void setFromDate(Date oFromDate) { moFromDate = oFromDate; }
	
	//to date
	private Date moToDate = null;
	public Date getToDate() { return moToDate; }
	public void setToDate(Date oToDate) { moToDate = oToDate; }
	
	//major grouping
	private IncomeSearchMajorGrouping moMajorGrouping = null;
	public IncomeSearchMajorGrouping getMajorGrouping() { return moMajorGrouping; }
	public void setMajorGrouping(IncomeSearchMajorGrouping oMajorGrouping) { moMajorGrouping = oMajorGrouping; }

	//minor grouping
	private IncomeSearchMinorGrouping moMinorGrouping = null;
	public IncomeSearchMinorGrouping getMinorGrouping() { return moMinorGrouping; }
	public void setMinorGrouping(IncomeSearchMinorGrouping oMinorGrouping) { moMinorGrouping = oMinorGrouping; }

	//valuation currency
	private Currency moValuationCurrency = null;
	public Currency getValuationCurrency() { return moValuationCurrency; }
	public void setValuationCurrency(Currency oValuationCurrency) { moValuationCurrency = oValuationCurrency; }

	//date selection
	private String msDateSelection = "";
	/**
	 * Starts as an empty string rather than null, so reading it before any set never yields null.
	 */
	public String getDateSelection() { return msDateSelection; }
	public void setDateSelection(String sDateSelection) { msDateSelection = sDateSelection; }	

	private boolean mbIncludeRealisedGains = false;
	public boolean isIncludeRealisedGains() { return mbIncludeRealisedGains; }
	public void setIncludeRealisedGains(boolean bIncludeRealisedGains) { mbIncludeRealisedGains = bIncludeRealisedGains; }
	public void setDateType(int dateType) {
		this.dateType = dateType;
	}
	public int getDateType() {
		return dateType;
	}
}

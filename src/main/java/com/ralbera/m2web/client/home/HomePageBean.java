/*
 * JAXB root element that gathers everything a home page view needs into one serializable object:
 * asset allocation entries, account summary, currency and net worth results, portfolio static
 * data, preferences and Twitter feed settings. Each field is set and read independently through
 * its accessor, with no defaults beyond Java's null and false, so a consumer must cope with any
 * part being absent.
 */
package com.ralbera.m2web.client.home;

import com.ralbera.m2web.client.PortfolioStaticData;
import com.ralbera.m2web.client.PreferencesBean;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class HomePageBean implements Serializable{
	
	private AssetAllocationBean[] assetAllocationDetail;
	private AccountSummaryResults accountSummaryResults;
	private CurrencyResults currencyResults;
	/**
	 * This bean never calls NetWorthResults.calculate, so totals and percentages are present only
	 * if the caller ran it before setting the results here.
	 */
	private NetWorthResults netWorthResults;
	private PortfolioStaticData staticData;
	private PreferencesBean preferences;
	
	public PreferencesBean getPreferences() {
		return preferences;
	}
	public void setPreferences(PreferencesBean preferences) {
		this.preferences = preferences;
	}
	public PortfolioStaticData getStaticData() {
		return staticData;
	}
	public void setStaticData(PortfolioStaticData staticData) {
		this.staticData = staticData;
	}
	public HomePageBean()
	{
		
	}
	
	public AccountSummaryResults getAccountSummaryResults() {
		return accountSummaryResults;
	}


	public void setAccountSummaryResults(AccountSummaryResults accountSummaryResults) {
		this.accountSummaryResults = accountSummaryResults;
	}


	public AssetAllocationBean[] getAssetAllocationDetail() {
		return assetAllocationDetail;
	}
	public void setAssetAllocationDetail(AssetAllocationBean[] assetAllocationDetail) {
		this.assetAllocationDetail = assetAllocationDetail;
	}
	public CurrencyResults getCurrencyResults() {
		return currencyResults;
	}
	public void setCurrencyResults(CurrencyResults currencyResults) {
		this.currencyResults = currencyResults;
	}
	public NetWorthResults getNetWorthResults() {
		return netWorthResults;
	}
	public void setNetWorthResults(NetWorthResults netWorthResults) {
		this.netWorthResults = netWorthResults;
	}

	private String twitterID;
	private String twitterURL;
	/**
	 * Defaults to false and is stored apart from twitterID and twitterURL. Nothing here ties the
	 * flag to those values being set.
	 */
	private boolean hasTwitterFeed;
	
	
	public String getTwitterID() {
		return twitterID;
	}
	public void setTwitterID(String twitterID) {
		this.twitterID = twitterID;
	}
	public String getTwitterURL() {
		return twitterURL;
	}
	public void setTwitterURL(String twitterURL) {
		this.twitterURL = twitterURL;
	}
	public boolean isHasTwitterFeed() {
		return hasTwitterFeed;
	}
	public void setHasTwitterFeed(boolean hasTwitterFeed) {
		this.hasTwitterFeed = hasTwitterFeed;
	}



	
}

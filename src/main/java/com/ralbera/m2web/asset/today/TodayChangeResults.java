/*
 * Carries one change snapshot for a portfolio, and JAXB can marshal it as a root element. It holds
 * an exchange description, timestamp and effective date, portfolio-wide absolute and percentage
 * changes, an index's description, change and value, a currency, and a per-asset AssetChangeBean
 * array. Each setter stores what it is given, with no computation or validation.
 */
package com.ralbera.m2web.asset.today;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class TodayChangeResults implements Serializable {

	private String exchangeDescription;
	/**
	 * The timestamp and effective date are both unparsed strings, so their format is set entirely
	 * by whoever fills them.
	 */
	private String lastTimeStamp;
	private String lastEffectiveDate;

	private double portfolioChangeValue;
	private double portfolioPercentageChangeValue;
	
	private String exchangeIndexDescription;
	/**
	 * Index change and index value are stored separately; setting one leaves the other untouched,
	 * and nothing derives one from the other.
	 */
	private double exchangeIndexChange;
	private double exchangeIndexValue;
	private String exchangeDetail;

	private String valuationCurrency;
	
	/**
	 * assetChanges starts as null and keeps the caller's array reference, so readers must handle
	 * null and will see later edits to that array.
	 */
	private AssetChangeBean[] assetChanges;
	
	public String getExchangeDescription() {
		return exchangeDescription;
	}
	public void setExchangeDescription(String exchangeDescription) {
		this.exchangeDescription = exchangeDescription;
	}
	public String getLastTimeStamp() {
		return lastTimeStamp;
	}
	public void setLastTimeStamp(String lastTimeStamp) {
		this.lastTimeStamp = lastTimeStamp;
	}
	public double getPortfolioChangeValue() {
		return portfolioChangeValue;
	}
	public void setPortfolioChangeValue(double portfolioChangeValue) {
		this.portfolioChangeValue = portfolioChangeValue;
	}
	public double getPortfolioPercentageChangeValue() {
		return portfolioPercentageChangeValue;
	}
	public void setPortfolioPercentageChangeValue(
			double portfolioPercentageChangeValue) {
		this.portfolioPercentageChangeValue = portfolioPercentageChangeValue;
	}
	public String getExchangeIndexDescription() {
		return exchangeIndexDescription;
	}
	public void setExchangeIndexDescription(String exchangeIndexDescription) {
		this.exchangeIndexDescription = exchangeIndexDescription;
	}
	public double getExchangeIndexChange() {
		return exchangeIndexChange;
	}
	public void setExchangeIndexChange(double exchangeIndexChange) {
		this.exchangeIndexChange = exchangeIndexChange;
	}
	public String getExchangeDetail() {
		return exchangeDetail;
	}
	public void setExchangeDetail(String exchangeDetail) {
		this.exchangeDetail = exchangeDetail;
	}
	public AssetChangeBean[] getAssetChanges() {
		return assetChanges;
	}
	public void setAssetChanges(AssetChangeBean[] assetChanges) {
		this.assetChanges = assetChanges;
	}
	public String getLastEffectiveDate() {
		return lastEffectiveDate;
	}
	public void setLastEffectiveDate(String lastEffectiveDate) {
		this.lastEffectiveDate = lastEffectiveDate;
	}
	public double getExchangeIndexValue() {
		return exchangeIndexValue;
	}
	public void setExchangeIndexValue(double exchangeIndexValue) {
		this.exchangeIndexValue = exchangeIndexValue;
	}
	public String getValuationCurrency() {
		return valuationCurrency;
	}
	public void setValuationCurrency(String valuationCurrency) {
		this.valuationCurrency = valuationCurrency;
	}

}

/*
 * Describes one asset held in a portfolio by its symbol, name, exchange and ccy code, with
 * holdingCount giving the number of holdings of that asset.
 */
package com.ralbera.m2web.client.home;

import java.io.Serializable;

/**
 * An asset held in a portfolio, with the number of holdings of it.
 */
public class PortfolioAssetBean implements Serializable {

	private String assetSymbol;
	private String assetName;
	private String exchange;
	private String ccy;
	/**
	 * A plain int count, 0 until set. Nothing here checks that it matches any list of holdings.
	 */
	private int holdingCount;

	public PortfolioAssetBean() {
	}

	public String getAssetSymbol() {
		return assetSymbol;
	}
	public void setAssetSymbol(String assetSymbol) {
		this.assetSymbol = assetSymbol;
	}
	public String getAssetName() {
		return assetName;
	}
	public void setAssetName(String assetName) {
		this.assetName = assetName;
	}
	public String getExchange() {
		return exchange;
	}
	public void setExchange(String exchange) {
		this.exchange = exchange;
	}
	public String getCcy() {
		return ccy;
	}
	public void setCcy(String ccy) {
		this.ccy = ccy;
	}
	public int getHoldingCount() {
		return holdingCount;
	}
	public void setHoldingCount(int holdingCount) {
		this.holdingCount = holdingCount;
	}
}

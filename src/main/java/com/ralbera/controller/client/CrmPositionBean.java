/*
 * A serializable JavaBean for one position row. It holds the account, asset identifiers and
 * currency as text, and the market value and quantity as doubles. It is filled and read only
 * through setters and getters, with no checks.
 */
package com.ralbera.controller.client;

import java.io.Serializable;

/**
 * One holding position of a CRM entity found by an entity search.
 */
public class CrmPositionBean implements Serializable {

	private String accountName;
	private String type;
	private String ccy;
	/**
	 * marketValue and quantity are primitive doubles, so an unset value reads as 0.0 rather than
	 * null and cannot be told apart from a real zero.
	 */
	private double marketValue;
	private String exchange;
	/**
	 * isin, symbol and exchange are independent strings, and none of them is checked against the
	 * others.
	 */
	private String isin;
	private String symbol;
	private String assetName;
	private double quantity;

	public CrmPositionBean() {
	}

	public String getAccountName() {
		return accountName;
	}
	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getCcy() {
		return ccy;
	}
	public void setCcy(String ccy) {
		this.ccy = ccy;
	}
	public double getMarketValue() {
		return marketValue;
	}
	public void setMarketValue(double marketValue) {
		this.marketValue = marketValue;
	}
	public String getExchange() {
		return exchange;
	}
	public void setExchange(String exchange) {
		this.exchange = exchange;
	}
	public String getIsin() {
		return isin;
	}
	public void setIsin(String isin) {
		this.isin = isin;
	}
	public String getSymbol() {
		return symbol;
	}
	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}
	public String getAssetName() {
		return assetName;
	}
	public void setAssetName(String assetName) {
		this.assetName = assetName;
	}
	public double getQuantity() {
		return quantity;
	}
	public void setQuantity(double quantity) {
		this.quantity = quantity;
	}
}

/*
 * Abstract base for dividend movements, holding the fields that its subclasses share: asset,
 * account name, currency, quantity, amount per share, tax analysis scheme name, net amount
 * received and invest account name. It cannot be created directly, and each subclass adds its own
 * gross and tax figures.
 */
package com.ralbera.m2w.common.movements;

import java.io.Serializable;

public abstract class Dividend extends Movement implements Serializable {
	/**
	 * Initialised at its declaration, so every subclass instance starts with a non-null empty
	 * Asset before the subclass constructor body runs.
	 */
	private Asset asset = new Asset();
	private String accountName;
	private m2Currency currency;
	private double quantity;
	private double amountPerShare;
	private String taxAnalysisScheme;
	private double netReceived;
	private String investAccountName;
	
	public Dividend(){}

	public Asset getAsset() {
		return asset;
	}

	public void setAsset(Asset asset) {
		this.asset = asset;
	}

	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public m2Currency getCurrency() {
		return currency;
	}

	public void setCurrency(m2Currency currency) {
		this.currency = currency;
	}

	public double getQuantity() {
		return quantity;
	}

	public void setQuantity(double quantity) {
		this.quantity = quantity;
	}

	public double getAmountPerShare() {
		return amountPerShare;
	}

	public void setAmountPerShare(double amountPerShare) {
		this.amountPerShare = amountPerShare;
	}

	public String getTaxAnalysisScheme() {
		return taxAnalysisScheme;
	}

	public void setTaxAnalysisScheme(String taxAnalysisScheme) {
		this.taxAnalysisScheme = taxAnalysisScheme;
	}

	public double getNetReceived() {
		return netReceived;
	}

	public void setNetReceived(double netReceived) {
		this.netReceived = netReceived;
	}

	public String getInvestAccountName() {
		return investAccountName;
	}

	public void setInvestAccountName(String investAccountName) {
		this.investAccountName = investAccountName;
	}
}

/*
 * Carries the data of an open movement on top of the shared fields inherited from Movement: the
 * account, quantity, currency, net cost and cash posting, plus an Asset. Movement lists this class
 * in its XML binding annotation.
 */
package com.ralbera.m2w.common.movements;

import java.io.Serializable;

public class Open extends Movement implements Serializable {
	private String accountName;
	private double quantity;
	private m2Currency currency;
	private double netCost;
	private String cashPosting;
	/**
	 * Starts as an empty Asset, so getAsset returns non-null until setAsset replaces it.
	 */
	private Asset asset = new Asset();
	
	public Open() {
		super();
	}
	
	public String getAccountName() {
		return accountName;
	}
	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}
	
	
	public double getQuantity() {
		return quantity;
	}

	public void setQuantity(double quantity) {
		this.quantity = quantity;
	}

	public m2Currency getCurrency() {
		return currency;
	}

	public void setCurrency(m2Currency currency) {
		this.currency = currency;
	}

	public double getNetCost() {
		return netCost;
	}

	public void setNetCost(double netCost) {
		this.netCost = netCost;
	}

	public String getCashPosting() {
		return cashPosting;
	}
	public void setCashPosting(String cashPosting) {
		this.cashPosting = cashPosting;
	}
	public Asset getAsset() {
		return asset;
	}
	public void setAsset(Asset asset) {
		this.asset = asset;
	}
}

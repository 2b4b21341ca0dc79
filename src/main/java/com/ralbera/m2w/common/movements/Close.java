/*
 * Records the closing of a position in an asset held in a named account, with its quantity,
 * currency, net cost and a cash posting string. It is a plain mutable bean with no validation.
 */
package com.ralbera.m2w.common.movements;

import java.io.Serializable;

public class Close extends Movement implements Serializable {
	private String accountName;
	private double quantity;
	private m2Currency currency;
	private double netCost ;
	private String cashPosting;
	private Asset asset;
	
	/**
	 * Starts with an empty Asset, so getAsset returns a non-null object until setAsset is passed
	 * null. Callers can fill in that asset in place.
	 */
	public Close(){
		asset = new Asset();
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

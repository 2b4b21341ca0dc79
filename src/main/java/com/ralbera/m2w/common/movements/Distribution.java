/*
 * Holds one distribution paid on an asset to a named account: units held, an amount per unit with
 * its own currency, gross and net amounts with a second currency, a tax analysis scheme name and
 * an array of charge breakdowns. It is a mutable bean that does no calculation, so the gross, net
 * and per-unit values are stored separately and never reconciled.
 */
package com.ralbera.m2w.common.movements;

import java.io.Serializable;

public class Distribution extends Movement implements Serializable {

	/**
	 * Unlike Close and Consolidation, the asset here starts null, and callers must set it before
	 * reading its contents.
	 */
	private Asset asset;
	private String accountName;
	private double quantity;
	private double amountPerUnit;
	private m2Currency unitCurrency;
	private String taxAnalysisScheme;
	private double netAmount;
	private double grossAmount;
	private m2Currency currency;
	/**
	 * The getter and setter pass the array reference straight through, so later changes to that
	 * array are seen by this object. The field stays null until it is set.
	 */
	private Breakdown[] charges;
	public Distribution() {
		super();
	}
	public m2Currency getCurrency() {
		return currency;
	}
	public void setCurrency(m2Currency currency) {
		this.currency = currency;
	}
	public double getGrossAmount() {
		return grossAmount;
	}
	public void setGrossAmount(double grossAmount) {
		this.grossAmount = grossAmount;
	}
	public double getNetAmount() {
		return netAmount;
	}
	public void setNetAmount(double netAmount) {
		this.netAmount = netAmount;
	}
	public String getTaxAnalysisScheme() {
		return taxAnalysisScheme;
	}
	public void setTaxAnalysisScheme(String taxAnalysisScheme) {
		this.taxAnalysisScheme = taxAnalysisScheme;
	}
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
	public double getQuantity() {
		return quantity;
	}
	public void setQuantity(double quantity) {
		this.quantity = quantity;
	}
	public double getAmountPerUnit() {
		return amountPerUnit;
	}
	public void setAmountPerUnit(double amountPerUnit) {
		this.amountPerUnit = amountPerUnit;
	}
	public m2Currency getUnitCurrency() {
		return unitCurrency;
	}
	public void setUnitCurrency(m2Currency unitCurrency) {
		this.unitCurrency = unitCurrency;
	}
	public Breakdown[] getCharges() {
		return charges;
	}
	public void setCharges(Breakdown[] charges) {
		this.charges = charges;
	}
}

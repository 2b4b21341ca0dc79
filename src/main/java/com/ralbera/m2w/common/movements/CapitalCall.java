/*
 * Describes a capital-call movement on an asset as a Movement subclass. It keeps entered values
 * (value per share, call value and quantity, with a currency where one applies). Beside them sit
 * separate Calc fields for quantity and call value, which have their own currency. It also holds
 * the holding to adjust, the account name, a cash-posting string and a performance indicator.
 * Nothing here computes the Calc fields from the entered ones, since each accessor only stores or
 * returns its field.
 */
package com.ralbera.m2w.common.movements;

import java.io.Serializable;

public class CapitalCall extends Movement implements Serializable
{
	/**
	 * Starts as a new Asset, so getAsset is non-null on a fresh instance. The getter returns the
	 * stored object itself.
	 */
	private Asset asset = new Asset();
	private String holdingToAdjust;
	private String accountName;
	private m2Currency valuePerShareCurrency;
	private double valuePerShare;
	private m2Currency callValueCurrency;
	private double callValue;
	private double quantity;
	/**
	 * quantityCalc and callValueCalc are separate from quantity and callValue. Setting one pair
	 * leaves the other at its previous value, which is 0.0 if it was never set.
	 */
	private double quantityCalc;
	private m2Currency callValueCalcCurrency;
	private double callValueCalc;
	private String cashPosting;
	private String performanceIndicator;
	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public Asset getAsset() {
		return asset;
	}

	public void setAsset(Asset asset) {
		this.asset = asset;
	}

	public double getCallValue() {
		return callValue;
	}

	public void setCallValue(double callValue) {
		this.callValue = callValue;
	}

	public double getCallValueCalc() {
		return callValueCalc;
	}

	public void setCallValueCalc(double callValueCalc) {
		this.callValueCalc = callValueCalc;
	}

	public m2Currency getCallValueCalcCurrency() {
		return callValueCalcCurrency;
	}

	public void setCallValueCalcCurrency(m2Currency callValueCalcCurrency) {
		this.callValueCalcCurrency = callValueCalcCurrency;
	}

	public m2Currency getCallValueCurrency() {
		return callValueCurrency;
	}

	public void setCallValueCurrency(m2Currency callValueCurrency) {
		this.callValueCurrency = callValueCurrency;
	}

	public String getCashPosting() {
		return cashPosting;
	}

	public void setCashPosting(String cashPosting) {
		this.cashPosting = cashPosting;
	}

	public String getHoldingToAdjust() {
		return holdingToAdjust;
	}

	public void setHoldingToAdjust(String holdingToAdjust) {
		this.holdingToAdjust = holdingToAdjust;
	}

	public String getPerformanceIndicator() {
		return performanceIndicator;
	}

	public void setPerformanceIndicator(String performanceIndicator) {
		this.performanceIndicator = performanceIndicator;
	}

	public double getQuantity() {
		return quantity;
	}

	public void setQuantity(double quantity) {
		this.quantity = quantity;
	}

	public double getQuantityCalc() {
		return quantityCalc;
	}

	public void setQuantityCalc(double quantityCalc) {
		this.quantityCalc = quantityCalc;
	}

	public double getValuePerShare() {
		return valuePerShare;
	}

	public void setValuePerShare(double valuePerShare) {
		this.valuePerShare = valuePerShare;
	}

	public m2Currency getValuePerShareCurrency() {
		return valuePerShareCurrency;
	}

	public void setValuePerShareCurrency(m2Currency valuePerShareCurrency) {
		this.valuePerShareCurrency = valuePerShareCurrency;
	}

}

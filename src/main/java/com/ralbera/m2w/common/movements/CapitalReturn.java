/*
 * Describes a capital-return movement on an asset, shaped like CapitalCall but with return values
 * in place of call values. It holds entered value per share, return value and quantity, and
 * separate Calc fields for quantity and return value with their own currency. It also holds the
 * holding to adjust, account name, cash posting and performance indicator. Each accessor only
 * stores or returns its field, so no Calc value is derived here from the entered ones.
 */
package com.ralbera.m2w.common.movements;

import java.io.Serializable;

public class CapitalReturn extends Movement implements Serializable
{
	/**
	 * Created with a new Asset, so it is non-null until setAsset(null) is called. getAsset gives
	 * back the stored instance, not a copy.
	 */
	private Asset asset = new Asset();
	private String holdingToAdjust;
	private String accountName;
	private m2Currency valuePerShareCurrency;
	private double valuePerShare;
	/**
	 * Each amount has its own currency field, and none is checked against the others. The
	 * value-per-share, return-value and calculated currencies may therefore differ.
	 */
	private m2Currency returnValueCurrency;
	private double returnValue;
	private double quantity;
	/**
	 * quantityCalc and returnValueCalc are independent of quantity and returnValue. Each reads 0.0
	 * until its own setter is called, whatever the others hold.
	 */
	private double quantityCalc;
	private m2Currency returnValueCalcCurrency;
	private double returnValueCalc;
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

	public double getReturnValue() {
		return returnValue;
	}

	public void setReturnValue(double returnValue) {
		this.returnValue = returnValue;
	}

	public double getReturnValueCalc() {
		return returnValueCalc;
	}

	public void setReturnValueCalc(double returnValueCalc) {
		this.returnValueCalc = returnValueCalc;
	}

	public m2Currency getReturnValueCalcCurrency() {
		return returnValueCalcCurrency;
	}

	public void setReturnValueCalcCurrency(m2Currency returnValueCalcCurrency) {
		this.returnValueCalcCurrency = returnValueCalcCurrency;
	}

	public m2Currency getReturnValueCurrency() {
		return returnValueCurrency;
	}

	public void setReturnValueCurrency(m2Currency returnValueCurrency) {
		this.returnValueCurrency = returnValueCurrency;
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

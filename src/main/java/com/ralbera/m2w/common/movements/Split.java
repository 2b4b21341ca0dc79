/*
 * Holds the data for a split of a holding: the asset before and after, the holding to adjust, the
 * old and new adjustment ratios, the quantities, a minimum parcel, and cash amounts payable and
 * received with their currencies. Most quantity and cash values appear twice, once as entered and
 * once with a Calc suffix. This class keeps the two sets apart without comparing them or deriving
 * one from the other, and each accessor only reads or writes its own field.
 */
package com.ralbera.m2w.common.movements;

import java.io.Serializable;

public class Split extends Movement implements Serializable {
	/**
	 * Both asset and newAsset start as separate empty Asset objects, so neither getter returns
	 * null unless a setter is given null.
	 */
	private Asset newAsset = new Asset();
	private Asset asset = new Asset();
	private String holdingToAdjust;
	private String accountName;
	/**
	 * Currency of cashPayableAmount, kept separate from cashReceivedCurrency on the received side.
	 */
	private m2Currency cashPayableCurrency;
	private double cashPayableAmount;
	private double minimumParcel;
	/**
	 * The old and new ratios are two plain doubles; no division happens here, so a zero in either
	 * is stored without error.
	 */
	private double adjustRatioOld;
	private double adjustRatioNew;
	private double originalQuantity;
	private double newQuantity;
	/**
	 * Zero by default, like every other numeric field here, until a setter runs.
	 */
	private double fractionQuantity;
	private m2Currency cashReceivedCurrency; 
	private double cashReceived;
	/**
	 * The Calc fields mirror originalQuantity, newQuantity, fractionQuantity, cashReceived and its
	 * currency. Filling them is left to callers, as no method in this class sets them from the
	 * entered values.
	 */
	private double originalQuantityCalc;
	private double newQuantityCalc;
	private double fractionQuantityCalc;
	private double cashReceivedCalc;
	/**
	 * May differ from cashReceivedCurrency, since the two are set through separate setters.
	 */
	private m2Currency cashReceivedCurrencyCalc; 
	private String cashPosting;
	
	
	public Split() {
		super();
	}

	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public double getAdjustRatioNew() {
		return adjustRatioNew;
	}

	public void setAdjustRatioNew(double adjustRatioNew) {
		this.adjustRatioNew = adjustRatioNew;
	}

	public double getAdjustRatioOld() {
		return adjustRatioOld;
	}

	public void setAdjustRatioOld(double adjustRatioOld) {
		this.adjustRatioOld = adjustRatioOld;
	}

	public Asset getAsset() {
		return asset;
	}

	public void setAsset(Asset asset) {
		this.asset = asset;
	}

	public double getCashPayableAmount() {
		return cashPayableAmount;
	}

	public void setCashPayableAmount(double cashPayableAmount) {
		this.cashPayableAmount = cashPayableAmount;
	}

	public m2Currency getCashPayableCurrency() {
		return cashPayableCurrency;
	}

	public void setCashPayableCurrency(m2Currency cashPayableCurrency) {
		this.cashPayableCurrency = cashPayableCurrency;
	}

	public String getCashPosting() {
		return cashPosting;
	}

	public void setCashPosting(String cashPosting) {
		this.cashPosting = cashPosting;
	}

	public double getCashReceived() {
		return cashReceived;
	}

	public void setCashReceived(double cashReceived) {
		this.cashReceived = cashReceived;
	}

	public double getCashReceivedCalc() {
		return cashReceivedCalc;
	}

	public void setCashReceivedCalc(double cashReceivedCalc) {
		this.cashReceivedCalc = cashReceivedCalc;
	}

	public m2Currency getCashReceivedCurrency() {
		return cashReceivedCurrency;
	}

	public void setCashReceivedCurrency(m2Currency cashReceivedCurrency) {
		this.cashReceivedCurrency = cashReceivedCurrency;
	}

	public m2Currency getCashReceivedCurrencyCalc() {
		return cashReceivedCurrencyCalc;
	}

	public void setCashReceivedCurrencyCalc(m2Currency cashReceivedCurrencyCalc) {
		this.cashReceivedCurrencyCalc = cashReceivedCurrencyCalc;
	}

	public double getFractionQuantity() {
		return fractionQuantity;
	}

	public void setFractionQuantity(double fractionQuantity) {
		this.fractionQuantity = fractionQuantity;
	}

	public double getFractionQuantityCalc() {
		return fractionQuantityCalc;
	}

	public void setFractionQuantityCalc(double fractionQuantityCalc) {
		this.fractionQuantityCalc = fractionQuantityCalc;
	}

	public String getHoldingToAdjust() {
		return holdingToAdjust;
	}

	public void setHoldingToAdjust(String holdingToAdjust) {
		this.holdingToAdjust = holdingToAdjust;
	}

	public double getMinimumParcel() {
		return minimumParcel;
	}

	public void setMinimumParcel(double minimumParcel) {
		this.minimumParcel = minimumParcel;
	}

	public Asset getNewAsset() {
		return newAsset;
	}

	public void setNewAsset(Asset newAsset) {
		this.newAsset = newAsset;
	}

	public double getNewQuantity() {
		return newQuantity;
	}

	public void setNewQuantity(double newQuantity) {
		this.newQuantity = newQuantity;
	}

	public double getNewQuantityCalc() {
		return newQuantityCalc;
	}

	public void setNewQuantityCalc(double newQuantityCalc) {
		this.newQuantityCalc = newQuantityCalc;
	}

	public double getOriginalQuantity() {
		return originalQuantity;
	}

	public void setOriginalQuantity(double originalQuantity) {
		this.originalQuantity = originalQuantity;
	}

	public double getOriginalQuantityCalc() {
		return originalQuantityCalc;
	}

	public void setOriginalQuantityCalc(double originalQuantityCalc) {
		this.originalQuantityCalc = originalQuantityCalc;
	}

	
	
}

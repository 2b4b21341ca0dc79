/*
 * Stores the inputs and results of a consolidation movement: an asset and a new asset, a holding
 * name to adjust, an account name, cash payable, a minimum parcel, a ratio held as two numbers,
 * and original, new and fraction quantities with cash received. Most quantity and cash fields come
 * in pairs, a plain value and a matching Calc value, held side by side. The class only stores
 * these values: it computes nothing, checks nothing and links no pair, so whoever fills it must
 * keep them consistent.
 */
package com.ralbera.m2w.common.movements;

import java.io.Serializable;

public class Consolidation extends Movement implements Serializable {
	private Asset newAsset;
	private Asset asset;
	private String holdingToAdjust;
	private String accountName;
	/**
	 * Cash payable and cash received each carry their own currency field, and nothing sets it from
	 * the asset. An amount whose currency was never set has a null currency.
	 */
	private m2Currency cashPayableCurrency;
	private double cashPayableAmount;
	private double minimumParcel;
	/**
	 * The ratio is kept as two separate numbers rather than one quotient, so no division happens
	 * here and a zero in either field is stored as given. Any code that divides by one of them
	 * must handle zero itself.
	 */
	private double adjustRatioOld;
	private double adjustRatioNew;
	private double originalQuantity;
	private double newQuantity;
	private double fractionQuantity;
	private m2Currency cashReceivedCurrency;
	private double cashReceived;
	/**
	 * The Calc fields mirror originalQuantity, newQuantity, fractionQuantity, cashReceived and
	 * cashReceivedCurrency. Nothing in this class copies one set into the other, so each field
	 * must be set explicitly.
	 */
	private double originalQuantityCalc;
	private double newQuantityCalc;
	private double fractionQuantityCalc;
	private double cashReceivedCalc;
	private m2Currency cashReceivedCurrencyCalc;
	private String cashPosting;
	
	 /**
	  * Both assets start as two distinct empty Asset instances, so getAsset and getNewAsset return
	  * non-null values until a setter replaces them. Editing one at that point never changes the
	  * other.
	  */
	 public Consolidation(){
	    	newAsset = new Asset();
	    	asset = new Asset();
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

/*
 * Holds interest received on a held asset. It has the same amount fields as a cash interest
 * receipt, plus the Asset, a face value with its yearly percentage and period, a cash posting and
 * an investment account name. Each accessor only reads or writes its own field, so no amount is
 * computed here or checked against another.
 */
package com.ralbera.m2w.common.movements;

import java.io.Serializable;

public class ReceiptStockInterest  extends Movement implements Serializable {
	private String accountName;
	private m2Currency currency;
	private double grossAmount;
	private double taxWithheld;
	/**
	 * Kept apart from grossAmount and taxWithheld; no code here subtracts one from the other.
	 */
	private double netAmount;
	private String performanceIndicator;
	/**
	 * Null until setCharges stores the caller's array reference.
	 */
	private Breakdown[] charges;
	/**
	 * Begins as an empty Asset, so getAsset is non-null unless setAsset is given null.
	 */
	private Asset asset = new Asset();
	private double faceValue;
	/**
	 * Stored apart from faceValue and faceValuePeriod; this class does no rate or period
	 * arithmetic.
	 */
	private double faceValuePercentPerAnnum;
	private String faceValuePeriod;
	private String cashPosting;
	/**
	 * Set independently of accountName; the two names are never compared here.
	 */
	private String investAccountName;
	

	public ReceiptStockInterest() {
		super();
	}

	public String getCashPosting() {
		return cashPosting;
	}

	public void setCashPosting(String cashPosting) {
		this.cashPosting = cashPosting;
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

	public double getGrossAmount() {
		return grossAmount;
	}

	public void setGrossAmount(double grossAmount) {
		this.grossAmount = grossAmount;
	}

	public double getTaxWithheld() {
		return taxWithheld;
	}

	public void setTaxWithheld(double taxWithheld) {
		this.taxWithheld = taxWithheld;
	}

	public double getNetAmount() {
		return netAmount;
	}

	public void setNetAmount(double netAmount) {
		this.netAmount = netAmount;
	}

	public Breakdown[] getCharges() {
		return charges;
	}

	public void setCharges(Breakdown[] charges) {
		this.charges = charges;
	}

	public String getPerformanceIndicator() {
		return performanceIndicator;
	}

	public void setPerformanceIndicator(String performanceIndicator) {
		this.performanceIndicator = performanceIndicator;
	}

	public Asset getAsset() {
		return asset;
	}

	public void setAsset(Asset asset) {
		this.asset = asset;
	}

	public double getFaceValue() {
		return faceValue;
	}

	public void setFaceValue(double faceValue) {
		this.faceValue = faceValue;
	}

	public double getFaceValuePercentPerAnnum() {
		return faceValuePercentPerAnnum;
	}

	public void setFaceValuePercentPerAnnum(double faceValuePecentPerAnum) {
		this.faceValuePercentPerAnnum = faceValuePecentPerAnum;
	}

	public String getFaceValuePeriod() {
		return faceValuePeriod;
	}

	public void setFaceValuePeriod(String faceValuePeriod) {
		this.faceValuePeriod = faceValuePeriod;
	}

	public String getInvestAccountName() {
		return investAccountName;
	}

	public void setInvestAccountName(String investAccountName) {
		this.investAccountName = investAccountName;
	}
	
	
	

}

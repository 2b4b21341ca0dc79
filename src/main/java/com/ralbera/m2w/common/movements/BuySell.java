/*
 * Serves as the abstract base for buy and sell movements, adding trade fields to Movement. These
 * are the asset and its ISIN, the invest account, quantity, price and market price, currency,
 * commission, tax, charge breakdowns, gross and net amounts, and a cash-posting string. A second
 * group holds cross-currency figures with two currencies and an FX rate, next to a crossCurrency
 * flag. Being abstract, it can only be created through a subclass. Every accessor stores or
 * returns its field unchanged, so no amount, total or conversion is computed here.
 */
package com.ralbera.m2w.common.movements;

import java.io.Serializable;

public abstract class BuySell extends Movement implements Serializable
{
	/**
	 * Starts as a new Asset, so getAsset on a fresh instance is non-null until setAsset(null) is
	 * called. getAsset returns the stored instance.
	 */
	private Asset asset = new Asset();
	private String isin;
	/**
	 * The cross-currency fields are plain values. Setting crossCurrency neither fills nor clears
	 * them, and nothing here converts them with crossCurrencyFXRate, so they keep whatever was
	 * last set regardless of the flag.
	 */
	private m2Currency crossCurrencyOne;
	private m2Currency crossCurrencyTwo;
	private double grossAmountCrossCurrency;
	private double commissionCrossCurrency;
	private double taxCrossCurrency;
	private double chargeOneCrossCurrency;
	private double chargeTwoCrossCurrency;
	private double netAmountCrossCurrency;
	/**
	 * A bare double with no check, so a rate that was never set reads as 0.0.
	 */
	private double crossCurrencyFXRate;
	private double grossAmount;
	private String investAccountName;
	private double quantity;
	private double price;
	private m2Currency currency;
	private double tax;
	private double commission;
	/**
	 * Null until set, and returned by reference, so the caller and this movement share the same
	 * array.
	 */
	private Breakdown[] charges;
	private double netAmount;
	private String cashPosting;
	/**
	 * False by default. It is an independent flag and does not change what any getter returns.
	 */
	private boolean crossCurrency;
	/**
	 * Kept apart from price, and neither value is derived from the other.
	 */
	private double marketPrice;

public Asset getAsset() {
	return asset;
}

public double getCrossCurrencyFXRate() {
		return crossCurrencyFXRate;
	}
	public void setCrossCurrencyFXRate(double crossCurrencyFXRate) {
		this.crossCurrencyFXRate = crossCurrencyFXRate;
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
	public double getChargeOneCrossCurrency() {
		return chargeOneCrossCurrency;
	}
	public void setChargeOneCrossCurrency(double chargeOneCrossCurrency) {
		this.chargeOneCrossCurrency = chargeOneCrossCurrency;
	}
	public double getChargeTwoCrossCurrency() {
		return chargeTwoCrossCurrency;
	}
	public void setChargeTwoCrossCurrency(double chargeTwoCrossCurrency) {
		this.chargeTwoCrossCurrency = chargeTwoCrossCurrency;
	}
	public Breakdown[] getCharges() {
		return charges;
	}
	public void setCharges(Breakdown[] charges) {
		this.charges = charges;
	}
	public double getCommission() {
		return commission;
	}
	public void setCommission(double commission) {
		this.commission = commission;
	}
	public double getCommissionCrossCurrency() {
		return commissionCrossCurrency;
	}
	public void setCommissionCrossCurrency(double commissionCrossCurrency) {
		this.commissionCrossCurrency = commissionCrossCurrency;
	}
	public boolean isCrossCurrency() {
		return crossCurrency;
	}
	public void setCrossCurrency(boolean crossCurrency) {
		this.crossCurrency = crossCurrency;
	}
	public m2Currency getCrossCurrencyOne() {
		return crossCurrencyOne;
	}
	public void setCrossCurrencyOne(m2Currency crossCurrencyOne) {
		this.crossCurrencyOne = crossCurrencyOne;
	}
	public m2Currency getCrossCurrencyTwo() {
		return crossCurrencyTwo;
	}
	public void setCrossCurrencyTwo(m2Currency crossCurrencyTwo) {
		this.crossCurrencyTwo = crossCurrencyTwo;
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
	public double getGrossAmountCrossCurrency() {
		return grossAmountCrossCurrency;
	}
	public void setGrossAmountCrossCurrency(double grossAmountCrossCurrency) {
		this.grossAmountCrossCurrency = grossAmountCrossCurrency;
	}
	public String getInvestAccountName() {
		return investAccountName;
	}
	public void setInvestAccountName(String investAccountName) {
		this.investAccountName = investAccountName;
	}
	public String getIsin() {
		return isin;
	}
	public void setIsin(String isin) {
		this.isin = isin;
	}
	public double getMarketPrice() {
		return marketPrice;
	}
	public void setMarketPrice(double marketPrice) {
		this.marketPrice = marketPrice;
	}
	public double getNetAmount() {
		return netAmount;
	}
	public void setNetAmount(double netAmount) {
		this.netAmount = netAmount;
	}
	public double getNetAmountCrossCurrency() {
		return netAmountCrossCurrency;
	}
	public void setNetAmountCrossCurrency(double netAmountCrossCurrency) {
		this.netAmountCrossCurrency = netAmountCrossCurrency;
	}
	public double getPrice() {
		return price;
	}
	public void setPrice(double price) {
		this.price = price;
	}
	public double getQuantity() {
		return quantity;
	}
	public void setQuantity(double quantity) {
		this.quantity = quantity;
	}
	public double getTax() {
		return tax;
	}
	public void setTax(double tax) {
		this.tax = tax;
	}
	public double getTaxCrossCurrency() {
		return taxCrossCurrency;
	}
	public void setTaxCrossCurrency(double taxCrossCurrency) {
		this.taxCrossCurrency = taxCrossCurrency;
	}
	
}

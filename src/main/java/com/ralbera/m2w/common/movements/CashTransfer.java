/*
 * Holds the data of one cash transfer between two named accounts, with a separate amount and
 * currency for each side, two rate fields, a target portfolio name and a performance indicator
 * string. It is a plain mutable bean: each field is read and written through its own getter and
 * setter, with no checks, no derived values and no required call order. Unset doubles read as 0.0
 * and unset references read as null.
 */
package com.ralbera.m2w.common.movements;

import java.io.Serializable;

public class CashTransfer extends Movement implements Serializable {

	private String fromAccountName;
	private String toAccountName;
	private double fromAmount;
	private double toAmount;
	private m2Currency fromCurrency;
	private m2Currency toCurrency;
	/**
	 * Both rate fields are stored independently. Nothing here ties them to each other or makes
	 * toAmount equal fromAmount times a rate, so callers must keep these values consistent
	 * themselves.
	 */
	private double fxRate;
	private double exchangeRate;
	private String toPortfolioName;
	private String performanceIndicator;

	public String getFromAccountName() {
		return fromAccountName;
	}

	public void setFromAccountName(String fromAccountName) {
		this.fromAccountName = fromAccountName;
	}

	public String getToAccountName() {
		return toAccountName;
	}

	public void setToAccountName(String toAccountName) {
		this.toAccountName = toAccountName;
	}

	public double getFromAmount() {
		return fromAmount;
	}

	public void setFromAmount(double fromAmount) {
		this.fromAmount = fromAmount;
	}

	public double getToAmount() {
		return toAmount;
	}

	public void setToAmount(double toAmount) {
		this.toAmount = toAmount;
	}

	public m2Currency getFromCurrency() {
		return fromCurrency;
	}

	public void setFromCurrency(m2Currency fromCurrency) {
		this.fromCurrency = fromCurrency;
	}

	public m2Currency getToCurrency() {
		return toCurrency;
	}

	public void setToCurrency(m2Currency toCurrency) {
		this.toCurrency = toCurrency;
	}

	public String getPerformanceIndicator() {
		return performanceIndicator;
	}

	public void setPerformanceIndicator(String performanceIndicator) {
		this.performanceIndicator = performanceIndicator;
	}

	public double getExchangeRate() {
		return exchangeRate;
	}

	public void setExchangeRate(double exchangeRate) {
		this.exchangeRate = exchangeRate;
	}

	public String getToPortfolioName() {
		return toPortfolioName;
	}

	public void setToPortfolioName(String toPortfolioName) {
		this.toPortfolioName = toPortfolioName;
	}

	public double getFxRate() {
		return fxRate;
	}

	public void setFxRate(double fxRate) {
		this.fxRate = fxRate;
	}

	

}

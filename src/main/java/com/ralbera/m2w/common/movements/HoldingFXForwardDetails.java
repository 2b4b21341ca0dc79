/*
 * Holds the details of a foreign exchange forward: a type string, two CurrencyValue amounts, an
 * exchange rate, a spot rate, and trade and value dates. It is a standalone serializable bean
 * rather than a HoldingComponent, and it does no checks or calculations.
 */
package com.ralbera.m2w.common.movements;

import java.io.Serializable;
import java.util.Date;

public class HoldingFXForwardDetails implements Serializable {
	private String fxForwardType;
	private CurrencyValue primeFxAmount;
	private CurrencyValue secondFxAmount;
	/**
	 * The exchange rate and spot rate are kept apart, and neither is derived from the two amounts.
	 * Both read 0.0 until they are set.
	 */
	private double exchangeRate;
	private double spotRate;
	private Date tradeDate;
	private Date valueDate;

	public HoldingFXForwardDetails() {
	}

	public double getExchangeRate() {
		return exchangeRate;
	}

	public void setExchangeRate(double exchangeRate) {
		this.exchangeRate = exchangeRate;
	}

	public String getFxForwardType() {
		return fxForwardType;
	}

	public void setFxForwardType(String fxForwardType) {
		this.fxForwardType = fxForwardType;
	}

	public CurrencyValue getPrimeFxAmount() {
		return primeFxAmount;
	}

	public void setPrimeFxAmount(CurrencyValue primeFxAmount) {
		this.primeFxAmount = primeFxAmount;
	}

	public CurrencyValue getSecondFxAmount() {
		return secondFxAmount;
	}

	public void setSecondFxAmount(CurrencyValue secondFxAmount) {
		this.secondFxAmount = secondFxAmount;
	}

	public double getSpotRate() {
		return spotRate;
	}

	public void setSpotRate(double spotRate) {
		this.spotRate = spotRate;
	}

	public Date getTradeDate() {
		return tradeDate;
	}

	public void setTradeDate(Date tradeDate) {
		this.tradeDate = tradeDate;
	}

	public Date getValueDate() {
		return valueDate;
	}

	public void setValueDate(Date valueDate) {
		this.valueDate = valueDate;
	}

	
}

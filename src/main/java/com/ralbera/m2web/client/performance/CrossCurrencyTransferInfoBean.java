/*
 * Records one transfer between two currencies: its effective date, the two ISO currency codes, the
 * actual and revalued amounts as ForexAmountBean triples, and two difference figures. It is a
 * JAXB-bindable, serializable bean whose only logic is toString. That method joins the fields into
 * one comma-separated line and calls ForexAmountBean.toString for each amount that is set.
 */
package com.ralbera.m2web.client.performance;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class CrossCurrencyTransferInfoBean implements Serializable {
	
	private String effectiveDate;
	private String fromCurrencyIsoCode;
	private String toCurrencyIsoCode;
	private ForexAmountBean actualMovementAmount;
	private ForexAmountBean fxMovementAmount;
	
	/**
	 * Plain doubles, so both differences read 0.0 until set; this class stores them and does not
	 * compute them from the amounts.
	 */
	private double fxDifference;
	private double fxValuedDifference;
	
	public String getEffectiveDate() {
		return effectiveDate;
	}
	public void setEffectiveDate(String effectiveDate) {
		this.effectiveDate = effectiveDate;
	}
	public String getFromCurrencyIsoCode() {
		return fromCurrencyIsoCode;
	}
	public void setFromCurrencyIsoCode(String fromCurrencyIsoCode) {
		this.fromCurrencyIsoCode = fromCurrencyIsoCode;
	}
	public String getToCurrencyIsoCode() {
		return toCurrencyIsoCode;
	}
	public void setToCurrencyIsoCode(String toCurrencyIsoCode) {
		this.toCurrencyIsoCode = toCurrencyIsoCode;
	}
	public ForexAmountBean getActualMovementAmount() {
		return actualMovementAmount;
	}
	public void setActualMovementAmount(ForexAmountBean actualMovementAmount) {
		this.actualMovementAmount = actualMovementAmount;
	}
	public ForexAmountBean getFxMovementAmount() {
		return fxMovementAmount;
	}
	public void setFxMovementAmount(ForexAmountBean fxMovementAmount) {
		this.fxMovementAmount = fxMovementAmount;
	}
	public double getFxDifference() {
		return fxDifference;
	}
	public void setFxDifference(double fxDifference) {
		this.fxDifference = fxDifference;
	}
	public double getFxValuedDifference() {
		return fxValuedDifference;
	}
	public void setFxValuedDifference(double fxValuedDifference) {
		this.fxValuedDifference = fxValuedDifference;
	}
	/**
	 * Null amounts leave their label empty, while null strings print as "null"; for example, with
	 * no date, codes AUD and USD, no amounts and zero differences, the result is
	 * null,AUD,USD,actual=,revalued=,diff=0.0,fx-diff=0.0.
	 */
	public String toString() {
		StringBuilder result = new StringBuilder();
		
		result.append(this.effectiveDate);
		result.append(",");
		result.append(this.fromCurrencyIsoCode);
		result.append(",");
		result.append(this.toCurrencyIsoCode);
		
		result.append(",actual=");
		if (this.actualMovementAmount!=null) {
			result.append(this.actualMovementAmount.toString());
		}
		
		result.append(",revalued=");
		if (this.fxMovementAmount!=null) {
			result.append(this.fxMovementAmount.toString());
		}
		
		result.append(",diff=");
		result.append(this.fxDifference);
		
		result.append(",fx-diff=");
		result.append(this.fxValuedDifference);
		
		return result.toString();
	}
	
}

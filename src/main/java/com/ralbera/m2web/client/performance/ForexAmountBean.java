/*
 * Holds a holding amount, a valuation amount and an FX rate as doubles, and prints them as the
 * bracketed triple that CrossCurrencyTransferInfoBean.toString embeds.
 */
package com.ralbera.m2web.client.performance;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class ForexAmountBean implements Serializable {
	
	private double holdingAmount;
	private double valuationAmount;
	private double fxRate;

	public double getFxRate() {
		return fxRate;
	}
	public void setFxRate(double fxRate) {
		this.fxRate = fxRate;
	}
	public double getHoldingAmount() {
		return holdingAmount;
	}
	public void setHoldingAmount(double holdingAmount) {
		this.holdingAmount = holdingAmount;
	}
	public double getValuationAmount() {
		return valuationAmount;
	}
	public void setValuationAmount(double valuationAmount) {
		this.valuationAmount = valuationAmount;
	}
	
	/**
	 * Prints in the order holding, valuation, rate: holding 100, valuation 75 and rate 0.75 give
	 * [100.0,75.0,0.75]. No relation between the three values is enforced.
	 */
	public String toString() {
		StringBuilder result = new StringBuilder();

		result.append("[");
		result.append(this.holdingAmount);
		result.append(",");
		result.append(this.valuationAmount);
		result.append(",");
		result.append(this.fxRate);
		result.append("]");
		return result.toString();
	}	
}

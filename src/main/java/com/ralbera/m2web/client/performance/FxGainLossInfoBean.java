/*
 * Carries the foreign exchange gain or loss of a holding between an opening date and a closing
 * date, from one currency ISO code to another. The cost at each date, the net movement and the
 * realised profit or loss are each a ForexAmountBean, while fxDifference is a single double. The
 * bean only stores these values and computes none of them from the others. JAXB can marshal it as
 * a root element.
 */
package com.ralbera.m2web.client.performance;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * The foreign exchange gain or loss of a holding between two dates, with its cost, movement and
 * realised amounts.
 */
@XmlRootElement
public class FxGainLossInfoBean implements Serializable {

	private String fromCurrencyIsoCode;
	private String toCurrencyIsoCode;
	/**
	 * Both dates are held as strings, so their format is whatever the caller sets. Nothing here
	 * checks that the opening date comes before the closing date.
	 */
	private String openingDate;
	private String closingDate;
	/**
	 * Each ForexAmountBean field is null until set, so code that reads these amounts must allow
	 * for that.
	 */
	private ForexAmountBean openingCostAmount;
	private ForexAmountBean closingCostAmount;
	private ForexAmountBean netMovementAmount;
	private ForexAmountBean realisedProfitLossAmount;
	/**
	 * A primitive double, set directly and 0 until set.
	 */
	private double fxDifference;

	public FxGainLossInfoBean() {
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
	public String getOpeningDate() {
		return openingDate;
	}
	public void setOpeningDate(String openingDate) {
		this.openingDate = openingDate;
	}
	public String getClosingDate() {
		return closingDate;
	}
	public void setClosingDate(String closingDate) {
		this.closingDate = closingDate;
	}
	public ForexAmountBean getOpeningCostAmount() {
		return openingCostAmount;
	}
	public void setOpeningCostAmount(ForexAmountBean openingCostAmount) {
		this.openingCostAmount = openingCostAmount;
	}
	public ForexAmountBean getClosingCostAmount() {
		return closingCostAmount;
	}
	public void setClosingCostAmount(ForexAmountBean closingCostAmount) {
		this.closingCostAmount = closingCostAmount;
	}
	public ForexAmountBean getNetMovementAmount() {
		return netMovementAmount;
	}
	public void setNetMovementAmount(ForexAmountBean netMovementAmount) {
		this.netMovementAmount = netMovementAmount;
	}
	public ForexAmountBean getRealisedProfitLossAmount() {
		return realisedProfitLossAmount;
	}
	public void setRealisedProfitLossAmount(ForexAmountBean realisedProfitLossAmount) {
		this.realisedProfitLossAmount = realisedProfitLossAmount;
	}
	public double getFxDifference() {
		return fxDifference;
	}
	public void setFxDifference(double fxDifference) {
		this.fxDifference = fxDifference;
	}
}

/*
 * Holds one exchange rate as three independent string properties (the target currency's UID, its
 * ISO code and the FX rate), each null until its setter is called, with no validation or
 * conversion.
 */
package com.ralbera.m2crm.data_crm;

import com.ralbera.m2crm.data.ExchangeRate;

/**
 * Basic impl of ExchangeRate.
 */
public final class ExchangeRateImpl implements ExchangeRate {

	public String getToCurrencyUID() {
		return msToCurrencyUID;
	} // getToCurrencyUID

	public void setToCurrencyUID( final String sToCurrencyUID) {
		msToCurrencyUID = sToCurrencyUID;
	} // setToCurrencyUID

	private String msToCurrencyUID = null;

	public String getToCurrencyISO() {
		return msToCurrencyISO;
	} // getToCurrencyISO

	public void setToCurrencyISO( final String sToCurrencyISO) {
		msToCurrencyISO = sToCurrencyISO;
	} // setToCurrencyISO

	private String msToCurrencyISO = null;

	/**
	 * The rate stays text: getFXRate returns exactly the string last set, and nothing here parses
	 * it as a number.
	 */
	public String getFXRate() {
		return mdFXRate;
	} // getFXRate

	public void setFXRate( final String dFXRate) {
		mdFXRate = dFXRate;
	} // setFXRate

	private String mdFXRate = null;

} // class ExchangeRateImpl

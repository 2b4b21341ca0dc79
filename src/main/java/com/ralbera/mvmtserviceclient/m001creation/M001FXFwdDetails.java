package com.ralbera.mvmtserviceclient.m001creation;

import java.util.Date;

/**
 * An M001 FX Forward
 *
 */
public class M001FXFwdDetails {

	/**
	 * String fields start as empty strings, while the object fields start as null, so callers must
	 * check each kind differently.
	 */
	private String msFxFwdTp = ""; //Forward FX Type.
	/**
	 * A getter returns null here until the setter is called, because no default amount is built.
	 */
	private M001CurrencyValue moPrimaryCurrencyAmount = null; //Settlement Currency System Value and Amount.
	private M001CurrencyValue moSecondaryCurrencyAmount = null; //Contract Currency Settlement Value and Amount.
	/**
	 * The rates are held as text, not numbers, so no parsing or rounding happens in this class.
	 */
	private String msExchangeRate = ""; //Exchange Rate.
	private String msSpotRate = ""; //Spot Rate.
	/**
	 * The getters return the held Date objects themselves, so a caller that mutates a returned
	 * Date changes this object's state.
	 */
	private Date moTradeDate = null; //Trade Date.
	private Date moValueDate = null; //Value Date.

	/**
	 * Method to get private String ExchangeRate.
	 *
	 * @return
	 */
	public String getExchangeRate() {
		return msExchangeRate;
	}

	/**
	 * Method to get private String FXForwardTp.
	 *
	 * @return
	 */
	public String getFxFwdTp() {
		return msFxFwdTp;
	}

	/**
	 * Method to get CurrencyValue PrimaryCurrencyAmount.
	 *
	 * @return
	 */
	public M001CurrencyValue getPrimaryCurrencyAmount() {
		return moPrimaryCurrencyAmount;
	}

	/**
	 * Method to get getSecondaryCurrencyAmount.
	 *
	 * @return
	 */
	public M001CurrencyValue getSecondaryCurrencyAmount() {
		return moSecondaryCurrencyAmount;
	}

	/**
	 * Method to get private String SpotRate.
	 *
	 * @return
	 */
	public String getSpotRate() {
		return msSpotRate;
	}

	/**
	 * Method to get Date TradeDate.
	 *
	 * @return
	 */
	public Date getTradeDate() {
		return moTradeDate;
	}

	/**
	 * Method to get Date ValueDate.
	 *
	 * @return oValueDate
	 */
	public Date getValueDate() {
		return moValueDate;
	}

	/**
	 * Method to set private String ExchangeRate.
	 *
	 * @param sExchangeRate
	 */
	public void setExchangeRate(String sExchangeRate) {
		msExchangeRate = sExchangeRate;
	}

	/**
	 * Method to set private String FXForwardTp
	 *
	 * @param sFxFwdTp
	 */
	public void setFxFwdTp(String sFxFwdTp) {
		msFxFwdTp = sFxFwdTp;
	}

	/**
	 * Method to set private CurrencyValue PrimaryCurrencyAmount
	 *
	 * @param oPrimaryCurrencyAmount
	 */
	public void setPrimaryCurrencyAmount(M001CurrencyValue oPrimaryCurrencyAmount) {
		moPrimaryCurrencyAmount = oPrimaryCurrencyAmount;
	}

	/**
	 * Method to set private CurrencyValue SecondaryCurrencyAmount
	 *
	 * @param oSecondaryCurrencyAmount
	 */
	public void setSecondaryCurrencyAmount(M001CurrencyValue oSecondaryCurrencyAmount) {
		moSecondaryCurrencyAmount = oSecondaryCurrencyAmount;
	}

	/**
	 * Method to set private String SpotRate.
	 *
	 * @param sSpotRate
	 */
	public void setSpotRate(String sSpotRate) {
		msSpotRate = sSpotRate;
	}

	/**
	 * Method to set private Date TradeDate.
	 *
	 * @param oTradeDate
	 */
	public void setTradeDate(Date oTradeDate) {
		moTradeDate = oTradeDate;
	}

	/**
	 * Method to set private Date ValueDate.
	 *
	 * @param oValueDate
	 */
	public void setValueDate(Date oValueDate) {
		moValueDate = oValueDate;
	}
}

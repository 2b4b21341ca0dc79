package com.ralbera.mvmtserviceclient.m001creation;

import java.util.Date;

/**
 * Holds bond details for an asset. String fields default to the empty string and dates default to
 * null, so an unset string reads as "" rather than null.
 */
public class M001AssetBondDetails {
	private Date moMaturityDate = null;
	private String msIntRate = "";
	private String msCalcBasis = "";
	private String msInitFreq = "";
	private Date moIntDate = null;
	private String msIntCcy = "";

	/**
	 * @return String
	 */
	public String getCalcBasis() {
		return msCalcBasis;
	}

	/**
	 * @param CalcBasis
	 */
	public void setCalcBasis(String CalcBasis) {
		this.msCalcBasis = CalcBasis;
	}

	/**
	 * @return String
	 */
	public String getIntCcy() {
		return msIntCcy;
	}

	/**
	 * @return Date
	 */
	public Date getIntDate() {
		return moIntDate;
	}

	/**
	 * @return String
	 */
	public String getIntFreq() {
		// The getter returns msInitFreq, which is the field that setIntFreq writes.
		return msInitFreq;
	}

	/**
	 * @return String
	 */
	public String getIntRate() {
		return msIntRate;
	}

	/**
	 * Set the interest rate
	 * 
	 * @param sIntRate
	 *            the interest rate
	 */
	public void setIntRate(String sIntRate) {
		msIntRate = sIntRate;
	}

	/**
	 * Set the interest frequency
	 * 
	 * @param sIntFreq
	 *            the interest frequency
	 */
	public void setIntFreq(String sIntFreq) {
		// The interest frequency is stored in msInitFreq.
		msInitFreq = sIntFreq;
	}

	/**
	 * Set the interest date
	 * 
	 * @param oIntDate
	 *            the interest date
	 */
	public void setIntDate(Date oIntDate) {
		moIntDate = oIntDate;
	}

	/**
	 * Set the interest currency
	 * 
	 * @param sIntCcy
	 *            the interest currency
	 */
	public void setIntCcy(String sIntCcy) {
		msIntCcy = sIntCcy;
	}

	/**
	 * @return Date
	 */
	public Date getMaturityDate() {
		return moMaturityDate;
	}

	/**
	 * Set the maturity date
	 * 
	 * @param oMaturityDate
	 *            the maturity date
	 */
	public void setMaturityDate(Date oMaturityDate) {
		this.moMaturityDate = oMaturityDate;
	}

}

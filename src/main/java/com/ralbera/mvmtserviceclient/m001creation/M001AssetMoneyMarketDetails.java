/*
 * Plain mutable holder for money market asset details. Dates are kept as Date objects, and every
 * other value, including amount, rate, term and rollover, is kept as an uninterpreted string. Each
 * setter assigns its argument and each getter returns the field, with no parsing, validation or
 * copying.
 */
package com.ralbera.mvmtserviceclient.m001creation;

import java.util.Date;

public class M001AssetMoneyMarketDetails {

	/**
	 * Dates default to null but text fields default to empty strings, so an unset date and an
	 * unset text value read back differently.
	 */
	private Date maturityDate = null;
	private Date startDate = null;
	private String moneyMarketType = "";
	private String moneyMarketTerm = "";
	private String moneyMarketTermType = "";
	/**
	 * The amount is kept as text, with its currency held separately in moneyMarketAmountCcy. No
	 * numeric check is made, so any string, including a non-number, is accepted.
	 */
	private String moneyMarketAmount = "";
	private String moneyMarketAmountCcy = "";
	/**
	 * The rate, calculation basis and frequency are likewise free text, and the class does not
	 * check them against each other.
	 */
	private String interestRate = "";
	private String calcBasis = "";
	private String interestFreq = "";
	private Date interestDate = null;
	private String moneyMarketRef = "";
	private String moneyMarketName = "";
	private String issuer = "";
	private String interestDest = "";
	private String rollover = "";

	public Date getMaturityDate() {
		return this.maturityDate;
	}

	/**
	 * The Date setters store the caller's object itself, so mutating that object afterwards
	 * changes what getMaturityDate, getStartDate or getInterestDate return.
	 */
	public void setMaturityDate(Date maturityDate) {
		this.maturityDate = maturityDate;
	}

	public Date getStartDate() {
		return this.startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public String getMoneyMarketType() {
		return this.moneyMarketType;
	}

	public void setMoneyMarketType(String moneyMarketType) {
		this.moneyMarketType = moneyMarketType;
	}

	public String getMoneyMarketTerm() {
		return this.moneyMarketTerm;
	}

	public void setMoneyMarketTerm(String moneyMarketTerm) {
		this.moneyMarketTerm = moneyMarketTerm;
	}

	public String getMoneyMarketTermType() {
		return this.moneyMarketTermType;
	}

	public void setMoneyMarketTermType(String moneyMarketTermType) {
		this.moneyMarketTermType = moneyMarketTermType;
	}

	public String getMoneyMarketAmount() {
		return this.moneyMarketAmount;
	}

	public void setMoneyMarketAmount(String moneyMarketAmount) {
		this.moneyMarketAmount = moneyMarketAmount;
	}

	public String getMoneyMarketAmountCcy() {
		return this.moneyMarketAmountCcy;
	}

	public void setMoneyMarketAmountCcy(String moneyMarketAmountCcy) {
		this.moneyMarketAmountCcy = moneyMarketAmountCcy;
	}

	public String getInterestRate() {
		return this.interestRate;
	}

	public void setInterestRate(String interestRate) {
		this.interestRate = interestRate;
	}

	public String getCalcBasis() {
		return this.calcBasis;
	}

	public void setCalcBasis(String calcBasis) {
		this.calcBasis = calcBasis;
	}

	public String getInterestFreq() {
		return this.interestFreq;
	}

	public void setInterestFreq(String interestFreq) {
		this.interestFreq = interestFreq;
	}

	public Date getInterestDate() {
		return this.interestDate;
	}

	public void setInterestDate(Date interestDate) {
		this.interestDate = interestDate;
	}

	public String getMoneyMarketRef() {
		return this.moneyMarketRef;
	}

	public void setMoneyMarketRef(String moneyMarketRef) {
		this.moneyMarketRef = moneyMarketRef;
	}

	public String getMoneyMarketName() {
		return this.moneyMarketName;
	}

	public void setMoneyMarketName(String moneyMarketName) {
		this.moneyMarketName = moneyMarketName;
	}

	public String getIssuer() {
		return this.issuer;
	}

	public void setIssuer(String issuer) {
		this.issuer = issuer;
	}

	public String getInterestDest() {
		return this.interestDest;
	}

	public void setInterestDest(String interestDest) {
		this.interestDest = interestDest;
	}

	public String getRollover() {
		return this.rollover;
	}

	public void setRollover(String rollover) {
		this.rollover = rollover;
	}
}

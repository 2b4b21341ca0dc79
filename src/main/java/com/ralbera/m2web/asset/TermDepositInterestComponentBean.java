/*
 * Holds the interest rate, face value and amount of a term deposit event. Implementing
 * PrivateAssetEventComponent lets it be set as the component of a PrivateAssetEventBean.
 */
package com.ralbera.m2web.asset;

import java.io.Serializable;

/**
 * The interest component of a term deposit event: rate, face value and amount.
 */
public class TermDepositInterestComponentBean implements Serializable, PrivateAssetEventComponent {

	/**
	 * Each value is stored as given, so amount is not derived here from rate and face value.
	 */
	private double interestRate;
	private double faceValue;
	private double amount;

	public TermDepositInterestComponentBean() {
	}

	public double getInterestRate() {
		return interestRate;
	}
	public void setInterestRate(double interestRate) {
		this.interestRate = interestRate;
	}
	public double getFaceValue() {
		return faceValue;
	}
	public void setFaceValue(double faceValue) {
		this.faceValue = faceValue;
	}
	public double getAmount() {
		return amount;
	}
	public void setAmount(double amount) {
		this.amount = amount;
	}
}

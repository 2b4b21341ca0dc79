/*
 * Extends CorporateActionDetailBean with the details of an income corporate action. These are the
 * payment type, the payment amount and its currency code, the payment date, and the quantity type
 * and per-quantity figure that the payment is based on. JAXB can marshal it as a root element.
 */
package com.ralbera.m2web.corpaction;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * The details of an income corporate action: payment type, amount, currency, date and quantity
 * basis.
 */
@XmlRootElement
public class IncomeCABean extends CorporateActionDetailBean implements Serializable {

	private String paymentType;
	/**
	 * A primitive double, 0 until set. Its currency is given separately by currencyCode.
	 */
	private double paymentAmount;
	private String currencyCode;
	/**
	 * The date is kept as a string, so its format is whatever the caller sets.
	 */
	private String paymentDate;
	private String quantityType;
	/**
	 * It is stored as given, and the class does no calculation with it or with paymentAmount.
	 */
	private double perQuantity;

	public IncomeCABean() {
	}

	public String getPaymentType() {
		return paymentType;
	}
	public void setPaymentType(String paymentType) {
		this.paymentType = paymentType;
	}
	public double getPaymentAmount() {
		return paymentAmount;
	}
	public void setPaymentAmount(double paymentAmount) {
		this.paymentAmount = paymentAmount;
	}
	public String getCurrencyCode() {
		return currencyCode;
	}
	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}
	public String getPaymentDate() {
		return paymentDate;
	}
	public void setPaymentDate(String paymentDate) {
		this.paymentDate = paymentDate;
	}
	public String getQuantityType() {
		return quantityType;
	}
	public void setQuantityType(String quantityType) {
		this.quantityType = quantityType;
	}
	public double getPerQuantity() {
		return perQuantity;
	}
	public void setPerQuantity(double perQuantity) {
		this.perQuantity = perQuantity;
	}
}

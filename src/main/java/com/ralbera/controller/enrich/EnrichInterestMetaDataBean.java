/*
 * Holds interest terms as a JAXB-bindable, serializable value with no logic of its own: rate,
 * payment frequency, dates, currency and amount per share.
 */
package com.ralbera.controller.enrich;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class EnrichInterestMetaDataBean implements Serializable {

	/**
	 * The rate and the per-share amount are BigDecimal, so decimal values keep their exact scale.
	 */
	private BigDecimal interestRate;
	/**
	 * A single char code; when never set it holds the zero char, not a blank or null.
	 */
	private char paymentFrequency;
	/**
	 * Dates and currency are plain strings whose format is not checked here.
	 */
	private String maturityDate;
	private String paymentDate;
	private String paymentCcy;
	private BigDecimal interestPerShare;

	public BigDecimal getInterestRate() {
		return interestRate;
	}
	public void setInterestRate(BigDecimal interestRate) {
		this.interestRate = interestRate;
	}
	public char getPaymentFrequency() {
		return paymentFrequency;
	}
	public void setPaymentFrequency(char paymentFrequency) {
		this.paymentFrequency = paymentFrequency;
	}
	public String getMaturityDate() {
		return maturityDate;
	}
	public void setMaturityDate(String maturityDate) {
		this.maturityDate = maturityDate;
	}
	public String getPaymentDate() {
		return paymentDate;
	}
	public void setPaymentDate(String paymentDate) {
		this.paymentDate = paymentDate;
	}
	public String getPaymentCcy() {
		return paymentCcy;
	}
	public void setPaymentCcy(String paymentCcy) {
		this.paymentCcy = paymentCcy;
	}
	public BigDecimal getInterestPerShare() {
		return interestPerShare;
	}
	public void setInterestPerShare(BigDecimal interestPerShare) {
		this.interestPerShare = interestPerShare;
	}
	
}

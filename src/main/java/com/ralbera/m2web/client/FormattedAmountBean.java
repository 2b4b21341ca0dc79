/*
 * Pairs an amount's display text with its raw text as a JAXB root element; IncomeAmountBean
 * extends it to add an amount type.
 */
package com.ralbera.m2web.client;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class FormattedAmountBean implements Serializable {
	/**
	 * Both fields start as empty strings, so a bean built by the no-argument constructor returns
	 * "" rather than null. The two-argument constructor overwrites them and stores null if null is
	 * passed.
	 */
	private String formattedAmount = "";

	private String rawAmount = "";

	public FormattedAmountBean(String formattedAmount, String rawAmount) {
		super();
		this.formattedAmount = formattedAmount;
		this.rawAmount = rawAmount;
	}

	public FormattedAmountBean() {
	}

	public String getFormattedAmount() {
		return formattedAmount;
	}

	public String getRawAmount() {
		return rawAmount;
	}

	public void setFormattedAmount(String formattedAmount) {
		this.formattedAmount = formattedAmount;
	}

	public void setRawAmount(String rawAmount) {
		this.rawAmount = rawAmount;
	}


}

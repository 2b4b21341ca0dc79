/*
 * Carries four proposal totals as doubles but exposes them to JAXB only as formatted text. Each
 * raw getter is @XmlTransient, and its paired Formatted getter is published under the plain field
 * name. Three amounts use the whole-number pattern; anticipated funds keep up to two decimals.
 */
package com.ralbera.proposals.domain;

import java.io.Serializable;
import java.text.DecimalFormat;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

@XmlRootElement
public class TotalsBean implements Serializable {
	
	/**
	 * Rounds to whole units with grouping, using half-even rounding by default, so 1234567.6
	 * becomes "1,234,568"; separators follow the default locale's symbols.
	 */
	private final DecimalFormat priceFormat = new DecimalFormat("#,##0");
	/**
	 * Keeps at most two decimals and drops trailing zeros, so 1500.5 becomes "1,500.5" and 2000.0
	 * becomes "2,000".
	 */
	private final DecimalFormat quantityFormat = new DecimalFormat("#,###.##");
	
	private double currentMarketValue;
	private double totalProposalAmount;
	private double proposalBalanceAmount;
	private double anticipatedFundsAmount;
	
	@XmlTransient
	public double getCurrentMarketValue() {
		return currentMarketValue;
	}

	
	/**
	 * The XML element keeps the field's own name but carries text, while Java callers still read
	 * the double through the transient getter.
	 */
	@XmlElement(name="currentMarketValue")
	public String getCurrentMarketValueFormatted() {
		return priceFormat.format(currentMarketValue);
	}

	public void setCurrentMarketValue(double currentMarketValue) {
		this.currentMarketValue = currentMarketValue;
	}

	
	@XmlTransient
	public double getTotalProposalAmount() {
		return totalProposalAmount;
	}

	
	@XmlElement(name="totalProposalAmount")
	public String getTotalProposalAmountFormatted() {
		return priceFormat.format(totalProposalAmount);
	}

	public void setTotalProposalAmount(double totalProposalAmount) {
		this.totalProposalAmount = totalProposalAmount;
	}
	
	@XmlTransient
	public double getProposalBalanceAmount() {
		return proposalBalanceAmount;
	}

	public void setProposalBalanceAmount(double proposalBalanceAmount) {
		this.proposalBalanceAmount = proposalBalanceAmount;
	}

	@XmlElement(name="proposalBalanceAmount")
	public String getProposalBalanceAmountFormatted() {
		return priceFormat.format(proposalBalanceAmount);
	}

	@XmlTransient
	public double getAnticipatedFundsAmount() {
		return anticipatedFundsAmount;
	}

	
	@XmlElement(name="anticipatedFundsAmount")
	public String getAnticipatedFundsAmountFormatted() {
		// Uses quantityFormat instead of priceFormat, so fractions such as 0.25 survive here but
		// are rounded away in the other three totals.
		return quantityFormat.format(anticipatedFundsAmount);
	}
	
	public void setAnticipatedFundsAmount(double anticipatedFundsAmount) {
		this.anticipatedFundsAmount = anticipatedFundsAmount;
	}
}

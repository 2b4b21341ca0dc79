/*
 * Share purchase plan action: a price with its currency, payment and record dates, and
 * per-purchase limits on quantity and amount. It extends CorporateActionDetailBean directly rather
 * than the code-change base, so it has no outgoing/incoming asset pair.
 */
package com.ralbera.m2web.corpaction;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement
@XmlType(name="IssueSharePurchasePlanCABean")
public class IssueSharePurchasePlanCABean extends CorporateActionDetailBean
		implements Serializable {
	
	/**
	 * The price currency is held both as an ID and as a code, each set on its own; an unset ID
	 * reads as 0.
	 */
	private double priceAmount;
	private long priceAmountCcyID;
	private String priceAmountCcyCode;
	
	private String despatchOrPayDate;
	private String recordDate;
	
	// quantity of securities which can be acquired in one single purchase 
	private double maxQty;
	/**
	 * No setter checks that minQty is at most maxQty. Both start at 0.0, so an untouched bean
	 * reports a range from 0.0 to 0.0.
	 */
	private double minQty;
	
	// investment amount for one purchase
	private double maxAmount;
	/**
	 * The amount limits follow the same rule: they are not checked against each other and are 0.0
	 * until set.
	 */
	private double minAmount;

	public double getPriceAmount() {
		return priceAmount;
	}

	public void setPriceAmount(double priceAmount) {
		this.priceAmount = priceAmount;
	}

	public long getPriceAmountCcyID() {
		return priceAmountCcyID;
	}

	public void setPriceAmountCcyID(long priceAmountCcyID) {
		this.priceAmountCcyID = priceAmountCcyID;
	}

	public String getPriceAmountCcyCode() {
		return priceAmountCcyCode;
	}

	public void setPriceAmountCcyCode(String priceAmountCcyCode) {
		this.priceAmountCcyCode = priceAmountCcyCode;
	}

	public String getDespatchOrPayDate() {
		return despatchOrPayDate;
	}

	public void setDespatchOrPayDate(String despatchOrPayDate) {
		this.despatchOrPayDate = despatchOrPayDate;
	}

	public String getRecordDate() {
		return recordDate;
	}

	public void setRecordDate(String recordDate) {
		this.recordDate = recordDate;
	}

	public double getMaxQty() {
		return maxQty;
	}

	public void setMaxQty(double maxQty) {
		this.maxQty = maxQty;
	}

	public double getMinQty() {
		return minQty;
	}

	public void setMinQty(double minQty) {
		this.minQty = minQty;
	}

	public double getMaxAmount() {
		return maxAmount;
	}

	public void setMaxAmount(double maxAmount) {
		this.maxAmount = maxAmount;
	}

	public double getMinAmount() {
		return minAmount;
	}

	public void setMinAmount(double minAmount) {
		this.minAmount = minAmount;
	}
	
}

/*
 * IPO issue action: the inherited asset pair plus ratio numbers, a rounding rule, three dates and
 * a take-up price with its currency. The price currency is held twice, as a numeric ID and as a
 * code. The two setters are independent, so keeping them consistent is up to the caller.
 */
package com.ralbera.m2web.corpaction;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement
@XmlType(name="IssueIPOCABean")
public class IssueIPOCABean extends AbstractCodeChangeCABean implements Serializable {
	
	/**
	 * Ratio numbers are stored unchecked; an unset one reads as 0.0.
	 */
	private double newAssetRatioNum;
	private double oldAssetRatioNum;
	private String roundRule;
	
	/**
	 * Dates are strings with no format check.
	 */
	private String despatchOrPayDate;
	
	private String recordDate;
	
	private String codeChangeDate;
	
	// take up price
	private double priceAmount;
	/**
	 * A primitive long, so an unset currency ID reads as 0 rather than null.
	 */
	private long priceAmountCcyID;
	/**
	 * Set separately from priceAmountCcyID; nothing here derives one from the other.
	 */
	private String priceAmountCcyCode;

	public double getNewAssetRatioNum() {
		return newAssetRatioNum;
	}

	public void setNewAssetRatioNum(double newAssetRatioNum) {
		this.newAssetRatioNum = newAssetRatioNum;
	}

	public double getOldAssetRatioNum() {
		return oldAssetRatioNum;
	}

	public void setOldAssetRatioNum(double oldAssetRatioNum) {
		this.oldAssetRatioNum = oldAssetRatioNum;
	}

	public String getRoundRule() {
		return roundRule;
	}

	public void setRoundRule(String roundRule) {
		this.roundRule = roundRule;
	}

	public String getDespatchOrPayDate() {
		return despatchOrPayDate;
	}

	public void setDespatchOrPayDate(String despatchOrPayDate) {
		this.despatchOrPayDate = despatchOrPayDate;
	}
	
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

	public String getRecordDate() {
		return recordDate;
	}

	public void setRecordDate(String recordDate) {
		this.recordDate = recordDate;
	}

	public String getCodeChangeDate() {
		return codeChangeDate;
	}

	public void setCodeChangeDate(String codeChangeDate) {
		this.codeChangeDate = codeChangeDate;
	}

}

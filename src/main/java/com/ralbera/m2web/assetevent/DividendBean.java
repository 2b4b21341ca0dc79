/*
 * Concrete JAXB-bound dividend event. Besides the common event fields, it carries the asset, ex,
 * record and pay dates, a cash amount with its currency, payment and scrip types, tax figures, a
 * scrip price with its currency and an election applicability code. Values are only stored and
 * returned.
 */
package com.ralbera.m2web.assetevent;

import com.ralbera.m2web.client.AssetBean;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement
@XmlType(name = "DividendBean")

public class DividendBean extends AssetEventBean implements Serializable {
	private AssetBean asset;
	
	/**
	 * The dates are plain strings, and neither their order nor their format is checked.
	 */
	private String exDate;
	private String recordDate;
	private String despatchOrPayDate;
	/**
	 * Each currency is kept twice, as an id and as a code. The setters are independent, so nothing
	 * keeps the pair matching.
	 */
	private double priceAmount;
	private long priceAmountCcyID;
	private String priceAmountCcyCode;
	/**
	 * Both type fields are free strings, and no set of allowed values is enforced here.
	 */
	private String paymentType;
	private String scripDivType;
	/**
	 * Amount and percent are separate inputs; neither is computed from the other or from
	 * priceAmount.
	 */
	private double taxAmount;
	private double taxPercent;
	/**
	 * Uses the same id-plus-code currency pair as the cash amount, again with no cross-check.
	 */
	private double scripPricePerShare;
	private long scripPriceCcyID;
	private String scripPriceCcyCode;
	/**
	 * Named differently from AssetEventActionBean's electionApplic; the two are separate fields,
	 * and nothing here copies one into the other.
	 */
	private int electionApplicability;
	
	
	/**
	 * Public no-argument constructor that JAXB uses to create the bean before filling it through
	 * the setters.
	 */
	public DividendBean() {}
	
	
	public AssetBean getAsset() {
		return asset;
	}


	public void setAsset(AssetBean asset) {
		this.asset = asset;
	}


	public String getExDate() {
		return exDate;
	}


	public void setExDate(String exDate) {
		this.exDate = exDate;
	}


	public String getRecordDate() {
		return recordDate;
	}


	public void setRecordDate(String recordDate) {
		this.recordDate = recordDate;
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


	public String getPaymentType() {
		return paymentType;
	}


	public void setPaymentType(String paymentType) {
		this.paymentType = paymentType;
	}


	public String getScripDivType() {
		return scripDivType;
	}


	public void setScripDivType(String scripDivType) {
		this.scripDivType = scripDivType;
	}


	public double getTaxAmount() {
		return taxAmount;
	}


	public void setTaxAmount(double taxAmount) {
		this.taxAmount = taxAmount;
	}


	public double getTaxPercent() {
		return taxPercent;
	}


	public void setTaxPercent(double taxPercent) {
		this.taxPercent = taxPercent;
	}


	public double getScripPricePerShare() {
		return scripPricePerShare;
	}


	public void setScripPricePerShare(double scripPricePerShare) {
		this.scripPricePerShare = scripPricePerShare;
	}


	public long getScripPriceCcyID() {
		return scripPriceCcyID;
	}


	public void setScripPriceCcyID(long scripPriceCcyID) {
		this.scripPriceCcyID = scripPriceCcyID;
	}


	public String getScripPriceCcyCode() {
		return scripPriceCcyCode;
	}


	public void setScripPriceCcyCode(String scripPriceCcyCode) {
		this.scripPriceCcyCode = scripPriceCcyCode;
	}


	public int getElectionApplicability() {
		return electionApplicability;
	}


	public void setElectionApplicability(int electionApplicability) {
		this.electionApplicability = electionApplicability;
	}


	
}

/*
 * Holds the fields of an IPO issue event as a JAXB-bound bean with the XML type name IssueIPOBean,
 * extending AbstractCodeChangeBean. Its properties mirror IssueGeneralBean field for field, but
 * the two classes share no code, so an edit must be made in both if they are to stay alike. Every
 * accessor reads or writes its field directly.
 */
package com.ralbera.m2web.assetevent;

import com.ralbera.m2web.client.AssetBean;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement
@XmlType(name = "IssueIPOBean")
public class IssueIPOBean extends AbstractCodeChangeBean implements Serializable{

	private String despatchOrPayDate;
	private String recordDate;
	private String codeChangeDate;
	/**
	 * A double amount paired with a currency id and a currency code; the two currency fields are
	 * set separately and may disagree.
	 */
	private double priceAmount;
	private long priceAmountCcyID;
	private String priceAmountCcyCode;
	/**
	 * Bounds default to 0.0 when not set, which cannot be told apart from an explicit zero bound.
	 */
	private double maxQty;
	private double minQty;
	private double maxAmount;
	private double minAmount;
	/**
	 * Null until setAsset is called; the setter also accepts null.
	 */
	private com.ralbera.m2web.client.AssetBean asset;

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

	public String getCodeChangeDate() {
		return codeChangeDate;
	}

	public void setCodeChangeDate(String codeChangeDate) {
		this.codeChangeDate = codeChangeDate;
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

	public AssetBean getAsset() {
		return asset;
	}

	public void setAsset(AssetBean asset) {
		this.asset = asset;
	}
}

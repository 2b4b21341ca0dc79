/*
 * Carries a share purchase plan issue event for JAXB under the XML type name
 * IssueSharePurchasePlanBean. It extends AssetEventBean directly rather than
 * AbstractCodeChangeBean and has no code change date, but otherwise holds the same price,
 * currency, date and quantity or amount bound fields as IssueGeneralBean. Each getter and setter
 * pair stores or returns its field unchanged.
 */
package com.ralbera.m2web.assetevent;

import com.ralbera.m2web.client.AssetBean;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement
@XmlType(name = "IssueSharePurchasePlanBean")
public class IssueSharePurchasePlanBean extends AssetEventBean implements Serializable{

	private com.ralbera.m2web.client.AssetBean asset;
	private double priceAmount;
	/**
	 * Currency is held both as a numeric id and as a code string, filled independently.
	 */
	private long priceAmountCcyID;
	private String priceAmountCcyCode;
	/**
	 * Both dates are stored as text exactly as given.
	 */
	private String despatchOrPayDate;
	private String recordDate;
	/**
	 * Quantity and amount limits are four independent doubles; no relation between minimum and
	 * maximum is checked.
	 */
	private double maxQty;
	private double minQty;
	private double maxAmount;
	private double minAmount;

	public AssetBean getAsset() {
		return asset;
	}

	public void setAsset(AssetBean asset) {
		this.asset = asset;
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

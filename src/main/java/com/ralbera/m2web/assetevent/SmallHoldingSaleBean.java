/*
 * Holds a small holding sale event for JAXB binding and Java serialization: the asset, pay and
 * rights close dates as unparsed strings, and a sale price whose currency is given both as an id
 * and as a code.
 */
package com.ralbera.m2web.assetevent;

import com.ralbera.m2web.client.AssetBean;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement
@XmlType(name = "SmallHoldingSaleBean")
public class SmallHoldingSaleBean extends AssetEventBean implements java.io.Serializable {
	
	private AssetBean asset;
	private String payDate;
	private String rightsCloseDate;
	private double priceAmount;
	/**
	 * The currency id and code are set separately and nothing here keeps them in step, so a caller
	 * changing one must update the other.
	 */
	private long priceAmountCcyID;
	private String priceAmountCcyCode;

	public AssetBean getAsset() {
		return asset;
	}

	public void setAsset(AssetBean asset) {
		this.asset = asset;
	}

	public String getPayDate() {
		return payDate;
	}

	public void setPayDate(String payDate) {
		this.payDate = payDate;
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

	public String getRightsCloseDate() {
		return rightsCloseDate;
	}

	public void setRightsCloseDate(String rightsCloseDate) {
		this.rightsCloseDate = rightsCloseDate;
	}

}

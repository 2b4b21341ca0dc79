package com.ralbera.m2web.asset;

import java.util.Date;

/**
 * One price of a private asset, tied to it through fk_privateAsset. The natural order is newest
 * effective date first.
 */
public class PrivateAssetPriceBean implements Comparable<PrivateAssetPriceBean>{

	private long uid;
	private long fk_privateAsset;
	private String creater;
	private String updater;
	private String createdDateTime;
	private String updatedDateTime;
	/**
	 * The effective date is held both as a string and as a Date, set separately; only the Date is
	 * used in ordering.
	 */
	private String effectiveDate;
	private Date effectiveDateInstance;
	private double price;
	private long currency;
	
	public double getPrice() {
		return price;
	}
	public void setPrice(double price) {
		this.price = price;
	}
	public long getCurrency() {
		return currency;
	}
	public void setCurrency(long currency) {
		this.currency = currency;
	}
	public long getUid() {
		return uid;
	}
	public void setUid(long uid) {
		this.uid = uid;
	}
	public long getFk_privateAsset() {
		return fk_privateAsset;
	}
	public void setFk_privateAsset(long fk_privateAsset) {
		this.fk_privateAsset = fk_privateAsset;
	}
	public String getCreater() {
		return creater;
	}
	public void setCreater(String creater) {
		this.creater = creater;
	}
	public String getUpdater() {
		return updater;
	}
	public void setUpdater(String updater) {
		this.updater = updater;
	}
	public String getCreatedDateTime() {
		return createdDateTime;
	}
	public void setCreatedDateTime(String createdDate) {
		this.createdDateTime = createdDate;
	}
	public String getUpdatedDateTime() {
		return updatedDateTime;
	}
	public void setUpdatedDateTime(String updatedDate) {
		this.updatedDateTime = updatedDate;
	}
	public String getEffectiveDate() {
		return effectiveDate;
	}
	public void setEffectiveDate(String effectiveDate) {
		this.effectiveDate = effectiveDate;
	}
	public Date getEffectiveDateInstance() {
		return effectiveDateInstance;
	}
	public void setEffectiveDateInstance(Date effectiveDateInstance) {
		this.effectiveDateInstance = effectiveDateInstance;
	}
	/**
	 * Reverses Date order, so a sort gives the newest first: a 2 March price comes before a 1
	 * March one. A null other sorts this price after it. A price with no Date sorts before one
	 * with a Date, and two prices with no Date compare as equal.
	 */
	@Override
	public int compareTo(PrivateAssetPriceBean other) {
		if (other == null) return 1;
		if (getEffectiveDateInstance() == null)
			return other.getEffectiveDateInstance() == null ? 0 : -1;
		if (other.getEffectiveDateInstance() == null)
			return 1;
		return -1 * getEffectiveDateInstance().compareTo(other.getEffectiveDateInstance());
	}

}

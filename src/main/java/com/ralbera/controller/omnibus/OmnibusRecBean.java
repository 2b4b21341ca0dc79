/*
 * Groups per-asset figures for a parent side and a child side: each side has a BigDecimal quantity
 * and amount and an array of OmnibusRecDetailBean entries, all set independently through setters.
 * The class stores totals and details side by side but never computes one from the other, so
 * callers must keep them consistent.
 */
package com.ralbera.controller.omnibus;

import java.io.Serializable;
import java.math.BigDecimal;

public class OmnibusRecBean implements Serializable {
	
	private String asset;
	private String assetName;
	private long assetM2Id;
	/**
	 * BigDecimal fields default to null, not zero, so code that adds or compares them must handle
	 * the unset case first.
	 */
	private BigDecimal parentQuantity; 
	private BigDecimal parentAmount; 
	private BigDecimal childQuantity;
	private BigDecimal childAmount;
	private String ccy;
	private OmnibusRecDetailBean[] parentData;
	private OmnibusRecDetailBean[] childData;
	/**
	 * transient keeps key out of Java serialization, so a deserialized copy has key null even if
	 * it was set before.
	 */
	private transient String key;
	private boolean cash;
	/**
	 * state is an int defaulting to 0; this class gives no meaning to its values.
	 */
	private int state;
	
	public String getAsset() {
		return asset;
	}
	public void setAsset(String asset) {
		this.asset = asset;
	}
	public long getAssetM2Id() {
		return assetM2Id;
	}
	public void setAssetM2Id(long assetM2Id) {
		this.assetM2Id = assetM2Id;
	}
	public BigDecimal getParentQuantity() {
		return parentQuantity;
	}
	public void setParentQuantity(BigDecimal parentQuantity) {
		this.parentQuantity = parentQuantity;
	}
	public BigDecimal getParentAmount() {
		return parentAmount;
	}
	public void setParentAmount(BigDecimal parentAmount) {
		this.parentAmount = parentAmount;
	}
	public BigDecimal getChildQuantity() {
		return childQuantity;
	}
	public void setChildQuantity(BigDecimal childQuantity) {
		this.childQuantity = childQuantity;
	}
	public BigDecimal getChildAmount() {
		return childAmount;
	}
	public void setChildAmount(BigDecimal childAmount) {
		this.childAmount = childAmount;
	}
	public String getCcy() {
		return ccy;
	}
	public void setCcy(String ccy) {
		this.ccy = ccy;
	}
	public OmnibusRecDetailBean[] getParentData() {
		return parentData;
	}
	public void setParentData(OmnibusRecDetailBean[] parentData) {
		this.parentData = parentData;
	}
	public OmnibusRecDetailBean[] getChildData() {
		return childData;
	}
	public void setChildData(OmnibusRecDetailBean[] childData) {
		this.childData = childData;
	}
	public String getAssetName() {
		return assetName;
	}
	public void setAssetName(String assetName) {
		this.assetName = assetName;
	}
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public boolean isCash() {
		return cash;
	}
	public void setCash(boolean cash) {
		this.cash = cash;
	}
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	

}

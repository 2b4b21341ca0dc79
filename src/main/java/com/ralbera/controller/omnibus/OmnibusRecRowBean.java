/*
 * Holds one row for an asset and keeps its parent and child quantities twice: as Strings that
 * travel with the bean and as BigDecimals marked transient.
 */
package com.ralbera.controller.omnibus;

import java.io.Serializable;
import java.math.BigDecimal;

public class OmnibusRecRowBean implements Serializable {

	private long uid;
	private String symbolCode;
	private String assetName;
	private long assetM2Id;
	/**
	 * The String forms are the only quantity fields Java serialization keeps; nothing here parses
	 * them into parentQty and childQty or formats the reverse, so each pair is set separately.
	 */
	private String parentQuantity;
	private String childTotal;
	
	/**
	 * After deserialization both transient BigDecimals are null, even if they were set before.
	 */
	private transient BigDecimal parentQty;
	private transient BigDecimal childQty;
	
	/**
	 * status defaults to 0 and has no meaning defined in this class.
	 */
	private int status;
	 
	public long getUid() {
		return uid;
	}
	public void setUid(long uid) {
		this.uid = uid;
	}
	public String getSymbolCode() {
		return symbolCode;
	}
	public void setSymbolCode(String symbolCode) {
		this.symbolCode = symbolCode;
	}
	
	public String getAssetName() {
		return assetName;
	}
	public void setAssetName(String assetName) {
		this.assetName = assetName;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public long getAssetM2Id() {
		return assetM2Id;
	}
	public void setAssetM2Id(long assetM2Id) {
		this.assetM2Id = assetM2Id;
	}
	public String getParentQuantity() {
		return parentQuantity;
	}
	public void setParentQuantity(String parentQuantity) {
		this.parentQuantity = parentQuantity;
	}
	public String getChildTotal() {
		return childTotal;
	}
	public void setChildTotal(String childTotal) {
		this.childTotal = childTotal;
	}
	public BigDecimal getParentQty() {
		return parentQty;
	}
	public void setParentQty(BigDecimal parentQty) {
		this.parentQty = parentQty;
	}
	public BigDecimal getChildQty() {
		return childQty;
	}
	public void setChildQty(BigDecimal childQty) {
		this.childQty = childQty;
	}
	 
	
}

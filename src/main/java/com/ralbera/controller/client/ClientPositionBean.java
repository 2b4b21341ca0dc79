/*
 * Holds one asset position: symbol code, asset name, two BigDecimal quantities (m2Quantity and
 * sourceQuantity), an as-at date string and a checked flag.
 */
package com.ralbera.controller.client;

import java.io.Serializable;
import java.math.BigDecimal;

public class ClientPositionBean implements Serializable{
	private String symbolCode;
	private String assetName;
	private BigDecimal m2Quantity;
	/**
	 * Compare the two quantities with compareTo rather than equals, since BigDecimal.equals also
	 * checks scale: 2.0 and 2.00 are not equal, but compareTo returns 0.
	 */
	private BigDecimal sourceQuantity;
	private String asAtDate;
	/**
	 * quatityChecked is only stored; nothing here compares the quantities to set it.
	 */
	private boolean quatityChecked;  
	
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
	public BigDecimal getM2Quantity() {
		return m2Quantity;
	}
	public void setM2Quantity(BigDecimal m2Quantity) {
		this.m2Quantity = m2Quantity;
	}
	public BigDecimal getSourceQuantity() {
		return sourceQuantity;
	}
	public void setSourceQuantity(BigDecimal sourceQuantity) {
		this.sourceQuantity = sourceQuantity;
	}
	public String getAsAtDate() {
		return asAtDate;
	}
	public void setAsAtDate(String asAtDate) {
		this.asAtDate = asAtDate;
	}
	public boolean isQuatityChecked() {
		return quatityChecked;
	}
	public void setQuatityChecked(boolean quatityChecked) {
		this.quatityChecked = quatityChecked;
	}
	
}

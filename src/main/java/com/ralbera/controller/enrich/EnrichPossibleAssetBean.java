/*
 * Names one candidate asset by its assetM2Id, asset code and exchange code, as a JAXB-bindable
 * value.
 */
package com.ralbera.controller.enrich;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * JAXB binds it as a root element through the public getter and setter pairs.
 */
@XmlRootElement
public class EnrichPossibleAssetBean implements Serializable {

	/**
	 * Primitive long, so an id that was never set reads as 0.
	 */
	private long assetM2Id;
	private String assetCode;
	private String exchangeCode;
	
	public long getAssetM2Id() {
		return assetM2Id;
	}
	public void setAssetM2Id(long assetM2Id) {
		this.assetM2Id = assetM2Id;
	}
	public String getAssetCode() {
		return assetCode;
	}
	public void setAssetCode(String assetCode) {
		this.assetCode = assetCode;
	}
	public String getExchangeCode() {
		return exchangeCode;
	}
	public void setExchangeCode(String exchangeCode) {
		this.exchangeCode = exchangeCode;
	}
	
}

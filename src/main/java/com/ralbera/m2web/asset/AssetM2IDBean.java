/*
 * Holds an asset's numeric m2 id alongside its symbol code and exchange code, all filled through
 * setters after the no-argument constructor.
 */
package com.ralbera.m2web.asset;

import java.io.Serializable;

/**
 * The m2 id of an asset together with its symbol and exchange codes.
 */
public class AssetM2IDBean implements Serializable {

	/**
	 * A primitive long, so an id that was never set reads as 0 rather than null.
	 */
	private long assetM2ID;
	private String symbolCode;
	private String exchangeCode;

	public AssetM2IDBean() {
	}

	public long getAssetM2ID() {
		return assetM2ID;
	}
	public void setAssetM2ID(long assetM2ID) {
		this.assetM2ID = assetM2ID;
	}
	public String getSymbolCode() {
		return symbolCode;
	}
	public void setSymbolCode(String symbolCode) {
		this.symbolCode = symbolCode;
	}
	public String getExchangeCode() {
		return exchangeCode;
	}
	public void setExchangeCode(String exchangeCode) {
		this.exchangeCode = exchangeCode;
	}
}

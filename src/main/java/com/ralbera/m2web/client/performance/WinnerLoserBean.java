/*
 * Describes one asset in a list of best and worst performers: name, symbol, exchange, internal
 * asset id, a return as a formatted percentage, a raw double value and a formatted value, and an
 * exclude marker. The double returnValue sits beside two String forms, and nothing keeps the three
 * in agreement, so a caller that sorts on the number must also set the text. It is a JAXB root
 * element and Serializable.
 */
package com.ralbera.m2web.client.performance;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class WinnerLoserBean implements Serializable {

	private String assetName;
	private String symbol;
	private String exchange;
	private String returnPercent;
	/**
	 * The raw double next to the formatted Strings; it defaults to 0.0.
	 */
	private double returnValue;
	private String returnValueFormatted;
	/**
	 * A primitive long, so an unset id reads as 0 rather than null.
	 */
	private long m2AssetId;
	/**
	 * An int initialised to 0 rather than a boolean; the setter accepts any int value.
	 */
	private int exclude=0;

	public String getAssetName() {
		return assetName;
	}

	public void setAssetName(String assetName) {
		this.assetName = assetName;
	}

	public String getSymbol() {
		return symbol;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	public String getExchange() {
		return exchange;
	}

	public void setExchange(String exchange) {
		this.exchange = exchange;
	}

	public String getReturnPercent() {
		return returnPercent;
	}

	public void setReturnPercent(String returnPercent) {
		this.returnPercent = returnPercent;
	}

	public long getM2AssetId() {
		return m2AssetId;
	}

	public void setM2AssetId(long m2AssetId) {
		this.m2AssetId = m2AssetId;
	}

	public int getExclude() {
		return exclude;
	}

	public void setExclude(int exclude) {
		this.exclude = exclude;
	}

	public String getReturnValueFormatted() {
		return returnValueFormatted;
	}

	public void setReturnValueFormatted(String returnValueFormatted) {
		this.returnValueFormatted = returnValueFormatted;
	}

	public double getReturnValue() {
		return returnValue;
	}

	public void setReturnValue(double returnValue) {
		this.returnValue = returnValue;
	}
	


	
}

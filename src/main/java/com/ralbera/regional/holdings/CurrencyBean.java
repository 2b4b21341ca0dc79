package com.ralbera.regional.holdings;

import java.io.Serializable;

/**
 * A currency as the regional service gives it: m2 id, ISO code and name.
 */
public class CurrencyBean implements Serializable {

	/**
	 * Stays 0 until set. The ISO code and name are stored unchecked.
	 */
	private long m2CurrencyID;
	private String isoCode;
	private String name;

	public CurrencyBean() {
	}

	public long getM2CurrencyID() {
		return m2CurrencyID;
	}
	public void setM2CurrencyID(long m2CurrencyID) {
		this.m2CurrencyID = m2CurrencyID;
	}
	public String getIsoCode() {
		return isoCode;
	}
	public void setIsoCode(String isoCode) {
		this.isoCode = isoCode;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}

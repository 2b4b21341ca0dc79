/*
 * Holds one tax rate entry: a numeric tax type, country and legal type ids, a short name, a double
 * rate, a rate format string, an effective-from date kept as text, and notes. Nothing here parses
 * or validates these values.
 */
package com.ralbera.m2web.central;

import java.io.Serializable;

public class TaxTypeBean implements Serializable {
	
	private long uid;	
	private int taxType;
	private long countryId;
	private long legalTypeId;
	private String shortName;
	/**
	 * Stored as a double, so decimal rates such as 0.1 are binary approximations and exact sums
	 * need rounding.
	 */
	private double rate;
	private String rateFormat;
	/**
	 * Text, not a date type, so any comparison by date depends on the string format callers use.
	 */
	private String effectiveDateFrom;
	private String notes;
	
	public long getUid() {
		return uid;
	}
	public void setUid(long uid) {
		this.uid = uid;
	}
	public int getTaxType() {
		return taxType;
	}
	public void setTaxType(int taxType) {
		this.taxType = taxType;
	}
	public long getCountryId() {
		return countryId;
	}
	public void setCountryId(long countryId) {
		this.countryId = countryId;
	}
	public long getLegalTypeId() {
		return legalTypeId;
	}
	public void setLegalTypeId(long legalTypeId) {
		this.legalTypeId = legalTypeId;
	}
	public String getShortName() {
		return shortName;
	}
	public void setShortName(String shortName) {
		this.shortName = shortName;
	}
	public double getRate() {
		return rate;
	}
	public void setRate(double rate) {
		this.rate = rate;
	}
	public String getRateFormat() {
		return rateFormat;
	}
	public void setRateFormat(String rateFormat) {
		this.rateFormat = rateFormat;
	}
	public String getEffectiveDateFrom() {
		return effectiveDateFrom;
	}
	public void setEffectiveDateFrom(String effectiveDateFrom) {
		this.effectiveDateFrom = effectiveDateFrom;
	}
	public String getNotes() {
		return notes;
	}
	public void setNotes(String notes) {
		this.notes = notes;
	}
	
}

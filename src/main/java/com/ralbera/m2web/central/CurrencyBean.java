/*
 * Describes a currency with ISO code, name, symbol, exchange-rate link and ceased date, and orders
 * currencies by seqId, then isoCode.
 */
package com.ralbera.m2web.central;

import java.io.Serializable;

public class CurrencyBean implements Serializable, Comparable {
	
	private long uid;	
	private String isoCode;
	private String name;
	private String symbol;
	private String systemBase;
	private long exchangeRateId;
	private int seqId;
	private String ceasedDate;
	
	@Override
	public int compareTo(Object o) {
		CurrencyBean ccy = (CurrencyBean)o;
		// The difference gives the sign: seqId 2 against 5 yields -3, so 2 sorts first; if the two
		// values are far enough apart that the difference leaves the int range, the sign flips.
		int iResult = this.getSeqId() - ccy.getSeqId();
		if(iResult == 0){
			// Equal seqIds fall back to isoCode text order, so "EUR" precedes "USD"; a null
			// isoCode on either side throws NullPointerException.
			iResult = this.getIsoCode().compareTo(ccy.getIsoCode());
		}
		return iResult;
	}
	
	
	public long getUid() {
		return uid;
	}
	public void setUid(long uid) {
		this.uid = uid;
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
	public String getSymbol() {
		return symbol;
	}
	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}
	public String getSystemBase() {
		return systemBase;
	}
	public void setSystemBase(String systemBase) {
		this.systemBase = systemBase;
	}
	public long getExchangeRateId() {
		return exchangeRateId;
	}
	public void setExchangeRateId(long exchangeRateId) {
		this.exchangeRateId = exchangeRateId;
	}
	public int getSeqId() {
		return seqId;
	}
	public void setSeqId(int seqId) {
		this.seqId = seqId;
	}
	public String getCeasedDate() {
		return ceasedDate;
	}
	public void setCeasedDate(String ceasedDate) {
		this.ceasedDate = ceasedDate;
	}

}

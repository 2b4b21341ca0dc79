/*
 * Carries five request values: issuer, company, custodian code, an integer active-positions flag
 * and a days-to-maturity-or-expiry count. It is a serializable bean with a getter and setter per
 * field and no checks, so an unset long or int reads as 0 and an unset custodianCode reads as
 * null.
 */
package com.ralbera.m2web.asset;

import java.io.Serializable;

public class TermDepositInfoRequestBean implements Serializable {
	
	private long issuerUid;
	private long companyId;
	private int activePositionsFilter;
	private String custodianCode;
	private int daysToMaturityOrExpiry;
	
	public long getIssuerUid() {
		return issuerUid;
	}
	public void setIssuerUid(long issuerUid) {
		this.issuerUid = issuerUid;
	}
	public long getCompanyId() {
		return companyId;
	}
	public void setCompanyId(long companyId) {
		this.companyId = companyId;
	}
	public int getActivePositionsFilter() {
		return activePositionsFilter;
	}
	public void setActivePositionsFilter(int activePositionsFilter) {
		this.activePositionsFilter = activePositionsFilter;
	}
	public String getCustodianCode() {
		return custodianCode;
	}
	public void setCustodianCode(String custodianCode) {
		this.custodianCode = custodianCode;
	}
	public int getDaysToMaturityOrExpiry() {
		return daysToMaturityOrExpiry;
	}
	public void setDaysToMaturityOrExpiry(int daysToMaturityOrExpiry) {
		this.daysToMaturityOrExpiry = daysToMaturityOrExpiry;
	}
}

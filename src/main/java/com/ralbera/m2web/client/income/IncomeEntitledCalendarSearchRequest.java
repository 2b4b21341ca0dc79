/*
 * A serializable request for an income entitlement calendar, where a year and end month fix the
 * period. It adds currency, valuation currency, account, owner token and controller filters, a
 * short-position switch, a support-user flag and a date type.
 */
package com.ralbera.m2web.client.income;

import java.io.Serializable;

public class IncomeEntitledCalendarSearchRequest implements Serializable {
	/**
	 * year and endMonth are plain ints with no range check, so any value, including 0 or a
	 * negative, is stored as given, and an unset field reads as 0.
	 */
	private int year;
	private int endMonth;
	private long currencyId;
	private long accountId;
	private boolean includeShortPositions;
	private long valuationCurrencyId;
	private String ownerToken;
	private long controllerId;
	private boolean supportUser = false;
	/**
	 * dateType is a bare int with no named values defined here; it defaults to 0.
	 */
	private int dateType;
	
	
	public int getDateType() {
		return dateType;
	}
	public void setDateType(int dateType) {
		this.dateType = dateType;
	}
	public boolean isSupportUser() {
		return supportUser;
	}
	public void setSupportUser(boolean supportUser) {
		this.supportUser = supportUser;
	}
	public int getYear() {
		return year;
	}
	public void setYear(int year) {
		this.year = year;
	}
	public int getEndMonth() {
		return endMonth;
	}
	public void setEndMonth(int month) {
		this.endMonth = month;
	}
	public long getCurrencyId() {
		return currencyId;
	}
	public void setCurrencyId(long currencyId) {
		this.currencyId = currencyId;
	}
	public long getAccountId() {
		return accountId;
	}
	public void setAccountId(long accountId) {
		this.accountId = accountId;
	}
	public boolean isIncludeShortPositions() {
		return includeShortPositions;
	}
	public void setIncludeShortPositions(boolean includeShortPositions) {
		this.includeShortPositions = includeShortPositions;
	}
	public long getValuationCurrencyId() {
		return valuationCurrencyId;
	}
	public void setValuationCurrencyId(long valuationCurrencyId) {
		this.valuationCurrencyId = valuationCurrencyId;
	}
	public String getOwnerToken() {
		return ownerToken;
	}
	public void setOwnerToken(String ownerToken) {
		this.ownerToken = ownerToken;
	}
	public long getControllerId() {
		return controllerId;
	}
	public void setControllerId(long controllerId) {
		this.controllerId = controllerId;
	}

}

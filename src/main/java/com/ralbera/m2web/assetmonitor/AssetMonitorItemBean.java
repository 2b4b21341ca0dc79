/*
 * Holds one monitored item: ids, exchange and symbol codes, a frequency given as a string plus day
 * and month numbers, next and last action dates kept as strings, a status, notes and a list of
 * UrlBean links. Setters store values as given, without parsing or checks. Its natural order, from
 * compareTo, puts items with fewer actionDays first and breaks ties by symbolCode, so sorting an
 * array or list of these beans uses that order.
 */
package com.ralbera.m2web.assetmonitor;

import com.ralbera.m2web.central.UrlBean;

import java.io.Serializable;

public class AssetMonitorItemBean implements Serializable, Comparable<AssetMonitorItemBean> {
	
	private long uid;
	private long assetMonitorId;
	private String itemType;
	private String subType;
	private long accessId;
	private long exchangeId;
	private long homeExchangeId;
	private String exchangeCode;
	/**
	 * Secondary sort key in compareTo; when two items have equal actionDays, a null here on either
	 * item throws NullPointerException, either from the call on this item or inside
	 * String.compareTo for the other.
	 */
	private String symbolCode;
	private String assetName;
	private String frequency;
	private int frequencyDay;
	private int frequencyMonth;
	private String nextActionDate;
	private String lastActionDate;
	private String status;
	/**
	 * Primary sort key in compareTo; the default 0 sorts ahead of any positive count.
	 */
	private int actionDays;
	private String notes;
	/**
	 * UrlBean is the one of m2web.central, imported above.
	 */
	private UrlBean[] urls;

	
	public long getUid() {
		return uid;
	}
	public void setUid(long uid) {
		this.uid = uid;
	}
	public long getAssetMonitorId() {
		return assetMonitorId;
	}
	public void setAssetMonitorId(long assetMonitorId) {
		this.assetMonitorId = assetMonitorId;
	}
	public long getExchangeId() {
		return exchangeId;
	}
	public void setExchangeId(long exchangeId) {
		this.exchangeId = exchangeId;
	}
	public String getItemType() {
		return itemType;
	}
	public void setItemType(String itemType) {
		this.itemType = itemType;
	}
	public String getSubType() {
		return subType;
	}
	public void setSubType(String subType) {
		this.subType = subType;
	}
	
	public String getFrequency() {
		return frequency;
	}
	public void setFrequency(String frequency) {
		this.frequency = frequency;
	}
	
	public int getFrequencyDay() {
		return frequencyDay;
	}
	public void setFrequencyDay(int frequencyDay) {
		this.frequencyDay = frequencyDay;
	}
	public int getFrequencyMonth() {
		return frequencyMonth;
	}
	public void setFrequencyMonth(int frequencyMonth) {
		this.frequencyMonth = frequencyMonth;
	}
	public String getNextActionDate() {
		return nextActionDate;
	}
	public void setNextActionDate(String nextActionDate) {
		this.nextActionDate = nextActionDate;
	}
	public String getLastActionDate() {
		return lastActionDate;
	}
	public void setLastActionDate(String lastActionDate) {
		this.lastActionDate = lastActionDate;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getExchangeCode() {
		return exchangeCode;
	}
	public void setExchangeCode(String exchangeCode) {
		this.exchangeCode = exchangeCode;
	}
	public String getSymbolCode() {
		return symbolCode;
	}
	public void setSymbolCode(String symbolCode) {
		this.symbolCode = symbolCode;
	}
	public int getActionDays() {
		return actionDays;
	}
	public void setActionDays(int actionDays) {
		this.actionDays = actionDays;
	}
	public long getAccessId() {
		return accessId;
	}
	public void setAccessId(long accessId) {
		this.accessId = accessId;
	}
	public String getNotes() {
		return notes;
	}
	public void setNotes(String notes) {
		this.notes = notes;
	}
	public String getAssetName() {
		return assetName;
	}
	public void setAssetName(String assetName) {
		this.assetName = assetName;
	}
	public UrlBean[] getUrls() {
		return urls;
	}
	public void setUrls(UrlBean[] urls) {
		this.urls = urls;
	}
	
	@Override
	public int compareTo(AssetMonitorItemBean o) {
		// Boxes actionDays and compares numerically, so 3 comes before 10 and a negative value
		// such as -2 comes before 0.
		int result = new Integer(this.actionDays).compareTo(o.getActionDays());
		if (result == 0){
			// Tie-break compares String code units, so "ABC" precedes "ABD" and any uppercase
			// letter precedes any lowercase one, e.g. "Z" before "a".
			result = this.symbolCode.compareTo(o.symbolCode);
		}
		return result;
	}
	public long getHomeExchangeId() {
		return homeExchangeId;
	}
	public void setHomeExchangeId(long homeExchangeId) {
		this.homeExchangeId = homeExchangeId;
	}
	
}

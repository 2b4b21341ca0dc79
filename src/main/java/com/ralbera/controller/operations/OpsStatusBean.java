/*
 * Holds one status row as plain mutable state. Every field has a matching getter and setter that
 * store and return the value unchanged, with no validation, parsing or defaults beyond Java's own.
 * Dates, times, time zones and user ids are kept as separate strings, so any combining or
 * formatting happens in callers. It implements Serializable without declaring a version id, so
 * Java computes the serialized form's identity from the class's shape, and that identity changes
 * when fields are added or removed.
 */
package com.ralbera.controller.operations;

import java.io.Serializable;

public class OpsStatusBean implements Serializable
{
	/**
	 * A primitive long, so a uid that was never set reads as 0 rather than null; the other two
	 * long fields behave the same way.
	 */
	private long uid;
	private String effectiveDate;
	private long ctrlAccM2Id;
	private String ctrlAccName;
	private String extSource;
	private String cashStockInd;
	/**
	 * The run's date-time, time zone and user id are three independent fields. Setting one leaves
	 * the other two as they were, so a caller that updates a run must set all three.
	 */
	private String recRunDateTime;
	private String recRunTimeZone;
	private String recRunUserId;
	/**
	 * Held as a String, like verifications and enrichments; no numeric or format check is done on
	 * any of them.
	 */
	private String holdingsUnreconciled;
	private String verifications;
	private String enrichments;
	/**
	 * The override date-time, time zone and user id follow the same pattern: each setter changes
	 * only its own field.
	 */
	private String relOverrideDateTime;
	private String relOverrideTimeZone;
	private String relOverrideUserId;
	private String runType;
	private long mvmtLatestM2Id;

	public long getUid() 
	{
		return uid;
	}
	public void setUid(long uid)
	{
		this.uid = uid;
	}
	public String getEffectiveDate() {
		return effectiveDate;
	}
	public void setEffectiveDate(String effectiveDate) {
		this.effectiveDate = effectiveDate;
	}
	public long getCtrlAccM2Id() {
		return ctrlAccM2Id;
	}
	public void setCtrlAccM2Id(long ctrlAccM2Id) {
		this.ctrlAccM2Id = ctrlAccM2Id;
	}
	public String getCtrlAccName() {
		return ctrlAccName;
	}
	public void setCtrlAccName(String ctrlAccName) {
		this.ctrlAccName = ctrlAccName;
	}
	public String getExtSource() {
		return extSource;
	}
	public void setExtSource(String extSource) {
		this.extSource = extSource;
	}
	public String getCashStockInd() {
		return cashStockInd;
	}
	public void setCashStockInd(String cashStockInd) {
		this.cashStockInd = cashStockInd;
	}
	public String getRecRunDateTime() {
		return recRunDateTime;
	}
	public void setRecRunDateTime(String recRunDateTime) {
		this.recRunDateTime = recRunDateTime;
	}
	public String getRecRunUserId() {
		return recRunUserId;
	}
	public void setRecRunUserId(String recRunUserId) {
		this.recRunUserId = recRunUserId;
	}
	public String getHoldingsUnreconciled() {
		return holdingsUnreconciled;
	}
	public void setHoldingsUnreconciled(String holdingsUnreconciled) {
		this.holdingsUnreconciled = holdingsUnreconciled;
	}

	public String getRelOverrideDateTime() {
		return relOverrideDateTime;
	}
	public void setRelOverrideDateTime(String relOverrideDateTime) {
		this.relOverrideDateTime = relOverrideDateTime;
	}
	public String getRelOverrideUserId() {
		return relOverrideUserId;
	}
	public void setRelOverrideUserId(String relOverrideUserId) {
		this.relOverrideUserId = relOverrideUserId;
	}
	public String getRecRunTimeZone() {
		return recRunTimeZone;
	}
	public void setRecRunTimeZone(String recRunTimeZone) {
		this.recRunTimeZone = recRunTimeZone;
	}
	public String getRelOverrideTimeZone() {
		return relOverrideTimeZone;
	}
	public void setRelOverrideTimeZone(String relOverrideTimeZone) {
		this.relOverrideTimeZone = relOverrideTimeZone;
	}
	public String getRunType() {
		return runType;
	}
	public void setRunType(String runType) {
		this.runType = runType;
	}
	public long getMvmtLatestM2Id() {
		return mvmtLatestM2Id;
	}
	public void setMvmtLatestM2Id(long mvmtLatestM2Id) {
		this.mvmtLatestM2Id = mvmtLatestM2Id;
	}
	public String getVerifications() {
		return verifications;
	}
	public void setVerifications(String verifications) {
		this.verifications = verifications;
	}
	public String getEnrichments() {
		return enrichments;
	}
	public void setEnrichments(String enrichments) {
		this.enrichments = enrichments;
	}
	
	
}

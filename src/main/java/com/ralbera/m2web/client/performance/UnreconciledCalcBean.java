/*
 * Describes one movement examined while reconciling capital flows: its type, identifier and type
 * override, capital flow flag, effective date, net and unreconciled amounts, a running
 * unreconciled total, the asset short name and supercession data with a link to another movement's
 * identifier. Fields are set one by one through setters, with no validation or derivation between
 * them. Unlike the other beans here it has no XML root annotation, and it relies only on Java
 * serialization. The matched flag is working state that is deliberately left out of the serialized
 * form.
 */
package com.ralbera.m2web.client.performance;

import java.io.Serializable;

public class UnreconciledCalcBean implements Serializable{

	/**
	 * Identifiers, codes and the effective date are all plain Strings, stored without parsing or
	 * checks.
	 */
	private String movementType;
	private String movementUid;
	private String typeOverride;
	private String capitalFlow ;
	private String effectiveDate ;
	/**
	 * Net, unreconciled and total amounts are separate doubles; unreconciledTotal is not summed
	 * from unreconciledAmount here.
	 */
	private double netAmount ;
	private double unreconciledAmount;
	private double unreconciledTotal ;
	private String assetShortName ;
	/**
	 * supercessionMovementUid holds another movement's identifier as a String; nothing resolves or
	 * checks it.
	 */
	private String supercessionData ;
	private String supercessionMovementUid;
	/**
	 * Marked transient, so Java serialization skips it and a deserialized copy always reads false.
	 */
	private transient boolean matched;
	
	
	public String getMovementType() {
		return movementType;
	}
	public void setMovementType(String movementType) {
		this.movementType = movementType;
	}
	public String getMovementUid() {
		return movementUid;
	}
	public void setMovementUid(String movementUid) {
		this.movementUid = movementUid;
	}
	public String getTypeOverride() {
		return typeOverride;
	}
	public void setTypeOverride(String typeOverride) {
		this.typeOverride = typeOverride;
	}
	public String getCapitalFlow() {
		return capitalFlow;
	}
	public void setCapitalFlow(String capitalFlow) {
		this.capitalFlow = capitalFlow;
	}
	public String getEffectiveDate() {
		return effectiveDate;
	}
	public void setEffectiveDate(String effectiveDate) {
		this.effectiveDate = effectiveDate;
	}
	public double getNetAmount() {
		return netAmount;
	}
	public void setNetAmount(double netAmount) {
		this.netAmount = netAmount;
	}
	public double getUnreconciledAmount() {
		return unreconciledAmount;
	}
	public void setUnreconciledAmount(double unreconciledAmount) {
		this.unreconciledAmount = unreconciledAmount;
	}
	public double getUnreconciledTotal() {
		return unreconciledTotal;
	}
	public void setUnreconciledTotal(double unreconciledTotal) {
		this.unreconciledTotal = unreconciledTotal;
	}
	public String getAssetShortName() {
		return assetShortName;
	}
	public void setAssetShortName(String assetShortName) {
		this.assetShortName = assetShortName;
	}
	public String getSupercessionData() {
		return supercessionData;
	}
	public void setSupercessionData(String supercessionData) {
		this.supercessionData = supercessionData;
	}
	public String getSupercessionMovementUid() {
		return supercessionMovementUid;
	}
	public void setSupercessionMovementUid(String supercessionMovementUid) {
		this.supercessionMovementUid = supercessionMovementUid;
	}
	/**
	 * Reflects only the in-memory state set through setMatched.
	 */
	public boolean isMatched() {
		return matched;
	}
	public void setMatched(boolean matched) {
		this.matched = matched;
	}
	
	
	
}

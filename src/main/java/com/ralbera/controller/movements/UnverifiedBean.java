/*
 * Carries one movement record as a plain serializable bean: every field is private and reached
 * only through a matching getter and setter, with no checks, conversions or links between fields.
 */
package com.ralbera.controller.movements;

import java.io.Serializable;

public class UnverifiedBean implements Serializable {
	 /**
	  * Identifiers are primitive longs, so an unset id reads as 0 rather than null, and a missing
	  * id cannot be told apart from a real 0 here.
	  */
	 private long ownerId;
	 private long accountId;
	 private long assetM2Id;
	 private long movementM2Id;
	 /**
	  * The date is kept as free text; this class neither parses nor checks its format, so any
	  * ordering or comparison is left to the caller.
	  */
	 private String movementDate;
	 private String movementType;
	 private String ccyCode;
	 /**
	  * Quantity, value and per-share price are doubles that default to 0.0 and are stored exactly
	  * as given, with no rounding or sign check.
	  */
	 private double adjustQty;
	 private double adjustVal;
	 private double costPricePerShare;
	 private String assetSymbol;
	 private String assetExchange;
	 private String costCalcIndicator;
	 /**
	  * uid is a separate long from the owner, account, asset and movement ids, and like them reads
	  * 0 until set.
	  */
	 private long uid;
	 
	public long getOwnerId() {
		return ownerId;
	}
	public void setOwnerId(long ownerId) {
		this.ownerId = ownerId;
	}
	public long getAccountId() {
		return accountId;
	}
	public void setAccountId(long accountId) {
		this.accountId = accountId;
	}
	public long getAssetM2Id() {
		return assetM2Id;
	}
	public void setAssetM2Id(long assetM2Id) {
		this.assetM2Id = assetM2Id;
	}
	public long getMovementM2Id() {
		return movementM2Id;
	}
	public void setMovementM2Id(long movementM2Id) {
		this.movementM2Id = movementM2Id;
	}
	public String getMovementDate() {
		return movementDate;
	}
	public void setMovementDate(String movementDate) {
		this.movementDate = movementDate;
	}
	public String getMovementType() {
		return movementType;
	}
	public void setMovementType(String movementType) {
		this.movementType = movementType;
	}
	
	public String getCcyCode() {
		return ccyCode;
	}
	public void setCcyCode(String ccyCode) {
		this.ccyCode = ccyCode;
	}
	public double getAdjustQty() {
		return adjustQty;
	}
	public void setAdjustQty(double adjustQty) {
		this.adjustQty = adjustQty;
	}
	public double getAdjustVal() {
		return adjustVal;
	}
	public void setAdjustVal(double adjustVal) {
		this.adjustVal = adjustVal;
	}
	public double getCostPricePerShare() {
		return costPricePerShare;
	}
	public void setCostPricePerShare(double costPricePerShare) {
		this.costPricePerShare = costPricePerShare;
	}
	public String getAssetSymbol() {
		return assetSymbol;
	}
	public void setAssetSymbol(String assetSymbol) {
		this.assetSymbol = assetSymbol;
	}
	public String getAssetExchange() {
		return assetExchange;
	}
	public void setAssetExchange(String assetExchange) {
		this.assetExchange = assetExchange;
	}
	public String getCostCalcIndicator() {
		return costCalcIndicator;
	}
	public void setCostCalcIndicator(String costCalcIndicator) {
		this.costCalcIndicator = costCalcIndicator;
	}
	
	public long getUid() {
		return uid;
	}
	public void setUid(long uid) {
		this.uid = uid;
	}
	 
	 
	 

}

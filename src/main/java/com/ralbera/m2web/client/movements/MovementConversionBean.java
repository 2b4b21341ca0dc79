/*
 * Describes one movement to convert. It holds the source movement uid and the target account,
 * currency, effective date, amount and gross amount. It also holds optional private asset details,
 * asset, exchange and holding ids, quantity and price, an indicator, a note, a charge code and an
 * array of charge beans. It has no logic of its own. MovementConversionRequest holds an array of
 * these beans together with the destination movement type.
 */
package com.ralbera.m2web.client.movements;

import java.io.Serializable;
import java.util.Date;

public class MovementConversionBean implements Serializable  {

	private String description;
	/**
	 * clientExtRef, accountM2ID, amount and privateAssetUid are boxed, so each can be null. The
	 * primitive ids and numbers in this bean read 0 or 0.0 when unset.
	 */
	private Long clientExtRef;
	private Long accountM2ID;
	private String currencyCode;
	private Date effectiveDate;
	/**
	 * amount is a nullable Double, while grossAmount is a primitive double that reads 0.0 when
	 * unset, so only amount needs a null check before unboxing.
	 */
	private Double amount;
	private double grossAmount;
	private String chargeCode;
	private Long privateAssetUid;
	private String privateAssetShortName;
	/**
	 * srcMovementUid is primitive, so a bean that never had it set carries 0.
	 */
	private long srcMovementUid;
	private long assetM2ID;
	private String exchangeCode;
	private long holdingM2ID;
	private double quantity;
	private double price;
	private String movementIndicator;
	private String objectNote;

	/**
	 * charges defaults to null rather than an empty array. getCharges returns this same array
	 * reference, so the caller and the bean share it.
	 */
	private MovementChargeBean[] charges;

	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public Long getClientExtRef() {
		return clientExtRef;
	}
	public void setClientExtRef(Long clientExtRef) {
		this.clientExtRef = clientExtRef;
	}
	public Long getAccountM2ID() {
		return accountM2ID;
	}
	public void setAccountM2ID(Long accountM2ID) {
		this.accountM2ID = accountM2ID;
	}
	public String getCurrencyCode() {
		return currencyCode;
	}
	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}
	public Date getEffectiveDate() {
		return effectiveDate;
	}
	public void setEffectiveDate(Date effectiveDate) {
		this.effectiveDate = effectiveDate;
	}
	public Double getAmount() {
		return amount;
	}
	public void setAmount(Double amount) {
		this.amount = amount;
	}
	public Long getPrivateAssetUid() {
		return privateAssetUid;
	}
	public void setPrivateAssetUid(Long privateAssetUid) {
		this.privateAssetUid = privateAssetUid;
	}
	public String getPrivateAssetShortName() {
		return privateAssetShortName;
	}
	public void setPrivateAssetShortName(String privateAssetShortName) {
		this.privateAssetShortName = privateAssetShortName;
	}
	public long getSrcMovementUid() {
		return srcMovementUid;
	}
	public void setSrcMovementUid(long srcMovementUid) {
		this.srcMovementUid = srcMovementUid;
	}
	public long getAssetM2ID() {
		return assetM2ID;
	}
	public void setAssetM2ID(long assetM2ID) {
		this.assetM2ID = assetM2ID;
	}
	public String getExchangeCode() {
		return exchangeCode;
	}
	public void setExchangeCode(String exchangeCode) {
		this.exchangeCode = exchangeCode;
	}
	public long getHoldingM2ID() {
		return holdingM2ID;
	}
	public void setHoldingM2ID(long holdingM2ID) {
		this.holdingM2ID = holdingM2ID;
	}
	public double getQuantity() {
		return quantity;
	}
	public void setQuantity(double quantity) {
		this.quantity = quantity;
	}
	public double getPrice() {
		return price;
	}
	public void setPrice(double price) {
		this.price = price;
	}
	public String getMovementIndicator() {
		return movementIndicator;
	}
	public void setMovementIndicator(String movementIndicator) {
		this.movementIndicator = movementIndicator;
	}
	public String getObjectNote() {
		return objectNote;
	}
	public void setObjectNote(String objectNote) {
		this.objectNote = objectNote;
	}
	public double getGrossAmount() {
		return grossAmount;
	}
	public void setGrossAmount(double grossAmount) {
		this.grossAmount = grossAmount;
	}
	public String getChargeCode() {
		return chargeCode;
	}
	public void setChargeCode(String chargeCode) {
		this.chargeCode = chargeCode;
	}
	public MovementChargeBean[] getCharges() {
		return charges;
	}
	public void setCharges(MovementChargeBean[] charges) {
		this.charges = charges;
	}

}

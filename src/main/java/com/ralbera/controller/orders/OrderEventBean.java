/*
 * Holds one event in an order's life as a mutable, serializable record whose getters and setters
 * store and return values unchanged. orderBalanceId ties the event to an OrderBalanceBean by
 * value, and a balance keeps its events in an array, so callers must set both sides for them to
 * agree. Prices, quantities and settlement figures are BigDecimal for exact decimals. Dates and
 * codes are plain strings that are neither parsed nor checked.
 */
package com.ralbera.controller.orders;

import java.io.Serializable;
import java.math.BigDecimal;

public class OrderEventBean implements Serializable
{
	/**
	 * The long and int fields are primitives, so any id or code that was never set reads as 0.
	 */
	private long uid;
	private String effectiveDate;
	/**
	 * eventType, like status at the end of the field list, is an int code with no range check
	 * here.
	 */
	private int eventType;
	private long orderBalanceId;
	/**
	 * Stored beside actionQuantityAmount and minQuantityAmount, but no code here reads it to
	 * interpret those two figures.
	 */
	private String quantityType;
	private BigDecimal actionQuantityAmount;
	private BigDecimal minQuantityAmount;
	private String ccy;
	/**
	 * Order type, limitValue, stopValue and priceType are independent fields. A limit or stop
	 * value may be null, and no rule ties either one to the order type.
	 */
	private String orderType;
	private BigDecimal limitValue;
	private BigDecimal stopValue;
	private String priceType;
	/**
	 * duration and expiryDate are free strings; they are not compared with each other or with
	 * effectiveDate.
	 */
	private String duration;
	private String expiryDate;
	private String bookingInstruct;
	/**
	 * The originator and the executor each have a numeric id plus a text reference, set
	 * separately.
	 */
	private long orderOriginatorId;
	private String originRef;
	private long orderExecutorId;
	private String executorRef;
	private long accountId;
	/**
	 * Settlement amounts and settleDate are stored as given; settleNetAmount is not derived from
	 * settleConsAmount.
	 */
	private BigDecimal settleConsAmount;
	private BigDecimal settleNetAmount;
	private String settleDate;
	/**
	 * A primitive id, 0 until a value is set.
	 */
	private long linkedMvmtM2Id;
	private String	eventDateTime;
	private String subType;
	private String narrative;
	/**
	 * eventUserId and eventUser are kept side by side, so changing one does not update the other.
	 */
	private long eventUserId;
	private String eventUser;
	private int status;

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public String getEffectiveDate() {
		return effectiveDate;
	}

	public void setEffectiveDate(String effectiveDate) {
		this.effectiveDate = effectiveDate;
	}

	public int getEventType() {
		return eventType;
	}

	public void setEventType(int eventType) {
		this.eventType = eventType;
	}

	public long getOrderBalanceId() {
		return orderBalanceId;
	}

	public void setOrderBalanceId(long orderBalanceId) {
		this.orderBalanceId = orderBalanceId;
	}

	public String getQuantityType() {
		return quantityType;
	}

	public void setQuantityType(String quantityType) {
		this.quantityType = quantityType;
	}

	public BigDecimal getActionQuantityAmount() {
		return actionQuantityAmount;
	}

	public void setActionQuantityAmount(BigDecimal actionQuantityAmount) {
		this.actionQuantityAmount = actionQuantityAmount;
	}

	public BigDecimal getMinQuantityAmount() {
		return minQuantityAmount;
	}

	public void setMinQuantityAmount(BigDecimal minQuantityAmount) {
		this.minQuantityAmount = minQuantityAmount;
	}

	public String getCcy() {
		return ccy;
	}

	public void setCcy(String ccy) {
		this.ccy = ccy;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public BigDecimal getLimitValue() {
		return limitValue;
	}

	public void setLimitValue(BigDecimal limitValue) {
		this.limitValue = limitValue;
	}

	public BigDecimal getStopValue() {
		return stopValue;
	}

	public void setStopValue(BigDecimal stopValue) {
		this.stopValue = stopValue;
	}

	public String getPriceType() {
		return priceType;
	}

	public void setPriceType(String priceType) {
		this.priceType = priceType;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getExpiryDate() {
		return expiryDate;
	}

	public void setExpiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
	}

	public String getBookingInstruct() {
		return bookingInstruct;
	}

	public void setBookingInstruct(String bookingInstruct) {
		this.bookingInstruct = bookingInstruct;
	}

	public long getOrderOriginatorId() {
		return orderOriginatorId;
	}

	public void setOrderOriginatorId(long orderOriginatorId) {
		this.orderOriginatorId = orderOriginatorId;
	}

	public String getOriginRef() {
		return originRef;
	}

	public void setOriginRef(String originRef) {
		this.originRef = originRef;
	}

	public long getOrderExecutorId() {
		return orderExecutorId;
	}

	public void setOrderExecutorId(long orderExecutorId) {
		this.orderExecutorId = orderExecutorId;
	}

	public String getExecutorRef() {
		return executorRef;
	}

	public void setExecutorRef(String executorRef) {
		this.executorRef = executorRef;
	}

	public long getAccountId() {
		return accountId;
	}

	public void setAccountId(long accountId) {
		this.accountId = accountId;
	}

	public BigDecimal getSettleConsAmount() {
		return settleConsAmount;
	}

	public void setSettleConsAmount(BigDecimal settleConsAmount) {
		this.settleConsAmount = settleConsAmount;
	}

	public BigDecimal getSettleNetAmount() {
		return settleNetAmount;
	}

	public void setSettleNetAmount(BigDecimal settleNetAmount) {
		this.settleNetAmount = settleNetAmount;
	}

	public String getSettleDate() {
		return settleDate;
	}

	public void setSettleDate(String settleDate) {
		this.settleDate = settleDate;
	}

	public long getLinkedMvmtM2Id() {
		return linkedMvmtM2Id;
	}

	public void setLinkedMvmtM2Id(long linkedMvmtM2Id) {
		this.linkedMvmtM2Id = linkedMvmtM2Id;
	}

	public String getEventDateTime() {
		return eventDateTime;
	}

	public void setEventDateTime(String eventDateTime) {
		this.eventDateTime = eventDateTime;
	}

	public String getSubType() {
		return subType;
	}

	public void setSubType(String subType) {
		this.subType = subType;
	}

	public String getNarrative() {
		return narrative;
	}

	public void setNarrative(String narrative) {
		this.narrative = narrative;
	}

	public long getEventUserId() {
		return eventUserId;
	}

	public void setEventUserId(long eventUserId) {
		this.eventUserId = eventUserId;
	}

	public String getEventUser() {
		return eventUser;
	}

	public void setEventUser(String eventUser) {
		this.eventUser = eventUser;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

}

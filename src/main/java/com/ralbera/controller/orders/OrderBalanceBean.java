/*
 * Carries one order balance and its events as a mutable, serializable value. Each field has a
 * plain getter and setter, and the events array links the balance to OrderEventBean records, which
 * are serialized along with it. Quantities and amounts use BigDecimal, so decimal values keep
 * their exact scale, while dates and times stay as strings. No method relates one field to
 * another, so figures such as filled plus unfilled are never checked or derived here.
 */
package com.ralbera.controller.orders;

import java.io.Serializable;
import java.math.BigDecimal;

public class OrderBalanceBean implements Serializable
{
	private long uid;
	/**
	 * balanceType and status are bare ints with no range check, and an unset value reads as 0.
	 */
	private int balanceType;
	private int status;
	private String createDate;
	private long portfolioOwnerId;
	private long  assetM2Id;
	private String exchangeCode;
	private String buySellIndicator;
	/**
	 * Unfilled, filled and matched-unbooked each come as a quantity and amount pair. Each field is
	 * set on its own, and nothing keeps a pair in step or computes one value from the other.
	 */
	private BigDecimal unfilledQuantity;
	private BigDecimal unfilledAmount;
	private BigDecimal filledQuantity;
	private BigDecimal filledAmount;
	private BigDecimal matchedUnbookedQuantity;
	private BigDecimal matchedUnbookedAmount;
	private String ccy;
	private String originOrderRef;
	private long orderExecutorId;
	private String note;
	/**
	 * Events are held by reference. Each OrderEventBean also carries its own orderBalanceId, and
	 * nothing here checks that it equals this bean's uid.
	 */
	private OrderEventBean[] events;
	private long custodianId;
	private String custodianRef;
	/**
	 * A second currency and amount pair, separate from ccy and the other amount fields; no
	 * conversion between them is done.
	 */
	private String payCcy ;
	private BigDecimal payAmount ;
	private String updateDateTime;
	/**
	 * Plain totals stored alongside the filled and unfilled figures; the class never computes them
	 * from those fields.
	 */
	private BigDecimal quantity;
	private BigDecimal amount;

	/**
	 * Returns the stored array itself, so element changes a caller makes are seen by this bean. It
	 * is null until setEvents is called.
	 */
	public OrderEventBean[] getEvents() {
		return events;
	}

	/**
	 * Keeps the caller's array reference, so later changes to that array show through getEvents.
	 */
	public void setEvents(OrderEventBean[] events) {
		this.events = events;
	}

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public int getBalanceType() {
		return balanceType;
	}

	public void setBalanceType(int balanceType) {
		this.balanceType = balanceType;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public long getPortfolioOwnerId() {
		return portfolioOwnerId;
	}

	public void setPortfolioOwnerId(long portfolioOwnerId) {
		this.portfolioOwnerId = portfolioOwnerId;
	}

	public long getAssetM2Id() {
		return assetM2Id;
	}

	public void setAssetM2Id(long assetM2Id) {
		this.assetM2Id = assetM2Id;
	}

	public String getExchangeCode() {
		return exchangeCode;
	}

	public void setExchangeCode(String exchangeCode) {
		this.exchangeCode = exchangeCode;
	}

	public String getBuySellIndicator() {
		return buySellIndicator;
	}

	public void setBuySellIndicator(String buySellIndicator) {
		this.buySellIndicator = buySellIndicator;
	}

	public BigDecimal getUnfilledQuantity() {
		return unfilledQuantity;
	}

	public void setUnfilledQuantity(BigDecimal unfilledQuantity) {
		this.unfilledQuantity = unfilledQuantity;
	}

	public BigDecimal getUnfilledAmount() {
		return unfilledAmount;
	}

	public void setUnfilledAmount(BigDecimal unfilledAmount) {
		this.unfilledAmount = unfilledAmount;
	}

	public BigDecimal getFilledQuantity() {
		return filledQuantity;
	}

	public void setFilledQuantity(BigDecimal filledQuantity) {
		this.filledQuantity = filledQuantity;
	}

	public BigDecimal getFilledAmount() {
		return filledAmount;
	}

	public void setFilledAmount(BigDecimal filledAmount) {
		this.filledAmount = filledAmount;
	}

	public BigDecimal getMatchedUnbookedQuantity() {
		return matchedUnbookedQuantity;
	}

	public void setMatchedUnbookedQuantity(BigDecimal matchedUnbookedQuantity) {
		this.matchedUnbookedQuantity = matchedUnbookedQuantity;
	}

	public BigDecimal getMatchedUnbookedAmount() {
		return matchedUnbookedAmount;
	}

	public void setMatchedUnbookedAmount(BigDecimal matchedUnbookedAmount) {
		this.matchedUnbookedAmount = matchedUnbookedAmount;
	}

	public String getCcy() {
		return ccy;
	}

	public void setCcy(String ccy) {
		this.ccy = ccy;
	}

	public long getOrderExecutorId() {
		return orderExecutorId;
	}

	public void setOrderExecutorId(long orderExecutorId) {
		this.orderExecutorId = orderExecutorId;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getOriginOrderRef() {
		return originOrderRef;
	}

	public void setOriginOrderRef(String originOrderRef) {
		this.originOrderRef = originOrderRef;
	}

	public long getCustodianId() {
		return custodianId;
	}

	public void setCustodianId(long custodianId) {
		this.custodianId = custodianId;
	}

	public String getCustodianRef() {
		return custodianRef;
	}

	public void setCustodianRef(String custodianRef) {
		this.custodianRef = custodianRef;
	}

	public String getPayCcy() {
		return payCcy;
	}

	public void setPayCcy(String payCcy) {
		this.payCcy = payCcy;
	}

	public BigDecimal getPayAmount() {
		return payAmount;
	}

	public void setPayAmount(BigDecimal payAmount) {
		this.payAmount = payAmount;
	}

	public String getUpdateDateTime() {
		return updateDateTime;
	}

	public void setUpdateDateTime(String updateDateTime) {
		this.updateDateTime = updateDateTime;
	}

	public BigDecimal getQuantity() {
		return quantity;
	}

	public void setQuantity(BigDecimal quantity) {
		this.quantity = quantity;
	}

	public BigDecimal getAmount() {
		return amount;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

}

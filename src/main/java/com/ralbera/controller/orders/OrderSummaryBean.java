/*
 * Summarises one order as a serializable bean that JAXB can marshal as an XML root element, with
 * its properties taken from the public getter and setter pairs. copy() builds a second instance
 * field for field. Every field is a primitive or an immutable type, so changing the copy through
 * its setters leaves the original untouched.
 */
package com.ralbera.controller.orders;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * No name is given here, so JAXB derives the root element name from the class name. It uses the
 * implicit no-argument constructor to create instances when unmarshalling.
 */
@XmlRootElement
public class OrderSummaryBean implements Serializable
{
	private String dateTime;
	private String searchName;
	private String entityId;
	private String symbol;
	private String exchange;
	private String assetName;
	private String buySellInd;
	private BigDecimal quantity;
	/**
	 * Stored next to quantity with no check that it stays at or below it.
	 */
	private BigDecimal filled; 
	private int status;
	private String routeTo;
	/**
	 * A boxed Long, unlike the other ids, so it can be null. JAXB leaves a null property out of
	 * the XML, while the primitive ids always appear, as 0 when unset.
	 */
	private Long assetM2Id;
	private long companyId;
	private long uid;
	private String orderRef;
	private String notifyMsg;
	private String notifyDateTime;
	private long notifyId;

	
	public String getDateTime() {
		return dateTime;
	}
	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}
	public String getSearchName() {
		return searchName;
	}
	public void setSearchName(String searchName) {
		this.searchName = searchName;
	}
	public String getEntityId() {
		return entityId;
	}
	public void setEntityId(String entityId) {
		this.entityId = entityId;
	}
	public String getSymbol() {
		return symbol;
	}
	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}
	public String getExchange() {
		return exchange;
	}
	public void setExchange(String exchange) {
		this.exchange = exchange;
	}
	public String getAssetName() {
		return assetName;
	}
	public void setAssetName(String assetName) {
		this.assetName = assetName;
	}
	public String getBuySellInd() {
		return buySellInd;
	}
	public void setBuySellInd(String buySellInd) {
		this.buySellInd = buySellInd;
	}
	public BigDecimal getQuantity() {
		return quantity;
	}
	public void setQuantity(BigDecimal quantity) {
		this.quantity = quantity;
	}
	public BigDecimal getFilled() {
		return filled;
	}
	public void setFilled(BigDecimal filled) {
		this.filled = filled;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getRouteTo() {
		return routeTo;
	}
	public void setRouteTo(String routeTo) {
		this.routeTo = routeTo;
	}
	public Long getAssetM2Id() {
		return assetM2Id;
	}
	public void setAssetM2Id(Long assetM2Id) {
		this.assetM2Id = assetM2Id;
	}
	public long getCompanyId() {
		return companyId;
	}
	public void setCompanyId(long companyId) {
		this.companyId = companyId;
	}
	public long getUid() {
		return uid;
	}
	public void setUid(long uid) {
		this.uid = uid;
	}
	public String getOrderRef() {
		return orderRef;
	}
	public void setOrderRef(String orderRef) {
		this.orderRef = orderRef;
	}
	public String getNotifyMsg() {
		return notifyMsg;
	}
	public void setNotifyMsg(String notifyMsg) {
		this.notifyMsg = notifyMsg;
	}
	public String getNotifyDateTime() {
		return notifyDateTime;
	}
	public void setNotifyDateTime(String notifyDateTime) {
		this.notifyDateTime = notifyDateTime;
	}
	
	/**
	 * Copies every field one by one, so any new field must be added here too, or the copy will
	 * hold that field's default. For example, a bean with uid 7 and quantity 100 gives a copy with
	 * uid 7 and quantity 100. Calling setQuantity with 50 on the copy leaves the original at 100,
	 * because only the copy's reference changes.
	 */
	public OrderSummaryBean copy()
	{
		OrderSummaryBean ret = new OrderSummaryBean();
		
		ret.dateTime  = this.dateTime ;
		ret.searchName  = this.searchName ;
		ret.entityId  = this.entityId;
		ret.symbol = this.symbol;
		ret.exchange = this.exchange;
		ret.assetName = this.assetName;
		ret.buySellInd = this.buySellInd;
		ret.quantity = this.quantity;
		ret.filled = this.filled;
		ret.status = this.status;
		ret.routeTo = this.routeTo;
		ret.assetM2Id = this.assetM2Id;
		ret.companyId = this.companyId;
		ret.uid = this.uid;
		ret.orderRef = this.orderRef;
		ret.notifyMsg = this.notifyMsg;
		ret.notifyDateTime = this.notifyDateTime;
		// notifyId is copied through its accessors rather than directly, which is the same plain
		// assignment.
		ret.setNotifyId(this.getNotifyId());
		
		return ret;
	}
	public long getNotifyId() {
		return notifyId;
	}
	public void setNotifyId(long notifyId) {
		this.notifyId = notifyId;
	}
}

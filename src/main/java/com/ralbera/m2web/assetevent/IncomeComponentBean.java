/*
 * Serializable, JAXB-bound piece of income data. It holds a numeric value with a currency and
 * text, ids that tie it to an income part and a component type, an optional
 * IncomeComponentTypeBean object and a per-share adjustment amount. There is no explicit
 * constructor, so Java's implicit public no-argument one serves JAXB.
 */
package com.ralbera.m2web.assetevent;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class IncomeComponentBean implements Serializable {
	private long uid;
	private long assetEventIncomePart;
	/**
	 * Held alongside the componentType object. The two are set separately, and nothing keeps the
	 * id and the object in step.
	 */
	private long incomeComponentType;
	
	/**
	 * BigDecimal keeps the value exact, while adjustAmountPerShare below is a double; the value is
	 * null until set.
	 */
	private BigDecimal value;
	private String text;
	private long currencyId;
	
	private IncomeComponentTypeBean componentType;
	private double adjustAmountPerShare;
	
	public long getUid() {
		return uid;
	}
	public void setUid(long uid) {
		this.uid = uid;
	}
	
	public long getAssetEventIncomePart() {
		return assetEventIncomePart;
	}
	public void setAssetEventIncomePart(long assetEventIncomePart) {
		this.assetEventIncomePart = assetEventIncomePart;
	}
	public long getIncomeComponentType() {
		return incomeComponentType;
	}
	public void setIncomeComponentType(long incomeComponentType) {
		this.incomeComponentType = incomeComponentType;
	}
	
	public BigDecimal getValue() {
		return value;
	}
	public void setValue(BigDecimal value) {
		this.value = value;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public long getCurrencyId() {
		return currencyId;
	}
	public void setCurrencyId(long currencyId) {
		this.currencyId = currencyId;
	}
	public IncomeComponentTypeBean getComponentType() {
		return componentType;
	}
	public void setComponentType(IncomeComponentTypeBean componentType) {
		this.componentType = componentType;
	}
	public double getAdjustAmountPerShare() {
		return adjustAmountPerShare;
	}
	public void setAdjustAmountPerShare(double adjustAmountPerShare) {
		this.adjustAmountPerShare = adjustAmountPerShare;
	}
	
	
}

/*
 * Holds one set of portfolio figures (aum, stock, cash, pvt, accrued), their currency code, a date
 * string and a count as a serializable bean; @XmlRootElement lets JAXB marshal it to and from XML
 * through its getter and setter pairs.
 */
package com.ralbera.controller.asset;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class DailyPortfolioBean implements Serializable {

	private double aum;
	/**
	 * The date is kept as text and never parsed here, so its format is whatever the caller
	 * supplies.
	 */
	private String date;
	private String ccy;
	private double stock;
	private double cash;
	private double pvt;
	private double accrued;

	private int count;

	public double getAum() {
		return aum;
	}

	public void setAum(double aum) {
		this.aum = aum;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getCcy() {
		return ccy;
	}

	public void setCcy(String ccy) {
		this.ccy = ccy;
	}

	public double getStock() {
		return stock;
	}

	public void setStock(double stock) {
		this.stock = stock;
	}

	public double getCash() {
		return cash;
	}

	public void setCash(double cash) {
		this.cash = cash;
	}

	public double getPvt() {
		return pvt;
	}

	public void setPvt(double pvt) {
		this.pvt = pvt;
	}

	public double getAccrued() {
		return accrued;
	}

	public void setAccrued(double accrued) {
		this.accrued = accrued;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}

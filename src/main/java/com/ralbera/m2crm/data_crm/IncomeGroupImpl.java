/*
 * Holds one income payment group as a mutable bean of pay type, amount, currencyM2ID, payment date
 * and quantity details, each with a plain getter and setter. Numbers start at 0, and the strings
 * and the date start at null. setPaymentDate keeps the Date object it is passed, not a copy, so
 * later changes to that object show through getPaymentDate.
 */
package com.ralbera.m2crm.data_crm;

import com.ralbera.m2crm.data.IncomeGroup;

import java.util.Date;

public class IncomeGroupImpl implements IncomeGroup {
	private String incomePayType;
	private double incomeAmount;
	private long currencyM2ID;
	private Date paymentDate;
	private String quantityType;
	private double perQuantity;
	

	@Override
	public String getIncomePayType() {
		return this.incomePayType;
	}
	@Override
	public void setIncomePayType(String incomePayType) {
		this.incomePayType = incomePayType;
		
	}

	@Override
	public double getIncomeAmount() {
		return this.incomeAmount;
	}
	@Override
	public void setIncomeAmount(double incomeAmount) {
		this.incomeAmount = incomeAmount;		
	}
	@Override
	public long getCurrencyM2ID() {
		return this.currencyM2ID;
	}
	@Override
	public void setCurrencyM2ID(long currencyM2ID) {
		this.currencyM2ID = currencyM2ID;
	}
	@Override
	public Date getPaymentDate() {
		return this.paymentDate;
	}
	@Override
	public void setPaymentDate(Date date) {
		this.paymentDate = date;

	}
	@Override
	public String getQuantityType() {
		return this.quantityType;
	}
	@Override
	public void setQuantityType(String quantityType) {
		this.quantityType = quantityType;

	}
	@Override
	public double getPerQuantity() {
		return this.perQuantity;
	}
	@Override
	public void setPerQuantity(double perQuantity) {
		this.perQuantity = perQuantity;
	}

}

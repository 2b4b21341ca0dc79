/*
 * Mutable income payment record. The currency is held as a numeric ID, the amount and per-quantity
 * rate are doubles, and the payment date, pay type and quantity type are kept as strings, each
 * with a getter and setter.
 */
package com.ralbera.m2crm.data;

import java.util.Date;

public interface IncomeGroup {
	public long getCurrencyM2ID();
	public double getIncomeAmount();
	public String getIncomePayType();
	public Date getPaymentDate();
	public double getPerQuantity();
	public String getQuantityType();
	public void setCurrencyM2ID(long CurrencyM2ID);
	public void setIncomeAmount(double IncomeAmount);
	public void setIncomePayType(String IncomePayType);
	public void setPaymentDate(Date PaymentDate);
	public void setPerQuantity(double PerQuantity);
	public void setQuantityType(String QuantityType);
}

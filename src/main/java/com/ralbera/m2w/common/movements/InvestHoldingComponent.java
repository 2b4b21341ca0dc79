/*
 * Adds investment quantities to the shared holding component: a quantity, a CurrencyValue price, a
 * result quantity and a fractional quantity. All four are stored independently, so nothing here
 * makes resultQuantity follow from quantity or from the fraction.
 */
package com.ralbera.m2w.common.movements;

import java.io.Serializable;

public class InvestHoldingComponent extends HoldingComponent implements
		Serializable {
	private double quantity;
	private CurrencyValue price;
	private double resultQuantity;
	private double fractionQuantity;

	public InvestHoldingComponent() {
		super();
	}

	public double getFractionQuantity() {
		return fractionQuantity;
	}

	public void setFractionQuantity(double fractionQuantity) {
		this.fractionQuantity = fractionQuantity;
	}

	public CurrencyValue getPrice() {
		return price;
	}

	public void setPrice(CurrencyValue price) {
		this.price = price;
	}

	public double getQuantity() {
		return quantity;
	}

	public void setQuantity(double quantity) {
		this.quantity = quantity;
	}

	public double getResultQuantity() {
		return resultQuantity;
	}

	public void setResultQuantity(double resultQuantity) {
		this.resultQuantity = resultQuantity;
	}	
}

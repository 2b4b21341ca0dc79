package com.ralbera.mvmtserviceclient.m001creation;

/**
 * An M001 quantity for a holding
 * 
 * 
 */
public final class M001Quantity {
	
	/**
	 * No range check is made, so negative, zero and NaN quantities are all held as given.
	 */
	private double mnQty;
	
	/**
	 * Construct a quantity
	 * 
	 * @param nQty
	 */
	public M001Quantity(double nQty) {
		mnQty		= nQty;
	}
		
	double getQty() {
		return mnQty;
	}
}

/*
 * Base for payment movement details that allows and requires categories, turns the subtype's gross
 * amount into a string, and resets a detail for a fresh entry.
 */
package com.ralbera.m2crm.movement_entry.data;

public abstract class PaymentData extends MovementDetailData {

	public PaymentData(MovementData oParent) {
		super(oParent);
	}
	
	// Override the to string method
	public String toString() {return getComment();}

	// Override
	public boolean requiresCategories() {return true;}
	public boolean canHaveCategories() {return true;}

	// Gross Amount
	public String getGrossAmount() {
		return "" + getGrossAmountAsDouble();
	}
	
	public abstract double getGrossAmountAsDouble();

	// Categories
	public void addCategoryData(String sCategoryCode, String sAmount) {
		super.addCategoryData(sCategoryCode, sAmount);
	}

	
	// Clear
	public void clearForNewEntry() {
		clearCategories();
		// Net goes to 0.00 and the original to empty, so validate will not refill the original
		// from this zero.
		setNetAmount("0.00");
		setCurrency(null);
		setOriginalNetAmount("");
	}
	
	
}

/*
 * Miscellaneous payment detail whose net amount is derived from its category amounts rather than
 * typed in. Validation adds two checks to the shared ones: at least one non-empty category and a
 * net amount that is not positive.
 */
package com.ralbera.m2crm.movement_entry.data;

public class PaymentMiscData extends PaymentData {

	public PaymentMiscData(MovementData oParent) {
		super(oParent);
	}

	// Validate
	public void validate() {
		
		// Validate in the standard way
		super.validate();
		
		// Ensure charges are present
		boolean bFound = false;
		String sMessage;
		for (int i = 0; i < getCategoryCount(); ++i) {
			CategoryData oCategoryData = getCategoryData(i);
			if (!oCategoryData.isEmpty()) {
				bFound = true;
				break;
			}
		}
		
		// Found one?
		if (!bFound) {
			sMessage = "A payment must include at least one category.";
			moParent.addErrorField(CHARGE_CATEGORY_FIELD);
			throw new RuntimeException(sMessage);
		}
		
		// Ensure the net amount is negative
		double dNetAmount = getNetAmountAsDouble();
		if (dNetAmount > 0) {
			sMessage = "The net amount of a payment must be negative.";
			moParent.addErrorField(NET_AMOUNT_FIELD);
			throw new RuntimeException(sMessage);
		}
		
	}
	
	// Gross amount
	public double getGrossAmountAsDouble() {
		return getNetAmountAsDouble();
	}
	
	// Override
	public boolean displayDialogOnDetailFocus() {return false;}
	public boolean canViewCategoriesOnMainGrid() {return true;}
	/**
	 * Each call sums the categories and writes the total back as the stored net amount, so
	 * getNetAmountAsDouble and getGrossAmountAsDouble, which read the stored value, see the sum
	 * only after this has run; for example, categories of -20 and -5 give -25.0.
	 */
	public String getNetAmount() {
		double dNetAmount = 0;
		for (int i = 0; i < getCategoryCount(); ++i) {
			CategoryData oCategoryData = getCategoryData(i);
			dNetAmount += oCategoryData.getAmountAsDouble();
		}
		super.setNetAmount("" + dNetAmount);
		return "" + dNetAmount;
	}

}

package com.ralbera.m2crm.movement_entry.data;

import com.ralbera.asset_components.M2Formatter;

/**
 * Description of a movement category which has both a category code and an amount which has been allocated against this code.
 *
 * This only a placeholder that serves as a joining object between a user defined category code and it's value.
 */
public class CategoryData {

    private CategoryCodeData moCode = null;
    private String msAmount = "";

    /**
     * The amount passes through formatPrice on construction, like setAmount.
     */
    CategoryData(CategoryCodeData oCode, String sAmount) {
        moCode = oCode;
        setAmount(sAmount);
    }

    public CategoryCodeData getCode() {
        return moCode;
    }

    /**
     * Clearing the code also clears the amount so the row reads as empty.
     */
    public void setCode(CategoryCodeData oCode) {
        moCode = oCode;
        if (moCode == null) {
            msAmount = "";
        }
    }

    public String getAmount() {
        if (msAmount == null){ // never hand out a null amount
            msAmount = "";
        }
        return msAmount;
    }

    public void setAmount(String sAmount) {
        msAmount = M2Formatter.formatPrice(sAmount);
    }

    public double getAmountAsDouble() {
        double dValue = 0.0;
        dValue = M2Formatter.parseNumber(msAmount);
        return dValue;
    }

    /**
     * A zero amount is allowed only for the withholding tax code.
     */
    private boolean validateAmount(){
        double dValue = M2Formatter.parseNumber(msAmount);
        if (dValue == 0.0 && (moCode == null || !moCode.getCode().equals(CategoryCodeData.WITHHOLDING_TAX_CODE))) {
            return false;
        }
        return true;
    }

    public boolean isEmpty(){
        return (moCode == null && msAmount.length() == 0);
    }

    /**
     * Returns false for an empty row, true for a complete one, and throws when only one of code
     * and amount is meaningful.
     */
    public boolean validate() {
        if (isEmpty()) {
            return false;
        }
        boolean bAmountIsValid = validateAmount();
        if (moCode == null && bAmountIsValid) {
            throw new RuntimeException("Please select a Category for Amount " + msAmount);
        }
        else if (moCode != null && !bAmountIsValid) {
            throw new RuntimeException("Please enter a valid Amount for Category '" + moCode + "'");
        }

        return true;
    }

    /**
     * Same rules as validate but without throwing; an empty row counts as valid here.
     */
    public boolean isValid() {
        if (isEmpty()) {
        	return true;
        }
        if (moCode != null && validateAmount()) {
            return true;
        }
        else {
        	return false;
        }
    }
}

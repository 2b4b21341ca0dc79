package com.ralbera.m2crm.movement_entry.data;

import com.ralbera.asset_components.M2Formatter;

/**
 * This class holds the fields necessary to either display or create a
 * receipt movement.<br>
 * 
 */
public abstract class ReceiptData extends MovementDetailData
{
    public ReceiptData (MovementData oParent)
    {
        super (oParent);        
    }

    public String toString()
    {
    	return getComment();
	}

    /**
	 * Categories apply to these types of movements.
	 */
	public boolean requiresCategories()
	{
		return true;
	}

	public boolean canHaveCategories()
	{
		return true;
	}

    public void validate()
    {
        super.validate();    
    }
    
    public String getGrossAmount()
    {
    	// Built from getGrossAmountAsDouble, not from the stored field set by setGrossAmount.
    	return "" + getGrossAmountAsDouble();
	}
	
	public abstract double getGrossAmountAsDouble();
    
    private double mnGrossAmount = 0;
    public void setGrossAmount (double nGrossAmount)
    {
    	mnGrossAmount = nGrossAmount;
    }
    
    public void setGrossAmount (String sAmount)
    {
    	// Parsed with M2Formatter.parseNumber, so the accepted text format is whatever that parser
    	// allows.
    	mnGrossAmount = M2Formatter.parseNumber (sAmount);
    }
    
    /**
     * Extra category-related functionality for receipt items, which can have many
     * categories
     */
    public void addCategoryData (String sCategoryCode, String sAmount)
    {
        super.addCategoryData (sCategoryCode, sAmount);        
    }
    
    public void clearForNewEntry()
    {
        // Resets the entry so the next receipt starts with no categories, a zero net amount and no
        // currency.
        clearCategories();
        setNetAmount ("0.00");
        setCurrency (null);
        setOriginalNetAmount("");
    }
    
}

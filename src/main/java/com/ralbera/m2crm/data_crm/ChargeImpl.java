package com.ralbera.m2crm.data_crm;

import com.ralbera.m2crm.data.Charge;
import com.ralbera.m2crm.data.Currency;

/**
 *  Provides a lightweight class that represents
 *  a charge.
 *
 */

public class ChargeImpl extends DataObjectImpl implements Charge
{
   private String msCategoryUid;
   private String msCategoryCode;
   private String msCategoryName;

   private Currency moCurrency;

   private double mdAmount;
   private double mdCrossCurrencyAmount;

    @Override
    public Currency getCurrency()
    {
        return moCurrency;
    }
    
    public void setCurrency( Currency currency )
    {
        moCurrency = currency;
    }
    
    @Override
    public double getAmount()
    {
        return mdAmount;
    }
    
    public void setAmount( double dAmount )
    {
        mdAmount = dAmount;
    }
    
    /**
     * Returns the name of the category for this charge. 
     * 
     * @return name of the category for this charge
     */
    public String getCategoryName()
    {
       return msCategoryName;
    }    
    
    /**
     * Assigns the name of the category for this charge. 
     * 
     * @param sName name of the category for this charge
     */
    public void setCategoryName( String sName )
    {
       msCategoryName = sName;
    }

    /**
     * Returns the UID of the category for this charge. 
     * 
     * @return UID of the category for this charge
     */
    public String getCategoryUid()
    {
       return msCategoryUid;
    }
    
    /**
     * Assigns the UID of the category for this charge. 
     * 
     * @param sUid UID of the category for this charge
     */
    public void setCategoryUid( String sUid )
    {
       msCategoryUid = sUid;
    }
    
    /**
     * Returns the code of the category for this charge. 
     * 
     * @return code of the category for this charge
     */
    public String getCategoryCode()
    {
       return msCategoryCode;
    }
    
    /**
     * Assigns the code of the category for this charge. 
     * 
     * @param sCode code of the category for this charge
     */
    public void setCategoryCode( String sCode )
    {
       msCategoryCode = sCode;
    }
    
    /**
     * {@inheritDoc}
     */
    public double getCrossCurrencyAmount()
    {
       return mdCrossCurrencyAmount;
    }

    /**
     * {@inheritDoc}
     */
    public void setCrossCurrencyAmount( double dAmount )
    {
        mdCrossCurrencyAmount = dAmount;
    }
    
    /**
     * Determines whether this object is equal to a
     * specified object.
     * 
     * @param oObject the object to be tested
     * 
     * @return true, if the specified object is equal
     *               to this object; false, otherwise
     */
    @Override
    public boolean equals( Object oObject ) 
    {
        boolean bIsEqual = false;

        if ( oObject instanceof ChargeImpl )
        {
            ChargeImpl oCharge = (ChargeImpl) oObject;
       
            // Compares category UID, code, name, currency and amount. It throws
            // NullPointerException when any of the other charge's first four is null. The
            // cross-currency amount plays no part.
            bIsEqual = oCharge.getCategoryUid().equals(this.getCategoryUid()) &&
                    oCharge.getCategoryCode().equals(this.getCategoryCode()) &&
                    oCharge.getCategoryName().equals(this.getCategoryName()) &&
                    oCharge.getCurrency().equals(this.getCurrency()) &&
                    oCharge.getAmount() == this.getAmount();
        }
        
        return bIsEqual;
    }
    
    /**
     *  Calculates the hashcode of this object.
     *  
     *  @return the hashcode of this object
     */
    @Override
    public int hashCode() 
    {
        // Folds in the same five fields as equals, with nulls counted as 0. The amount is hashed
        // from its bit pattern, folding the high 32 bits into the low 32.
        int hash = 5;
        hash = 71 * hash + (this.msCategoryUid != null ? this.msCategoryUid.hashCode() : 0);
        hash = 71 * hash + (this.msCategoryCode != null ? this.msCategoryCode.hashCode() : 0);
        hash = 71 * hash + (this.msCategoryName != null ? this.msCategoryName.hashCode() : 0);
        hash = 71 * hash + (this.moCurrency != null ? this.moCurrency.hashCode() : 0);
        hash = 71 * hash + (int) (Double.doubleToLongBits(this.mdAmount) ^ (Double.doubleToLongBits(this.mdAmount) >>> 32));
        return hash;
    }

}

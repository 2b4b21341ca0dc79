package com.ralbera.mvmtserviceclient.m001creation;

/**
 * Charge details
 * 
 *
 */
public final class M001Charge {

    /**
     * Holds a single charge. The charge ID and UID stay null unless they are set, through
     * setChargeID or the four-argument constructor.
     */
    private double mnValue;
    private String msCurrency;
    private String msCharge;
    private String msChargeID;
    private String msChrgUid;

    /**
     *
     * @param sCharge the charge
     * @param sCurrency the currency code
     * @param nValue the value
     */
    public M001Charge(String sCharge, String sCurrency, double nValue) {

        mnValue = nValue;
        msCharge = sCharge;
        msCurrency = sCurrency;
    }

    /**
     * Constructs a charge with an optional user supplied chargUid
     */
    public M001Charge(String sCharge, String sCurrency, double nValue, String sChrgUid) {

    	// Delegates to the three-argument constructor so that value, charge and currency are set
    	// in one place.
    	this(sCharge, sCurrency, nValue);
    	msChrgUid = sChrgUid;
    }

    public String getCharge() {
        return msCharge;
    }

    public String getCurrency() {
        return msCurrency;
    }

    public double getValue() {
        return mnValue;
    }

    /**
     *
     * sets the charge ID.
     */
    public void setChargeID(String sChargeID)
    {
        msChargeID = sChargeID;
    }

    public String getChargeID() {
        return msChargeID;
    }
    
    /**
     * 
     * gets the Charge UID
     */
    
    public String getChrgUid() {
    	
    	return msChrgUid; 
    }
}

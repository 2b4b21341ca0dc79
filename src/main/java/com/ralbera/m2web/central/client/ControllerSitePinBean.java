/*
 * Holds one site pin record as a serializable JavaBean, with a plain getter and setter for each
 * field and no checks. Its long ids read 0 until they are set, and expiryDate and pin are Strings
 * stored and returned exactly as given, null included.
 */
package com.ralbera.m2web.central.client;

import java.io.Serializable;

public class ControllerSitePinBean implements Serializable
{

    private long uid;
    private long controllerId;
    private long companyId;
    /**
     * The expiry is held as text, so nothing here compares it with the current date.
     */
    private String expiryDate;
    private String pin;

    public ControllerSitePinBean()
    {
    }
    
    public long getUid()
    {
        return uid;
    }

    public void setUid( long uid )
    {
        this.uid = uid;
    }

    public long getControllerId()
    {
        return controllerId;
    }

    public void setControllerId( long controllerId )
    {
        this.controllerId = controllerId;
    }

    public long getCompanyId()
    {
        return companyId;
    }

    public void setCompanyId( long companyId )
    {
        this.companyId = companyId;
    }

    public String getExpiryDate()
    {
        return expiryDate;
    }

    public void setExpiryDate( String expiryDate )
    {
        this.expiryDate = expiryDate;
    }

    public String getPin()
    {
        return pin;
    }

    public void setPin( String pin )
    {
        this.pin = pin;
    }
}

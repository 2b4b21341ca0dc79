/*
 * Holds a client's identifiers, name and family-group flag, all fixed at construction and with no
 * setters. The account list starts empty and getAccounts returns the live list, so callers fill it
 * by adding to it.
 */
package com.ralbera.m2crm.quikentrydata;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple value implementation of SimpleClient.
 *
 */
public final class SimpleClientImpl implements SimpleClient
{
    public SimpleClientImpl(String sCRMID, String sM2ID, String sSearchName, String sClientID, String sClientName, boolean isFamilyGroup){
        msCRMID =sCRMID ;
        msM2ID =sM2ID ;
        msSearchName = sSearchName ;
        msClientID = sClientID ;
        msName = sClientName ;
        familyGroup = isFamilyGroup ;
    }
    
    public boolean isFamilyGroup()
    {
        return familyGroup;
    }
    
    /**
     * Field initializers run before the constructor body, so these defaults are always
     * overwritten; a null argument stays null.
     */
    private boolean familyGroup = false;

    public String getCRMID()
    {
        return msCRMID;
    }
    
    public String getM2ID()
    {
        return msM2ID;
    }

    public String getName()
    {
        return msName;
    }
    
    public String getClientID()
    {
        return msClientID;
    }
    
    public String getSearchName()
    {
        return msSearchName;
    }
    
    private String msCRMID = "";
    private String msM2ID = "";
    private String msName = "";
    private String msClientID = "";
    private String msSearchName = "";
  
    /**
     * The same list instance is returned on every call, so changes made through getAccounts
     * persist in this client.
     */
    private List moAccounts = new ArrayList();

    public List getAccounts()
    {
        return moAccounts;
    }
}

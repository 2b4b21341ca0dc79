package com.ralbera.m2crm.quikentrydata;

import java.util.List;

/**
 * This Interface provides a model for a "Simple Movement Entry" implementation
 * of defined methods to return information about clients.
 *
 */
public interface SimpleClient
{
    // Get the CRM reference of the client
    public String getCRMID();
    public String getM2ID();
    public String getName();
    public String getClientID();
    public String getSearchName();
    public boolean isFamilyGroup();
    
    /**
     * This is a raw List; SimpleClientImpl returns its own backing list.
     */
    public List getAccounts();
}

package com.ralbera.m2crm.quikentrydata;

/**
 * This Interface provides a model for a "Simple Movement Entry" implementation
 * of defined methods to return information about investor accounts.
 *
 */
public interface SimpleAccount
{
    public String getUID();
    public String getControllerAccountUID();
    public String getAssetRestriction() ;
    public String getName() ;
    public String getShortName()    ;
    /**
     * The default cash account and currency are given as UIDs, not as objects.
     */
    public String getDefaultCashAccountUID() ;
    public String getDefaultCurrencyUID() ;
    public String getExtReference() ;
}

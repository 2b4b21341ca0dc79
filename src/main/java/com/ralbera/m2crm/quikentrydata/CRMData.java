/*
 * Forwards CRM data requests to one shared CRMDataInterface implementation held in a static field.
 * setImplementation must run before any getter: until then, and after it is given null,
 * getImplementation prints a message and throws a RuntimeException. Both the instance and the
 * static methods delegate to that same implementation, so every CRMData instance returns the same
 * results. Setting and reading the implementation both lock on the CRMData class.
 */
package com.ralbera.m2crm.quikentrydata;

import com.ralbera.service_connection.ProxyServerDetails;

import java.util.List;

/**
 * This class is a bridge to the service methods of a CRMDataInterface
 * implementation, such as methods to fetch the "user clients".
 *
 */
public final class CRMData
{
    /**
     * The singleton implementation
     */

    private static CRMDataInterface moImplementation = null;

    /**
     * Synchronized on the same class lock as setImplementation, so a caller always sees the most
     * recently set implementation. It throws instead of returning null, so every delegating method
     * fails with the same message rather than with a NullPointerException.
     */
    private static synchronized CRMDataInterface getImplementation()
    {
        if (moImplementation == null)
        {
            String sMessage = "CRMData.getImplementation : Implementation has NOT been set.";
            // The message goes to standard output as well as into the exception, so it shows even
            // if a caller swallows the exception.
            System.out.println(sMessage);
            throw new RuntimeException(sMessage);
        }

        return moImplementation;
    }

    /**
     * Replaces the implementation for all instances and static callers at once; passing null
     * returns to the unset state.
     */
    public static synchronized void setImplementation(CRMDataInterface opImplementation)
    {
        moImplementation = opImplementation;
    }

    public CRMData(long iCtrlUserID)
    {
    	
    }
    
    /**
     * An instance method that reads only static state, so the instance it is called on makes no
     * difference to the result.
     */
    public List getClients()
    {
        return getImplementation().getClients();
    }

    public String getToken()
    {
    	return getImplementation().getToken() ;
    }
    
    public String getBaseURL()
    {
    	return getImplementation().getBaseURL() ;
    }
    
    /**
     * The static forwarders can be called without a CRMData instance, but they still need
     * setImplementation to have run first.
     */
    public static String getDefaultExchange()
    {
    	return getImplementation().getDefaultExchange() ;
    }
    
    public static String getDefaultCurrency()
    {
    	return getImplementation().getDefaultCurrency() ;
    }

    public static String getDefaultCountry()
    {
    	return getImplementation().getDefaultCountry() ;
    }

    public static String getLanguage()
    {
    	return getImplementation().getLanguage() ;
    }
    
    public static String getClientM2ID(String sClientRef)
    {
    	return getImplementation().getClientM2ID(sClientRef) ;
    }
    
    public static String getClientM2IDByAcctRef(String sAcctRef)
    {
    	return getImplementation().getClientM2IDByAcctRef(sAcctRef) ;
    }
    
    /**
     * Get M2 Account ID from either Account or Client Reference
     */
    public static String getAcctM2ID(String sClientRef, String sAcctRef)
    {
    	return getImplementation().getAcctM2ID(sClientRef, sAcctRef) ;
    }
    
    public static String getAcctM2IDByAcctRef(String sAcctRef)
    {
    	return getImplementation().getAcctM2IDByAcctRef(sAcctRef) ;
    }
    
    public ProxyServerDetails getProxyServerDetails()
    {
    	return getImplementation().getProxyServerDetails() ;
    }
    
    public static List getStrategies()
    {
    	return getImplementation().getStrategies() ;
    }
    
    public static List getManageMethods()
    {
    	return getImplementation().getManageMethods() ;
    }
    
    public static List getAgentBanks()
    {
    	return getImplementation().getAgentBanks() ;
    }
    
    public static List getCurrencies()
    {
    	return getImplementation().getCurrencies() ;
    }
    
    /**
     * All six filter arguments are forwarded unchanged and in the same order; the agent bank is a
     * long while the first two filters are ints.
     */
    public static List getGroupOrdersClients(int iMyClient,
			int iStrategyUID,
			String sAdminMethod,
			String sManageMethod, 
			long  iAgentBank, 
			String sAccountID)
    {
    	return getImplementation().getGroupOrdersClients(
                iMyClient, iStrategyUID, sAdminMethod, sManageMethod, iAgentBank, sAccountID);
    }  
    
    /**
     * The default value is passed through to the implementation; this wrapper applies no fallback
     * of its own.
     */
    public String getAccountShortName(String sOwnerM2UID, String sOwnerAccountM2UID, 
    		String sControllerAccountM2UID, String sDefaultValue)
    {
        return getImplementation().getAccountShortName(sOwnerM2UID,
                sOwnerAccountM2UID, sControllerAccountM2UID, sDefaultValue) ;
    }
    
    public String getAgentBankNameForAccountID(String sAccountID)
    {
        return getImplementation().getAgentBankNameForAccountID(sAccountID) ;
    }
    
    public String getClientRefForOwnerAccountID(String sOwnerAccountID, String sOwnerID)
    {
        return getImplementation().getClientRefForOwnerAccountID(sOwnerAccountID, sOwnerID) ;
    }
    
    public String getAccountNameForAccountID(String sAccountID)
    {
        return getImplementation().getAccountNameForAccountID(sAccountID) ;
    }
    
    public String getClientIdForOwnerId(String sOwnerId)
    {
        return getImplementation().getClientIdForOwnerId(sOwnerId) ;
    }
    
    public String getClientComboOrder()
    {
        return getImplementation().getClientComboOrder() ;
    }
    
    /**
     * Like the other list getters, this returns a raw List whose element type is decided by the
     * implementation.
     */
    public List  getControllerAccounts(){
    	return getImplementation().getControllerAccounts() ;
    }
}

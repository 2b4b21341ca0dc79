/*
 * Declares the data services that CRMData forwards to, one method for each CRMData bridge method
 * with the same name and parameters. An implementation is installed through
 * CRMData.setImplementation and then serves all CRMData callers.
 */
package com.ralbera.m2crm.quikentrydata;

import com.ralbera.service_connection.ProxyServerDetails;

import java.util.List;

public interface CRMDataInterface
{
    /**
     * The list methods return raw Lists, so element types are fixed by each implementation rather
     * than by this contract.
     */
    public List getClients();
    
    public String getToken();
    
    public String getBaseURL() ;
    
    public String getDefaultExchange();
    
    public String getDefaultCurrency();

    public String getDefaultCountry();
    
    public String getLanguage();
    
    public String getClientM2ID(String sClientRef) ;
    
    public String getClientM2IDByAcctRef(String sAcctRef) ;
    
    public String getAcctM2ID(String sClientRef, String sAcctRef);
    
    public String getAcctM2IDByAcctRef(String sAcctRef) ;
    
    public List getStrategies();
    
    public List getManageMethods();
    
    public List getAgentBanks();
    
    public List getCurrencies();
    
    /**
     * Receives the group-order filter arguments exactly as CRMData.getGroupOrdersClients passes
     * them.
     */
    public List getGroupOrdersClients(int iMyClient,
			int iStrategyUID,
			String sAdminMethod,
			String sManageMethod, 
			long  iAgentBank, 
			String sAccountID) ;
    
    public ProxyServerDetails getProxyServerDetails() ;
    
    public String getAccountShortName(String sOwnerM2UID,
        String sOwnerAccountM2UID, String sControllerAccountM2UID, String sDefaultValue) ;
    
    public String getAgentBankNameForAccountID(String sAccountID) ;
    
    public String getClientRefForOwnerAccountID(String sOwnerAccountID, String sOwnerID) ;
    
    public String getAccountNameForAccountID(String sAccountID) ;
    
    public String getClientIdForOwnerId(String sOwnerId) ;
    
    public String getClientComboOrder() ;
    
    public List getControllerAccounts() ;
}

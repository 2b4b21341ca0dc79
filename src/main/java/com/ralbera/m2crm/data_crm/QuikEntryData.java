/*
 * Adapts the M2 data source to the CRMDataInterface by answering lookups from the data source's
 * client proxies, loaded clients and controller accounts. The constructor copies the token, base
 * URL and proxy details from the data source, so those values are a snapshot taken at
 * construction. Reference-to-ID lookups share one rule: a single match returns its UID, while no
 * match or several matches return null. Strategies, manage methods, agent banks, currencies and
 * group-order clients are turned into fresh movement-entry objects on every call. getClients
 * builds its list once and then caches it, and getControllerAccounts passes the data source's list
 * straight through.
 */
package com.ralbera.m2crm.data_crm;

import com.ralbera.m2crm.data.Account;
import com.ralbera.m2crm.data.AgentBank;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data.ControllerAccount;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.Exchange;
import com.ralbera.m2crm.data.RefItem;
import com.ralbera.m2crm.data.Strategy;
import com.ralbera.m2crm.movement_entry.data.AgentBankData;
import com.ralbera.m2crm.movement_entry.data.InvestStrategyData;
import com.ralbera.m2crm.movement_entry.data.ManageMethodData;
import com.ralbera.m2crm.movement_entry.data.QuikCurrencyData;
import com.ralbera.m2crm.movement_entry.data.QuikOwnerData;
import com.ralbera.m2crm.quikentrydata.CRMDataInterface;
import com.ralbera.m2crm.quikentrydata.SimpleClient;
import com.ralbera.service_connection.ProxyServerDetails;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class QuikEntryData implements CRMDataInterface
{
  private static final Logger moLogger = Logger.getLogger(QuikEntryData.class);
  private final M2DataSourceImpl moDataSource;
  /**
   * Token, base URL and proxy details are read from the data source only here, so later changes
   * there are not seen unless setProxyServerDetails is called. Country is set to "" and language
   * to "en", and because their setters are private these values never change afterwards.
   */
  public QuikEntryData(M2DataSourceImpl oDataSource)
  {
    moDataSource = oDataSource;
    setToken(moDataSource.getM2Token());
    setBaseURL(moDataSource.getM2ServerURL());
    setDefaultCountry("");
    setLanguage("en");
    
    setProxyServerDetails( moDataSource.getProxyServerDetails() );
  }

  /**
   * Cache for getClients: null means the list has not been built yet, and once filled the same
   * list is returned on every later call.
   */
  private List moSimpleClients = null;

  @Override
  public List getClients()
  {
 
    // Only the first call walks the proxies. A proxy is kept when canBeMaintained is true and its
    // UID is non-empty, and the ClientProxyImpl itself is added as the SimpleClient. Every entry
    // is cast to ClientProxyImpl, so the data source list must hold that class.
    if ( moSimpleClients == null )
    {
      moSimpleClients = new ArrayList();

      List oProxyList = moDataSource.getClientProxies();
      for ( int iProxy = 0; iProxy < oProxyList.size(); iProxy++ )
      {
        ClientProxyImpl oClientProxy = (ClientProxyImpl)oProxyList.get(iProxy);
        if ( oClientProxy.canBeMaintained() )
        {
          oClientProxy.getCRMUID();
          String sM2ID = oClientProxy.getUID();
          oClientProxy.getSearchName();
          oClientProxy.getClientID();
          oClientProxy.getName();
  
          if ( sM2ID.length() > 0 ) 
          {
            SimpleClient oSimpleClient = oClientProxy;
            
            moSimpleClients.add(oSimpleClient);
          }
        }
      }
    }
    moLogger.debug("getClients returning "+moSimpleClients.size()+" simple clients (ClientProxies)");
    return moSimpleClients;
  }

  private String msToken = "";
  public String getToken()
  {
    return msToken;
  }

  private void setToken(String sToken)
  {
    msToken = sToken;
  }

  private String msBaseURL = "";
  public String getBaseURL()
  {
    return msBaseURL;
  }

  private void setBaseURL(String sBaseURL)
  {
    msBaseURL = sBaseURL;
  }

  /**
   * Read from the current user on every call rather than stored, and only the exchange UID is
   * returned.
   */
  @Override
  public String getDefaultExchange()
  {
    Exchange oExchange = moDataSource.getUser().getDefaultExchange();
    return oExchange.getUID();
  }

  @Override
  public String getDefaultCurrency()
  {
    Currency oCurrency = moDataSource.getUser().getDefaultCurrency();
    return oCurrency.getUID();
  }

  private String msDefaultCountry = "";
  public String getDefaultCountry()
  {
    return msDefaultCountry;
  }

  private void setDefaultCountry(String sDefaultCountry)
  {
    msDefaultCountry = sDefaultCountry;
  }

  private String msLanguage = "";
  public String getLanguage()
  {
    return msLanguage;
  }

  private void setLanguage(String sLanguage)
  {
    msLanguage = sLanguage;
  }
  
  @Override
  public String getClientM2ID(String sClientRef) {
    // Example with proxies whose ClientIDs are A1, B2 and A1, searching for A1: the first A1 sets
    // sResult, and the second finds it non-null and returns null. A search for C3 returns null
    // after the full scan.
    String sResult = null;
    List oProxyList = moDataSource.getClientProxies();
    for ( int iProxy = 0; iProxy < oProxyList.size(); iProxy++ )
    {
      ClientProxy oClientProxy = (ClientProxy)oProxyList.get(iProxy);
      if (oClientProxy.getClientID().equals(sClientRef))
      {
        // an ambiguous reference yields no result
        if ( sResult != null ) 
        {
          return null;
        }
        sResult = oClientProxy.getUID();
      }
    }
    return sResult;
  }
  
  @Override
  public String getClientM2IDByAcctRef(String sAcctRef) {
    String sResult = null;

    // Matches are counted per account, not per client. A client holding two accounts with the same
    // external reference therefore also yields null. The clients are loaded afresh from all
    // proxies on every call.
    List oClientList = moDataSource.loadClients( moDataSource.getClientProxies(), false);
    for ( int iClient = 0; iClient < oClientList.size(); iClient++ )
    {
      Client oClient = (Client)oClientList.get(iClient);
      List oAccountList = oClient.getAccounts();
      for( int iAccount = 0 ; iAccount < oAccountList.size() ; iAccount++ )
      {
      Account oAccount = (Account)oAccountList.get(iAccount);
      if (oAccount.getExtReference().equals(sAcctRef))
      {
        if ( sResult != null ) 
        {
          return null;
        }
        sResult = oClient.getUID();
      }
    }
    }
    return sResult;
  }

  @Override
  public String getAcctM2ID(String sClientRef, String sAcctRef) {
    String sResult = null;
    List oProxyList = moDataSource.getClientProxies();
    for ( int iProxy = 0; iProxy < oProxyList.size(); iProxy++ )
    {
      ClientProxy oClientProxy = (ClientProxy)oProxyList.get(iProxy);
      // Only proxies whose ClientID equals sClientRef are searched, but ambiguity is counted
      // across all of them. The same account reference under two matching proxies therefore yields
      // null. The result is the controller account UID, not the owner account UID.
      if (oClientProxy.getClientID().equals(sClientRef))
      {
        Client oClient = oClientProxy.getClient();
        List oAccountList = oClient.getAccounts();
        for( int iAccount = 0 ; iAccount < oAccountList.size() ; iAccount++ )
        {
        	Account oAccount = (Account)oAccountList.get(iAccount);
        	if (oAccount.getExtReference().equals(sAcctRef))
        	{
        		if ( sResult != null ) 
        		{
        			return null;
        		}
        		sResult = oAccount.getControllerAccount().getUID();
        	}
        }
      }
    }
    return sResult;
  }

  @Override
  public String getAcctM2IDByAcctRef(String sAcctRef) {
    String sResult = null;
    
    // Same search as getClientM2IDByAcctRef over all loaded clients, but the result is the matched
    // account's controller account UID.
    List oClientList = moDataSource.loadClients( moDataSource.getClientProxies(), false);
    for ( int iClient = 0; iClient < oClientList.size(); iClient++ )
	    {
      Client oClient = (Client)oClientList.get(iClient);
	      List oAccountList = oClient.getAccounts();
      for( int iAccount = 0 ; iAccount < oAccountList.size() ; iAccount++ )
		      {
        Account oAccount = (Account)oAccountList.get(iAccount);
        if (oAccount.getExtReference().equals(sAcctRef))
			      {
				      if ( sResult != null ) 
				      {
					      return null;
				      }
				sResult = oAccount.getControllerAccount().getUID();
				    }
			  }
	  }
    return sResult;
  }
  
  private ProxyServerDetails moProxyServerDetails = null;
  public ProxyServerDetails getProxyServerDetails() {
    return moProxyServerDetails;
  }
  
  public void setProxyServerDetails(ProxyServerDetails oProxyServerDetails) {
    moProxyServerDetails = oProxyServerDetails;
  }
  
  @Override
  public List getStrategies() {
    List oResult = new ArrayList();
    List oList = moDataSource.getStrategies();
    for(int i=0; i<oList.size(); i++) {
      Strategy oStrategy = (Strategy)oList.get(i);
      oResult.add(new InvestStrategyData(oStrategy.getUID(), oStrategy.getName()));
    }
    return oResult;
  }

  /**
   * Unlike strategies and agent banks, manage methods are keyed by their code rather than a UID.
   */
  @Override
  public List getManageMethods() { 
    List oResult = new ArrayList();
    List oList = moDataSource.getManageMethods();
    for(int i=0; i<oList.size(); i++) {
      RefItem oRefItem = (RefItem)oList.get(i);
      oResult.add(new ManageMethodData(oRefItem.getCode(), oRefItem.getName()));
    }
    return oResult;
  }
  @Override
  public List getAgentBanks() { 
    List oResult = new ArrayList();
    List oList = moDataSource.getAgentBanks();
    for(int i=0; i<oList.size(); i++) {
      AgentBank oAgentBank = (AgentBank)oList.get(i);
      oResult.add(new AgentBankData(oAgentBank.getUID(), oAgentBank.getName()));
    }
    return oResult;
  }
  @Override
  public List getGroupOrdersClients(int iMyClient, int iStrategyUID, String sAdminMethod, String sManageMethod, long iAgentBank, String sAccountID) { 
    List oResult = new ArrayList();
    List oList = moDataSource.getGroupOrdersClients(iMyClient, iStrategyUID, sAdminMethod, sManageMethod, iAgentBank, sAccountID);
    for(int i=0; i<oList.size(); i++) {
      ClientProxy oClient = (ClientProxy)oList.get(i);
      // Same filter as getClients: the client must be maintainable and have a non-null, non-empty
      // UID. Each client that passes becomes the QuikOwnerData found by that UID.
      if (oClient.canBeMaintained() && oClient.getUID() != null && !oClient.getUID().equals("")) {
        QuikOwnerData oQuikOwnerData = QuikOwnerData.getByUID(oClient.getUID());
        oResult.add(oQuikOwnerData);  
      }
    }
    return oResult;
  }
  
  @Override
  public String getAccountShortName(String sOwnerM2UID,
      String sOwnerAccountM2UID, String sControllerAccountM2UID, String sDefaultValue) {
    // The client is cast to ClientImpl to reach getAccount by owner account UID. A missing client
    // or a missing account is logged at debug level, and sDefaultValue is returned in place of a
    // short name.
    ClientImpl oClient = (ClientImpl)moDataSource.getClientByUID(sOwnerM2UID);
    if (oClient != null) {
      Account oAccount = oClient.getAccount(sOwnerAccountM2UID);
      if (oAccount != null) {
        return oAccount.getShortName();
      }
      else {
        moLogger.debug("getAccountShortName: Account not found for OwnerAccountM2UID " + sOwnerAccountM2UID);
      }
    }
    else {
      moLogger.debug("getAccountShortName: Client not found for OwnerM2UID " + sOwnerM2UID);
    }
    return sDefaultValue;
  }
  public void test() {
  }

  @Override
  public List getCurrencies() { 
    List oResult = new ArrayList();
    List oList = moDataSource.getCurrencies();
    for(int i=0; i<oList.size(); i++) {
      Currency oCurrency = (Currency)oList.get(i);
      // Each QuikCurrencyData takes the UID, code and name from the currency, plus an empty fourth
      // value.
      oResult.add(new QuikCurrencyData(oCurrency.getUID(), oCurrency.getCode(), oCurrency.getName(), ""));
    }
    return oResult;
  }

@Override
public String getAgentBankNameForAccountID(String sAccountID) {
	// Returned when no controller account has the UID, and also when the first matching account
	// has no agent bank. The first UID match ends the search either way.
	String sAgentBankName = "No Agent Bank"; 	
    List oList = moDataSource.getControllerAccounts();
    for (int i=0; i < oList.size(); i++) {
    	ControllerAccount oCtlrAcct = (ControllerAccount)oList.get(i);
    	if (oCtlrAcct.getUID().equals(sAccountID)) {
    		AgentBank oAgentBank = oCtlrAcct.getAgentBank();
    		if (oAgentBank == null) {
    			return sAgentBankName;
    			}
    		else {
    			return oAgentBank.getName();
    		}
    	}
    }
	return sAgentBankName;
	
}

@Override
public String getClientRefForOwnerAccountID(String sOwnerAccountID, String sOwnerID) {
	Client oClient   = moDataSource.getClientByUID(sOwnerID);
   	// Returns the external reference of the owner account whose UID is sOwnerAccountID when that
   	// reference is non-empty. If the account is absent or its reference is "", the client's
   	// ClientID is returned instead.
   	List oList = oClient.getAccounts();
   	for (int i=0; i < oList.size(); i++)
   	{
   		Account oAcct = (Account)oList.get(i);
   		if (oAcct.getUID().equals(sOwnerAccountID)) 
   			{
   				String sExtRef = oAcct.getExtReference();
   				if (!sExtRef.equals(""))
   					{ return sExtRef;}
   			}
   	}
   return oClient.getClientID();	
}

@Override
public String getAccountNameForAccountID(String sAccountID) {

    // The first controller account with a matching UID gives its name, and "" is returned when
    // none matches.
    List oList = moDataSource.getControllerAccounts();
    for (int i=0; i < oList.size(); i++) {
    	ControllerAccount oCtlrAcct = (ControllerAccount)oList.get(i);
    	if (oCtlrAcct.getUID().equals(sAccountID)) {
    		return oCtlrAcct.getName();
    	}
   }
   return "";
}

@Override
public String getClientIdForOwnerId(String sOwnerID) {
	
	Client oClient = moDataSource.getClientByUID(sOwnerID);		
	return oClient.getClientID();
}

@Override
public String getClientComboOrder() {
	// Read from the JVM system properties on each call, so the result is null when
	// CLIENT_COMBO_ORDER is not set.
	return System.getProperty("CLIENT_COMBO_ORDER");
 	
}

@Override
public List getControllerAccounts() {
	// Returns the data source's list as is, without the conversion the other list getters apply.
	return moDataSource.getControllerAccounts();
}

}

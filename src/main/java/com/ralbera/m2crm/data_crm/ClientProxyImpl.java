package com.ralbera.m2crm.data_crm;

import com.ralbera.controller.client.ClientIDExtensionBean;
import com.ralbera.controller.mapping.domain.dto.ComplianceGroupBean;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.assetinfo.PrivateAssetManager;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientAlert;
import com.ralbera.m2crm.data.ClientAlertListener;
import com.ralbera.m2crm.data.ClientComparator;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data.Executive;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.quikentrydata.SimpleClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

/**
* 
* This class represents the things specific to both
* ClientProfileImpl and also the ClientImpl
* 
*/

public final class ClientProxyImpl extends DataObjectImpl implements ClientProxy, SimpleClient
{
  private static final Logger logger = Logger.getLogger(PrivateAssetManager.class);

  /**
   * Looks in the CRM UID map first. Only on a miss with forceLoad set does it ask the data source
   * to reload proxies for this single UID and then look again. It can still return null if that
   * reload produced no proxy under this CRM UID.
   */
  public static ClientProxyImpl getByCRMUID(String sUID, boolean forceLoad) {
    ClientProxyImpl oResult = (ClientProxyImpl) ClientProxyImpl.moByCRMUID.get(sUID);

    if (oResult == null && forceLoad) {
      List tempList = new ArrayList();
      tempList.add(sUID);

      CRMControl.getDataSource().reloadClientProxies(tempList);
      oResult = ClientProxyImpl.getByCRMUID(sUID);
    }

    return oResult;
  }

  public static ClientProxyImpl getByCRMUID(String sUID)
  {
    ClientProxyImpl oResult = null;
    // A null, empty or all-blank UID returns null without touching the map. Other UIDs are matched
    // exactly and untrimmed, so " X1" and "X1" are different keys.
    if (sUID == null || sUID.trim().length() == 0)
    {
      return null;
    }
    oResult = (ClientProxyImpl)ClientProxyImpl.moByCRMUID.get(sUID);
    return oResult;
  }//-----------end getByCRMUID

  /**
   * Only proxies whose setUID has run are found here; a new proxy is in the CRM UID map from
   * construction but not yet in this one.
   */
  public static ClientProxyImpl getByUID(String sUID)
  {
    ClientProxyImpl oResult = null;
    oResult = (ClientProxyImpl)ClientProxyImpl.moByUID.get(sUID);
    return oResult;
  }//-----------end getByUID

  private static void addInstance(ClientProxyImpl oInstance)
  {
    ClientProxyImpl.moInstances.add(oInstance);
    // A second proxy with the same CRM ID replaces the first in the map, while the list keeps
    // both.
    ClientProxyImpl.moByCRMUID.put(oInstance.getCRMID(), oInstance);
  }//---------end addInstance

  /**
   * Drops the proxy from the instance list and from the CRM UID and UID maps; the external ID map
   * is only changed through setExternalIDLookup.
   */
  public static void removeInstance(ClientProxyImpl oInstance)
  {
    ClientProxyImpl.moInstances.remove(oInstance);
    ClientProxyImpl.moByCRMUID.remove(oInstance.getCRMID());
    ClientProxyImpl.moByUID.remove(oInstance.getUID());
  }

  /**
   * Accepts any ClientProxy, not only this class; a repeated external ID replaces the earlier
   * entry.
   */
  public static void setExternalIDLookup(ClientProxy clientProxy, String externalId) {
    moByExternalID.put(externalId, clientProxy);
  }

  public static ClientProxy getByExternalID(String externalId){
    return moByExternalID.get(externalId);
  }

  /**
   * Live list shared by getInstances and sortInstances; it stays in construction order until
   * sorted.
   */
  private static final List moInstances = new ArrayList();
  private static final HashMap moByUID = new HashMap();
  private static final HashMap moByCRMUID = new HashMap();
  private static final HashMap<String,ClientProxy> moByExternalID = new HashMap<String,ClientProxy>();

  /**
   * Family group is checked before new prospect, so a proxy flagged as both gets the first label;
   * with neither flag it gets the third.
   */
  public String getClientType() {
    if(this.isFamilyGroup())
      return Translator.translate("LAB1406");

    if(this.isNewProspect())
      return Translator.translate("LAB1693");

    return Translator.translate("LAB0773");
  }
  
  public boolean isFamilyGroup()
  {
	  return familyGroup;
  }
  
  public boolean isNewProspect()
  {
	  return newProspect;
  }
  
  private boolean familyGroup = false;
  private boolean newProspect = false;
  
  public void setFamilyGroup(boolean isFamilyGroup)
  {
	  this.familyGroup = isFamilyGroup;
  }
  
  public void setNewProspect(boolean isNewProspect)
  {
	  this.newProspect = isNewProspect;
  }


  public static List getInstances()
  {
    return ClientProxyImpl.moInstances;
  }

  public static void sortInstances()
  {
    // Sorts the shared list in place, so callers already holding getInstances see the new order.
    Collections.sort(ClientProxyImpl.moInstances, ClientComparator.getInstance());
  }

  /**
   * A full reload discards every loaded ClientImpl, while proxies stay registered; each proxy lets
   * go of its client too, so the next getClient loads one that the CRM UID lookups find.
   */
  public static void instancesReloaded()
  {
    ClientImpl.removeAllInstances();
    for (int i = 0; i < moInstances.size(); i++)
      ((ClientProxyImpl)moInstances.get(i)).moClientImpl = null;
  }

  /**
   * Only entries that are ClientProxyImpl release their loaded client; other entries in the list
   * are skipped.
   */
  public static void instancesReloaded(List oClientProxyList)
  {
    for(int i = 0; i < oClientProxyList.size(); i++)
    {
      if(oClientProxyList.get(i) instanceof  ClientProxyImpl)
      {
        ClientProxyImpl oProxy = (ClientProxyImpl)oClientProxyList.get(i);
        // clearClient also removes the client from the ClientImpl registry, so a later getClient
        // must load it anew.
        oProxy.clearClient();
      }
    }
  }



  /*********************************************************************** Client ID ******************************************************************/

  private String msClientID = "";

  private String msCRMUID = ""; // the Object ID from the CRM servers

  /**
   * setCRMUID must run before addInstance, because the CRM UID map is keyed by getCRMID, which
   * reads the field just set.
   */
  public ClientProxyImpl(M2DataSourceImpl oM2DataSource, String sCRMUID)
  {
    this.moDataSource = oM2DataSource;

    setCRMUID(sCRMUID);
    ClientProxyImpl.addInstance(this);
  }//-----------end Constructor

  private void setCRMUID(String sCRMUID)
  {
    this.msCRMUID = sCRMUID;
  }//---------end setCRMUID

  //-------------------------------------- ClientProxy methods. start ---------------------------------------//

  public String getCRMUID()
  {
    return this.msCRMUID;
  }//--------end getCRMUID

  public void setUID(String sUID)
  {
    super.setUID(sUID);

    // Besides storing the UID, this makes the proxy findable through getByUID; setClient and
    // reloadClient call it with the client's UID.
    ClientProxyImpl.moByUID.put(sUID, this);
  }//---------end setUID

  public String getClientID()
  {
    return this.msClientID;
  }//---------end getClientID

  private String msClientIDLowerCase = null;

  public String getClientIDLowerCase()
  {
    // Cached after the first call; setClientID clears the cache, so the next call lowercases the
    // new ID.
    if(this.msClientIDLowerCase == null){
      this.msClientIDLowerCase = this.getClientID().toLowerCase();
    }
    return this.msClientIDLowerCase;
  }//---------end getClientIDLowerCase

  public void setClientID(String sClientID)
  {
      this.msClientID = sClientID;
      this.msClientIDLowerCase = null;

  }//---------end setClientID

  public String getSearchName()
  {
    return this.getCode();
  }

  private String msSearchNameLowerCase = null;

  public String getSearchNameLowerCase()
  {
    // The search name is the code, so this cache is cleared by the setCode override below.
    if(this.msSearchNameLowerCase == null)
    {
      this.msSearchNameLowerCase = this.getCode().toLowerCase();
    }
    return this.msSearchNameLowerCase;
  }

  public void setCode(String sCode)
  {
    super.setCode(sCode);

    this.msSearchNameLowerCase = null;
  }

  private long defaultReportingCurrencyID;

  public long getDefaultReportingCurrencyID(){
    return defaultReportingCurrencyID;
  }

  public void setDefaultReportingCurrencyID(long defaultReportingCurrencyID){
    this.defaultReportingCurrencyID = defaultReportingCurrencyID;
  }


  //--------------------------------------- Client info. start -----------------------------------------//

  private Executive moExecutive = null;

  public Executive getExecutive()
  {
    // A missing executive is logged as a warning, but null is still returned to the caller.
    if (this.moExecutive == null)
    {
      moLogger.warn("getExecutive : Executive is NULL! for CRMUID " + this.getCRMUID());
    }
    return this.moExecutive;
  }//---------end getExecutive

  public void setExecutive(Executive oExecutive)
  {
    this.moExecutive = oExecutive;
  }//----------end setExecutive

  /*********************************************************************** Client Info ******************************************************************/
    /*
    * Loads the client on first access; if it cannot be loaded the user
    * may choose to exit the application.
    */
    private ClientImpl moClientImpl = null;

    public Client getClient()
    {
     if (moClientImpl == null)
     {
       // Tries the ClientImpl registry first, so a client already loaded elsewhere is reused
       // without a server call.
       moClientImpl = ClientImpl.getByCRMUID(this.msCRMUID);

       if (moClientImpl == null)
       {
         moDataSource.loadClient(this);

         // The field is checked again because the load can attach the client to this proxy through
         // setClient; failing that, the registry is asked once more.
         if(moClientImpl == null)
         {
           moClientImpl = ClientImpl.getByCRMUID(this.getCRMUID());

           if(moClientImpl == null)
           {
             // Reached only when neither the load nor the registry produced a client. If the user
             // keeps running, null is returned and the next call repeats the whole load.
             String message = "Error: Could not load client information. This may be due to a server error or your m2Advisor login being active on multiple machines at the same time.\n\n" +
                              "If this error occurs again, you may need to restart your m2Advisor software.";

             int result = CRMControl.getCRMFrame().showCustomOptionDialog(CRMControl.getCRMFrame(), message, "Ok",
                                      new Object[] {"Exit m2Advisor", "Ok"});

             // option 0 is "Exit m2Advisor"
             if (result == 0){
               System.exit(1);
             }
           }
         }
       }
     }
     return moClientImpl;
    }//----------end getClient


    public void setClient(ClientImpl oClientImpl)
    {
      moClientImpl = oClientImpl;
      // The proxy takes its UID from the client, which also puts it in the UID map, and the
      // back-link lets the client reach its proxy.
      this.setUID(moClientImpl.getUID());
      moClientImpl.setClientProxy(this);
      redisplay();
    }//---------end setClient

     public void redisplay()
     {
       if( moClientImpl != null )
       {
         // setCode also clears the lowercase search-name cache.
         setCode(moClientImpl.getCode());

         // The client ID is copied only when the user's dominant client ID is 0; otherwise the
         // proxy keeps whatever ID was set on it.
         if(CRMControl.getDataSource().getUser().getDominantClientID() == 0)
         {
           setClientID(moClientImpl.getClientID());
         }

         setName(moClientImpl.getName());
         setExecutive(moClientImpl.getExecutive());
       }
     }//---------end redisplay

    public boolean clientIsLoaded()
    {
      return moClientImpl != null;
    }//---------end clientIsLoaded

    /**
     * Removes the client from the ClientImpl registry as well as from this proxy, so the next
     * getClient goes on to the data source.
     */
    private void clearClient()
    {
      moLogger.debug("clearClient : " + getCRMUID());

      if(moClientImpl != null)
      {
        ClientImpl.removeInstance(moClientImpl);
      }
      moClientImpl = null;
    }//----------end clearClient

    private void clearAllClients()
    {
      moLogger.debug("clearing all client proxies");
      ClientImpl.removeAllInstances();
    }//------------end clearAllClients

    public void reloadClient()
    {

      // With no client loaded, this is a first load through getClient. Otherwise the loaded client
      // is refreshed in place and its UID is registered again, in case the reload changed it.
      if(moClientImpl == null)
        getClient();
      else
      {
        moDataSource.reloadClient(moClientImpl);
        this.setUID(moClientImpl.getUID());
      }
    }//---------end reloadClient


    private boolean mbCanBeMaintained = true;


    public void setCanBeMaintained(boolean bCanBeMaintained)
    {
      this.mbCanBeMaintained = bCanBeMaintained;
    }//-------end setCanBeMaintained

    public boolean canBeMaintained()
    {
      return this.mbCanBeMaintained;
    }//-------end canBeMaintained()

    public String getM2ID()
    {
      return getUID();
    }//----------end getM2ID

    public String getCRMID()
    {
      return getCRMUID();
    }//----------end getCRMID


  private List moAccounts = new ArrayList();

  public List getAccounts()
  {
	// Forces the full client to load through getClient, then passes true to its getAccounts.
	return this.getClient().getAccounts(true);
}//end of getAccounts


	/*********************************************************************** Alerts ******************************************************************/

	private void createAlert(String sCode, int iCount)
	{
		ClientAlertImpl oAlert = new ClientAlertImpl();
		oAlert.setClientProxy(this);
		oAlert.setCode(sCode);
		oAlert.setCount(iCount);
		addAlert(oAlert);
	}

	private void createClientAlerts()
	{
		// Reuses the list if it exists, emptying it first, so the rebuilt alerts replace the old
		// ones rather than adding to them.
		if (moAlerts == null)
		{
			moAlerts = new ArrayList(5);
		}
		else
		{
			clearAlerts();
		}

		// summary info from the ClientProxy only, the client is not loaded

		     if (this.isKYCNotCreated()){
		       createAlert("3", 0);
		     }
		     else if (this.isKYCIncomplete()){
		       createAlert("4", 0);
		     }
		     if (this.getSOAsNotCreatedCount() > 0)
		     {
		       createAlert("1", this.getSOAsNotCreatedCount());
		     }
		     if (this.getSOAsNotDispatchedCount() > 0)
		     {
		       createAlert("2", this.getSOAsNotDispatchedCount());
		     }
	}


  public boolean isKYCNotCreated()
  {
    return this.msKYCStatus.equals("0");
  }//----------end isKYCNotCreated

  public boolean isKYCIncomplete()
  {
    return this.msKYCStatus.equals("1");
  }//----------end isKYCIncomplete



    /**
     * Tests the same conditions as createClientAlerts but adds each count rather than one per
     * alert. With KYC status "1", 2 not created and 3 not dispatched it returns 1 + 2 + 3 = 6,
     * while only three alerts exist.
     */
    public int getAlertCount()
    {
      int iResult = 0;

      // summary info from the ClientProxy only, the client is not loaded

      if (this.isKYCNotCreated()){
        iResult ++;
      }
      else if (this.isKYCIncomplete()){
        iResult ++;
      }
      if (this.getSOAsNotCreatedCount() > 0)
      {
        iResult += this.getSOAsNotCreatedCount();
      }
      if (this.getSOAsNotDispatchedCount() > 0)
      {
        iResult += this.getSOAsNotDispatchedCount();
      }
      return iResult;

    }//getAlertCount

    void loadClientAlerts()
    {
      moLogger.debug("loadClientAlerts");
      // The list is rebuilt before notifying, so listeners read the fresh alerts in alertsUpdated.
      createClientAlerts();
      notifyClientAlertListeners();
    }

    private List moAlerts = null;

    private boolean mbAlertsLoaded = false;

    public boolean alertsLoaded()
    {
       return mbAlertsLoaded;
    }//----------end alertsLoaded

    public ClientAlert getAlert(int iIndex){
      // The first access builds the alerts; an iIndex past the end throws
      // IndexOutOfBoundsException.
      if (!mbAlertsLoaded)
      {
        createClientAlerts();
        mbAlertsLoaded = true;
      }
      return (ClientAlert)moAlerts.get(iIndex);
    }

    /**
     * Returns the live list, which later rebuilds empty and refill in place.
     */
    public List getAlerts(){
      if (!mbAlertsLoaded)
      {
        createClientAlerts();
        mbAlertsLoaded = true;
      }
      return moAlerts;
    }

    private void addAlert(ClientAlert oAlert){
      if (moAlerts == null){
        moAlerts = new ArrayList(5);
      }
      moAlerts.add(oAlert);
    }

    private void clearAlerts(){
      if (moAlerts != null){
        moAlerts.clear();
      }
    }

    private List moClientAlertListeners = new ArrayList();

    public void addClientAlertListener(ClientAlertListener oListener)
    {
      // indexOf uses equals, so a listener already present is not added twice and is notified only
      // once.
      if (moClientAlertListeners.indexOf(oListener) == -1){
        moClientAlertListeners.add(oListener);
      }
    }

    public void removeClientAlertListener(ClientAlertListener oListener)
    {
      moClientAlertListeners.remove(oListener);
    }

    private void notifyClientAlertListeners()
    {
      // Listeners are called in the order they were added.
      for (int i = 0; i < moClientAlertListeners.size(); i++){
        ClientAlertListener oListener = (ClientAlertListener)moClientAlertListeners.get(i);
        oListener.alertsUpdated(this);
      }
    }

    /**
     * Starts at "0", so a proxy whose status is never set reports the KYC-not-created alert.
     */
    private String msKYCStatus = "0";

    public String getKYCStatus()
    {
      return msKYCStatus;
    }//----------end getKYCStatus

    public void setKYCStatus(String sKYCStatus)
    {
      msKYCStatus = sKYCStatus;
    }//----------end setKYCStatus

    private int miSOAsNotCreatedCount = 0;

    public int getSOAsNotCreatedCount()
    {
      return miSOAsNotCreatedCount;
    }//----------end getSOAsNotCreatedCount

    public void setSOAsNotCreatedCount(int iCount)
    {
      miSOAsNotCreatedCount = iCount;
    }//----------end setSOAsNotCreatedCount

    private int miSOAsNotDispatchedCount = 0;

    public int getSOAsNotDispatchedCount()
    {
      return miSOAsNotDispatchedCount;
    }//----------end getSOAsNotDispatchedCount

    public void setSOAsNotDispatchedCount(int iCount)
    {
      miSOAsNotDispatchedCount = iCount;
    }//----------end setSOAsNotDispatchedCount

    //-------------------------------------- ClientProxy methods. end ---------------------------------------//


    public void notifyReload()
    {
      moLogger.debug("notifyReload");
      // Empties the alerts and clears the flag, so the next getAlert or getAlerts rebuilds them.
      // Listeners are told at once and see an empty list until that rebuild.
      clearAlerts();
      mbAlertsLoaded = false;
      notifyClientAlertListeners();
    }//---------end notifyReload


  public String toString()
  {
    // The property is read on every call, and only the exact value "ClientIDClientName" puts the
    // ID first. Example: ID "A12" and code "SMITH" give "SMITH A12" by default and "A12 SMITH"
    // with that value.
    String clientComboOrder = System.getProperty("CLIENT_COMBO_ORDER");

    if( clientComboOrder != null && clientComboOrder.equals("ClientIDClientName"))
      return this.getClientID() + " " + this.getSearchName();
    else
      return this.getSearchName() + " " + this.getClientID();
  }//---------end toString

  private final M2DataSourceImpl moDataSource;
  private static final Logger moLogger = Logger.getLogger(ClientProxyImpl.class);

  /**
   * 1 is the default and also the fallback of setStatus(String).
   */
  private short status = 1;

  public short getStatus() {
    return status;
  }

  public void setStatus(short status) {
    this.status = status;
  }

  public void setStatus(String code) {
    // Matching is exact and case-sensitive: "C" gives 2, "S" gives 3, "P" gives 4, and any other
    // string, such as "c" or "", gives 1. A null code throws NullPointerException.
    if (code.equals("C")) {
      this.setStatus((short) 2);
    } else if (code.equals("S")) {
      this.setStatus((short) 3);
    } else if (code.equals("P")) {
      this.setStatus((short) 4);
    } else {
      this.setStatus((short) 1);
    }
  }

  public long getComplianceGroupId() {
    return complianceGroupId;
  }

  /**
   * The ID is -1 until set, and the text stays null until setComplianceGroupId runs.
   */
  private long complianceGroupId = -1;
  private String compText;
  private int companyId;
  private ClientIDExtensionBean cliendIDExtensionBean;



  public void setComplianceGroupId(long complianceGroupId) {
    this.complianceGroupId = complianceGroupId;

    // Each call asks the advisor web service for the group, so setting the ID costs a remote call.
    // The text is "Not Set" when no group comes back, and otherwise the group's toString.
    ComplianceGroupBean group = WebServiceClientFactory.getAdvisorClient().getComplianceGroupById(complianceGroupId);
    if(group == null){
      compText = "Not Set";
    }else{
      compText = "" + group;
    }

  }

  public String getComplianceGroupText() {
    return compText;
  }

  public int getCompanyId() {
    return companyId;
  }

  public void setCompanyId(int companyId) {
    this.companyId = companyId;
  }

  public ClientIDExtensionBean getClientIDExtensionBean(){
    return cliendIDExtensionBean;
  }
  public void setClientIDExtensionBean(ClientIDExtensionBean bean){
    this.cliendIDExtensionBean = bean;
  }

}//----------end class ClientProxyImpl

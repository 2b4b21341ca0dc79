package com.ralbera.m2crm.data_crm;
import com.ralbera.asset_components.ServiceConnectionSettings;
import com.ralbera.dialogs.CentralServiceBean;
import com.ralbera.dialogs.M2Login;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.Account;
import com.ralbera.m2crm.data.CTRLParam;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data.Executive;
import com.ralbera.m2crm.data.IncomeAnalysisSearchParameters;
import com.ralbera.m2crm.data.IncomeSearchParameters;
import com.ralbera.m2crm.data.IncomeSearchResult;
import com.ralbera.m2crm.data.M2DataSource;
import com.ralbera.m2crm.data.MovementSearchParameters;
import com.ralbera.m2crm.data.PurchasesAndSalesSearchParameters;
import com.ralbera.m2crm.data.StrategyVersion;
import com.ralbera.m2crm.data.SystemSetting;
import com.ralbera.m2crm.data_crm.requests.ControllerIncomeAnalysisData;
import com.ralbera.m2crm.data_crm.requests.ControllerIncomeDataRequest;
import com.ralbera.m2crm.data_crm.requests.ControllerMovementDataRequest;
import com.ralbera.m2crm.data_crm.requests.ControllerPurchasesAndSalesDataRequest;
import com.ralbera.m2crm.data_crm.requests.crm.CRMClientSearchRequest;
import com.ralbera.m2crm.data_crm.requests.crm.CRMGetClientProxies;
import com.ralbera.m2crm.data_crm.requests.crm.CRMGetSystemParam;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.movement_entry.submission.MovementEntryService;
import com.ralbera.m2crm.quikentrydata.CRMData;
import com.ralbera.m2crm.reports.ReportConfig;
import com.ralbera.regional.user.ControllerLoginBean;
import com.ralbera.service_connection.M2ServiceConnection;
import com.ralbera.service_connection.ProxyServerDetails;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class M2DataSourceImpl implements M2DataSource, M2Login
{

    private boolean companySelected = false;

    private static boolean mbCentralServiceIsAvailable = true;
    private List <ControllerLoginBean> controllers = new ArrayList <ControllerLoginBean>();
    private boolean notValidatedCentralSvc = true;
    private String centralSvc = "";

    private boolean noUrlIsSelected = false;

    private List <SystemSetting> moSettingList = new ArrayList <SystemSetting>();
    private Map <String, SystemSetting> systemSettingIndex = new HashMap <String, SystemSetting>();

    private CRMCredentials moCRMCredentials = null;

    private List moProfileColumnTypes = new ArrayList();

    private List moProfileCategories = new ArrayList();

    private CRMGetSystemParam moCRMGetSystemParams = null;

    private static final Logger moLogger;

    public String getDatabaseVersion()
    {
        // The token is fetched lazily, because this method can run before initFromCRMDataSource
        // has filled msCRMToken.
        if (msCRMToken == null || msCRMToken.length() == 0)
        {
            msCRMToken = moCRMDataSource.getCRMToken();
            System.out.println("DBG:CRM db version token = " + msCRMToken);
        }

        try
        {
            CTRLParam oCTRLParam = this.getSystemParam("Db_Version");
            if (oCTRLParam == null)
            {
                // "Unavailable" is returned both when the Db_Version parameter is missing and on
                // any exception, so callers always get a string.
                return "Unavailable";
            } else
            {
                return (oCTRLParam.getValue());
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            return "Unavailable";
        }

    }

    private String msUserID = "";
    private String msPassword = "";

    private String msFailedLoginMessage = "";

    /**
     * Logs in to the CRM data source only, for use by the test harness.
     */
    public int loginTestHarness(String sUserID, String sPassword, String sCompanyID)
    {
        msUserID = sUserID;
        msPassword = sPassword;

        msFailedLoginMessage = "";

        // This goes straight to the CRM data source and skips the support-user login steps in
        // login.
        int iResult = moCRMDataSource.login(sUserID, sPassword, sCompanyID);
        msFailedLoginMessage = moCRMDataSource.getFailedLoginMessage();
        return iResult;
    }

    public List getLoginCentralServices()
    {
        List <CentralServiceBean> results = new ArrayList <CentralServiceBean>();

        // When the DEV system property is set, an extra entry built from DEV and DEV_REGIONAL is
        // placed first.
        if (System.getProperty("DEV") != null)
        {
            CentralServiceBean itemDev = new
                    CentralServiceBean("m2Central " + System.getProperty("DEV"),
                    System.getProperty("DEV_REGIONAL"));
            results.add(itemDev);
        }

        CentralServiceBean item1 = new CentralServiceBean("m2Central Production (prod-04)",
                "https://www.central.example");

        results.add(item1);

        CentralServiceBean item2 = new CentralServiceBean("m2Regional AWS (Regional-01)",
                "https://regional-01.example");

        results.add(item2);

        CentralServiceBean item3 = new CentralServiceBean("m2Central IAT (IAT-01)",
                "https://iat-01.example");

        results.add(item3);

        CentralServiceBean item4 = new CentralServiceBean("m2Central EU Development",
                "https://203.0.113.16");

        results.add(item4);

        CentralServiceBean item5 = new CentralServiceBean("m2Central Mac Native",
                "http://10.0.2.2:8080");

        results.add(item5);

        CentralServiceBean item6 = new CentralServiceBean("m2Central Embedded Dev",
                "http://192.168.56.101:8081");

        results.add(item6);

        CentralServiceBean item7 = new CentralServiceBean("m2Central NEW Production",
                "https://203.0.113.146");

        results.add(item7);

        // The final entry has an empty URL and stands for a URL the user types in.
        CentralServiceBean item8 = new CentralServiceBean("Type in an m2Central Service URL directly",
                "");

        results.add(item8);

        return results;
    }

    public int login(String sUserID, String sPassword, String sCompanyID)
    {
        int iResult;
        msUserID = sUserID;
        msPassword = sPassword;

        msFailedLoginMessage = "";

        // A default of 1 means bad credentials. Every branch below overwrites it, except the
        // branch where a company has already been selected, which keeps the 0 from the service
        // login.
        iResult = 1;

        // User IDs that begin with "m2" take the support-user path, which is a multi-step login.
        // The caller calls login again after each non-zero step code, and centralSvc,
        // notValidatedCentralSvc and noUrlIsSelected choose which step runs.
        if (sUserID.startsWith("m2"))
        {
            // Service Connection
            String m2CentralUrl = "https://www.central.example";
            try
            {
                // With no central service chosen, the first step signs in to the central service
                // and lists the support user's controllers. The URL defaults to production, and
                // the embedded or Mac system properties can switch it.
                if (centralSvc.equals(""))
                {
                    // Dev Embedded.
                    if (System.getProperty("m2.embedded") != null &&
                            System.getProperty("m2.embedded").equals("true"))
                    {
                        m2CentralUrl = "http://192.168.56.101:8081";
                        // Mac Native.
                    } else if (System.getProperty("mac.embedded") != null &&
                            System.getProperty("mac.embedded").equals("true"))
                    {
                        m2CentralUrl = "http://10.0.2.2:8080";
                    }

                    controllers = WebServiceClientFactory
                            .getSupportUserCentralClient(m2CentralUrl, sUserID, sPassword).supportUserLogin(sUserID,
                                    sPassword);
                    // This uses natural ordering, while the other branch sorts with
                    // ControllerLoginBeanComparator, so the two lists can come out in different
                    // orders.
                    Collections.sort(controllers);

                    // Support User Failed.  No controllers returned.
                    if (controllers.isEmpty())
                    {
                        // Code 5 means central login succeeded but returned no controllers. Code 2
                        // means the caller should now ask which service to use.
                        iResult = 5;
                    } else
                    {
                        // Support User has logged into Central.  Select Service.
                        iResult = 2;
                    }
                    // Check if the user needs to select a different service.
                } else if ((controllers.isEmpty() || !centralSvc.contains("www.central.example")) && notValidatedCentralSvc)
                {
                    // User is attempting to log onto another central service.
                    // Need to use the selected central service, then fetch controllers for Support User.
                    controllers = WebServiceClientFactory
                            .getSupportUserCentralClient(centralSvc, sUserID, sPassword)
                            .supportUserLogin(sUserID, sPassword);

                    if (controllers.isEmpty())
                    {
                        System.out.println("User " + sUserID + " failed to login.  " +
                                "This support user does not have any controllers allocated.");
                        // Code 6 means the chosen central service returned no controllers for this
                        // support user. Code 3 means credentials are valid and a service can now
                        // be selected.
                        iResult = 6;
                    } else
                    {
                        notValidatedCentralSvc = false;

                        // Sort Controllers
                        Collections.sort(controllers, new ControllerLoginBeanComparator());

                        // Valid Support Credentials.  Log on to Selected Service.
                        iResult = 3;
                    }
                    // Support User has NOT chosen a service while on the server service window.
                } else if (noUrlIsSelected)
                {
                    System.out.println("User " + sUserID + " failed to login.  " +
                            "The support user did not select a service URL to login to.");

                    // Code 7 means the support user has not picked a service URL.
                    iResult = 7;
                } else
                {
                    // This is the final step, where the support user logs in to the chosen
                    // service. A 0 result is turned into 9 the first time so that a company can be
                    // selected. Later calls return 0, which ends the login.
                    iResult = moCRMDataSource.login(sUserID, sPassword, sCompanyID);

                    // Support user has logged in to a service ok.
                    if (iResult != 0)
                    {
                        msFailedLoginMessage = moCRMDataSource.getFailedLoginMessage();
                    } else
                    {
                        String sCRMUserUID = moCRMDataSource.getUser().getUID();
                        moLogger.debug("setting CRMUserUID to " + sCRMUserUID);
                        // The CRM user UID is published as a system property so that other parts
                        // of the process can read it at runtime. Both login paths do this.
                        System.setProperty("CRMUserUID", sCRMUserUID);
                        System.out.println("DEBUGY:" + moCRMDataSource.getUser().getUID() + ":" + moCRMDataSource.getUser().getUserID());

                        if (this.companySelected)
                        {
                            // If Company is selected, we know we can move beyond the Login process.
                        } else
                        {
                            this.companySelected = true;
                            iResult = 9;
                        }

                    }

                }
            } catch (Exception e)
            {
                System.out.println("Login exception: " + e.getMessage());

                // An exception is sorted only by whether its message contains "password". A match
                // gives 1 (bad credentials), and anything else gives 8 (connection failed).
                if (e.getMessage() != null && e.getMessage().indexOf("password") > -1)
                {
                    // bad username or pswd
                    msFailedLoginMessage = e.getMessage();
                    iResult = 1;
                } else
                {
                    // connection failed
                    msFailedLoginMessage = "Connection failed. That service may not be running.";

                    System.out.println("User " + sUserID + " failed to login.  " +
                            msFailedLoginMessage);
                    iResult = 8;
                }
            }
        } else
        {
            // The ordinary CRM user path. Clearing moCRMCredentials first makes getCRMCredentials
            // rebuild them for this user.
            iResult = moCRMDataSource.login(sUserID, sPassword, sCompanyID);
            moCRMCredentials = null;
            getCRMCredentials(); // force load of credentials
            if (iResult != 0)
            {
                msFailedLoginMessage = moCRMDataSource.getFailedLoginMessage();
            } else
            {
                // The cached system-parameter request would otherwise keep the credentials from an
                // earlier login.
                if (moCRMGetSystemParams != null)
                    moCRMGetSystemParams.setCredentials(moCRMCredentials);

                String sCRMUserUID = moCRMDataSource.getUser().getUID();
                moLogger.debug("setting CRMUserUID to " + sCRMUserUID);
                System.setProperty("CRMUserUID", sCRMUserUID);
                System.out.println("DEBUGY:" + moCRMDataSource.getUser().getUID() + ":" + moCRMDataSource.getUser().getUserID());
            }
        }
        return iResult;
    }

    public int login(String sUserID, String sPassword)
    {
        // An empty company ID is passed through to the three-argument login.
        return login(sUserID, sPassword, "");
    }

    public String getUserID()
    {
        return msUserID;
    }

    public String getPassword()
    {
        return msPassword;
    }

    public String getFailedLoginMessage()
    {
        return msFailedLoginMessage;
    }

    public String getCRMServiceUrl()
    {
        return ((RemoteDataSource) moCRMDataSource).getCRMServiceURL();
    }

    public void initConnections() throws Exception
    {
        String sControllerURL = msM2ServerURL + "/m2/services/service.jsp";
        String sMovementsURL = msM2ServerURL + "/m2/services/movement_service.jsp";

        ServiceConnectionSettings.setConnectionSettings(sControllerURL,
                sMovementsURL, msM2Token);
    }

    private ProxyServerDetails moProxyServerDetails = null;

    public ProxyServerDetails getProxyServerDetails()
    {
        return moProxyServerDetails;
    }

    public void initProxyServerSettings()
    {
        String sUSE_PROXY_SERVER = System.getProperty("USE_PROXY_SERVER");
        System.out.println("USE_PROXY_SERVER=" + sUSE_PROXY_SERVER);
        if (sUSE_PROXY_SERVER != null &&
                sUSE_PROXY_SERVER.equalsIgnoreCase("true"))
        {
            String sProxyServerName = System.getProperty("PROXY_SERVER_NAME");
            // When USE_PROXY_SERVER is "true", PROXY_SERVER_PORT must be set to an integer, or
            // parseInt throws here.
            int iProxyServerPort = Integer.parseInt(System.getProperty("PROXY_SERVER_PORT"));

            System.out.println("PROXY_SERVER_NAME=" + sProxyServerName);
            System.out.println("PROXY_SERVER_PORT=" + iProxyServerPort);

            moProxyServerDetails =
                    new ProxyServerDetails(sProxyServerName, iProxyServerPort);

            System.out.println("Proxy server details found - switching on.");

            System.setProperty("http.proxyHost", moProxyServerDetails.getProxyServerName());
            System.setProperty("http.proxyPort", moProxyServerDetails.getProxyServerPort() + "");
            System.setProperty("http.useProxy", "true");

            System.setProperty("https.proxyHost", moProxyServerDetails.getProxyServerName());
            System.setProperty("https.proxyPort", moProxyServerDetails.getProxyServerPort() + "");
            System.setProperty("https.useProxy", "true");

            String sPROXY_SERVER_AUTHENTICATION = System.getProperty("PROXY_SERVER_AUTHENTICATION");
            if (sPROXY_SERVER_AUTHENTICATION != null && sPROXY_SERVER_AUTHENTICATION.equalsIgnoreCase("true"))
            {
                String sUserName = System.getProperty("PROXY_SERVER_USER");
                String sPassword = System.getProperty("PROXY_SERVER_PASSWORD");
                // This replaces the unauthenticated details built above, so M2ServiceConnection
                // receives the user name and password.
                moProxyServerDetails =
                        new ProxyServerDetails(sProxyServerName, iProxyServerPort, sUserName, sPassword);

                System.setProperty("http.proxyUser", sUserName);
                System.setProperty("http.proxyPassowrd", sPassword);
                System.setProperty("https.proxyUser", sUserName);
                System.setProperty("https.proxyPassowrd", sPassword);
            }

            M2ServiceConnection.setProxyServerDetails(moProxyServerDetails);
        }
    }

    public void initialize()
    {

        try
        {
            initFromCRMDataSource();

            // When the central service is marked unavailable, only a warning is logged and the
            // connections and static data are left uninitialised. Any other failure is rethrown as
            // a RuntimeException.
            if (!mbCentralServiceIsAvailable)
            {
                moLogger.warn("Central Service " + msM2ServerURL + " is NOT Available.");
            } else
            {
                // Connectivity is checked before initConnections, so an unreachable URL fails here
                // with a clear message.
                if (!testServiceConnection())
                    throw new RuntimeException("Unable to connect to M2 central service " +
                            msM2ServerURL);

                initConnections();

                loadStaticData();
            }
        } catch (Exception e)
        {
            throw new RuntimeException(getMessage(e));
        }
    }

    private String msM2ServerURL = "";
    private String msM2Token = "";
    private String msCRMToken = "";

    public String getM2Token()
    {
        return msM2Token;
    }

    public String getCRMToken()
    {
        return msCRMToken;
    }

    public M2DataSourceImpl(String sAppVersion) throws Exception
    {
        moCRMDataSource = new RemoteDataSource(this, sAppVersion);
    }

    private CRMDataSource moCRMDataSource = null;

    /**
     * Order matters here. The server URL and tokens must be read from the CRM data source before
     * initConnections builds the service URLs from them.
     */
    public void initFromCRMDataSource() throws Exception
    {
        moCRMDataSource.initialize();

        sortClients();
        moExecutiveList = moCRMDataSource.getExecutiveList();
        moAgentBanksList = moCRMDataSource.getAgentBanksList();

        moIndustryGroupList = moCRMDataSource.getIndustryGroupsList();

        // System Settings.
        moSettingList = moCRMDataSource.getSettingList();
        // The index is rebuilt from scratch on each call. If two settings share a code, the later
        // one wins.
        systemSettingIndex.clear();
        for (SystemSetting setting : moSettingList)
        {
            systemSettingIndex.put(setting.getCode(), setting);
        }

        moProfileColumnTypes = moCRMDataSource.getProfileColumnTypeList();
        moProfileCategories = moCRMDataSource.getProfileCategoryList();

        msM2ServerURL = moCRMDataSource.getM2ServerURL();
        msM2Token = moCRMDataSource.getM2Token();
        msCRMToken = moCRMDataSource.getCRMToken();

        // Credentials may not exist yet, because they are built lazily. When they do exist, they
        // must carry the new token.
        if (moCRMCredentials != null) // may not have triggered this yet
            moCRMCredentials.setToken(msCRMToken);

        // allow access to this property at runtime
        moLogger.debug("setting system property MYM2_SERVER_URL to " + msM2ServerURL);
        System.setProperty("MYM2_SERVER_URL", msM2ServerURL);

        initQuikEntryCRMData();
    }

    private void initQuikEntryCRMData() throws Exception
    {
        // This must be set before QuikEntryData is installed. test() runs at once, so a failure
        // stops initialisation.
        MovementEntryService.setUseBCConnection(false);

        QuikEntryData oQuikEntryData = new QuikEntryData(this);
        CRMData.setImplementation(oQuikEntryData);

        oQuikEntryData.test();
    }

    public String getM2ServerURL()
    {
        return msM2ServerURL;
    }

    private void sortClients()
    {
        ClientProxyImpl.sortInstances();
    }

    public List getControllerAccounts()
    {
        return ControllerAccountImpl.getInstances();
    }

    /**
     * A sentinel account with ID "-1" stands for "all accounts" in selection lists.
     */
    private final AccountImpl moAllAccountsOption = new AccountImpl(null, "-1", "-1", "", "");

    public Account getAllAccountsOption()
    {
        return moAllAccountsOption;
    }

    public List getClientProxies()
    {
        return ClientProxyImpl.getInstances();
    }

    public List <ClientProxy> getClientProxies(Long companyId)
    {
        List <ClientProxy> clients = ReportConfig.getClientProxies();
        //Check if master user then filter clients by company id.
        if (CRMControl.getDataSource().getUser().isMasterCompany())
        {
            // Only master-company users get filtering, and only for a positive company ID. A null
            // or zero ID returns every client.
            if (companyId != null && companyId > 0)
            {
                List <ClientProxy> selectedCompanyClients = new ArrayList <ClientProxy>();
                for (ClientProxy cp : clients)
                {
                    if (cp.getCompanyId() == companyId.longValue())
                    {
                        selectedCompanyClients.add(cp);
                    }
                }
                return selectedCompanyClients;
            }
        }
        return clients;
    }

    private CRMGetClientProxies moCRMGetClientProxies = null;

    public List reloadClientProxies()
    {
        return reloadClientProxies(false);
    }

    public List reloadClientProxies(boolean saveToDisc)
    {
        moLogger.debug("reloadClientProxies");
        // The request object is created once and then reused. saveToDisc therefore only takes
        // effect on the first call, or on the first call after a failure.
        if (moCRMGetClientProxies == null)
            moCRMGetClientProxies = new CRMGetClientProxies(this, getCRMCredentials(), saveToDisc);
        try
        {
            long iStart = System.currentTimeMillis();
            moCRMGetClientProxies.execute();

            // Sort Client Proxies on reload.
            ClientProxyImpl.instancesReloaded();
            this.sortClients();
            notifyClientProxyObjectObservers();

            long iFinish = System.currentTimeMillis();
            long iElapsed = (iFinish - iStart);

            System.out.println("reloadClientProxies (including notifying observers) elapsed : " + iElapsed + " ms");
        } catch (Exception e)
        {
            // After a failure the request is dropped, so the next call builds a new one with fresh
            // credentials.
            moCRMGetClientProxies = null;
            e.printStackTrace();
            throw new RuntimeException("reloadClientProxies: " + e);
        }
        return getClientProxies();
    }

    public void reloadClientProxies(List oClientProxyList)
    {
        // This reuses the same cached request as the full reload.
        if (moCRMGetClientProxies == null)
            moCRMGetClientProxies = new CRMGetClientProxies(this, getCRMCredentials());
        try
        {
            moCRMGetClientProxies.execute(oClientProxyList);
            ClientProxyImpl.instancesReloaded(oClientProxyList);
            notifyClientProxyObjectObservers();
        } catch (Exception e)
        {
            throw new RuntimeException("reloadClientProxies: " + e);
        }
    }

    private CRMClientSearchRequest moCRMClientSearchRequest = null;

    public List searchClientProxies(String sStatus, Executive oExecutive, StrategyVersion oStrategyVersion,
                                    String sLocation, String sManageMethod, String sAdminMethod)
    {
        // The search request is built once and reused for every later search.
        if (moCRMClientSearchRequest == null)
            moCRMClientSearchRequest = new CRMClientSearchRequest(this, getCRMCredentials());
        try
        {
            moCRMClientSearchRequest.execute(sStatus, oExecutive, oStrategyVersion, sLocation,
                    sManageMethod, sAdminMethod);
            return moCRMClientSearchRequest.getClientProxyList();
        } catch (Exception e)
        {
            throw new RuntimeException("searchClientProxies: " + e);
        }
    }

    public Client getClientByUID(String sUID)
    {
        Client oResult = null;
        ClientProxy oProxy = this.getClientProxyByUID(sUID);

        if (oProxy != null)
        {
            oResult = oProxy.getClient();
        }

        // A null result means either that no proxy has this UID or that the proxy has no client.
        if (oResult == null)
            moLogger.debug("M2DataSourceImpl.getClientByUID : Could NOT find Client with UID " + sUID);

        return oResult;
    }

    public ClientProxy getClientProxyByUID(String sUID)
    {
        ClientProxy oResult = ClientProxyImpl.getByUID(sUID);

        if (oResult == null)
            moLogger.debug("M2DataSourceImpl.getClientProxyByUID : Could NOT find ClientProxy with UID " + sUID);

        return oResult;
    }

    public ClientProxy getClientProxyByCRMUID(String sCRMUID)
    {
        ClientProxy oResult = ClientProxyImpl.getByCRMUID(sCRMUID);

        if (oResult == null)
            moLogger.debug("M2DataSourceImpl.getClientProxyByCRMUID : Could NOT find ClientProxy with CRMUID " + sCRMUID);

        return oResult;
    }

    private List moExecutiveList = new ArrayList();

    public List getExecutiveList()
    {
        return moExecutiveList;
    }

    private List moAgentBanksList = new ArrayList();

    private List moIndustryGroupList = new ArrayList();

    private ControllerIncomeDataRequest moIncomeDataRequest =
            new ControllerIncomeDataRequest();

    public IncomeSearchResult getIncomes(IncomeSearchParameters oParameters)
    {
        try
        {
            // Every controller data request sends the M2 token taken during initFromCRMDataSource.
            // All failures surface as RuntimeException.
            return moIncomeDataRequest.getIncomes(getM2Token(), oParameters);

        } catch (Exception e)
        {
            throw new RuntimeException(getMessage(e));
        }
    }

    private ControllerIncomeAnalysisData moIncomeAnalysisDataRequest =
            new ControllerIncomeAnalysisData();

    public List getIncomeAnalysis(IncomeAnalysisSearchParameters oParameters)
    {
        try
        {
            return moIncomeAnalysisDataRequest.getIncomes(getM2Token(), oParameters);

        } catch (Exception e)
        {
            throw new RuntimeException(getMessage(e));
        }
    }

    private ControllerMovementDataRequest moMovementDataRequest =
            new ControllerMovementDataRequest();

    public List getMovements(MovementSearchParameters oParameters)
    {
        try
        {
            return moMovementDataRequest.getMovements(getM2Token(), oParameters);

        } catch (Exception e)
        {
            moLogger.error(e.getMessage(), e);
            throw new RuntimeException(getMessage(e));
        }
    }

    private ControllerPurchasesAndSalesDataRequest moPAndSDataRequest =
            new ControllerPurchasesAndSalesDataRequest();

    public List getPurchaseAndSalesMovements(PurchasesAndSalesSearchParameters oParameters)
    {
        try
        {
            return moPAndSDataRequest.getMovements(getM2Token(), oParameters);

        } catch (Exception e)
        {
            throw new RuntimeException(getMessage(e));
        }
    }

}

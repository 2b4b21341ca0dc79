package com.ralbera.m2crm.data_crm;
import com.ralbera.dialogs.M2Login;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.Address;
import com.ralbera.m2crm.data.Asset;
import com.ralbera.m2crm.data.CTRLParam;
import com.ralbera.m2crm.data.CashAssetLiab;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.Exchange;
import com.ralbera.m2crm.data.Executive;
import com.ralbera.m2crm.data.M2DataSource;
import com.ralbera.m2crm.data.ReportCoverPage;
import com.ralbera.m2crm.data.ReportPackage;
import com.ralbera.m2crm.data.Strategy;
import com.ralbera.m2crm.data.StrategyVersion;
import com.ralbera.m2crm.data_crm.requests.ControllerCashAssetLiabRequest;
import com.ralbera.m2crm.data_crm.requests.ControllerDailyAssetLiabValuesRequest;
import com.ralbera.m2crm.data_crm.requests.ControllerInvestAssetLiabAccessIdsRequest;
import com.ralbera.m2crm.data_crm.requests.ControllerInvestAssetLiabRequest;
import com.ralbera.m2crm.data_crm.requests.ControllerSaveInvestAssetLiabRequest;
import com.ralbera.m2crm.data_crm.requests.crm.CRMActivateClientRequest;
import com.ralbera.m2crm.data_crm.requests.crm.CRMChangePasswordRequest;
import com.ralbera.m2crm.data_crm.requests.crm.CRMDeleteReportPackage;
import com.ralbera.m2crm.data_crm.requests.crm.CRMDeleteStrategyData;
import com.ralbera.m2crm.data_crm.requests.crm.CRMGetAdviceDataExtract;
import com.ralbera.m2crm.data_crm.requests.crm.CRMGetCTRLParam;
import com.ralbera.m2crm.data_crm.requests.crm.CRMGetClients;
import com.ralbera.m2crm.data_crm.requests.crm.CRMGetGroupOrdersClientData;
import com.ralbera.m2crm.data_crm.requests.crm.CRMGetStrategyData;
import com.ralbera.m2crm.data_crm.requests.crm.CRMGetSystemParam;
import com.ralbera.m2crm.data_crm.requests.crm.CRMReloadClients;
import com.ralbera.m2crm.data_crm.requests.crm.CRMReportData;
import com.ralbera.m2crm.data_crm.requests.crm.CRMSaveCTRLParams;
import com.ralbera.m2crm.data_crm.requests.crm.CRMSaveReportPackage;
import com.ralbera.m2crm.data_crm.requests.crm.CRMSaveStrategyData;
import com.ralbera.m2crm.data_crm.requests.crm.CRMSaveUserRequest;
import com.ralbera.m2crm.data_crm.requests.movement_service.GetAssetPricesRequest;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.regional.user.GetUserLogonStatusResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

public class M2DataSourceImpl
        implements M2DataSource, M2Login {

    private String msM2Token = "";

    public void loadClientAlerts() {
    }

    public void loadClientAlerts(ClientProxy oClientProxy) {
        try {
            getCRMGetClientAlertsRequest().execute(oClientProxy);
        } catch (Exception oException) {
            // The original exception is reduced to its message text, so its stack trace is not
            // carried into the RuntimeException.
            throw new RuntimeException(getMessage(oException));
        }
    }

    public void changePassword(String sOldPassword, String sNewPassword) {
        CRMChangePasswordRequest oRequest = new CRMChangePasswordRequest(getCRMCredentials());

        try {
            oRequest.execute(sOldPassword, sNewPassword);
        } catch (Exception oException) {
            throw new RuntimeException(getMessage(oException));
        }
    }

    private CRMReloadClients moCRMReloadClientsRequest = null;

    /**
     * The request is created once and reused for every later reload. The same lazy pattern is used
     * by the other getters here.
     */
    private CRMReloadClients getCRMReloadClientsRequest() {
        if (moCRMReloadClientsRequest == null) {
            moCRMReloadClientsRequest = new CRMReloadClients(getCRMCredentials());
        }

        return moCRMReloadClientsRequest;
    }


    public void reloadClient(Client oClient) {
        try {
            getCRMReloadClientsRequest().execute(oClient);
        } catch (Exception oException) {
            throw new RuntimeException(getMessage(oException));
        }
    }

    public void reloadClients(List oClientList) {
        try {
            getCRMReloadClientsRequest().execute(oClientList);
        } catch (Exception oException) {
            throw new RuntimeException(getMessage(oException));
        }
    }

    private CRMGetClients moCRMGetClientsRequest = null;

    /**
     * The data source passes itself to the request, so the request can call back into it while
     * loading clients.
     */
    private CRMGetClients getCRMGetClientsRequest() {
        if (moCRMGetClientsRequest == null) {
            moCRMGetClientsRequest = new CRMGetClients(this, getCRMCredentials());
        }

        return moCRMGetClientsRequest;
    }

    public void loadClient(final ClientProxyImpl oClientProxy) {
        // The load runs as a background task, so this method returns before the client is loaded.
        // Callers that need the result must wait on the proxy, which is notified when the task
        // ends.
        CRMControl.getCRMFrame().startTask(new Runnable() {
            public void run() {
                try {
                    moLogger.info("Load Client: TASK->BEGINS");

                    getCRMGetClientsRequest().execute(oClientProxy);

                    GetUserLogonStatusResponse m2WebUserResponse = WebServiceClientFactory.getM2WebClient().getUserLogonStatus(
                                oClientProxy.getUID());

                    // A null logon-status response is treated as NotActivated rather than as an
                    // error, so a missing web user never fails the load.
                    if (m2WebUserResponse != null)
                        oClientProxy.getClient().setM2webStatus((int) m2WebUserResponse.getStatusCode());
                    else
                        oClientProxy.getClient().setM2webStatus(AdvisorLiterals.M2WebStatus.NotActivated.value());

                } catch (Exception oException) {
                    // Any failure whose message contains "non-approved location" ends the whole
                    // process with exit status 1 after showing the message. All other failures are
                    // only logged, and the proxy keeps whatever state the request left on it.
                    if (oException.getMessage() != null && oException.getMessage().contains("non-approved location")) {
                        JOptionPane.showMessageDialog(null, oException.getMessage() + "\n\nApplication will now exit.");
                        System.exit(1);
                    }

                    StackTraceElement[] elems = oException.getStackTrace();
                    StringBuilder sb = new StringBuilder();
                    for (StackTraceElement el : elems)
                        sb.append(el.toString()).append(" ").append(el.getClassName()).append("\n");

                    moLogger.error(oException.getMessage(), oException);
                } finally {
                    // This runs in finally so threads waiting on the proxy's monitor are woken
                    // whether the load succeeded or failed. Moving the notify into the try block
                    // would leave such waiters blocked after an error.
                    synchronized (oClientProxy) {
                        oClientProxy.notifyAll();
                    }

                    moLogger.info("Load Client: TASK->ENDS");
                }
            }
        }, "Load Client (Full)");
    }


    private CRMGetCTRLParam moCRMGetUserParams = null;
    private final Hashtable moUserParamHash = new Hashtable();

    /**
     * Get a user param
     */
    public synchronized CTRLParam getUserParam(String sParamName) {

        if (moCRMGetUserParams == null) {
            moCRMGetUserParams = new CRMGetCTRLParam(getCRMCredentials());
        }

        // The cache is checked first, so a value stored by saveParams is served without a server
        // call.
        CTRLParam oResult = (CTRLParam) moUserParamHash.get(sParamName);

        // A name the server does not return is not cached. Every later call for it goes back to
        // the server, and the method returns null.
        if (oResult == null) {
            try {
                moCRMGetUserParams.execute(getUser(), moUserParamHash, sParamName);

                oResult = (CTRLParam) moUserParamHash.get(sParamName);
            } catch (Exception oException) {
                throw new RuntimeException(getMessage(oException));
            }
        }

        return oResult;
    }

    public CTRLParam createUserParam(String sName) {
        // New user parameters are bound to the current user and start with the type "string". The
        // caller sets the value and saves it through saveParams.
        CTRLParamImpl oResult = new CTRLParamImpl(getUser(), sName);
        oResult.setType("string");

        return oResult;
    }

    private CRMGetSystemParam moCRMGetSystemParams = null;
    private final Hashtable moSystemParamHash = new Hashtable();

    /**
     * Get a system param
     */
    public synchronized CTRLParam getSystemParam(String sParamName) {

        if (moCRMGetSystemParams == null) {
            moCRMGetSystemParams = new CRMGetSystemParam(getCRMCredentials());
        }

        CTRLParam oResult = (CTRLParam) moSystemParamHash.get(sParamName);

        if (oResult == null) {
            try {
                moCRMGetSystemParams.execute(moSystemParamHash, sParamName);
                oResult = (CTRLParam) moSystemParamHash.get(sParamName);
            } catch (Exception oException) {
                throw new RuntimeException(getMessage(oException));
            }
        }

        return oResult;
    }

    /**
     * Get the system params with the given names
     */
    public synchronized List getSystemParams(List paramNames) {

        if (moCRMGetSystemParams == null) {
            moCRMGetSystemParams = new CRMGetSystemParam(getCRMCredentials());
        }

        List<CTRLParam> oResults = new ArrayList<>();
        try {
            // The whole name list is sent on every call, even for names already cached. Each
            // result is then read back from the shared hash.
            moCRMGetSystemParams.execute(moSystemParamHash, paramNames);
            // Results follow the order of paramNames. Names the server did not return are skipped,
            // so the list can be shorter than the input, and is empty when nothing matches.
            for (int i = 0; i < paramNames.size(); i++) {
                CTRLParam param = (CTRLParam) moSystemParamHash.get((String) paramNames.get(i));
                if (param != null)
                    oResults.add(param);
            }
        } catch (Exception oException) {
            moLogger.error("Exception", oException);
            throw new RuntimeException(getMessage(oException));
        }

        return oResults;
    }

    public CTRLParam createSystemParam(String sName) {
        // Unlike user parameters, system parameters are created without a user.
        CTRLParamImpl oResult = new CTRLParamImpl(sName);
        oResult.setType("string");

        return oResult;
    }

    private CRMSaveCTRLParams moCRMSaveCTRLParams = null;

    public void saveParams(List oParamList) {
        if (moCRMSaveCTRLParams == null) {
            moCRMSaveCTRLParams = new CRMSaveCTRLParams(getCRMCredentials());
        }

        try {
            moCRMSaveCTRLParams.execute(oParamList);

            // Put the new params into the hash
            for (int i = 0; i < oParamList.size(); i++) {
                CTRLParam oParam = (CTRLParam) oParamList.get(i);

                // Each parameter is routed by its own flag, so one list may mix system and user
                // parameters.
                if (oParam.isSystemParam()) {
                    moSystemParamHash.put(oParam.getName(), oParam);
                } else {
                    moUserParamHash.put(oParam.getName(), oParam);
                }
            }

        } catch (Exception oException) {
            throw new RuntimeException(getMessage(oException));
        }
    }

    private CRMActivateClientRequest moCRMActivateClientRequest = null;

    private CRMActivateClientRequest getCRMActivateClientRequest() {
        if (moCRMActivateClientRequest == null) {
            moCRMActivateClientRequest = new CRMActivateClientRequest(getCRMCredentials());
        }

        return moCRMActivateClientRequest;
    }

    public void activateClient(Client oClient) {
        try {
            getCRMActivateClientRequest().execute(oClient);
        } catch (Exception oException) {
            moLogger.error("Exception", oException);
            throw new RuntimeException(getMessage(oException));
        }
    }

    private CRMGetGroupOrdersClientData moCRMGetGroupOrdersClientRequest = null;

    private CRMGetGroupOrdersClientData getCRMGetGroupOrdersClientRequest() {
        if (moCRMGetGroupOrdersClientRequest == null) {
            moCRMGetGroupOrdersClientRequest = new CRMGetGroupOrdersClientData(getCRMCredentials());
        }

        return moCRMGetGroupOrdersClientRequest;
    }

    public List getGroupOrdersClientList(int iMyClient, int iStrategyUID, String sAdminMethod, String sManageMethod,
                                         long iAgentBank, String sAccountID) {
        try {
            // The client list is read from the same shared request instance that just executed. It
            // therefore reflects only the most recent call made through it.
            getCRMGetGroupOrdersClientRequest().execute(iMyClient, iStrategyUID, sAdminMethod, sManageMethod, iAgentBank, sAccountID);
            return getCRMGetGroupOrdersClientRequest().getClientList();
        } catch (Exception oException) {
            throw new RuntimeException(getMessage(oException));
        }

    }

    private CRMGetStrategyData moCRMGetStrategyData = null;

    private CRMGetStrategyData getCRMGetStrategyData() {
        try {
            if (moCRMGetStrategyData == null) {
                moCRMGetStrategyData = new CRMGetStrategyData(getCRMCredentials());
                // The strategy data is fetched once, when the request is created. Later calls
                // return the same loaded lists until the field is cleared.
                moCRMGetStrategyData.execute();
            }
        } catch (Exception oException) {
            // Clearing the field on failure lets the next call create and execute a fresh request
            // instead of returning one that never loaded.
            moCRMGetStrategyData = null;
            throw new RuntimeException(oException.getMessage());
        }

        return moCRMGetStrategyData;
    }

    private CRMReportData moCRMReportDataRequest = null;

    private CRMReportData getCRMReportDataRequest() {
        if (moCRMReportDataRequest == null) {
            moCRMReportDataRequest = new CRMReportData(getCRMCredentials());

            try {
                // The report data is fetched only when the request is first created. Packages and
                // reports are then served from that one load.
                moCRMReportDataRequest.execute();
            } catch (Exception oException) {
                throw new RuntimeException(oException.getMessage());
            }
        }

        return moCRMReportDataRequest;
    }


    public List getReportPackages() {
        return getCRMReportDataRequest().getPackageList();
    }

    public List getReports() {
        return getCRMReportDataRequest().getReportList();
    }

    public ReportPackage createReportPackage() {
        return new ReportPackageImpl();
    }

    public List reloadStrategies() {
        // Dropping the cached request forces getStrategies to fetch from the server again.
        moCRMGetStrategyData = null;
        return getStrategies();
    }

    public List getStrategies() {
        return getCRMGetStrategyData().getStrategyList();
    }

    private CRMSaveStrategyData moCRMSaveStrategyData = null;

    public void saveStrategy(Strategy oStrategy, StrategyVersion oStrategyVersion) {
        if (moCRMSaveStrategyData == null) {
            moCRMSaveStrategyData = new CRMSaveStrategyData(getCRMCredentials());
        }

        try {
            moCRMSaveStrategyData.execute(oStrategy, oStrategyVersion);

            // Make sure we get new data next time
            moCRMGetStrategyData = null;
        } catch (Exception oException) {
            moLogger.error("Exception", oException);
            throw new RuntimeException(oException.getMessage());
        }
    }

    private CRMDeleteStrategyData moCRMDeleteStrategyData = null;

    public void deleteStrategy(StrategyVersion oStrategyVersion) {
        if (moCRMDeleteStrategyData == null) {
            moCRMDeleteStrategyData = new CRMDeleteStrategyData(getCRMCredentials());
        }

        try {
            moCRMDeleteStrategyData.execute(oStrategyVersion);

            // Make sure we get new data next time
            moCRMGetStrategyData = null;
        } catch (Exception oException) {
            moLogger.error("Exception", oException);
            throw new RuntimeException(oException.getMessage());
        }
    }


    private CRMSaveReportPackage moCRMSaveReportPackageRequest = null;

    public void saveReportPackage(ReportPackage oPackage) {
        if (moCRMSaveReportPackageRequest == null) {
            moCRMSaveReportPackageRequest = new CRMSaveReportPackage(getCRMCredentials());
        }

        try {
            moCRMSaveReportPackageRequest.execute(oPackage);
        } catch (Exception oException) {
            moLogger.error("Exception", oException);
            throw new RuntimeException(oException.getMessage());
        }
    }

    private CRMDeleteReportPackage moCRMDeleteReportPackageRequest = null;

    public void deleteReportPackage(ReportPackage oPackage) {
        if (moCRMDeleteReportPackageRequest == null) {
            moCRMDeleteReportPackageRequest = new CRMDeleteReportPackage(getCRMCredentials());
        }

        try {
            moCRMDeleteReportPackageRequest.execute(oPackage);
        } catch (Exception oException) {
            moLogger.error("Exception", oException);
            throw new RuntimeException(oException.getMessage());
        }
    }

    private CRMSaveUserRequest moCRMSaveUserRequest = null;

    public void saveUser() {
        if (moCRMSaveUserRequest == null) {
            moCRMSaveUserRequest = new CRMSaveUserRequest(getCRMCredentials());
        }

        try {
            moCRMSaveUserRequest.execute(getUser());
        } catch (Exception oException) {
            moLogger.error("Exception", oException);
            throw new RuntimeException(oException.getMessage());
        }

    }

    public Exchange getDefaultExchange() {
        Exchange oExchange = getUser().getDefaultExchange();
        return oExchange;
    }

    public Currency getDefaultCurrency() {
        Currency oCurrency = getUser().getDefaultCurrency();
        return oCurrency;
    }

    public String getDefaultResourceDir() {
        return "default-resources";
    }

    public ReportCoverPage createReportCoverPage(String sName, File oFile) {
        ReportCoverPage oCoverPage = new ReportCoverPageImpl(sName, oFile);
        return oCoverPage;
    }

    public Address createAddress() {
        return new AddressImpl();
    }

    public List getManageMethods() {
        return getRefItemList("MANAGEMETHOD");
    }

    public List getAdminMethods() {
        return getRefItemList("ADMINMETHOD");
    }

    /**
     * Returned as-is and never filled here, so callers receive the same mutable list each time.
     */
    private List moAgentBanksList = new ArrayList();

    public List getAgentBanks() {
        return moAgentBanksList;
    }

    public List getGroupOrdersClients(int iMyClient, int iStrategyUID, String sAdminMethod, String sManageMethod,
                                      long iAgentBank, String sAccountID) {
        return getGroupOrdersClientList(iMyClient, iStrategyUID, sAdminMethod, sManageMethod, iAgentBank, sAccountID);
    }

    private List moIndustryGroupList = new ArrayList();

    public List getIndustryGroupsList() {
        return moIndustryGroupList;
    }

    private List moAssetGroupList = new ArrayList();

    public List getAssetGroupList() {
        return moAssetGroupList;
    }

    private GetAssetPricesRequest moGetAssetPricesRequest = null;

    public void getAssetPrices(List oAssetPriceRefList) {
        if (moGetAssetPricesRequest == null) {
            moGetAssetPricesRequest = new GetAssetPricesRequest(this);
        }

        try {
            moGetAssetPricesRequest.execute(oAssetPriceRefList);
        } catch (Exception oException) {
            moLogger.error("Exception", oException);
            // The message is built from the exception's toString, so it keeps the exception class
            // name as well as its message.
            throw new RuntimeException("getAssetPrices: " + oException);
        }
    }

    private ControllerInvestAssetLiabRequest moControllerAssetInformationRequest = new ControllerInvestAssetLiabRequest();

    public Asset getInvestAssetLiab(String assetM2id) {
        try {
            // These controller requests are built eagerly and authenticate with the token field
            // rather than the CRM credentials used by the other requests.
            return moControllerAssetInformationRequest.getAsset(msM2Token, assetM2id);
        } catch (Exception oException) {
            moLogger.error("Exception", oException);
            throw new RuntimeException("getAssetInformation: " + oException);
        }
    }

    private ControllerCashAssetLiabRequest moControllerCashAssetLiabRequest = new ControllerCashAssetLiabRequest();

    public CashAssetLiab getCashAssetLiab(String assetM2id) {
        try {
            return moControllerCashAssetLiabRequest.getAsset(msM2Token, assetM2id);
        } catch (Exception oException) {
            moLogger.error("Exception", oException);
            throw new RuntimeException("getAssetInformation: " + oException);
        }
    }

    private ControllerSaveInvestAssetLiabRequest moControllerSaveInvestAssetLiabRequest = new ControllerSaveInvestAssetLiabRequest();

    public Asset updateInvestAssetLiab(Asset asset) {
        try {
            return moControllerSaveInvestAssetLiabRequest.saveAsset(msM2Token, asset);
        } catch (Exception oException) {
            moLogger.error("Exception", oException);
            throw new RuntimeException("getAssetInformation: " + oException);
        }
    }

    private ControllerInvestAssetLiabAccessIdsRequest controllerInvestAssetLiabAccessIdsRequest = new ControllerInvestAssetLiabAccessIdsRequest();

    public List getAssetAccessIds(String assetM2id) {
        try {
            return controllerInvestAssetLiabAccessIdsRequest.getAssetAccessIds(msM2Token, assetM2id);
        } catch (Exception oException) {
            moLogger.error("Exception", oException);
            throw new RuntimeException("getAssetInformation: " + oException);
        }
    }

    private ControllerDailyAssetLiabValuesRequest controllerDailyAssetLiabValuesRequest = new ControllerDailyAssetLiabValuesRequest();

    public List getDailyAssetLiabValuesAfterDate(String assetM2id, Date afterDate, Exchange exchange, String source,
                                                 Integer offset, Integer size) {
        try {
            // The boolean selects the direction: true returns values after the date, false returns
            // values before it. Offset and size are passed through for paging.
            return controllerDailyAssetLiabValuesRequest.getDailyAssetLiabsValues(msM2Token, assetM2id, true,
                                                                                  afterDate, exchange, source, offset, size);
        } catch (Exception oException) {
            moLogger.error("Exception", oException);
            throw new RuntimeException("getAssetInformation: " + oException);
        }
    }

    public List getDailyAssetLiabValuesBeforeDate(String assetM2id, Date beforeDate, Exchange exchange, String source,
                                                  Integer offset, Integer size) {
        try {
            // Same request as getDailyAssetLiabValuesAfterDate, with the direction flag set to
            // false.
            return controllerDailyAssetLiabValuesRequest.getDailyAssetLiabsValues(msM2Token, assetM2id, false,
                                                                                  beforeDate, exchange, source, offset, size);
        } catch (Exception oException) {
            moLogger.error("Exception", oException);
            throw new RuntimeException("getAssetInformation: " + oException);
        }
    }

    public List loadClients(List oClientProxyList, boolean bReloadClients) {
        moLogger.debug("loadClients: oClientProxyList.size = " + oClientProxyList.size());

        // The list is only presized to the input size; it does not hold that many entries.
        List oResultList = new ArrayList(oClientProxyList.size());

        try {
            getCRMGetClientsRequest().execute(oClientProxyList, bReloadClients);

            ClientProxyImpl oProxy = null;

            // Only proxies whose client finished loading are returned, in input order. The result
            // can be shorter than the input list.
            for (int i = 0; i < oClientProxyList.size(); i++) {
                oProxy = (ClientProxyImpl) oClientProxyList.get(i);

                if (oProxy.clientIsLoaded()) {
                    oResultList.add(oProxy.getClient());
                }
            }

            return oResultList;
        } catch (Exception oException) {
            throw new RuntimeException(getMessage(oException));
        }
    }

    private CRMGetAdviceDataExtract moCRMGetAdviceDataExtract = null;

    private CRMGetAdviceDataExtract getCRMGetAdviceDataExtract() {
        if (moCRMGetAdviceDataExtract == null) {
            moCRMGetAdviceDataExtract = new CRMGetAdviceDataExtract(getCRMCredentials());
        }

        return moCRMGetAdviceDataExtract;
    }

    /**
     * Run the advice data extract for the given period
     */
    public String getAdviceDataExtract(Date oStartDate, Date oEndDate, ClientProxy oClient,
                                       Executive oExecutive, String sAssetUID, File oFile) {
        String sResult = null;
        try {
            sResult = getCRMGetAdviceDataExtract().execute(oStartDate, oEndDate, oClient, oExecutive, sAssetUID, oFile);
        } catch (Exception oException) {
            moLogger.error("Exception", oException);
            String sMessage = oException.getMessage();
            // Some exceptions carry a null message. Falling back to toString keeps the
            // RuntimeException message from being null.
            if (sMessage == null) {
                sMessage = oException.toString();
            }

            throw new RuntimeException(sMessage);
        }

        return sResult;
    }


    HashMap moCachedExchangeRates = new HashMap();

    private final static Logger moLogger = Logger.getLogger(M2DataSourceImpl.class);
}

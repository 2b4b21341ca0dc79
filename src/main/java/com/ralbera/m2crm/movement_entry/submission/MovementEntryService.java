package com.ralbera.m2crm.movement_entry.submission;

import com.ralbera.asset_components.CurrencyData;
import com.ralbera.asset_components.M2Formatter;
import com.ralbera.asset_components.ServiceConnectionSettings;
import com.ralbera.m2crm.EnvironmentManager;
import com.ralbera.m2crm.movement_entry.IniFile;
import com.ralbera.m2crm.movement_entry.MovementEntryGUI;
import com.ralbera.m2crm.movement_entry.data.AccessIdIssuingAuthorityData;
import com.ralbera.m2crm.movement_entry.data.AccountData;
import com.ralbera.m2crm.movement_entry.data.AssetData;
import com.ralbera.m2crm.movement_entry.data.AssetGroupData;
import com.ralbera.m2crm.movement_entry.data.AssetTypeData;
import com.ralbera.m2crm.movement_entry.data.CategoryCodeData;
import com.ralbera.m2crm.movement_entry.data.ClassificationData;
import com.ralbera.m2crm.movement_entry.data.CountryData;
import com.ralbera.m2crm.movement_entry.data.ExchangeData;
import com.ralbera.m2crm.movement_entry.data.ExchangeRateData;
import com.ralbera.m2crm.movement_entry.data.MovementData;
import com.ralbera.m2crm.movement_entry.data.QuikCurrencyData;
import com.ralbera.m2crm.movement_entry.data.QuikOwnerData;
import com.ralbera.m2crm.movement_entry.data.ValidationResult;
import com.ralbera.m2crm.movement_entry.xml.M2ResultSetBatchParser;
import com.ralbera.m2crm.movement_entry.xml.XMLDataMgr;
import com.ralbera.m2crm.quikentrydata.CRMData;
import com.ralbera.m2crm.quikentrydata.SimpleClient;
import com.ralbera.service_connection.M2ServiceConnection;

import java.io.File;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * The movement-service singleton: connects QuikEntry to the controller and movement services,
 * loads the static data movement entry needs (currencies, exchanges, asset types, classifications,
 * owners, accounts and categories), looks up assets, holdings and exchange rates, and submits
 * movements as M001 messages through SubmitMvmt.
 */
public class MovementEntryService
{
    private static Logger moLogger = Logger.getLogger(MovementEntryService.class);

    /**
     * Both paths are appended to getServerURL() as they are, so a server URL ending in "/" gives a
     * doubled slash.
     */
    private static final String CONTROLLER_PATH = "/m2/services/service.jsp";
    private static final String MOVEMENTS_PATH = "/m2/services/movement_service.jsp";

    /**
     * Created lazily by getInstance. The constructor is private, so this is the only instance.
     */
    private static MovementEntryService moInstance = null;

    /**
     * True for the stand-alone owner version, which signs in and connects by itself; the CRM
     * turns it off and lends its own connections and token.
     */
    private static boolean mbUseBCConnection = true;

    /**
     * Null or empty means getServerURL falls back to the system properties and then to m2.ini.
     */
    private String msOwnerURL = null;
    /**
     * Empty until ownerLogin succeeds. getToken returns it only in the owner version.
     */
    private String msOwnerToken = "";
    /**
     * Built lazily by getSubmitMvmt with the movement URL of the moment. setOwnerURL and shutDown
     * drop it so that it is built again.
     */
    private SubmitMvmt moSubmitMvmt = null;
    /**
     * Set by startUp or getCategoryData. clearAllStaticData resets it so that the next
     * getCategoryData loads the categories again.
     */
    private boolean mbCategoriesLoaded = false;

    private MovementEntryService()
    {
    }

    public static synchronized MovementEntryService getInstance()
    {
        if (moInstance == null)
        {
            moInstance = new MovementEntryService();
        }
        return moInstance;
    }

    /**
     * The flag is static and isOwnerVersion reads it on every call. Change it before ownerLogin or
     * startUp; changing it later also switches which token getToken returns.
     */
    public static void setUseBCConnection(boolean bUseBCConnection)
    {
        mbUseBCConnection = bUseBCConnection;
    }

    public boolean isOwnerVersion()
    {
        return mbUseBCConnection;
    }

    public synchronized void setOwnerURL(String sOwnerURL)
    {
        // A new server needs a new submitter, which holds its URL.
        if (sOwnerURL != null && !sOwnerURL.equals(msOwnerURL))
        {
            moSubmitMvmt = null;
        }
        msOwnerURL = sOwnerURL;
    }

    /**
     * The m2 server: the URL set on this service, else the CRM's server (MYM2_SERVER_URL), else the
     * owner URL read from m2.ini.
     */
    public String getServerURL()
    {
        // Each source counts only when it is non-null and non-empty, so an empty string falls
        // through to the next one.
        String sURL = msOwnerURL;
        if (sURL == null || sURL.length() == 0)
        {
            sURL = System.getProperty("MYM2_SERVER_URL");
        }
        if (sURL == null || sURL.length() == 0)
        {
            sURL = System.getProperty(MovementEntryGUI.OWNER_URL);
        }
        if (sURL == null || sURL.length() == 0)
        {
            // The stand-alone version signs in before MovementEntryGUI has loaded m2.ini.
            sURL = IniFile.loadFile("m2.ini").getProperty(MovementEntryGUI.OWNER_URL);
        }
        // Never returns null. With no source set, the service paths are appended to an empty
        // string.
        return sURL == null ? "" : sURL;
    }

    /**
     * The owner version uses the token from ownerLogin, which is empty before sign-in. Inside the
     * CRM it uses the token the CRM put in ServiceConnectionSettings.
     */
    private String getToken()
    {
        if (isOwnerVersion())
        {
            return msOwnerToken;
        }
        return ServiceConnectionSettings.getToken();
    }

    private void connect(String sToken) throws Exception
    {
        String sURL = getServerURL();
        // These are static settings shared by every user of ServiceConnectionSettings. Both
        // service URLs are built on the same server.
        ServiceConnectionSettings.setConnectionSettings(sURL + CONTROLLER_PATH, sURL + MOVEMENTS_PATH, sToken);
    }

    // *****************************************************
    // Controller service requests
    // *****************************************************

    private static String param(String sName, String sValue)
    {
        // The value is XML-escaped and null becomes empty. The name goes in unescaped, so pass
        // only plain literals.
        return "<M2Param Name=\"" + sName + "\" Value=\"" + M2Formatter.formatForXML(sValue == null ? "" : sValue) + "\"/>";
    }

    private String request(String sRequestId, String sParams)
    {
        // Every request carries the current token as its first parameter. In the owner version
        // that token is empty before ownerLogin.
        return "<M2Request Id=\"" + sRequestId + "\">" + param("token", getToken()) + sParams + "</M2Request>";
    }

    /**
     * Sends one batch of requests to the controller service and builds the data objects of the
     * answer.
     */
    private List submitBatch(String sRequests) throws Exception
    {
        // Example: request("controllerStaticData", "") gives <?xml ...?><M2RequestBatch
        // Service="controllerService"><M2Request Id="controllerStaticData"><M2Param Name="token"
        // Value="..."/></M2Request></M2RequestBatch>.
        StringBuffer oBuffer = new StringBuffer();
        oBuffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        oBuffer.append("<M2RequestBatch Service=\"controllerService\">");
        oBuffer.append(sRequests);
        oBuffer.append("</M2RequestBatch>");

        // Connects with the current token only when nothing is connected yet.
        if (!ServiceConnectionSettings.connected())
        {
            connect(getToken());
        }
        M2ServiceConnection oConnection = ServiceConnectionSettings.getControllerConnection();
        // The whole batch is sent as the single form field xml.
        String sResult = oConnection.submitRequest("xml=" + oBuffer.toString());
        // Callers that ignore the returned list rely on the parsed data objects filing themselves
        // in their caches.
        return M2ResultSetBatchParser.loadFromString(sResult);
    }

    // *****************************************************
    // Start up, sign in and shut down
    // *****************************************************

    /**
     * Signs an owner in; the answer carries the token every later request sends.
     */
    public synchronized void ownerLogin(String sUserID, String sPassword) throws Exception
    {
        // No token exists before sign-in, so this connects with an empty one, which replaces the
        // shared connection settings.
        connect("");
        // This request is built by hand rather than through request(), which would add a token
        // parameter.
        List oResults = submitBatch("<M2Request Id=\"loginRequest\">" + param("login", sUserID) + param("pwd", sPassword) + "</M2Request>");
        // The first result must be a non-empty String holding the token. An empty list, another
        // type or an empty string all count as failure.
        if (oResults.isEmpty() || !(oResults.get(0) instanceof String) || ((String) oResults.get(0)).length() == 0)
        {
            throw new Exception("Login failed for " + sUserID);
        }
        msOwnerToken = (String) oResults.get(0);
        // Also stored in the shared settings, so connections made elsewhere send the same token.
        ServiceConnectionSettings.setToken(msOwnerToken);
    }

    /**
     * Connects (the owner version only; the CRM has connected already), loads the static data
     * and then the assets kept from the last session.
     */
    public synchronized void startUp() throws Exception
    {
        // The owner version always reconnects so that its own token goes into the settings. Inside
        // the CRM this connects only if the CRM has not connected yet.
        if (isOwnerVersion() || !ServiceConnectionSettings.connected())
        {
            connect(getToken());
        }
        StringBuffer oRequests = new StringBuffer();
        oRequests.append(request("controllerStaticData", ""));
        oRequests.append(request("controllerAssetGroupsData", ""));
        oRequests.append(request("controllerClassificationsData", ""));
        if (isOwnerVersion())
        {
            oRequests.append(request("controllerOwners", ""));
        }
        submitBatch(oRequests.toString());
        // Inside the CRM the categories follow in a second batch after loadCRMOwners, because the
        // owners they belong to must be loaded first.
        if (!isOwnerVersion())
        {
            loadCRMOwners();
            submitBatch(request("controllerOwnerCategories", ""));
        }
        mbCategoriesLoaded = true;

        // Reloads assets.xml, which shutDown saves through XMLDataMgr.saveAssetData.
        File oAssetFile = new File(EnvironmentManager.getInstance().getServiceDataDirName(), "assets.xml");
        M2ResultSetBatchParser.loadFromFile(oAssetFile);
    }

    /**
     * Inside the CRM the owners are its clients, shown by search name and client ID in the order
     * the CRM's client combos use; their accounts are loaded when first used.
     */
    private void loadCRMOwners()
    {
        // Cleared first so that owners from an earlier start-up do not remain beside the CRM's
        // clients.
        QuikOwnerData.clearCache();
        CRMData oCRMData = new CRMData(0);
        List oClients = oCRMData.getClients();
        for (int i = 0; i < oClients.size(); i++)
        {
            SimpleClient oClient = (SimpleClient) oClients.get(i);
            QuikOwnerData oOwner = new QuikOwnerData(oClient.getM2ID(), oClient.getName(), null, null, null, oClient.isFamilyGroup());
            oOwner.setClientID(oClient.getClientID());
            oOwner.setSearchName(oClient.getSearchName());
            oOwner.setClientComboOrder(oCRMData.getClientComboOrder());
            oOwner.setAccountsLoaded(false);
        }
    }

    /**
     * Keeps the assets in use for the next session; the owner version also closes its
     * connections (inside the CRM they are the CRM's).
     */
    public synchronized void shutDown() throws Exception
    {
        // The assets are saved before the connections close, so the next startUp can reload them.
        XMLDataMgr.saveAssetData();
        if (isOwnerVersion())
        {
            M2ServiceConnection.closeConnections();
        }
        // Dropped so that the next submission builds a new submitter.
        moSubmitMvmt = null;
    }

    /**
     * Clears only the cached data. The connection, token, owner URL and submitter are kept.
     */
    public synchronized void clearAllStaticData()
    {
        AssetData.clearCache();
        AccountData.clearCache();
        AssetGroupData.clearCache();
        AssetTypeData.clearCache();
        CategoryCodeData.clearCache();
        ClassificationData.clearCache();
        CountryData.clearCache();
        ExchangeData.clearCache();
        ExchangeRateData.clearCache();
        QuikCurrencyData.clearCache();
        QuikOwnerData.clearCache();
        mbCategoriesLoaded = false;
    }

    // *****************************************************
    // Owners, accounts and categories
    // *****************************************************

    /**
     * Loads the owner and common categories; the owners they belong to must be loaded.
     */
    public synchronized void getCategoryData() throws Exception
    {
        if (!mbCategoriesLoaded)
        {
            submitBatch(request("controllerOwnerCategories", ""));
            mbCategoriesLoaded = true;
        }
    }

    /**
     * Loads the accounts of one owner; each AccountData adds itself to its owner.
     */
    public void loadAccounts(QuikOwnerData oOwner) throws Exception
    {
        // The returned list is ignored. The accounts reach the owner only through the parsed
        // AccountData objects.
        submitBatch(request("controllerOwnerAccounts", param("owner", oOwner.getUID())));
    }

    public QuikOwnerData getClientByAccountReference(String sAccountReference) throws Exception
    {
        String sOwnerUID = CRMData.getClientM2IDByAcctRef(sAccountReference);
        // A reference the CRM does not know gives null rather than an exception.
        if (sOwnerUID == null || sOwnerUID.length() == 0)
        {
            return null;
        }
        return QuikOwnerData.getByUID(sOwnerUID);
    }

    public AccountData getAccountByReference(QuikOwnerData oOwner, String sAccountReference) throws Exception
    {
        if (oOwner == null)
        {
            return null;
        }
        String sAccountUID = CRMData.getAcctM2IDByAcctRef(sAccountReference);
        AccountData oAccount = null;
        if (sAccountUID != null && sAccountUID.length() > 0)
        {
            oAccount = oOwner.getAccountByUID(sAccountUID);
        }
        // Falls back to the reference as an account name when the CRM has no UID for it or the
        // owner has no account with that UID.
        if (oAccount == null)
        {
            oAccount = oOwner.getAccountByName(sAccountReference);
        }
        return oAccount;
    }

    // *****************************************************
    // Assets, holdings and exchange rates
    // *****************************************************

    public List getAssetData(ExchangeData oExchange, String sCode) throws Exception
    {
        // Searches by code only: no name, Valoren, type, classification, authority, country or
        // ISIN.
        return getAssetData(oExchange, sCode, "", "", null, null, null, null, "");
    }

    /**
     * Asset search; an ISIN or Valor authority (or the dummy ISIN and Valor exchanges) moves the
     * code into its own field. Only leaf classifications are sent.
     */
    public List getAssetData(ExchangeData oExchange, String sCode, String sName, String sValoren, AssetTypeData oAssetType,
        ClassificationData oClassification, AccessIdIssuingAuthorityData oAuthority, CountryData oCountry, String sISIN)
        throws Exception
    {
        // sCode, sISIN and sValoren must not be null, since their lengths are read directly. An
        // ISIN or Valoren given explicitly wins: the code is moved only into an empty field, and
        // the name is cleared as well.
        if (oAuthority != null)
        {
            if (oAuthority.getName().equalsIgnoreCase(AccessIdIssuingAuthorityData.ISIN) && sISIN.length() == 0)
            {
                sISIN = sCode;
                sCode = "";
                sName = "";
            }
            else if (oAuthority.getName().equalsIgnoreCase(AccessIdIssuingAuthorityData.VALOR) && sValoren.length() == 0)
            {
                sValoren = sCode;
                sCode = "";
                sName = "";
            }
        }
        // "-1" means no exchange restriction. Example: with the dummy ISIN exchange and code X,
        // isin becomes X, code becomes empty and exchange stays -1.
        String sExchangeUID = "-1";
        if (oExchange != null)
        {
            if (oExchange.isDummyISINExchange())
            {
                sISIN = sCode.length() > 0 ? sCode : sISIN;
                sCode = "";
            }
            else if (oExchange.isDummyValorExchange())
            {
                sValoren = sCode.length() > 0 ? sCode : sValoren;
                sCode = "";
            }
            else
            {
                sExchangeUID = oExchange.getUID();
            }
        }
        StringBuffer oParams = new StringBuffer();
        oParams.append(param("code", sCode));
        oParams.append(param("name", sName));
        oParams.append(param("valoren", sValoren));
        oParams.append(param("assetType", oAssetType == null ? "-1" : oAssetType.getUID()));
        oParams.append(param("assetGroup", "-1"));
        oParams.append(param("isin", sISIN));
        oParams.append(param("exchange", sExchangeUID));
        oParams.append(param("restrictToClient", ""));
        oParams.append(param("controlledBy", ""));
        if (oCountry != null)
        {
            oParams.append("<M2StringList Id=\"location\">");
            oParams.append("<M2StringParam Name=\"uid\" Value=\"" + oCountry.getUID() + "\"/>");
            oParams.append("</M2StringList>");
        }
        if (oClassification != null)
        {
            oParams.append("<M2StringList Id=\"sectors\">");
            addClassification(oParams, oClassification);
            oParams.append("</M2StringList>");
        }
        return submitBatch(request("controllerAssetLiabRequest", oParams.toString()));
    }

    /**
     * Sends only leaf UIDs. Example: a sector with children A and B, where B has B1 and B2, sends
     * A, B1 and B2. A leaf chosen directly sends only its own UID.
     */
    private void addClassification(StringBuffer oBuffer, ClassificationData oClassification)
    {
        if (oClassification.getChildCount() > 0)
        {
            for (int i = 0; i < oClassification.getChildCount(); i++)
            {
                addClassification(oBuffer, oClassification.getChild(i));
            }
        }
        else
        {
            oBuffer.append("<M2StringParam Name=\"uid\" Value=\"" + oClassification.getUID() + "\"/>");
        }
    }

    /**
     * Loads the rates of every currency on that date; each ExchangeRateData files itself in the
     * undated cache, which the caller then files under the date.
     */
    public void getExchangeRateDataByDate(String sDate) throws Exception
    {
        CurrencyData oFrom = QuikCurrencyData.getDefaultCurrency();
        StringBuffer oParams = new StringBuffer();
        oParams.append(param("date", sDate));
        // Rates are from the default currency, or -1 when there is none.
        oParams.append(param("fromCurrencyID", oFrom == null ? "-1" : oFrom.getUID()));
        oParams.append("<M2StringList Id=\"toCurrencies\">");
        // One uid entry for every currency CurrencyData knows.
        List oCurrencies = CurrencyData.getAll();
        for (int i = 0; i < oCurrencies.size(); i++)
        {
            oParams.append("<M2StringParam Name=\"uid\" Value=\"" + ((CurrencyData) oCurrencies.get(i)).getUID() + "\"/>");
        }
        oParams.append("</M2StringList>");
        submitBatch(request("controllerExchangeRateData", oParams.toString()));
    }

    public List getHoldingDataByOwner(QuikOwnerData oOwner) throws Exception
    {
        return getHoldingDataByOwner(oOwner, false);
    }

    /**
     * The assets an owner holds, public ones or (bPrivate) the private ones.
     */
    public List getHoldingDataByOwner(QuikOwnerData oOwner, boolean bPrivate) throws Exception
    {
        // bPrivate goes out as the text "true" or "false".
        String sParams = param("owner", oOwner.getUID()) + param("privateAssets", String.valueOf(bPrivate));
        return submitBatch(request("controllerOwnerAssets", sParams));
    }

    /**
     * Holdings of an owner as at a date, narrowed by account, asset and asset type where given,
     * valued in the currency given (or the default currency).
     */
    public List getHoldingData(QuikOwnerData oOwner, AccountData oAccount, AssetData oAsset, AssetTypeData oAssetType,
        Date oAsAtDate, QuikCurrencyData oCurrency) throws Exception
    {
        // A null owner throws here, while getAccountByReference returns null for one.
        if (oOwner == null)
        {
            throw new RuntimeException("MovementEntryService.getHoldingData: oOwner is null");
        }
        if (oAsAtDate == null)
        {
            // No date means the moment of the call.
            oAsAtDate = new Date();
        }
        CurrencyData oValuationCurrency = oCurrency;
        if (oValuationCurrency == null)
        {
            oValuationCurrency = QuikCurrencyData.getDefaultCurrency();
        }
        StringBuffer oParams = new StringBuffer();
        oParams.append(param("owner", oOwner.getUID()));
        oParams.append(param("account", oAccount == null ? "-1" : oAccount.getUID()));
        oParams.append(param("assetType", oAssetType == null ? "-1" : oAssetType.getUID()));
        oParams.append(param("assetGroup", "-1"));
        oParams.append(param("assetLiab", oAsset == null ? "-1" : oAsset.getUID()));
        // "-1" asks for holdings in every currency. The valuation currency is sent separately as
        // valCurrency.
        oParams.append(param("currency", "-1"));
        oParams.append(param("asAtDate", M2Formatter.formatM2Date(oAsAtDate)));
        oParams.append(param("majorGrouping", "14762"));
        oParams.append(param("minorGrouping", "14775"));
        // Still -1 when neither a currency nor a default currency exists.
        oParams.append(param("valCurrency", oValuationCurrency == null ? "-1" : oValuationCurrency.getUID()));
        return submitBatch(request("controllerAssetLiabHoldingData", oParams.toString()));
    }

    // *****************************************************
    // Submission
    // *****************************************************

    private synchronized SubmitMvmt getSubmitMvmt()
    {
        if (moSubmitMvmt == null)
        {
            // Built with the server URL of the moment. setOwnerURL drops it when the URL changes,
            // so the next call builds a new one.
            moSubmitMvmt = new SubmitMvmt(getServerURL() + MOVEMENTS_PATH);
        }
        return moSubmitMvmt;
    }

    /**
     * Sends the movement as an M001 message and puts the server's answer (its log events) into
     * the movement's submission results; a failed submission without events gets one error.
     */
    public void submit(MovementData oMovementData) throws Exception
    {
        CTRLMESSAGE oMsg = new CTRLMESSAGE();
        oMsg.setMessage_text(XMLDataMgr.generateXML(oMovementData, false));

        // The answer comes back on oMsg itself: its status and events are read below. If this call
        // throws, the earlier submission results stay as they were.
        getSubmitMvmt().submitMessage(getToken(), oMsg);

        ValidationResult oResult = oMovementData.getSubmissionResults();
        // Results of an earlier submission of the same movement are dropped first.
        oResult.clear();
        List oEvents = oMsg.getEvents();
        // A missing status counts as failure, as does the error status.
        boolean bFailed = oMsg.getCurrentStatus() == null
            || oMsg.getCurrentStatus().getCode().equals(CTRLMSGSTATUS.ST_ERROR);
        if (oEvents != null)
        {
            for (int i = 0; i < oEvents.size(); i++)
            {
                CTRLLOGEVENT oEvent = (CTRLLOGEVENT) oEvents.get(i);
                String sLevel = oEvent.getLog_level();
                // Exceptions count as errors. Any level other than error, exception or warning,
                // null included, becomes information.
                if (CTRLLOGEVENT.LOG_ERROR.equals(sLevel) || CTRLLOGEVENT.LOG_EXCEPTION.equals(sLevel))
                {
                    oResult.addError(sLevel, oEvent.getDescription());
                }
                else if (CTRLLOGEVENT.LOG_WARNING.equals(sLevel))
                {
                    oResult.addWarning(sLevel, oEvent.getDescription());
                }
                else
                {
                    oResult.addInformation(sLevel, oEvent.getDescription());
                }
            }
        }
        // Makes sure a failed submission always shows at least one error. The text tells a missing
        // answer from a refusal.
        if (bFailed && !oResult.hasErrors())
        {
            oResult.addError(CTRLLOGEVENT.LOG_ERROR, oMsg.getCurrentStatus() == null
                ? "The movement was not submitted." : "The movement service refused the movement.");
        }
        moLogger.debug("Movement submitted, status " + (oMsg.getCurrentStatus() == null ? "none" : oMsg.getCurrentStatus().getCode()));
    }
}

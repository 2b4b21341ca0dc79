package com.ralbera.m2crm.data_crm;

import com.ralbera.dialogs.M2Login;
import com.ralbera.m2crm.assetinfo.classification.AssetClassificationSchemeListener;
import com.ralbera.m2crm.data.AgentBank;
import com.ralbera.m2crm.data.Asset;
import com.ralbera.m2crm.data.AssetClassification;
import com.ralbera.m2crm.data.AssetClassificationScheme;
import com.ralbera.m2crm.data.AssetType;
import com.ralbera.m2crm.data.CTRLParam;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientStatus;
import com.ralbera.m2crm.data.CorporateAction;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.InterestPaymentFrequency;
import com.ralbera.m2crm.data.M2DataSource;
import com.ralbera.m2crm.data.PriceType;
import com.ralbera.m2crm.data.RefItem;
import com.ralbera.m2crm.data_crm.managers.ClientPreferenceManager;
import com.ralbera.m2crm.data_crm.requests.ControllerDeleteAssetClassificationSchemeRequest;
import com.ralbera.m2crm.data_crm.requests.ControllerGetAssetClassificationsRequest;
import com.ralbera.m2crm.data_crm.requests.ControllerGetClassificationSchemesRequest;
import com.ralbera.m2crm.data_crm.requests.ControllerGetClassificationsForAssetRequest;
import com.ralbera.m2crm.data_crm.requests.ControllerGetClientPreferences;
import com.ralbera.m2crm.data_crm.requests.ControllerGetCorporateActionRequest;
import com.ralbera.m2crm.data_crm.requests.ControllerGetCorporateActionSummariesRequest;
import com.ralbera.m2crm.data_crm.requests.ControllerGetExpiredAssetHoldings;
import com.ralbera.m2crm.data_crm.requests.ControllerGetFutureExpiredAssetHoldings;
import com.ralbera.m2crm.data_crm.requests.ControllerOwnerAccountCashBalanceDataRequest;
import com.ralbera.m2crm.data_crm.requests.ControllerOwnerAccountCashMovementsDataRequest;
import com.ralbera.m2crm.data_crm.requests.ControllerOwnerAccountPricePerformanceDataRequest;
import com.ralbera.m2crm.data_crm.requests.ControllerRemoveAssetClassificationRequest;
import com.ralbera.m2crm.data_crm.requests.ControllerSetAssetClassificationRequest;
import com.ralbera.m2crm.data_crm.requests.ControllerUpdateClassificationScheme;
import com.ralbera.m2crm.data_crm.requests.ControllerUpdateClientPreferences;
import com.ralbera.m2crm.data_crm.requests.crm.CRMGetOwnerAccountInfoRequest;
import com.ralbera.m2crm.data_crm.requests.crm.CRMGetOwnerInfoRequest;
import com.ralbera.m2crm.data_crm.requests.crm.CRMGetReportingCurrenciesRequest;
import com.ralbera.m2crm.data_crm.requests.crm.CRMGetUsersWithDefaultSchemeRequest;
import com.ralbera.m2crm.data_crm.requests.proposal.ControllerGetProposalInfoForMockHoldings;
import com.ralbera.m2crm.reports.cashMovements.CashMovementSearchCriteria;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class M2DataSourceImpl implements M2DataSource, M2Login

{



    //------ InterestPaymentFrequency code and description list held in an ArrayList

    private List interestPaymentFrequency = null;



    public List getInterestPaymentFrequencys()

    {

        // The list is built once and then shared; callers receive the cached list itself, so
        // changes they make affect later lookups.
        if (interestPaymentFrequency == null) {

            interestPaymentFrequency = new ArrayList();

            interestPaymentFrequency.add(new InterestPaymentFrequencyImpl("Y", "Yearly"));

            interestPaymentFrequency.add(new InterestPaymentFrequencyImpl("H", "Half Yearly"));

            interestPaymentFrequency.add(new InterestPaymentFrequencyImpl("M", "Monthly"));

            interestPaymentFrequency.add(new InterestPaymentFrequencyImpl("Q", "Quarterly"));

        }

        return interestPaymentFrequency;

    }



    public InterestPaymentFrequency getInterestPaymentFrequencyByCode(String sCode)

    {

        InterestPaymentFrequency oResult = null;

        List oList = getInterestPaymentFrequencys();



        // Linear scan over the four fixed entries; returns the first match.
        for (int i = 0; i < oList.size(); i++) {

            InterestPaymentFrequency x = (InterestPaymentFrequency) oList.get(i);

            // Matching ignores case, so "m" finds Monthly; an unknown code or null returns null.
            if (x.getCode().equalsIgnoreCase(sCode)) {

                oResult = x;

                break;

            }

        }



        return oResult;

    }



    //------ PriceType code and description list held in an ArrayList

    private List priceTypes = null;



    public List getPriceTypes()

    {

        // Built once and shared like the payment frequency list; callers get the live list, not a
        // copy.
        if (priceTypes == null) {

            priceTypes = new ArrayList();

            priceTypes.add(new PriceTypeImpl("U", "U"));

            priceTypes.add(new PriceTypeImpl("P", "P"));

        }

        return priceTypes;

    }



    public PriceType getPriceTypeByCode(String sCode)

    {

        PriceType oResult = null;

        List oList = getPriceTypes();



        for (int i = 0; i < oList.size(); i++) {

            PriceType x = (PriceType) oList.get(i);

            // Case-insensitive match, so "u" finds the U entry; an unknown code returns null.
            if (x.getCode().equalsIgnoreCase(sCode)) {

                oResult = x;

                break;

            }

        }



        return oResult;

    }



    //------ AssetType

    public List getAssetTypes()

    {

        return AssetTypeImpl.getInstances();

    }



    public AssetType getAssetTypeByUid(long uid)

    {

        return AssetTypeImpl.getByUID(uid);

    }



    //------ AssetClassificationScheme



    // Request to get all schemes for controller

    private ControllerGetClassificationSchemesRequest controllerGetSchemesRequest = new ControllerGetClassificationSchemesRequest();

    private Map schemes = new HashMap();



    // Get all schemes for controller

    public synchronized List getAssetClassificationSchemesForController()

    {

        try {

            // The remote call happens before the cache is cleared, so if it fails the previously
            // cached schemes stay in place.
            List allSchemes = controllerGetSchemesRequest.getSchemesForController(msM2Token);

            // The cache is rebuilt from scratch, so schemes deleted on the server disappear
            // locally. Keys are the M2 id as a string, for example id 42 is stored under "42", and
            // a lookup must use the same form.
            schemes.clear();



            for (int i = 0; i < allSchemes.size(); i++) {

                AssetClassificationScheme scheme = (AssetClassificationScheme) allSchemes.get(i);

                // Concatenating with "" turns the long id into its decimal string key, matching
                // the lookups in getAssetClassificationSchemeByM2Id and the update and delete
                // methods.
                schemes.put(scheme.getM2Id() + "", scheme);

            }

            notifyAssetClassificationSchemeListeners();

            // Returns a copy in HashMap order, not the order the server sent; duplicate M2 ids
            // from the server collapse to the last one.
            return new ArrayList(schemes.values());

        }

        catch (Exception e) {

            moLogger.error("Exception", e);

            throw new RuntimeException("getAssetClassificationSchemes: " + e);

        }

    }



    /**
     * Returns a copy of whatever is cached, without contacting the server; empty until the schemes
     * have been loaded at least once.
     */
    public List getCachedSchemes()

    {

        return new ArrayList(schemes.values());

    }



    public AssetClassificationScheme getAssetClassificationSchemeByM2Id(long m2Id)

    {

        AssetClassificationScheme scheme = null;



        if (schemes != null) {

            // Returns null when the id is not cached, including before
            // getAssetClassificationSchemesForController has first run.
            scheme = (AssetClassificationScheme) schemes.get(m2Id + "");

        }

        return scheme;

    }



    // Request to update scheme for controller

    private ControllerUpdateClassificationScheme controllerUpdateSchemeRequest = new ControllerUpdateClassificationScheme();



    // Update scheme for controller

    public AssetClassificationScheme updateAssetClassificationScheme(AssetClassificationScheme scheme,

                                                                     List groupItemCreateList,

                                                                     List groupItemUpdateList,

                                                                     List groupItemDeleteList)

    {

        try {

            // The request takes the update list before the create list, the reverse of this
            // method's parameter order, so the arguments are swapped on purpose here.
            AssetClassificationScheme updatedScheme = controllerUpdateSchemeRequest.updateScheme(msM2Token,

                    scheme,

                    groupItemUpdateList,

                    groupItemCreateList,

                    groupItemDeleteList);

            // The scheme returned by the server replaces the cached entry under its id, so a newly
            // created scheme is added to the cache without a full reload.
            schemes.put(updatedScheme.getM2Id() + "", updatedScheme);

            notifyAssetClassificationSchemeListeners();



            return updatedScheme;

        }

        catch (Exception e) {

            moLogger.error("Exception", e);

            throw new RuntimeException("updateAssetClassificationScheme: " + e);

        }

    }



    // Request to delete scheme for controller

    private ControllerDeleteAssetClassificationSchemeRequest controllerDeleteSchemeRequest = new ControllerDeleteAssetClassificationSchemeRequest();



    // Delete scheme for controller

    public void deleteAssetClassificationScheme(AssetClassificationScheme scheme)

    {

        try {

            controllerDeleteSchemeRequest.deleteScheme(msM2Token, scheme);

            // The cache entry is removed only after the server delete succeeds; if the delete
            // throws, the cache and listeners are left unchanged.
            schemes.remove(scheme.getM2Id() + "");

            notifyAssetClassificationSchemeListeners();

        }

        catch (Exception e) {

            moLogger.error("Exception", e);

            throw new RuntimeException("deleteAssetClassificationScheme: " + e);

        }

    }



    // Request for setAssetClassification in controller's database

    private ControllerSetAssetClassificationRequest controllerSetAssetClassificationRequest = new ControllerSetAssetClassificationRequest();



    // Set AssetClassification in controller's database

    public AssetClassification setAssetClassification(AssetClassification assetClassification)

    {

        try {

            return controllerSetAssetClassificationRequest.setAssetClassification(assetClassification, msM2Token);

        }

        catch (Exception e) {

            moLogger.error("Exception", e);

            throw new RuntimeException("setAssetClassification: " + e);

        }

    }



    // Request to getClassificationsForAsset from controller's database

    private ControllerGetClassificationsForAssetRequest controllerGetClassificationsForAssetRequest = new ControllerGetClassificationsForAssetRequest();



    // getClassificationsForAsset from controller's database

    public List getClassificationsForAsset(Asset asset)

    {

        try {

            return controllerGetClassificationsForAssetRequest.getClassificationsForAsset(asset, msM2Token);

        }

        catch (Exception e) {

            moLogger.error("Exception", e);

            throw new RuntimeException("getClassificationsForAsset: " + e);

        }

    }



    // Request to removeAssetClassification from controller's database

    private ControllerRemoveAssetClassificationRequest removeAssetClassificationRequest = new ControllerRemoveAssetClassificationRequest();



    // removeAssetClassification from controller's database

    public void removeAssetClassification(AssetClassification assetClassification)

    {

        try {

            removeAssetClassificationRequest.removeAssetClassification(assetClassification, msM2Token);

        }

        catch (Exception e) {

            moLogger.error("Exception", e);

            // Failures here are reported with the getClassificationsForAsset label, as are the two
            // getAssetClassification methods below.
            throw new RuntimeException("getClassificationsForAsset: " + e);

        }

    }



    private ControllerGetAssetClassificationsRequest getAssetClassificationsRequest = new ControllerGetAssetClassificationsRequest();



    // getAssetClassifications of a scheme from controller's database

    public List getAssetClassifications(AssetClassificationScheme assetClassificationScheme)

    {

        try {

            return getAssetClassificationsRequest.getAssetClassifications(assetClassificationScheme, msM2Token);

        }

        catch (Exception e) {

            moLogger.error("Exception", e);

            throw new RuntimeException("getClassificationsForAsset: " + e);

        }

    }



    public AssetClassification getAssetClassification(AssetClassificationScheme assetClassificationScheme,

                                                      long assetM2Id)

    {

        try {

            return getAssetClassificationsRequest.getAssetClassification(assetClassificationScheme,

                    assetM2Id,

                    msM2Token);

        }

        catch (Exception e) {

            moLogger.error("Exception", e);

            throw new RuntimeException("getClassificationsForAsset: " + e);

        }

    }



    // retrieve the users in CRM database whose default scheme is the given classification scheme (by its M2 id)

    private CRMGetUsersWithDefaultSchemeRequest moCRMGetUsersWithDefaultSchemeRequest = null;



    public List getUsersWithDefaultScheme(AssetClassificationScheme scheme)

    {

        // Built once and then reused, so the CRM credentials are captured on the first call and
        // not refreshed later.
        if (moCRMGetUsersWithDefaultSchemeRequest == null)

            moCRMGetUsersWithDefaultSchemeRequest = new CRMGetUsersWithDefaultSchemeRequest(getCRMCredentials());



        try {

            moCRMGetUsersWithDefaultSchemeRequest.execute(scheme.getM2Id());

            return moCRMGetUsersWithDefaultSchemeRequest.getUserUIDList();

        }

        catch (Exception e) {

            // Unlike most methods, the exception is not logged before it is wrapped.
            throw new RuntimeException("getClientsWithDefaultScheme: " + e);

        }

    }



    //---------- Handling schemes notifications ----------//

    private List classificationSchemeObservers;



    public void addAssetClassificationSchemeListener(AssetClassificationSchemeListener listener)

    {

        if (classificationSchemeObservers == null) {

            classificationSchemeObservers = new ArrayList();

        }

        moLogger.debug("Adding classification scheme observer");

        classificationSchemeObservers.add(listener);

    }



    public void removeAssetClassificationSchemeListener(AssetClassificationSchemeListener listener)

    {

        if (classificationSchemeObservers != null) {

            classificationSchemeObservers.remove(listener);

        }

    }



    private boolean notifyingClassificationSchemeObservers = false;



    public synchronized void notifyAssetClassificationSchemeListeners()

    {

        // Re-entrancy guard: if a listener calls back into something that notifies again on the
        // same thread, the nested call is skipped instead of recursing. The flag is reset only on
        // normal completion, so an exception thrown by a listener leaves it set and suppresses all
        // later notifications.
        if (!notifyingClassificationSchemeObservers) {

            notifyingClassificationSchemeObservers = true;



            moLogger.debug("Notifying Classification Scheme Observers");



            // Log time taken to notify observers

            long iStart = System.currentTimeMillis();



            if (classificationSchemeObservers != null) {

                // Iterates by index over the live list, so a listener that adds or removes
                // listeners during notification changes which listeners are reached in this pass.
                for (int i = 0; i < classificationSchemeObservers.size(); i++) {

                    AssetClassificationSchemeListener observer = (AssetClassificationSchemeListener) classificationSchemeObservers.get(i);



                    // Each listener gets its own fresh copy of the cached schemes, so a listener
                    // that modifies the list cannot change the cache or what later listeners see.
                    observer.notifyMessage(new ArrayList(schemes.values()));

                }

            }



            long iFinish = System.currentTimeMillis();

            long iElapsed = iFinish - iStart;



            moLogger.debug("Notifying Classification Scheme Observers : " + iElapsed + " ms");

            notifyingClassificationSchemeObservers = false;

        }

    }



    private ControllerOwnerAccountCashBalanceDataRequest moControllerOwnerAccountCashBalanceDataRequest = null;



    public List getOwnerAccountCashBalancesForController(Currency valuationCurrency, Date asAtDate)

    {

        // Created lazily and reused; unlike the CRM requests, it takes the M2 token on every call
        // instead of at construction.
        if (moControllerOwnerAccountCashBalanceDataRequest == null)

            moControllerOwnerAccountCashBalanceDataRequest = new ControllerOwnerAccountCashBalanceDataRequest();



        try {

            return moControllerOwnerAccountCashBalanceDataRequest.getControllerAccountCashBalance(msM2Token,

                    valuationCurrency,

                    asAtDate);

        }

        catch (Exception e) {

            throw new RuntimeException("getOwnerAccountCashBalancesForController: " + e);

        }

    }



    private CRMGetReportingCurrenciesRequest moCRMGetReportingCurrenciesRequest = null;



    public List getReportingCurrencies()

    {

        // Created on first use with the CRM credentials current at that time, then reused for
        // every later call.
        if (moCRMGetReportingCurrenciesRequest == null)

            moCRMGetReportingCurrenciesRequest = new CRMGetReportingCurrenciesRequest(getCRMCredentials());



        try {

            return moCRMGetReportingCurrenciesRequest.execute();

        }

        catch (Exception e) {

            moLogger.error(e.getMessage(), e);

            throw new RuntimeException("getReportingCurrencies: " + e);

        }

    }



    private CRMGetOwnerInfoRequest moCRMGetOwnerInfoRequest = null;



    /**
    * Retrieve a list of Owners held in CRM database matching the supplied search criteria
    * @param inBranchOffice
    * @param havingAgentBank
    * @param belongingToExecutives
    * @param clientStatus
    * @return List of OwnerInfo
    */

    public List getOwnerInfo(RefItem inBranchOffice,

                             AgentBank havingAgentBank,

                             List belongingToExecutives,

                             ClientStatus clientStatus)

    {

        return getOwnerInfo(inBranchOffice, havingAgentBank, belongingToExecutives, clientStatus, null);

    }



    /**
    * Retrieve a list of Owners held in CRM database matching the supplied search criteria
    * @param inBranchOffice
    * @param havingAgentBank
    * @param belongingToExecutives
    * @param clientStatus
    * @param companyId
    * @return List of OwnerInfo
    */

    public List getOwnerInfo(RefItem inBranchOffice,

                             AgentBank havingAgentBank,

                             List belongingToExecutives,

                             ClientStatus clientStatus,

                             Long companyId)

    {

        if (moCRMGetOwnerInfoRequest == null)

            moCRMGetOwnerInfoRequest = new CRMGetOwnerInfoRequest(getCRMCredentials());



        try {

            List results = moCRMGetOwnerInfoRequest.execute(inBranchOffice,

                    havingAgentBank,

                    belongingToExecutives,

                    clientStatus,

                    companyId);



            // The request object is discarded after each successful call, so the next call builds
            // a new one with current CRM credentials. After a failure the old object is kept and
            // reused.
            moCRMGetOwnerInfoRequest = null;



            return results;

        }

        catch (Exception e) {

            throw new RuntimeException("getOwnerInfo: " + e);

        }

    }



    private CRMGetOwnerAccountInfoRequest moCRMGetOwnerAccountInfoRequest = null;



    /**
    * Retrieve a list of Owner accounts held in CRM database matching the supplied search criteria
    * @param inBranchOffice
    * @param havingAgentBank
    * @param belongingToExecutives
    * @param filterOutNonActivatedAccounts
    * @param clientStatus
    * @return List of owner account info
    */

    public List getOwnerAccountInfo(RefItem inBranchOffice,

                                    AgentBank havingAgentBank,

                                    List belongingToExecutives,

                                    boolean filterOutNonActivatedAccounts,

                                    ClientStatus clientStatus)

    {

        return getOwnerAccountInfo(inBranchOffice,

                havingAgentBank,

                belongingToExecutives,

                filterOutNonActivatedAccounts,

                clientStatus,

                null);

    }



    /**
    * Retrieve a list of Owner accounts held in CRM database matching the supplied search criteria
    * @param inBranchOffice
    * @param havingAgentBank
    * @param belongingToExecutives
    * @param filterOutNonActivatedAccounts
    * @param clientStatus
    * @param companyId
    * @return List of owner account info
    */

    public List getOwnerAccountInfo(RefItem inBranchOffice,

                                    AgentBank havingAgentBank,

                                    List belongingToExecutives,

                                    boolean filterOutNonActivatedAccounts,

                                    ClientStatus clientStatus,

                                    Long companyId)

    {

        // The filter flag is fixed when the request object is built. Since the object is discarded
        // after a successful call, each successful call uses its own flag; after a failure, the
        // next call reuses the old object and ignores the new flag.
        if (moCRMGetOwnerAccountInfoRequest == null)

            moCRMGetOwnerAccountInfoRequest = new CRMGetOwnerAccountInfoRequest(getCRMCredentials(),

                    filterOutNonActivatedAccounts);



        try {

            List results = moCRMGetOwnerAccountInfoRequest.execute(inBranchOffice,

                    havingAgentBank,

                    belongingToExecutives,

                    clientStatus,

                    companyId);



            // Dropped after success so the next call rebuilds it with the filter flag passed to
            // that call.
            moCRMGetOwnerAccountInfoRequest = null;



            return results;

        }

        catch (Exception e) {

            throw new RuntimeException("getOwnerAccountInfo: " + e);

        }

    }



    private ControllerOwnerAccountCashMovementsDataRequest moControllerOwnerAccountCashMovementsDataRequest = null;



    public List getOwnerAccountCashMovementsForController(CashMovementSearchCriteria searchCriteria)

    {

        if (moControllerOwnerAccountCashMovementsDataRequest == null)

            moControllerOwnerAccountCashMovementsDataRequest = new ControllerOwnerAccountCashMovementsDataRequest();



        try {

            return moControllerOwnerAccountCashMovementsDataRequest.getControllerAccountCashMovements(msM2Token,

                    searchCriteria);

        }

        catch (Exception e) {

            moLogger.error(e.getMessage(), e);

            throw new RuntimeException("getOwnerAccountCashMovementsForController: " + e);

        }

    }



    private ControllerOwnerAccountPricePerformanceDataRequest moControllerOwnerAccountPricePerformanceDataRequest = null;



    public List getOwnerAccountPricePerformanceForController(CashMovementSearchCriteria searchCriteria)

    {

        if (moControllerOwnerAccountPricePerformanceDataRequest == null)

            moControllerOwnerAccountPricePerformanceDataRequest = new ControllerOwnerAccountPricePerformanceDataRequest();



        try {

            return moControllerOwnerAccountPricePerformanceDataRequest.getControllerAccountPricePerformance(msM2Token,

                    searchCriteria);

        }

        catch (Exception e) {

            moLogger.error(e.getMessage(), e);

            throw new RuntimeException("getOwnerAccountPricePerformanceForController: " + e);

        }

    }



    // Request to get corporate action summaries for asset

    private ControllerGetCorporateActionSummariesRequest getCorporateActionSummariesRequest = new ControllerGetCorporateActionSummariesRequest();



    public List getCorporateActionSummaries(Asset asset)

    {

        try {

            return getCorporateActionSummariesRequest.getCorporateActionSummaries(asset, msM2Token);

        }

        catch (Exception e) {

            moLogger.error("Exception", e);

            throw new RuntimeException("getCorporateActionSummaries: " + e);

        }

    }



    // Request to get a corporate action by its source reference

    private ControllerGetCorporateActionRequest getCorporateActionRequest = new ControllerGetCorporateActionRequest();



    public CorporateAction getCorporateAction(String sourceRef)

    {

        try {

            return getCorporateActionRequest.getCorporateAction(sourceRef, msM2Token);

        }

        catch (Exception e) {

            moLogger.error("Exception", e);

            throw new RuntimeException("getCorporateAction: " + e);

        }

    }



    private ControllerGetExpiredAssetHoldings getExpiredAssetHoldings = new ControllerGetExpiredAssetHoldings();



    // Retrieve expired asset holding

    public List getExpiredAssetHoldings()

    {

        try {

            return getExpiredAssetHoldings.getExpiredAssetHoldings(msM2Token);

        }

        catch (Exception e) {

            moLogger.error("Exception", e);

            throw new RuntimeException("getExpiredAssetHoldings: " + e);

        }

    }



    private ControllerGetFutureExpiredAssetHoldings getFutureExpiredAssetHoldings = new ControllerGetFutureExpiredAssetHoldings();



    // Retrieve future expired asset holding

    public List getFutureExpiredAssetHoldings(Date fromDate, Date toDate)

    {

        try {

            return getFutureExpiredAssetHoldings.getFutureExpiredAssetHoldings(fromDate, toDate, msM2Token);

        }

        catch (Exception e) {

            moLogger.error("Exception", e);

            // The failure message uses the getExpiredAssetHoldings label.
            throw new RuntimeException("getExpiredAssetHoldings: " + e);

        }

    }



    //------ Client Preferences

    private static final ClientPreferenceManager clientPreferenceManager = new ClientPreferenceManager();



    /**
     * The manager is static, so every instance of this class shares it.
     */
    public ClientPreferenceManager getClientPreferenceManager()

    {

        return clientPreferenceManager;

    }



    // Request to update client preferences

    private ControllerUpdateClientPreferences controllerUpdateClientPreferencesRequest = new ControllerUpdateClientPreferences();



    // Update client preferences

    public List updateClientPreferences(Client client,

                                        List create,

                                        List update,

                                        List delete)

    {

        try {

            // As with schemes, the request takes update before create, the reverse of this
            // method's parameter order.
            return controllerUpdateClientPreferencesRequest.updateClientPreferences(msM2Token, client, update, create, delete);

        }

        catch (Exception e) {

            moLogger.error("Exception", e);

            throw new RuntimeException("updateClientPreferences: " + e);

        }

    }



    // Request to getClientPreferences from controller's database

    private ControllerGetClientPreferences controllerGetClientPreferencesRequest = new ControllerGetClientPreferences();



    // getClientPreferences from controller's database

    public List getClientPreferences(Client client)

    {

        try {

            return controllerGetClientPreferencesRequest.getClientPreferences(msM2Token, client);

        }

        catch (Exception e) {

            moLogger.error("Exception", e);

            throw new RuntimeException("getClientPreferences: " + e);

        }

    }



    // Request to get proposal info for mock holdings

    private ControllerGetProposalInfoForMockHoldings controllerGetProposalInfoForMockHoldingsRequest = new ControllerGetProposalInfoForMockHoldings();



    // Load the dummy country and authority data
    static {

        // Runs once when the class loads, before any instance exists.
        initDummyCountryData();

        initDummyAuthorityData();

    }



    /**
     * Static loggers are initialised in source order, but this logger is used only by instance
     * methods, so it is already set by the time any of them runs.
     */
    private static final Logger moLogger = Logger.getLogger(M2DataSourceImpl.class);



    public List getProposalInfo(List mockHoldings)

    {

        try {

            return controllerGetProposalInfoForMockHoldingsRequest.getProposalInfo(msM2Token, mockHoldings);

        }

        catch (Exception e) {

            moLogger.error("Exception", e);

            throw new RuntimeException("getProposalInfoForMockHoldingsRequest: " + e);

        }

    }



    private String centralSvc = "";

    /**
     * All controller requests send this token; while it is still empty they send the empty string.
     */
    private String msM2Token = "";

    private String msCRMToken = "";



    private CRMDataSource moCRMDataSource = null;



    public String getServerVersion()

    {

        // The CRM token is fetched lazily on first call and then kept; an empty or null token both
        // count as not yet held. This assumes the CRM data source has been set, otherwise the call
        // fails with a NullPointerException before the try block, so it is not turned into
        // "Unavailable".
        if (msCRMToken == null || msCRMToken.length() == 0)

        // Get CRM Token if not yet held

        {

            msCRMToken = moCRMDataSource.getCRMToken();

            System.out.println("DBG:CRM server version token retrieved");

        }



        try {

            // get Server Version

            final CTRLParam param = getSystemParam("Server_Version");



            // A missing Server_Version parameter and any exception during lookup both yield the
            // same "Unavailable" text, so callers cannot tell the two cases apart.
            if (param == null) {

                return "Unavailable";

            }

            else {

                return param.getValue();

            }

        }

        catch (Exception e) {

            e.printStackTrace();

            return "Unavailable";

        }

    }



    public void setCentralSvc(String centralSvc)

    {

        this.centralSvc = centralSvc;

    }



    public String getCentralSvc()

    {

        return centralSvc;

    }



}

/*
 * Declares the one data-access contract the application works through: client proxies and full
 * clients, reference data such as currencies, exchanges and movement and asset types, movements,
 * holdings, income and performance searches, reports, settings, strategies and stored parameters.
 * Searches take a parameter object and return a result object or a list, while lookups take a code
 * or UID and return one item. Factory methods such as createClient, createStrategy or
 * createReportCoverPage return objects that are later handed to the matching save or delete
 * method. Observers and listeners registered on the same object are declared alongside the calls
 * that notify them.
 */
package com.ralbera.m2crm.data;

import com.ralbera.m2crm.assetinfo.classification.AssetClassificationSchemeSubject;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.data_crm.ClientImpl;
import com.ralbera.m2crm.data_crm.managers.ClientPreferenceManager;
import com.ralbera.m2crm.data_crm.requests.crm.ClientSaveException;
import com.ralbera.m2crm.data_crm.requests.movement_service.M2CentralException;
import com.ralbera.m2crm.holdings.AssetCodeChangeListener;
import com.ralbera.m2crm.mvmts.MovementAuditMessage;
import com.ralbera.m2crm.reports.cashMovements.CashMovementSearchCriteria;
import com.ralbera.mvmtserviceclient.m001creation.M007ModifyCreator;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Extending two subject interfaces means an implementation must also meet their contracts; the
 * attach and detach methods further down take ClientProxyObjectChangeObserver.
 */
public interface M2DataSource extends ClientProxyObjectChangeSubject, AssetClassificationSchemeSubject {
    void initialize();
    /**
     * A client proxy can be looked up by either of two String keys: the local UID here or the CRM
     * UID on the next line.
     */
    ClientProxy getClientProxyByUID(String uid);
    ClientProxy getClientProxyByCRMUID(String sCRMUID);
    /**
     * The no-argument form returns an untyped List, so callers cast its elements; the overload
     * below narrows by advisor, is typed as List<ClientProxy>, and takes a boxed Long, so a null
     * argument still compiles.
     */
    List getClientProxies();
    List<ClientProxy> getClientProxies(Long advisorUid);
    /**
     * Two forms: this one takes no input and returns a list, and the next reloads a list the
     * caller supplies and returns nothing.
     */
    List reloadClientProxies();
    void reloadClientProxies(List oParmClientList);
    
    /**
     * Perform a client search based on a set of search criteria. These criteria are passed in via
     * the parameter list. Some criteria (e.g. client type) are intended to further refine a search
     * already performed using criteria such as name.
     * 
     *  @param sName The name (or part of name) to search for.
     *  @param oExecutive Executive of clients to search for
     *  @param oStrategyVersion Strategy Version of clients to search for
     *  @param sTypeCode The code for client type that is used to further refine the search.
     *  @param sClientCode The code for client type that is used to further refine the search.
     *  @param sAdviserCode The code for Client Advisers type that is used to further refine the search.
     *  
     * @return A list of Client objects that match the search criteria.
     */
    List searchClientProxies(String sName,
    						 Executive oExecutive,
    						 StrategyVersion oStrategyVersion,
                             String sTypeCode,
                             String sClientCode,
                             String sAdviserCode);    

    List loadClients(List oClientList, boolean bGetExecutives);
    Account getAllAccountsOption();
    
    /**
     * Exchanges and currencies each have a default plus lookups by code or by UID, both passed as
     * Strings.
     */
    Exchange getDefaultExchange();
    Currency getDefaultCurrency();
    Currency getCurrencyByCode(String sCode);
    Currency getCurrencyByUID(String sUid);
    
    /**
     * getCurrencies returns an untyped List, while getExchanges is typed List<Exchange>.
     */
    List getCurrencies();
	List<Exchange> getExchanges();
    Exchange getExchangeByCode(String sCode);
    Exchange getExchangeByUID(String sUid);
    /**
     * MovementType here resolves to the top-level interface in this package, not to the enum
     * nested inside Movement.
     */
    List getMovementTypes();
    MovementType getMovementTypeByCode(String code);
    
    List getIncomeTypes();
    
    List getAssetSearchMajorGroupings();
    List getAssetSearchMinorGroupings();
    /**
     * Major and minor asset-search groupings can each be fetched by a String code or by a long M2
     * id.
     */
    AssetSearchMajorGrouping getAssetSearchMajorGroupingByCode(String sCode);
    AssetSearchMinorGrouping getAssetSearchMinorGroupingByCode(String sCode);
    AssetSearchMajorGrouping getAssetSearchMajorGroupingByM2Id(long minorId);
    AssetSearchMinorGrouping getAssetSearchMinorGroupingByM2Id(long minorId);

    /**
     * Classification schemes are keyed by a long id here, while the scheme methods near the end
     * take scheme objects.
     */
    public AssetClassificationScheme getAssetClassificationSchemeByM2Id(long uid);

    /**
     * Income groupings mirror the asset-search groupings above but have no code or id lookups in
     * this interface.
     */
    List getIncomeSearchMajorGroupings();
    List getIncomeSearchMinorGroupings();
    List getIncomeSearchSchemes();

    // List of schemes that contains assets that have received incomes
    List<Scheme> getIncomeReceivedSearchSchemes();
    
    /**
     * Perform an income search based on a set of search criteria. These criteria are passed in via
     * an instance of IncomeSearchParameters.
     * 
     * @param oSearchParameters The search criteria.
     * @return An instance of IncomeSearchResult containing the income list data.
     */
    IncomeSearchResult getIncomes(IncomeSearchParameters oSearchParameters);
    /**
     * Each movement search takes its own parameter type, and deleteMovement needs a
     * MovementAuditMessage alongside the movement.
     */
    List getIncomeAnalysis(IncomeAnalysisSearchParameters oSearchParameters);
    List getMovements(MovementSearchParameters oSearchParameters);
    void deleteMovement(Movement movement, MovementAuditMessage auditMsg);
    List getPurchaseAndSalesMovements(PurchasesAndSalesSearchParameters oSearchParameters);
    
    //
    // Holdings methods
    //
    HoldingSearchResult getHoldings(HoldingSearchParameters oSearchParameters);
    
    // Gets the holdings for an asset.
    public HoldingByAssetSearchResult getHoldingsByAsset(HoldingByAssetSearchParameters oSearchParameters);
    
    //
    // These methods get holdings (or aggregated holdings) for the main controller.
    //
    HoldingSearchResult getControllerHoldings(HoldingSearchParameters searchParameters);
    /**
     * Takes the same HoldingSearchParameters as getControllerHoldings and returns the same result
     * type, so one parameter object can serve both calls.
     */
    HoldingSearchResult getHoldingsAusFormat(HoldingSearchParameters searchParameters);
    /**
     * Companies come both as a typed List<Company> and as an untyped list; two of the saveClient
     * overloads below accept a Company.
     */
    List<Company> getCompanyInstances();
    List getCompanyList();
    /**
     * Aggregated form of the holdings search; the performance methods that follow split into plain
     * and aggregated forms in the same way, sharing one parameter type.
     */
    HoldingSearchResult getAggregatedHoldings(HoldingSearchParameters searchParameters);

    PerformanceSearchResult getPerformanceData(PerformanceSearchParameters oSearchParameters);
    PerformanceSearchResult getAggregatedPerformanceData(PerformanceSearchParameters oSearchParameters);

    String getViewMovementURL(Client oClient, String sUid);
    /**
     * There are two detail lookups: by a single movement UID, or by portfolio UID, holding date,
     * currency, proposed date, currency rate date, compliance group and a performance override
     * flag.
     */
    List getMovementDetailList(String sMovementUid);
    List getMovementDetailList(String sPortfolioUid,
                               Date dHoldingDate,
                               Currency oCurrency,
                               Date dProposedDate,
                               Date dCurrencyRateDate,
                               int iComplianceGroup,
                               boolean bPerformanceOverride);
    List getExecutiveList();

    /**
     * Reference items are grouped by a type string, and getRefItem needs both a type and a code to
     * pick one item.
     */
    List getRefItemList(String sRefItemType);
    RefItem getRefItem(String sType, String sCode);
    
    AssetType getAssetType(String sCode);
    Country getCountry(String sCode);
    IndustryGroup getIndustryGroup(String sCode);
    IndustryGroup getIndustryGroupBySector(String sCode);
    IndustrySector getIndustrySector(String sCode);
    AssetGroup getAssetGroup(String sCode);
    StrategyVersion getStrategyVersion(String sUid);

    /**
     * These factory methods take no arguments, so nothing about the new object is specified when
     * it is created.
     */
    DocumentEvent createDocumentEvent();
    AdviceGivenEvent createAdviceGivenEvent();
    ProfileUpdateEvent createProfileUpdateEvent();
    ModelAssignEvent createModelAssignEvent();
    MilestoneEvent createMilestoneEvent();
    ComplianceGroupEvent createComplianceGroupEvent();
    MandateEvent createMandateEvent();
    ProfileItem createProfileItem();
    FinancialPosition createFinancialPosition();
    Asset createAsset();
    

    List getReportCoverPages();
    
    /**
     * Each location comes back as a java.io.File, which by itself does not guarantee the file or
     * directory exists on disk.
     */
    File getReportDir();
    /**
     *  Returns the library storage directory
     * */
    File getLibraryStorageDir();
    
    /**
     * Returns the local file for a library document.
     * 
     * */
    File getLibraryLocalFile(File libDir, boolean refreshFiles);
    File getReportLogoFile();
    File getDisclaimerFile();
    File getDefaultEmailTemplate();
    File getDefaultSOATemplateDirectory();
    File getSOAOuputDirectory();
    File getProceduresFile();
    File getPropertiesFile();
    List getCountryList();
    
    User getUser();
    
    //
    // Configurable settings
    //
    List getSystemSettings(RefItem oRefItem);
    SystemSetting getSystemSettingByCode(String sCode);
    List getSystemSettings();
    SystemSetting createSetting();
    void saveSetting(SystemSetting oSetting);
    void deleteSetting(SystemSetting oSetting);
    void addSettingListener(SettingListener oListener);
    

    /**
     * For the client lifecycle, create methods make objects, saveClient persists them and may
     * throw the checked ClientSaveException, deleteClient removes them, and notifyClientListeners
     * passes an int action code with the client.
     */
    Client createClient();
    FamilyGroup createFamilyGroup();
    /**
     * saveClient has three overloads: this one, one that adds a Company, and one near the end that
     * takes a bNotify flag instead of bCreateClientProxyObject.
     */
    void saveClient(Client oClient, boolean bRefresh, boolean bCreateClientProxyObject) throws ClientSaveException;
    void saveClient(Client oClient, boolean bRefresh, Company company, boolean bCreateClientProxyObject) throws ClientSaveException;
    void deleteClient(Client oClient);
    void addClientListener(ClientListener oListener);
    void notifyClientListeners(int iAction, Client oClient);

    List getProfileColumnTypes();
    List getProfileCategories();
    ProfileCategory createProfileCategory();
    ProfileOption createProfileOption();
    ClientProfile createClientProfile();
    void saveProfileCategory(List oDetailList, ProfileCategory oCategory);
    /**
     * Unlike the void deletes elsewhere here, this one returns a ProfileCategoryDeletionResult and
     * takes a bForceDelete flag.
     */
    ProfileCategoryDeletionResult deleteProfileCategory(ProfileCategory oCategory, boolean bForceDelete);
    List getControllerAccounts();
    Account createAccount();
    ContactMethod createContactMethod();
    StrategyNode createStrategyNode();
    /**
     * A strategy is created from a name, a strategy code and an assessment code, then given a
     * version through createStrategyVersion; saveStrategy takes both, while deleteStrategy takes
     * only a version.
     */
    Strategy createStrategy(String name,
                            String strategyCode,
                            String assessmentCode);

    StrategyVersion createStrategyVersion(Strategy strategy);

    void saveStrategy(Strategy oStrategy, StrategyVersion oVersion);
    void deleteStrategy(StrategyVersion oVersion);

    void changePassword(String oldPassword, String newPassword);
    void reloadClient(Client oClient);
    void reloadClients(List clientList);
    /**
     * System and user parameters each have a get and a create by code, and they are saved as a
     * list through saveParams.
     */
    CTRLParam getSystemParam(String sCode);
    CTRLParam createSystemParam(String sCode);
    List getSystemParams(List sComponentList);
    CTRLParam getUserParam(String sCode);
    CTRLParam createUserParam(String sCode);
    void saveParams(List oParamList);
    void activateClient(Client oClient);
    /**
     * Report packages follow the create, save and delete pattern, while cover pages are created
     * from a name and a File.
     */
    List getReportPackages();
    List getReports();
    ReportPackage createReportPackage();
    void saveReportPackage(ReportPackage oReportPackage);
    void deleteReportPackage(ReportPackage oReportPackage);
    ReportCoverPage createReportCoverPage(String sName, File oFile);
    /**
     * Takes no argument, unlike the other save methods in this interface.
     */
    void saveUser();
    void loadClientAlerts();
    Address createAddress();
    List reloadStrategies();
    List getStrategies();
	List getManageMethods();
	List getAgentBanks();
    List getGroupOrdersClients(int iStart, int iChunk, String sOrderBy, String sDirection, long uid, String sFilter);
	List getIndustryGroupsList();
	List getAssetGroupList();
	
	String getAdviceDataExtract(Date from, Date to, ClientProxy client, Executive executive, String type, File output);

	/**
	 * Returns nothing, so any prices it obtains are not passed back through a return value.
	 */
	void getAssetPrices(List oAssetList);


	/**
	 * Returns the exchange rate between two currencies
	 *  
	 * */
	double getExchangeRateForCurrency(Currency fromCurrency, Currency toCurrency);
	/**
	 * Client lists are created by name and saved with saveClientList, which returns a long; they
	 * can also be listed and deleted.
	 */
	ClientList createClientList(String listName);
	List getClientLists();
	long saveClientList(ClientList list);
	void deleteClientList(ClientList oList);
	ExchangeRateSearchResult getExchangeRates(ExchangeRateSearchParameters esRt);

    List getRealisedGainsLosses(RealisedGainsSearchParameters oSearchParameters);

    List getLocations();

	List getAssetOwnersHoldings(AssetOwnersHoldingsSearchParameters ooSearchParameters);

	List getAdminMethods();
	/**
	 * attach and detach manage ClientProxyObjectChangeObserver objects; the three methods after
	 * them are the notify and selection calls declared with them.
	 */
	void attach(ClientProxyObjectChangeObserver oObserver);
	void detach(ClientProxyObjectChangeObserver oObserver);
	void notifyClientProxyObjectObservers();
	void notifyNewClientCreated(ClientProxy newClientProxy);
	void selectClientProxy(ClientProxy oClientProxy);

	/**
	 * Both auto-reconcile reads, current and history, take an AutoRecs and return one; archive and
	 * restore take a list and return a list, and getAutoReconcileMvmtsAlternate further down
	 * returns a typed List<AutoRecMovement>.
	 */
	AutoRecs getAutoReconcileMvmts(AutoRecs autoRecs);
	AutoRecs getAutoReconcileMvmtsHistory(AutoRecs autoRecs);

	List archiveAutoReconcileMvmts(List autoMvmtList);
	List restoreAutoReconcileMvmts(List autoMvmtList);
	
    /**
     * The remote movement calls declare the checked M2CentralException, so callers must catch or
     * rethrow it; getMovementsRequest takes a list of source UIDs and returns an untyped Map.
     */
    boolean updateMovement(M007ModifyCreator m007ModifyCreator) throws M2CentralException;
    /**
     * Reference item changes go through request methods: new takes a type and a code, while delete
     * and update take a RefItem object.
     */
    void newRefItemRequest(String type, String code);
    void deleteRefItemRequest(RefItem oRefItem);
    void updateRefItemRequest(RefItem oRefItem);
    Movement getMovementRequest(String sourceUID) throws M2CentralException;
    Map getMovementsRequest(List sourceUIDs) throws M2CentralException;
    void createClientSystemEvent(ClientSysEvent clientSystemEvent);
    /**
     * An asset UID string fetches either the investment side or the cash side, and only the
     * investment side has an update method in this interface.
     */
    Asset getInvestAssetLiab(String assetUid);
    CashAssetLiab getCashAssetLiab(String assetUid);
    Asset updateInvestAssetLiab(Asset oUIInstrumentLiab) ;
    List getAssetAccessIds(String assetUid);
    /**
     * maxResults and currentIndex are boxed Integers, so null compiles; the before-date variant on
     * the next line takes exactly the same arguments.
     */
    List getDailyAssetLiabValuesAfterDate(String assetUid, Date transactionDate, Exchange exchange, String exchangeRateType, Integer maxResults, Integer currentIndex);

    List getDailyAssetLiabValuesBeforeDate(String assetUid, Date transactionDate, Exchange exchange, String exchangeRateType, Integer maxResults, Integer currentIndex);
    /**
     * Each reference type below comes as a list getter plus a single-item lookup, by String code
     * or by long uid.
     */
    List getAssetStatuses();
	AssetStatus getAssetStatusByCode(String sCode);
    List getQuantityTypes();
	QuantityType getQuantityTypeByCode(String sCode);
	List getCouponTypes();
	CouponType getCouponTypeByCode(String sCode);
	List getInterestCalculationMethods();
	InterestCalculationMethod getInterestCalculationMethodByCode(String sCode);
	List getInterestPaymentFrequencys();
	InterestPaymentFrequency getInterestPaymentFrequencyByCode(String sCode);
	List getPriceTypes();
	PriceType getPriceTypeByCode(String sCode);
	List getClassificationGroups();
	ClassificationGroup getClassificationGroupByUid(long sUid);
	List getClassifications();
	Classification getClassificationByUid(long sUid);
	Classification getClassificationByCode(String sCode);
	List getAssetTypes();
	AssetType getAssetTypeByUid(long sUid);

    List getAssetClassificationSchemesForController();

    List getCachedSchemes();
	/**
	 * A scheme update passes three separate lists, for classifications to add, update and delete,
	 * together with the scheme, and returns an AssetClassificationScheme.
	 */
	AssetClassificationScheme updateAssetClassificationScheme(AssetClassificationScheme scheme, List classificationsToAdd,List classificationsToUpdate,List classificationsToDelete);
	void deleteAssetClassificationScheme(AssetClassificationScheme scheme);
	/**
	 * setAssetClassification returns an AssetClassification, while removeAssetClassification
	 * returns nothing.
	 */
	public AssetClassification setAssetClassification(AssetClassification assetClassification);
	List getClassificationsForAsset(Asset asset);
	void removeAssetClassification(AssetClassification oCurrentAssetClassification);

	List getAssetClassifications(AssetClassificationScheme scheme);

	AssetClassification getAssetClassification(AssetClassificationScheme scheme, long assetId);

	List getUsersWithDefaultScheme(AssetClassificationScheme scheme);
	/**
	 * Owner info and owner account info each have two overloads, and the longer one adds a boxed
	 * Long group uid.
	 */
	List getOwnerAccountCashBalancesForController(Currency oReportCurrency, Date reportDate);
	List getOwnerAccountCashMovementsForController(CashMovementSearchCriteria oSearchCriteria);
	List getOwnerAccountPricePerformanceForController(CashMovementSearchCriteria oSearchCriteria);
	List getOwnerInfo(RefItem oNetworkGroup, AgentBank oAgentBank, List oOwnerList, ClientStatus oStatus);
	List getOwnerInfo(RefItem oNetworkGroup, AgentBank oAgentBank, List oOwnerList, ClientStatus oStatus, Long owner_m2_group_uid);
	List getOwnerAccountInfo(RefItem oNetworkGroup, AgentBank oAgentBank, List oOwnerList, boolean bIncludeClosedAccounts, ClientStatus oStatus, Long adviser_m2_group_uid);
	List getOwnerAccountInfo(RefItem oNetworkGroup, AgentBank oAgentBank, List oOwnerList, boolean bIncludeClosedAccounts, ClientStatus oStatus);
	List getCorporateActionSummaries(Asset asset);
	CorporateAction getCorporateAction(String uid);
	List getExpiredAssetHoldings();
    List getFutureExpiredAssetHoldings(Date dRefItemFromDate, Date dRefItemToDate);
	ClientPreferenceManager getClientPreferenceManager();
	/**
	 * Client preferences are updated by passing separate add, update and remove lists with the
	 * client, and the call returns a list.
	 */
	List updateClientPreferences(Client oClient, List oListToAdd, List oListToUpdate, List oListToRemove);
	List getClientPreferences(Client clientUID);
	List getProposalInfo(List proposalList);
	List getReportingCurrencies();
	AssetSearchMajorGrouping getAssetSearchMajorAssetGroup();
	AssetSearchMinorGrouping getAssetSearchMinorAssetType();

    public void notifyHoldingsClientDisplayColumnChange(AdvisorLiterals.HoldingsClientDisplayField holdingsClientDisplayField);

    /**
     * The asset code scheme preference is set from a String code but read back by
     * getAssetCodeSchemePreferenceValue as an int; saving takes no argument, so it can only
     * persist a value set earlier.
     */
    public void setAssetCodeSchemePreferenceValue(String assetSchemeCode );
    public void saveAssetCodeSchemePreferenceValue();

    /**
     * Asset code change listeners are registered here, and this interface has no matching
     * unregister method.
     */
    public void registerAssetCodeChangeListener( AssetCodeChangeListener listener );

	int getAssetCodeSchemePreferenceValue();

	AdvisorLiterals.HoldingsClientDisplayField getHoldingsClientDisplayField();

    void setMovementsCashStatementReferenceVisible(boolean visible);
    boolean movementsCashStatementReferenceVisible();

    /**
     * getCRMServiceUrl and the token getters take no arguments and return Strings;
     * getFulfillmentsURL declares the general Exception, so callers must handle any checked
     * exception.
     */
    String getCRMServiceUrl();
	boolean isSupportUser();
	
	IncomeSearchMajorGrouping getIncomeReceivedMajorGroupingByMonth();
	IncomeSearchMajorGrouping getIncomeReceivedMajorGroupingByAsset();
	List<AutoRecMovement> getAutoReconcileMvmtsAlternate(AutoRecs autoRecs);
	
	/**
	 * Takes the concrete ClientImpl rather than the Client interface used elsewhere, plus a model
	 * uid, and returns nothing.
	 */
	void getComplianceEventsExt(ClientImpl oClient, long modelUid);

	void setLibraryFolderOverride(File folder);

	String getCRMToken();

	String getFulfillmentsURL(String type, String id) throws Exception;

	String getM2Token();

	String getServerVersion();

	/**
	 * Third saveClient overload: bNotify takes the place of bCreateClientProxyObject, and Company
	 * comes last instead of third.
	 */
	void saveClient(Client oClient, boolean bRefresh, boolean bNotify, Company company) throws ClientSaveException;
}

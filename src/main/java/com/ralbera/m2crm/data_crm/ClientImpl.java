/*
 * Holds one CRM client in memory: plain properties filled by loaders, plus lists of accounts,
 * contact methods, events, profiles and setting overrides. Several of these lists load lazily,
 * either from the M2DataSourceImpl given at construction or from advisor web-service calls, and
 * each has its own loaded flag or null check. Every instance is registered in a static list so
 * getByCRMUID and getByUID can find it. The name, title, email and address getters prefer the
 * first entity contact bean over locally stored fields. Compliance-event and profile changes may
 * reload alerts through the client proxy and then notify registered listeners.
 */
package com.ralbera.m2crm.data_crm;

import com.ralbera.controller.client.ClientXRefBean;
import com.ralbera.controller.client.PerformanceBenchmarkBean;
import com.ralbera.controller.common.ResultBean;
import com.ralbera.controller.compliance.MandateClientBean;
import com.ralbera.controller.entity.ContactAddressBean;
import com.ralbera.controller.entity.ContactMethodBean;
import com.ralbera.controller.entity.EntityContactBean;
import com.ralbera.controller.instructions.PayeeDetailBean;
import com.ralbera.controller.library.LibraryObjectBean;
import com.ralbera.controller.mapping.domain.dto.ClientExtensionBean;
import com.ralbera.controller.mapping.domain.dto.ComplianceGroupBean;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.compliance.soa_create.LibraryDataManager;
import com.ralbera.m2crm.data.Account;
import com.ralbera.m2crm.data.Address;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientProfile;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data.ClientSysEvent;
import com.ralbera.m2crm.data.ComplianceEvent;
import com.ralbera.m2crm.data.ComplianceEventComparator;
import com.ralbera.m2crm.data.ComplianceEventListener;
import com.ralbera.m2crm.data.ContactEvent;
import com.ralbera.m2crm.data.Country;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.DocumentEvent;
import com.ralbera.m2crm.data.Executive;
import com.ralbera.m2crm.data.InfoNoteClient;
import com.ralbera.m2crm.data.M2DataSource;
import com.ralbera.m2crm.data.MilestoneEvent;
import com.ralbera.m2crm.data.ProfileCategory;
import com.ralbera.m2crm.data.ProfileUpdateEvent;
import com.ralbera.m2crm.data.RefItem;
import com.ralbera.m2crm.data.Setting;
import com.ralbera.m2crm.data.SettingOverride;
import com.ralbera.m2crm.data_crm.managers.ClientPreferenceManager;
import com.ralbera.m2crm.data_crm.requests.ControllerOwnerDataRequest;
import com.ralbera.m2crm.holdings.AccountExtRefComboRenderer;
import com.ralbera.m2crm.m2wservice.AdvisorServiceRPCClient;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class ClientImpl extends DataObjectImpl
    implements Client{

  /**
   * Registry of every ClientImpl built. The constructor adds each instance, and only
   * removeInstance or removeAllInstances take one out, so a client stays reachable here and
   * searchable by the static finders until then.
   */
  private static List moInstances = new ArrayList();

  private boolean testClient;
  
  private boolean groomedClient;

  private String portfolioAlias;
  
  private String msClientID = "";
  private String msContactDetails = "";
  
  private AdvisorLiterals.PerformanceAlgorithm performanceAlgorithm = null;
  private String msStrategy = "";
  private String msQuantity = "";
  /**
   * Cached lowercase form of msClientID; null means it must be recomputed. setClientID resets it
   * so the cache never outlives the id it was built from.
   */
  private String msClientIDLowerCase = null;

  private Executive moExecutive = null;

  // RefItem representing a accessControl item
  private RefItem moAccessControl = null;

  // RefItem representing a status item
  private RefItem moStatus = null;

  /**
   * Holds every account, including those flagged excludeFromPf. The public getters filter on that
   * flag and return new lists, while setAccounts refills this same list object.
   */
  private List<Account> moAccounts = new ArrayList<Account>();
  
  private List moHiddenAccounts = new ArrayList();

  private String msCRMUID = "";

  private List moContactMethods = new ArrayList();
  private List moSystemEvents = new ArrayList();

  private List moAssetTypes = new ArrayList();

  private List moAssetGroups = new ArrayList();
  private List moAssets = new ArrayList();

  private List moCurrencies = new ArrayList();

  // Flag which indicates whether owner data has been loaded
  private boolean mbOwnerDataLoaded = false;

  // Notes property
  private String msNotes = "";
  
  // Email property
  private String msEmail = "";

  // List of ComplianceEvents, including the ProfileUpdateEvents
  private List moComplianceEvents = new ArrayList();
  /**
   * Guards loadComplianceEvents so the data source is queried only once. reloadComplianceEvents
   * clears it to force another query.
   */
  private boolean mbComplianceEventsLoaded = false;

  // Reference item for method of administration
  private RefItem moAdministrationMethod = null;

  // True if short positions allowed
  private boolean mbShortPositions = false;
  
  private String msASXHINReference = null;

  // ACTS activation status code. If null account has not yet been activated for online access
  private String msActivationStatusCode = "";
  
  // Reference item representing the fiscal year start month
  private RefItem moFiscalYearStart = null;

  // Reference item representing FREQ representing statement cycle
  private RefItem moStatementCycle = null;
  
  // Next statement date
  private Date moNextStatement = null;

  // Reference item representing FREQ for review cycle
  private RefItem moReviewCycle = null;

  // Next review date
  private Date moNextReview = null;

  /**
   * Backing store used for compliance events, compliance data, contact events, profile saves and
   * setting-override saves.
   */
  protected final M2DataSourceImpl moDataSource;

  private ClientProxyImpl moClientProxyImpl = null;

  private String msLastAnticipatedFunds = "";

  private Currency moAnticipatedFundsCcy = null;
  private String msAnticipatedFundsCcyUID = "";

  private double mnFeeTaxPercent = 0.0;

  /**
   * Null means contact events have not been fetched yet. getContactEvents queries the data source
   * only while this is null.
   */
  private List moContactEvents = null;

  // sensitivity of the last model selected for this client
  private double mdLastModelSensitivity = 2.0;
  
  private RefItem branchOffice = null;
  
  private RefItem department = null;
  
  private RefItem clientType = null;
  
  private RefItem roleType = null;
  
  protected ClientPreferenceManager clientPreferenceManager;
  
  private String reportName = "";
  
  private boolean newProspect = false;
  
  private int m2webStatus = -1;
  
  protected PerformanceBenchmarkBean performanceBenchmark;
  
  private Date dateOfBirth = null;
  
  /**
   * Null until set or fetched. getPayeeDetails treats null as "not loaded yet".
   */
  private List<PayeeDetailBean> payeeDetails = null;
  
  /**
   * Null until setEntityContacts is called, which always leaves at least one element. From then
   * on, the first element overrides the title, name, initials, email and address getters.
   */
  private List<EntityContactBean> entityContacts = null;
  
  /**
   * Registers the new object in the static instance list. It therefore stays reachable through
   * getByCRMUID and getByUID until it is removed explicitly.
   */
  public ClientImpl( M2DataSourceImpl oDataSource, ClientPreferenceManager prefManager){
    moDataSource = oDataSource;
    clientPreferenceManager = prefManager;
    addInstance( this);
  }

  private static void addInstance( ClientImpl oClient){
    moInstances.add( oClient);
  }

  public static void removeInstance( ClientImpl oClient){
    moInstances.remove( oClient);
  }

  public static void removeAllInstances(){
    moInstances.clear();
  }

  // CRM UID property
  public void setCRMUID( String sCRMUID){
    msCRMUID = sCRMUID;
  }


  public String getCRMUID(){  
    return msCRMUID;
  }


  /**
   * Returns 0 for a null or empty CRM UID, which is how an unsaved client looks. Otherwise it
   * parses the text, so "1234" gives 1234L, and non-numeric text throws NumberFormatException.
   */
  public long getCRMUIDAsLong(){
	  if(msCRMUID != null && msCRMUID.length() != 0) {
		  return Long.parseLong(msCRMUID);
	  }
	  else {
		  return 0;
	  }
  }
  

  /**
   * Session token from the data source, passed to the owner-data request.
   */
  private String getToken(){
    return moDataSource.getM2Token();
  }

  // Client id property
  public String getClientID(){   
    return msClientID;
  }


  /**
   * Computes the lowercase id once and reuses it. For example, "ABC01" gives "abc01" on every call
   * until setClientID clears the cache.
   */
  public String getClientIDLowerCase(){
    if( msClientIDLowerCase == null)
      msClientIDLowerCase = getClientID().toLowerCase();
    return msClientIDLowerCase;
  }


  public void setClientID( String sClientID){
    msClientID = sClientID;
    msClientIDLowerCase = null;
  }

  public String getContactDetails(){
    return msContactDetails;
  }

  public void setContactDetails( String sContactDetails){
    msContactDetails = sContactDetails;
  }

  public Executive getExecutive(){
    return moExecutive;
  }

  public void setExecutive( Executive oExecutive){
    moExecutive = oExecutive;
  }



  public String getStrategy(){
    return msStrategy;
  }

  public void setStrategy( String sStrategy){
    msStrategy = sStrategy;
  }


  public String getQuantity(){
    return msQuantity;
  }

  public void setQuantity( String sQuantity){
    msQuantity = sQuantity;
  }

  public RefItem getAccessControl(){
    return moAccessControl;
  }

  public void setAccessControl( RefItem oAccessControl){
    moAccessControl = oAccessControl;
  }

  public RefItem getStatus(){
    return moStatus;
  }

  public void setStatus( RefItem oStatus){
    moStatus = oStatus;
  }

  // Account property
  public List getAccounts(){
	  // Builds a new list of only the accounts not flagged excludeFromPf. With three accounts, one
	  // of them excluded, the result holds two. Changing the result does not change this client.
	  List<Account> result = new ArrayList<Account>();
	  for(Account acc: moAccounts) {
		  if(!acc.isExcludeFromPf()) result.add(acc);
	  }
	  return result;
  }
  
  /**
   * With true, returns every account in stored order. With false, it gives the same result as
   * getAccounts(). Either way the list returned is new.
   */
  public List getAccounts(boolean includeExcludedAccounts) {
	  List<Account> result = new ArrayList<Account>();
	  for(Account acc: moAccounts) {
		  if(acc.isExcludeFromPf()) {
			  if(includeExcludedAccounts) result.add(acc);
		  } else {
			  result.add(acc);
		  }
	  }
	  return result;
  }

  /**
   * Replaces the contents of the existing list rather than the list object, so references already
   * handed out by getHiddenAccounts-style callers of moAccounts itself are not involved; the input
   * is copied after clearing.
   */
  public void setAccounts( List oAccounts){
    moAccounts.clear();
    moAccounts.addAll( oAccounts);
  }

  public void removeAccount( Account oAccount){
    // Collects every account not equal to the given one, which drops all equal entries rather than
    // only the first. Building a separate list is needed because setAccounts clears moAccounts
    // before copying from its argument.
    List<Account> tempAccounts = new ArrayList<Account>();
    Iterator iterator = moAccounts.iterator();
    while(iterator.hasNext()){
      Object next = iterator.next();
      if( !((Account)next).equals(oAccount)){
        tempAccounts.add((Account)next);
      }
    }
    setAccounts(tempAccounts);
  }

  // Adds single Account to list of Accounts
  // @param oAccount Account to be added to Client's list of accounts
  public void addAccount( Account oAccount){
    moAccounts.add( oAccount);
  }

  public void clearAccounts(){
    moAccounts.clear();
  }

  /**
   * Linear search that returns the first account with an equal CRM id, or null. Every element is
   * cast to AccountImpl, and excluded accounts are searched too.
   */
  public AccountImpl getAccountByCRMID( String sCRMID){
    AccountImpl oAccount = null;
    for( int i = 0; i < moAccounts.size(); ++i){
      AccountImpl oTestAccount = (AccountImpl)moAccounts.get( i);
      if( oTestAccount.getCRMID().equals( sCRMID)){
        oAccount = oTestAccount;
        break;
      }
    }
    return oAccount;
  }


  /**
   * Both the short name and the name must match exactly, case-sensitively. The first match wins
   * and null means none.
   */
  public AccountImpl getAccount( String sShortName, String sName){
    AccountImpl oAccount = null;
    for( int i = 0; i < moAccounts.size(); ++i){
      AccountImpl oTestAccount = (AccountImpl)moAccounts.get( i);
      if( oTestAccount.getShortName().equals( sShortName) &&
          oTestAccount.getName().equals( sName)){
        oAccount = oTestAccount;
        break;
      }
    }
    return oAccount;
  }


  public AccountImpl getAccountByShortName( String sShortName){
    AccountImpl oAccount = null;
    for( int i = 0; i < moAccounts.size(); ++i){
      AccountImpl oTestAccount = (AccountImpl)moAccounts.get( i);
      if( oTestAccount.getShortName().equals( sShortName)){
        oAccount = oTestAccount;
        break;
      }
    }
    return oAccount;
  }

  /**
   * Can return several accounts that share one controller account, and returns an empty list
   * rather than null when none match.
   */
  public List<Account> getAccountByControllerAccountUID(long uid) {
	  List<Account> results = new ArrayList<Account>();
	  for (Account account : moAccounts) {
		  if (account.getControllerAccount().getUIDAsLong() == uid) results.add(account);
	  }
	  return results;
  }
  
  /**
   * First account whose UID equals sUID, or null. Excluded accounts are included.
   */
  public Account getAccount( String sUID){
    AccountImpl oAccount = null;
    for( int i = 0; i < moAccounts.size(); ++i){
      AccountImpl oTestAccount = (AccountImpl)moAccounts.get( i);
      if( oTestAccount.getUID().equals( sUID)){
        oAccount = oTestAccount;
        break;
      }
    }
    return oAccount;
  }

  // ContactMethodImpl property
  public List getContactMethods(){
    // Returns the live list, so changes made by the caller change this client's contact methods.
    return moContactMethods;
  }

  public void clearContactMethods(){
    moContactMethods.clear();
  }


  public void setContactMethods( List oContactMethods){
    clearContactMethods();
    moContactMethods.addAll( oContactMethods);
  }

  // Adds single ContactMethodImpl to list of ContactMethods
  // @param oContactMethod ContactMethod to be added to Client's list of Contact Methods
  public void addContactMethod( ContactMethodImpl oContactMethod){
    moContactMethods.add( oContactMethod);
  }

  // ClientSysEvent property
  public List getSystemEvents(){
    return moSystemEvents;
  }


  public void addSystemEvent( ClientSysEvent oClientSystemEvent){
    moSystemEvents.add( oClientSystemEvent);
  }


  public void clearSystemEvents(){
    moSystemEvents.clear();
  }


  public void setSystemEvents( List oSystemEvents){
    clearSystemEvents();
    moSystemEvents.addAll( oSystemEvents);
  }

  // Adds single ClientSystemEventImpl to list of SystemEvents
  // @param oSystemEvent ClientSysEvent to be added to Client's list of ClientSysEvents
  public void addSystemEvent( ClientSysEventImpl oSystemEvent){
    moSystemEvents.add( oSystemEvent);
  }

  // AssetType property
  public List getAssetTypes(){
    // The first call runs the owner-data request, which receives this client and fills the owner
    // lists. Later calls return the cached list.
    loadOwnerData();
    return moAssetTypes;
  }

  public void addAssetType( AssetTypeImpl oAssetType){
    moLogger.debug( "adding AssetType: " + oAssetType);
    moAssetTypes.add( oAssetType);
  }

  // AssetGroup property
  public List getAssetGroups(){
    loadOwnerData();
    return moAssetGroups;
  }


  public void addAssetGroup( AssetGroupImpl oAssetGroup){
    moAssetGroups.add( oAssetGroup);
  }

  // Asset property
  public List getAssets(){
    loadOwnerData();
    return moAssets;
  }

  public void addAsset( AssetImpl oAsset){
    moAssets.add( oAsset);
  }

  // Currency property
  public List getCurrencies(){
    loadOwnerData();
    return moCurrencies;
  }


  public void addCurrency( CurrencyImpl oCurrency){
    moCurrencies.add( oCurrency);
  }

  // Loads raw client data if it hasn't already been loaded for this Client
  private void loadOwnerData(){
    // The loaded flag is set only after get() succeeds, so a failed request is retried on the next
    // getter call. Any exception is logged and rethrown unchecked, which means getAssetTypes,
    // getAssetGroups, getAssets and getCurrencies can all throw RuntimeException.
    if( !mbOwnerDataLoaded){
      try{
        ControllerOwnerDataRequest oRequest = new ControllerOwnerDataRequest( getToken(), this);
        oRequest.get();
        mbOwnerDataLoaded = true;
      }
      catch( Exception e){
        logger.error(e.getMessage(), e);
        throw new RuntimeException( "Exception: " + e);
      }
    }
  }

  // Logger
  private static final Logger logger = Logger.getLogger(ClientImpl.class);

  // Notes property
  public String getNotes(){
    return msNotes;
  }

  public void setNotes( String sNotes){
    msNotes = sNotes;
  }

  // Email property
  public String getEmail(){
	  // Only the first entity contact is examined. For example, with methods of type "10" and then
	  // type "E", the "E" detail is returned because the whole array is scanned for "E" before
	  // "10" is tried. If neither type is present, or no entity contacts are set, msEmail is
	  // returned.
	  if(entityContacts != null && entityContacts.size() > 0) {
		  ContactMethodBean[] methods = entityContacts.get(0).getContactMethods();
		  if(methods != null) {
			  // preferred contact type first.
			  for(ContactMethodBean method: methods) {
				  if(method.getContactType().equals("E")) return method.getDetail();
			  }
			  // fall back to default contact type if no preferred contact found
			  for(ContactMethodBean method: methods) {
				  if(method.getContactType().equals("10")) return method.getDetail();
			  }			  
		  }
	  }
	  return msEmail;
  }

  public void setEmail( String sEmail){
    msEmail = sEmail;
  }

  private void loadComplianceEvents(){
    // Order matters: the data source is handed this client to supply events, then the list is
    // sorted, then document events get their library objects. The flag is set last, so an
    // exception part-way leaves the events marked as not loaded.
    if(! mbComplianceEventsLoaded){
      moDataSource.getComplianceEvents( this);
      sortComplianceEvents();
      loadLibraryObjects(moComplianceEvents); 
      mbComplianceEventsLoaded = true;
    }
  }

  private void sortComplianceEvents(){
    Collections.sort( moComplianceEvents, ComplianceEventComparator.getInstance());
  }

  public List getComplianceEvents(){
    loadComplianceEvents();
    return moComplianceEvents;
  }


  /**
   * Clears the loaded flag so the data source is queried, the list sorted and library objects
   * resolved again. It returns the same list object that getComplianceEvents returns.
   */
  public List reloadComplianceEvents(){
    mbComplianceEventsLoaded = false;
    loadComplianceEvents();
    return moComplianceEvents;
  }


  /**
   * Searches only what is already cached and does not trigger a load. Returns null if no event has
   * the UID.
   */
  public ComplianceEventImpl getComplianceEvent( String sUID){
    ComplianceEventImpl oResult = null;
    for( int i = 0; i < moComplianceEvents.size(); ++i){
      ComplianceEventImpl oTestEvent = (ComplianceEventImpl)moComplianceEvents.get( i);
      if( oTestEvent.getUID().equals( sUID)){
        oResult = oTestEvent;
        break;
      }
    }
    return oResult;
  }

  // Adds ComplianceEventImpl to list.  Sets the Client property of the ComplianceEventImpl.
  // @param oEvent ComplianceEventImpl to be added to list.
  // @throws RuntimeException if ComplianceEventImpl with same UID already exists in list
  public void addComplianceEvent( ComplianceEventImpl oEvent){
    // Passing the same instance twice is a silent no-op. A different instance with an existing UID
    // throws. Only a new UID is appended, and only then is the event's client set to this one.
    if( oEvent == null){
      throw new RuntimeException( "ClientImpl.addComplianceEvent: invalid parameter null");
    }
    ComplianceEventImpl oTestEvent = getComplianceEvent( oEvent.getUID());
    if( oTestEvent != null  &&  oTestEvent != oEvent){
      throw new RuntimeException( "ClientImpl.addComplianceEvent : " +
                                  "Attempt to add duplicate event with UID " + oEvent.getUID() +
                                  " moComplianceEvents.indexOf( oEvent) == " +
                                  moComplianceEvents.indexOf( oEvent));
    }
    if( oTestEvent == null){
      moComplianceEvents.add( oEvent);
      oEvent.setClient( this);
    }
  }

  // Returns the most recent ProfileUpdateEvent, or null if there is none
  public ProfileUpdateEvent getLatestProfileUpdateEvent(){

    // If client hasn't been saved to database, there can't be any profile updates
    if( getCRMUID().length() == 0) return null;

    // Loading first ensures the search below sees data-source events. The later
    // getComplianceEvents call then finds the flag set and does not query again.
    loadComplianceEvents();

    ProfileUpdateEvent oCurrentProfile = null;

    List oList = getComplianceEvents();
    for( int i = 0; i < oList.size(); ++i){
      ComplianceEvent oEvent = (ComplianceEvent) oList.get( i);
      if( oEvent instanceof ProfileUpdateEvent){
        ProfileUpdateEvent oProfileEvent = (ProfileUpdateEvent) oEvent;
        // Uses a strict after() comparison, so with two updates on the same date the one earlier
        // in the sorted list is kept. With dates 1 March, 5 March and 5 March, the first 5 March
        // event is returned.
        if( oCurrentProfile == null ||
            oProfileEvent.getDate().after( oCurrentProfile.getDate())){
          oCurrentProfile = oProfileEvent;
        }
      }
    }

    return oCurrentProfile;
  }


  /**
   * Deletes through the data source, then reloads alerts, which needs the client proxy to be set.
   * Only after that are listeners told, in the order they registered.
   */
  public void deleteEvent( ComplianceEvent oEvent){
    moDataSource.deleteEvent( (ComplianceEventImpl)oEvent);
    loadClientAlerts();
    for( int i = 0; i < moComplianceEventListeners.size(); ++i){
      ComplianceEventListener oListener = (ComplianceEventListener) moComplianceEventListeners.get( i);
      oListener.eventDeleted( oEvent);
    }
  }

  // List of ComplianceEventImpl objects used for saving events to
  // prevent having to repeatedly create and destroy more objects than we need to.
  // List is instantiated only it is needed, i.e. only when saveComplianceEvent is first called.
  private List moSaveList = null;

  /**
   * Reuses a single list for each save instead of allocating one. Because it is cleared on the
   * next call, the data source must not keep the list it is given. The event's client is set
   * before the save. The cached events are re-sorted afterwards, alerts are reloaded only when
   * asked, and listeners are notified last.
   */
  public void saveComplianceEvent( ComplianceEvent oEvent, boolean reloadAlerts){
    if( moSaveList == null){
      moSaveList = new ArrayList();
    }
    else{
      moSaveList.clear();
    }
    oEvent.setClient( this);
    moSaveList.add( oEvent);
    moDataSource.saveNewComplianceEvents( this, moSaveList, reloadAlerts);
    sortComplianceEvents();
    if(reloadAlerts) {
      loadClientAlerts();
    }
    eventCreated( oEvent);
  }


  /**
   * Saves only. It neither reloads alerts nor notifies listeners, and callers wanting notification
   * must call eventUpdated themselves.
   */
  public void updateComplianceEvent( ComplianceEvent oEvent){
    oEvent.setClient( this);
    moDataSource.saveUpdateComplianceEvents( this, oEvent);
  }


  /**
   * Notifies each registered listener in registration order. eventUpdated and eventDeleted below
   * follow the same pattern.
   */
  public void eventCreated( ComplianceEvent oEvent){
    for( int i = 0; i < moComplianceEventListeners.size(); ++i){
      ComplianceEventListener oListener = (ComplianceEventListener) moComplianceEventListeners.get( i);
      oListener.eventCreated( oEvent);
    }
  }


  public void eventUpdated( ComplianceEvent oEvent){
    for( int i = 0; i < moComplianceEventListeners.size(); ++i){
      ComplianceEventListener oListener = (ComplianceEventListener) moComplianceEventListeners.get( i);
      oListener.eventUpdated( oEvent);
    }
  }


  public void eventDeleted( ComplianceEvent oEvent){
    for( int i = 0; i < moComplianceEventListeners.size(); ++i){
      ComplianceEventListener oListener = (ComplianceEventListener) moComplianceEventListeners.get( i);
      oListener.eventDeleted( oEvent);
    }
  }

  // Title property
  private String moTitle = null;

  /**
   * Once entity contacts are set, the first contact's title is returned even when it is null or
   * empty, so setTitle then has no visible effect. The first name, initials and surname getters
   * below follow the same rule.
   */
  public String getTitle(){
	  if(entityContacts != null && entityContacts.size() > 0) {
		  return entityContacts.get(0).getPersonTitle();
	  }
    return moTitle;
  }


  public void setTitle( String oTitle){
    moTitle = oTitle;
  }


  // FirstName property
  private String msFirstName = "";

  public String getFirstName(){
	  if(entityContacts != null && entityContacts.size() > 0) {
		  return entityContacts.get(0).getPersonFirstname();
	  }
    return msFirstName;
  }


  public void setFirstName( String sFirstName){
    msFirstName = sFirstName;
  }


  // Initials property
  private String msInitials = "";

  public String getInitials(){
	  if(entityContacts != null && entityContacts.size() > 0) {
		  return entityContacts.get(0).getPersonInits();
	  }
    return msInitials;
  }


  public void setInitials( String sInitials){
    msInitials = sInitials;
  }


  // Surname property
  private String msSurname = "";

  public String getSurname(){
	  if(entityContacts != null && entityContacts.size() > 0) {
		  return entityContacts.get(0).getPersonFamilyname();
	  }
    return msSurname;
  }


  public void setSurname( String sSurname){
    msSurname = sSurname;
  }


  // Address property
  private AddressImpl moAddress = null;


  /**
   * Gathers every address-type contact method from the first entity contact. One of type "01" is
   * preferred, and the last such one wins because the loop keeps overwriting. Without one, the
   * first address is used. A new AddressImpl is built on each call, so edits to it are not kept.
   * With no address methods, an empty AddressImpl is returned. The country is left unset when no
   * Country matches the id.
   */
  public Address getAddress(){
	  if(entityContacts != null && entityContacts.size() > 0) {
		  ContactMethodBean[] methods = entityContacts.get(0).getContactMethods();
		  if(methods != null) {
			  ContactAddressBean addressBean = null;
			  List<ContactAddressBean> addresses = new ArrayList<ContactAddressBean>();
			  for(ContactMethodBean method: methods) {
				  if(method instanceof ContactAddressBean){
					  addresses.add((ContactAddressBean)method);
					  if(method.getContactType().equals("01")) {
						  addressBean = (ContactAddressBean)method;
					  }
				  }
			  }
			  if(addresses.size() == 0) {
				  return new AddressImpl();
			  }
			  if(addressBean == null) {
				  addressBean = addresses.get(0);
			  }
			  Address address = new AddressImpl();
			  Country country = CountryImpl.getByUID("" + addressBean.getCountryId());
			  if(country != null) {
				  address.setCountry(country);
			  }
			  address.setLine1(addressBean.getLine1());
			  address.setLine2(addressBean.getLine2());
			  address.setLine3(addressBean.getLine3());
			  address.setStateProvince(addressBean.getState());
			  address.setTownCity(addressBean.getCity());
			  address.setZipPostcode(addressBean.getPostcode());
			  return address;
		  }
	  }
	  // Fallback used when no entity contact methods exist. It is created lazily and cached, so
	  // edits made by callers persist across calls.
	  if( moAddress == null) {
		  moAddress = new AddressImpl();
	  }
	  return moAddress;
  }



  /**
   * Returns the first registered client whose CRM UID matches. Unsaved clients have an empty CRM
   * UID, so passing "" returns whichever unsaved client was registered first.
   */
  public static ClientImpl getByCRMUID( String sUID){
    ClientImpl oResult = null;
    for( int i = 0; i < moInstances.size(); ++i){
      ClientImpl oClient = (ClientImpl)moInstances.get( i);
      if( oClient.getCRMUID().equals( sUID)){
        oResult = oClient;
        break;
      }
    }
    return oResult;
  }

  public static ClientImpl getByUID( String sUID) {
	// Null, empty and "0" are treated as "no UID" and return null without searching the registry.
	if (sUID == null || sUID.length() == 0 || sUID.equals("0")) {
		return null;
	} else {
		ClientImpl oResult = null;
		for (int i = 0; i < moInstances.size(); ++i) {
			ClientImpl oClient = (ClientImpl) moInstances.get(i);
			if (oClient.getUID().equals(sUID)) {
				oResult = oClient;
				break;
			}
		}
		return oResult;
	}
  }


  public void addComplianceEventListener( ComplianceEventListener oListener){
    // A listener already present, as judged by equals, is not added again, so each listener
    // receives an event only once.
    if( moComplianceEventListeners.indexOf( oListener) == -1){
      moComplianceEventListeners.add( oListener);
    }
  }


  public void removeComplianceEventListener( ComplianceEventListener oListener){
    moComplianceEventListeners.remove( oListener);
  }

  private List moComplianceEventListeners = new ArrayList();

  // Flag indicating whether compliance data has been loaded
  private boolean mbComplianceDataLoaded = false;

  // List of SettingOverride objects for this Client

  private List moSettingOverrides = new ArrayList();

  // Flag indicating whether this Client can be maintained
  private boolean mbCanBeMaintained = true;

  // List of ClientProfile objects for this Client
  private List moClientProfiles = new ArrayList();


  /**
   * Runs the data-source query once per client. The data source is handed this client to supply
   * the setting overrides and client profiles.
   */
  public void loadComplianceData(){
    if( !mbComplianceDataLoaded){
        moDataSource.getComplianceData(this);
      mbComplianceDataLoaded = true;
    }
  }


  public SettingOverride getSettingOverride( Setting oSetting){

    // Ensure that compliance data has been loaded
    loadComplianceData();

    // Search for setting override
    SettingOverride oResult = null;
    // Overrides without a system setting are skipped with a debug log. The first one whose setting
    // UID matches is returned, and null means the client uses the system value.
    for( int i = 0; i < moSettingOverrides.size(); ++i){
      SettingOverrideImpl oOverride = (SettingOverrideImpl) moSettingOverrides.get( i);
      Setting oSystemSetting = oOverride.getSystemSetting();
      if( oSystemSetting == null){
        moLogger.debug( "Strange: getSettingOverride getSystemSetting returned null for \"" + oOverride + "\"");
      }
      else if( oSystemSetting.getUID().equals( oSetting.getUID())){
        oResult = oOverride;
        break;
      }
    }

    moLogger.debug( "getSettingOverride returning " + oResult + " for " + oSetting);
    return oResult;
  }

  // Creates and returns a new SettingOverrideImpl.  The SettingOverrideImpl is associated with this
  // ClientImpl object, but will not be saved or added to the cache until
  // saveSettingOverride( SettingOverride) is called.
  // @param oSystemSetting SettingImpl to be overridden
  public SettingOverride createSettingOverride( Setting oSystemSetting){
    SettingOverrideImpl oResult = new SettingOverrideImpl();
    oResult.setClient( this);
    oResult.setSystemSetting( oSystemSetting);
    return oResult;
  }


  public void saveSettingOverride( SettingOverride oSettingOverride){
    // The data source saves first and the override is cached only afterwards, so a failing save
    // leaves the cache unchanged. No duplicate check is made when adding.
    moDataSource.saveSettingOverride( oSettingOverride);
    addSettingOverride( oSettingOverride);
  }

  // Adds SettingOverrideImpl to cached list for this ClientImpl object.
  // @param oSettingOverride SettingOverrideImpl to be added to this ClientImpl object's
  // List of setting overrides.
  public void addSettingOverride( SettingOverride oSettingOverride){
    if( oSettingOverride == null){
      throw new RuntimeException( "ClientImpl.addSettingOverride: " +
                                  "invalid parameter null");
    }
    moSettingOverrides.add( oSettingOverride);
  }


  public void setCanBeMaintained( boolean bCanBeMaintained){
    mbCanBeMaintained = bCanBeMaintained;
  }


  public boolean canBeMaintained(){
    return mbCanBeMaintained;
  }


  /**
   * Sorts the live list in place on every call, which relies on the profile objects being mutually
   * Comparable. Callers receive the cached list itself.
   */
  public List getClientProfiles(){
    loadComplianceData();
    Collections.sort( moClientProfiles);
    return moClientProfiles;
  }

  // Retrieves the ClientProfileImpl for the specified ProfileCategory and multi item index
  // @param oProfileCategory ProfileCategoryImpl for which to retrieve ClientProfileImpl
  // @param nMultipleIndex multi item index for which to retrieve
  public ClientProfile getClientProfile( ProfileCategory oProfileCategory, int nMultipleIndex){
    // Matches on both the category UID and the multi-item index. It searches only the cached
    // profiles and does not trigger loadComplianceData.
    ClientProfile oResult = null;
    for( int i = 0; i < moClientProfiles.size(); ++i){
      ClientProfile oTest = (ClientProfile) moClientProfiles.get( i);
      if( oTest.getProfileCategory().getUID().equals( oProfileCategory.getUID()) &&
          oTest.getMultipleIndex() == nMultipleIndex){
        oResult = oTest;
        break;
      }
    }
    return oResult;
  }

  // Adds the ClientProfileImpl to the list
  // @param oClientProfile ClientProfile to be added to the list
  public void addClientProfile( ClientProfile oClientProfile){
    // Profiles are compared only by UID, so two profiles that both still have an empty UID count
    // as duplicates and the second one throws.
    for( int i = 0; i < moClientProfiles.size(); ++i){
      ClientProfile oTest = (ClientProfile) moClientProfiles.get( i);
      if( oTest.getUID().equals( oClientProfile.getUID())){
        String sMessage = "Attempt to add duplicate ClientProfile with UID " +
            oClientProfile.getUID();
        throw new RuntimeException( sMessage);
      }
    }
    moClientProfiles.add( oClientProfile);
  }

  // Saves the supplied ClientProfileImpl, setting the Client and adding it
  // to the list if it had no UID before saving
  // @param oClientProfile ClientProfileImpl to be saved
  public void saveClientProfile( ClientProfile oClientProfile, Date oEffectiveDate){
    // Checked before saving so the decision reflects the state the profile arrived in. Only a
    // profile that had no UID is appended to the cache, and alerts reload afterwards in either
    // case.
    boolean bNewInstance = ( oClientProfile.getUID().length() == 0);
    oClientProfile.setClient( this);
    moDataSource.saveClientProfile( oClientProfile, oEffectiveDate);
    if( bNewInstance){
      moClientProfiles.add( oClientProfile);
    }
    loadClientAlerts();
  }



  /**
   * Deletes in the data source, drops the profile from the cache by equals, then reloads alerts
   * through the client proxy.
   */
  public void deleteClientProfile( ClientProfile oClientProfile){
    moDataSource.deleteClientProfile( oClientProfile);
    moClientProfiles.remove( oClientProfile);
    loadClientAlerts();
  }

  // SearchName property
  public String getSearchName(){
    // The search name is the inherited code, so setCode is what changes it.
    return getCode();
  }

  // SearchName in lower case for use in sorting
  private String msSearchNameLowerCase = null;
  private String msUserID = "";
  private String msInitialPassword = "";

  private Currency moReportingCurrency = null;
  private String msReportingCurrencyUID = "";

  // Method of management reference item
  private RefItem moManagementMethod = null;

  /**
   * Lowercase code cached until the overridden setCode clears it.
   */
  public String getSearchNameLowerCase(){
    if( msSearchNameLowerCase == null)
      msSearchNameLowerCase = getCode().toLowerCase();
    return msSearchNameLowerCase;
  }


  @Override
  public void setCode( String sCode){
    super.setCode( sCode);
    msSearchNameLowerCase = null;
  }


  public String getUserID(){
    return msUserID;
  }


  public void setUserID( String sUserID){
    msUserID = sUserID;
  }


  public String getInitialPassword(){
    return msInitialPassword;
  }


  public void setInitialPassword( String sInitialPassword){
    msInitialPassword = sInitialPassword;
  }

  // Reporting currency, resolved lazily from its UID if set
  public Currency getReportingCurrency(){
    // Resolved from the UID only while no object is cached. Setting a Currency clears the UID, so
    // a null currency then stays null. Setting a UID clears the object, so the next call looks it
    // up. A failed lookup is retried on every call.
    if( moReportingCurrency == null  &&  msReportingCurrencyUID.length() > 0){
      moReportingCurrency = CurrencyImpl.getByUID( msReportingCurrencyUID);
    }
    return moReportingCurrency;
  }

  public void setReportingCurrency( Currency oReportingCurrency){
    msReportingCurrencyUID = "";
    moReportingCurrency = oReportingCurrency;
  }

  public void setReportingCurrency( String sReportingCurrencyUID){
    msReportingCurrencyUID = sReportingCurrencyUID;
    moReportingCurrency = null;
  }

  public RefItem getManagementMethod(){
    return moManagementMethod;
  }

  // Sets reference item representing the method of management
  // management method reference item
  public void setManagementMethod( RefItem oManagementMethod){
    moManagementMethod = oManagementMethod;
  }

  // Returns reference item representing the administration method

  public RefItem getAdministrationMethod(){
    return moAdministrationMethod;
  }

  // Sets reference item representing the method of administration
  // param oAdministrationMethod administration method reference item
  public void setAdministrationMethod( RefItem oAdministrationMethod){
    moAdministrationMethod = oAdministrationMethod;
  }

  // Returns true if short positions permitted

  public boolean getShortPositions(){
    return mbShortPositions;
  }


  public void setShortPositions( boolean bShortPositions){
    mbShortPositions = bShortPositions;
  }



  public String getASXHINReference(){
    return msASXHINReference;
  }


  public void setASXHINReference( String sASXHINReference){
    msASXHINReference = sASXHINReference;
  }

  // Returns ACTS activation status code.  If null, client has not yet been activated for online access
  public String getActivationStatusCode(){
    return msActivationStatusCode;
  }

  // Sets activation status code.  If null, client has not yet been activated for online access
  public void setActivationStatusCode( String sActivationStatusCode){
    msActivationStatusCode = sActivationStatusCode;
  }

  // Returns reference item representing the fiscal year start month
  public RefItem getFiscalYearStart(){
    // The default is looked up on first use and cached. If the lookup returns null, it is tried
    // again on each call.
    if( moFiscalYearStart == null){
      // Default is January
      moFiscalYearStart = RefItemImpl.getByCode( "MONTH", "1");
    }
    return moFiscalYearStart;
  }

  // Sets reference item representing the fiscal year start month
  // @parame oFiscalYearStart fiscal year start reference item
  public void setFiscalYearStart( RefItem oFiscalYearStart){
    moFiscalYearStart = oFiscalYearStart;
  }

  // Returns reference item representing the statement cycle
  public RefItem getStatementCycle(){
    return moStatementCycle;
  }

  // Sets reference item representing the statement cycle
  public void setStatementCycle( RefItem oStatementCycle){
    moStatementCycle = oStatementCycle;
  }

  // Returns next statement date
  public Date getNextStatement(){
    return moNextStatement;
  }

  // Sets next statement date
  public void setNextStatement( Date oNextStatement){
    moNextStatement = oNextStatement;
  }

  public RefItem getReviewCycle(){
    return moReviewCycle;
  }

  // Sets reference item representing frequency for review cycle
  public void setReviewCycle( RefItem oReviewCycle){
    moReviewCycle = oReviewCycle;
  }
  
  // Returns next review date
  public Date getNextReview(){
    return moNextReview;
  }

  // Sets next review date
  public void setNextReview( Date oNextReview){
    moNextReview = oNextReview;
  }

  public ClientProxy getClientProxy(){
    // Logs and throws instead of returning null, so a caller learns at once that setClientProxy
    // was never called.
    if( moClientProxyImpl == null){
      moLogger.error( "moClientProxyImpl is null, exiting");
      throw new NullPointerException( "moClientProxyImpl is null");
    }
    return moClientProxyImpl;
  }

  // Sets the ClientProxyImpl returned by getClientProxy
  // @param oClientProxyImpl ClientProxyImpl which getClientProxy should return
  public void setClientProxy( ClientProxyImpl oClientProxyImpl){
    moClientProxyImpl = oClientProxyImpl;
  }

  // Loads client alerts through the client proxy
  private void loadClientAlerts(){
      // Has no null check. deleteEvent, saveClientProfile, deleteClientProfile, and
      // saveComplianceEvent with reloadAlerts true all require the proxy to be set first.
      moClientProxyImpl.loadClientAlerts();
  }

  public void setLastAnticipatedFunds( String sLastAnticipatedFunds){
    msLastAnticipatedFunds = sLastAnticipatedFunds;
  }

  public String getLastAnticipatedFunds(){
    return msLastAnticipatedFunds;
  }

  public void setFeeTaxPercent( double feeTaxPercent){
    mnFeeTaxPercent = feeTaxPercent;
  }
  
  public double getFeeTaxPercent(){
    return mnFeeTaxPercent;
  }


  // Anticipated funds currency property
  public void setAnticipatedFundsCcy( Currency oAnticipatedFundsCcy){
    msAnticipatedFundsCcyUID = "";
    moAnticipatedFundsCcy = oAnticipatedFundsCcy;
  }

  /**
   * Same UID-versus-object scheme as the reporting currency: setting either one clears the other,
   * and getAnticipatedFundsCcy resolves the UID lazily.
   */
  public void setAnticipatedFundsCcyUID( String sAnticipatedFundsCcyUID){
    msAnticipatedFundsCcyUID = sAnticipatedFundsCcyUID;
    moAnticipatedFundsCcy = null;
  }


  public Currency getAnticipatedFundsCcy(){
    if( moAnticipatedFundsCcy == null  &&  msAnticipatedFundsCcyUID.length() > 0){
      moAnticipatedFundsCcy = CurrencyImpl.getByUID( msAnticipatedFundsCcyUID);
    }
    return moAnticipatedFundsCcy;
  }

  public void addContactEvent( ContactEvent oEvent){
    // Creating the list here also stops getContactEvents from querying the data source, until
    // refreshContactEvents resets the list to null.
    if( moContactEvents == null)
      moContactEvents = new ArrayList();
    moContactEvents.add( oEvent);
  }

  public void refreshContactEvents(){
    // Nulling the list first is what makes getContactEvents query the data source again.
    moContactEvents = null;
    getContactEvents();
  }


  public List getContactEvents(){
    // The data source is handed this client to supply events. If it adds none, the list stays null
    // and null is returned.
    if( moContactEvents == null){
      // Get events from data source
      moDataSource.getContactEvents( this);
    }
    return moContactEvents;
  }


  public ContactEvent getContactEvent( String sUID){
    ContactEventImpl oResult = null;
    // Searches only already-loaded events and does not fetch. It returns null when nothing has
    // been loaded yet.
    if( moContactEvents != null){
      for( int i = 0; i < moContactEvents.size(); ++i){
        ContactEventImpl oEvent = (ContactEventImpl) moContactEvents.get( i);
        if( oEvent.getUID().equals( sUID)){
          oResult = oEvent;
          break;
        }
      }
    }
    return oResult;
  }

  public void setLastModelSensitivity( double dLastModelSensitivity){
    mdLastModelSensitivity = dLastModelSensitivity;
  }

  public double getLastModelSensitivity(){
    return mdLastModelSensitivity;
  }
  
  public void setBranchOffice(RefItem branchOffice){
    this.branchOffice  = branchOffice;
  }
  
  public RefItem getBranchOffice(){
    return branchOffice;
  }

  public void setDepartment(RefItem department){
    this.department = department;
  }
  
  public RefItem getDepartment(){
    return department;
  }

  public void setClientType(RefItem clientType){
    this.clientType = clientType;
  }
  
  public RefItem getClientType(){
    return clientType;
  }

  public void setRoleType(RefItem roleType){
    this.roleType = roleType;
  }
  
  public RefItem getRoleType(){
    return roleType;
  }
  
  // Logger - used to write to log file
  private static final Logger moLogger = Logger.getLogger( ClientImpl.class);
  
  public String getReportName(){
    return reportName;
  }
  
  public void setReportName(String reportName){
    this.reportName = reportName;
  }
  
  public long getDefaultAssetGroupingSchemeM2Id(){
    // Reads preference "CS" only for a client with a UID, and returns 0 otherwise or when the
    // preference is absent. A stored "42" gives 42L, and non-numeric text throws
    // NumberFormatException.
    if((getUID() != null) && (getUID().length() != 0)) {
      // m2 id
      long defaultSchemeM2Id = 0;
      String value = clientPreferenceManager.getClientPref(this, "CS");
      if(value != null) {
        defaultSchemeM2Id = Long.parseLong(value);
      }
      return defaultSchemeM2Id;
    }
    /* Client is not stored in the database. */
    if( !prefsMessage) {
      prefsMessage = true;
    }
    return 0;
  }
  
  
  public void setDefaultAssetGroupingSchemeM2Id(long defaultAssetGroupingScheme){
    // Stores the id as its decimal text, so 42 becomes "42", which is the form the getter parses
    // back.
    clientPreferenceManager.setClientPref(this, "CS", defaultAssetGroupingScheme + "");
  }
  
  private boolean prefsMessage = false;
  
  /**
   * Same scheme as the default scheme getter, reading preference "RC1".
   */
  public long getDefaultMajorAssetGroupingM2Id(){
    if((getUID() != null) && (getUID().length() != 0)) {
      // m2 id
      long defaultMajorAssetGroupingM2Id = 0;
      String value = clientPreferenceManager.getClientPref(this, "RC1");
      if(value != null) {
        defaultMajorAssetGroupingM2Id = Long.parseLong(value);
      }
      return defaultMajorAssetGroupingM2Id;
    }
    /* Client is not stored in the database. */
    if( !prefsMessage) {
      prefsMessage = true;
    }
    return 0;
  }
  
  /**
   * Same scheme again, reading preference "RC2".
   */
  public long getDefaultMinorAssetGorupingM2Id(){
    if((getUID() != null) && (getUID().length() != 0)) {
      // m2 id
      long defaultMinorAssetGroupingM2Id = 0;
      String value = clientPreferenceManager.getClientPref(this, "RC2");
      if(value != null) {
        defaultMinorAssetGroupingM2Id = Long.parseLong(value);
      }
      return defaultMinorAssetGroupingM2Id;
    }
    /* Client is not stored in the database. */
    if( !prefsMessage) {
      prefsMessage = true;
    }
    return 0;
  }
  
  public void setDefaultMajorAssetGroupingM2Id(long majorGroupingM2Id){
    clientPreferenceManager.setClientPref(this, "RC1", majorGroupingM2Id  + "");
  }
  
  public void setDefaultMinorAssetGroupingM2Id(long minorGroupingM2Id){
    clientPreferenceManager.setClientPref(this, "RC2", minorGroupingM2Id  + "");
  }
  
  public String getContactName(){
    String contactName = null;
    // Returns null only when both the first name and the surname are empty. Otherwise the parts
    // are appended in order, each preceded by a space once text exists. For example, title "Dr",
    // first "Ann", initials "J", surname "Lee" gives "Dr Ann J Lee". A null title is skipped, so
    // there is no leading space.
    if(getFirstName().length() == 0 && getSurname().length() == 0){
      return contactName;
    } else {
      contactName = "";
      if(getTitle() != null){
        contactName += getTitle();
      }
      if(contactName.length() > 0){
        contactName += " ";
      }
      contactName += getFirstName();
      if(contactName.length() > 0){
        contactName += " ";
      }
      contactName += getInitials();
      if(contactName.length() > 0){
        contactName += " ";
      }
      contactName += getSurname();
    }
    if(contactName.length() == 0){
      contactName = null;
    }
    return contactName;
 }
  
  public void setNewProspect(boolean newProspect){
    this.newProspect = newProspect;
  }
  
  public boolean isNewProspect(){
    return newProspect;
  }
  
  public int getM2webStatus() {
    return m2webStatus;
  }

  public void setM2webStatus(int m2webStatus) {
    this.m2webStatus = m2webStatus;
  }
  
  private void loadLibraryObjects(List<ComplianceEvent> moFilterList) {
    // First pass: gathers the non-zero library document UIDs of document events, plus their
    // template UIDs, which are added only when the document UID is non-zero. All of them go to the
    // advisor service in one call. Second pass: attaches the returned objects to each event, where
    // a missing key gives null. For example, events with document 5 and template 0, and document 7
    // and template 3, request [5, 7, 3].
    List<Long> libraryUids = new ArrayList<Long>();
    for(ComplianceEvent complianceEvent: moFilterList) {
      if(complianceEvent instanceof DocumentEvent) {
        DocumentEvent event = (DocumentEvent)complianceEvent;
        long uid = event.getSoaLibraryDocumentUid();
        if(uid != 0){
          libraryUids.add(uid);
          if(event.getSoaLibraryTemplateUid() != 0) {
            libraryUids.add(event.getSoaLibraryTemplateUid());
          }          
        }        
      }
    }
    if(libraryUids.size() > 0) {
      Map<Long, LibraryObjectBean> libObjectMap = WebServiceClientFactory.getAdvisorClient().getLibraryObjects(libraryUids);
      for(ComplianceEvent complianceEvent: moFilterList) {
        if(complianceEvent instanceof DocumentEvent) {
          DocumentEvent event = (DocumentEvent)complianceEvent;
          long docUid = event.getSoaLibraryDocumentUid();
          long tempUid = event.getSoaLibraryTemplateUid();
          event.setSoaLibraryObjects(libObjectMap.get(tempUid), libObjectMap.get(docUid));
        }        
      }
    }
  }
  
  /**
   * Counts only the cached profiles in the category and does not trigger loadComplianceData.
   */
  public int getClientProfileCount(ProfileCategory oProfCat) {
    int count = 0;
    for( int i = 0; i < moClientProfiles.size(); ++i){
      ClientProfile oTest = (ClientProfile) moClientProfiles.get( i);
      if(oTest.getProfileCategory().getUID().equals( oProfCat.getUID())){
        count++;
      }
    }
    return count;
  }
  
  private ClientExtensionBean clientExt = null;
  
  public ClientExtensionBean getClientExtension() {
    // Fetched at most once. Any failure is ignored, including the NumberFormatException from an
    // empty CRM UID. A null result or a failure yields a blank bean, owned by this CRM id when one
    // exists. Because that bean is cached, the service is not asked again.
    if(clientExt == null) {
      try {
        AdvisorServiceRPCClient rpcClient = WebServiceClientFactory.getAdvisorClient();
        setClientExtension(rpcClient.getClientExtension(Long.parseLong(getCRMUID())));
      } catch(Exception e) {
        // ignored; a default extension is created below
      }
      if(clientExt == null) {
        clientExt = new ClientExtensionBean();
        if(getCRMUID() != null && getCRMUID().length() > 0) {
          clientExt.setOwnerCrmId(Long.parseLong(getCRMUID()));
        }
        
      }
    }
    return clientExt;
  }
  
  public void setClientExtension(ClientExtensionBean clientExt) {
    this.clientExt = clientExt;
  }
  
  public boolean isTestClient() {
    return testClient;
  }
  
  public void setTestClient(boolean testClient) {
    this.testClient = testClient;
  }
  
  public MilestoneEvent getMilestoneEvent(String milestoneUid, String status) {
    loadComplianceEvents();
    MilestoneEvent milestoneEvent = null;
    List oList = getComplianceEvents();
    for( int i = 0; i < oList.size(); ++i){
      ComplianceEvent oEvent = (ComplianceEvent) oList.get( i);
      if( oEvent instanceof MilestoneEvent){
        milestoneEvent = (MilestoneEvent) oEvent;
        // An event matches when its source is the status, a comma, then the milestone UID. For
        // example, status "S" and UID "12" match the source "S,12". The first match in sorted
        // order is returned.
        if(milestoneEvent.getSource().equals(status + "," + milestoneUid)) {
          return milestoneEvent;
        }
      }
    }
    return null;
  }
  
  public synchronized List<ClientXRefBean> getClientXRefs(boolean forceReload) {
    // A cached list is returned as a copy. After a load, the loaded list itself is returned. On
    // failure the error is logged and the previous value, possibly null, is returned. All xref
    // methods that are synchronized lock this client.
    if(!forceReload && xrefs != null) {
      return new ArrayList<ClientXRefBean>(xrefs);
    }
    try {
      xrefs = WebServiceClientFactory.getAdvisorClient().getExternalCrossRefs(getCRMUIDAsLong(), 0);      
    } catch(Exception e) {
      logger.error("Error while loading client xrefs: " + e.getMessage(), e);
    }
    return xrefs;
  }
  
  private List<ClientXRefBean> xrefs = null;
  
  public synchronized void setClientXRefs(List<ClientXRefBean> m2xrefs) {
    // Merges rather than replaces. Cached entries whose UID matches any incoming entry are
    // removed, and then all incoming entries are appended. Cached [1, 2] merged with incoming [2,
    // 3] gives [1, 2(new), 3].
    if(xrefs == null) {
      xrefs = new ArrayList<ClientXRefBean>();
    } 
    for (Iterator<ClientXRefBean> it = xrefs.iterator(); it.hasNext(); )
    {
      ClientXRefBean xref = it.next();
      for(ClientXRefBean m2xref: m2xrefs) {
        if (xref.getUid() == m2xref.getUid()) {
          it.remove();
          break;
        }
      }
    }
    xrefs.addAll(m2xrefs);
  }
  
  public synchronized void saveClientXRef(ClientXRefBean xref) {
    // A UID below 1 marks a new xref. It is checked before the save and decides whether the object
    // is appended to the cache. The client id grid is refreshed afterwards.
    boolean newXref = xref.getUid() < 1;
    WebServiceClientFactory.getAdvisorClient().saveExternalCrossRef(xref);
    if(newXref) {
      if(xrefs == null) {
        xrefs = new ArrayList<ClientXRefBean>();
      }
      xrefs.add(xref);
    }
    CRMControl.getCRMFrame().loadClientIDGrid(getCRMUID());
  }
  
  public synchronized void saveClientXRefs(List<ClientXRefBean> xrefList) throws Exception {
    // The cache becomes whatever list the service returns from the save.
    xrefs = WebServiceClientFactory.getAdvisorClient().saveExternalCrossRefs(xrefList);
    CRMControl.getCRMFrame().loadClientIDGrid(getCRMUID());
  }
  
  public ResultBean validateClientXRefs(List<ClientXRefBean> xrefList) throws Exception {
    // A null or empty list returns null without calling the service.
    if(xrefList == null || xrefList.isEmpty()) return null;
    return WebServiceClientFactory.getAdvisorClient().validateExternalCrossRefs(xrefList);
  }
  
  public void reloadCleanup() {
    // Clears the xref cache so the next getClientXRefs call reloads from the service.
    xrefs = null;
  }
  
  public synchronized void deleteClientXRef(ClientXRefBean xref) {
    // Deletes on the service, removes the object from the cache by equals, then refreshes the
    // client id grid.
    WebServiceClientFactory.getAdvisorClient().deleteExternalCrossRef(xref.getUid(), getCRMUIDAsLong());
    if(xrefs != null) {
      xrefs.remove(xref);
    }
    CRMControl.getCRMFrame().loadClientIDGrid(getCRMUID());
  }
  
  public void setHiddenAccounts(List hiddenAccounts) {
    moHiddenAccounts.clear();
    moHiddenAccounts.addAll(hiddenAccounts);
  }
  
  public List getHiddenAccounts() {
    return moHiddenAccounts;
  }
  
  public AdvisorLiterals.PerformanceAlgorithm getPerformanceAlgorithm(){
    
    // Fetched once and then cached for the life of this object. "C" maps to Cost, "M" maps to
    // Market, and any other value maps to Select.
    if(performanceAlgorithm == null) {
      String perf = WebServiceClientFactory.getM2WebClient().getPerformanceAlgorithm(this.getUIDAsLong());
      
      if (perf.equals("C")){
        this.performanceAlgorithm = AdvisorLiterals.PerformanceAlgorithm.Cost;
      } else if (perf.equals("M")){
        this.performanceAlgorithm = AdvisorLiterals.PerformanceAlgorithm.Market;
      } else { // default to 'select'
        this.performanceAlgorithm = AdvisorLiterals.PerformanceAlgorithm.Select;
      }
    }
    return performanceAlgorithm;
  }
  
  public void createComplianceGroupEvent(ComplianceGroupBean fromGroup, ComplianceGroupBean toGroup) {
    M2DataSource dataSource = CRMControl.getDataSource();
    ComplianceGroupEventImpl complEvent = (ComplianceGroupEventImpl)dataSource.createComplianceGroupEvent();
    complEvent.setDate(new Date());   
    complEvent.setExecutive(this.getExecutive());
    
    RefItem evtAction = dataSource.getRefItem("COMPLACT", "COMPLGRPCH");
    String fromGroupName = "Not Set";
    // A missing group is recorded as "Not Set" with id 0. Moving from no group to group 9 named X
    // gives the notes "… Not Set -> X" and the source "<code>,0,9". The save skips the alert
    // reload but still notifies listeners.
    Long fromGroupId = 0L;
    Long toGroupId = 0L;
    String toGroupName = "Not Set";
    if(fromGroup != null) {
      fromGroupName = fromGroup.getName();
      fromGroupId = fromGroup.getUid();
    }
    if(toGroup != null) {
      toGroupName = toGroup.getName();
      toGroupId = toGroup.getUid();
    }
    complEvent.setNotes("Client Compliance Group updated : " +fromGroupName + " -> " + toGroupName);
    complEvent.setSource(evtAction.getCode() + "," + fromGroupId + "," + toGroupId );
    complEvent.setCreatedDateTime(complEvent.getDate());
    complEvent.setCreatedUserName(new LibraryDataManager().getUsername());
    
    this.saveComplianceEvent(complEvent, false);   
  }
  
  public void createMandateEvent(MandateClientBean mandateClient, String eventTypeCode) {
    M2DataSource dataSource = CRMControl.getDataSource();
    MandateEventImpl complEvent = (MandateEventImpl)dataSource.createMandateEvent();
    complEvent.setDate(new Date());   
    complEvent.setExecutive(this.getExecutive());
    
    RefItem evtAction = dataSource.getRefItem("COMPLACT", eventTypeCode);
    
    // Only the exact code "MANDTCREAT" produces the "created" notes; every other code produces the
    // "updated" notes. The source is the action code, a comma, then the mandate UID.
    if(eventTypeCode.equals("MANDTCREAT")) { 
      complEvent.setNotes("Client Advice Mandate created.");
    } else {
      complEvent.setNotes("Client Advice Mandate updated.");
    }
    complEvent.setSource(evtAction.getCode() + "," + mandateClient.getUid());
    complEvent.setCreatedDateTime(complEvent.getDate());
    complEvent.setCreatedUserName(new LibraryDataManager().getUsername());
    
    this.saveComplianceEvent(complEvent, false);   
  }
  
  public PerformanceBenchmarkBean getPerformanceBenchmark(){
    // Cached only once a fetch succeeds. A failure is logged and leaves the field null, so the
    // next call tries again.
    if(performanceBenchmark == null) {
      try {
        performanceBenchmark = WebServiceClientFactory.getAdvisorClient().getClientPerformanceBenchmarks(this.getCRMUIDAsLong());
      } catch (Exception ex){
        moLogger.error(ex.getMessage(), ex);
      }
    }
    return performanceBenchmark;
  }
  
  public void setPerformanceBenchmark( PerformanceBenchmarkBean perfBenchmark)
  {
    performanceBenchmark = perfBenchmark;
  }

  public String getPortfolioAlias() {
    return portfolioAlias;
  }

  public void setPortfolioAlias(String portfolioAlias) {
    this.portfolioAlias = portfolioAlias;
  }
  
  public Date getDateOfBirth() {
    return dateOfBirth;
  }

  public void setDateOfBirth(Date dateOfBirth) {
    this.dateOfBirth = dateOfBirth;
  }
  
  public void setPayeeDetails(List<PayeeDetailBean> beans){
    // Copies the beans into a new list, so later changes to the caller's list do not affect this
    // client.
    payeeDetails = new ArrayList<PayeeDetailBean>();
    payeeDetails.addAll(beans);
  }
  
  public List<PayeeDetailBean> getPayeeDetails(boolean forceReload) { 
    // Fetches when forced or when nothing is loaded. A failure is logged and the previous value,
    // possibly null, is returned.
    if(forceReload || payeeDetails == null) {
      try {
        payeeDetails = WebServiceClientFactory.getAdvisorClient().
            getPayeeDetailsByClient(getCRMUIDAsLong(), AdvisorLiterals.PayeeUsageType.RegisteredPayee);
      } catch(Exception e) {
        logger.error("Error while loading payee details: " + e.getMessage(), e);
      }
    }
    return payeeDetails;
  }
  
  public boolean getMultiAccountsData(Set<String>controllerAccountSet, List<Account> accounts) {
	  // Adds each account's controller account CRM id to the caller's set and stops at the first
	  // id already present. The set is shared, so ids from earlier calls count too. For ids A, B,
	  // A, the third account returns true and the accounts are sorted. On false, the set holds
	  // every id.
	  boolean hasMultiAccounts = false;
	  for(int i=0; i < accounts.size(); i++){
		  Account oAccount = accounts.get(i);
		  if(controllerAccountSet.contains(oAccount.getCtrlAccountCRMID())) {
			  hasMultiAccounts = true;
			  break; 
		  } else { 
			  controllerAccountSet.add(oAccount.getCtrlAccountCRMID()); 
		  }
	  }
	  if(hasMultiAccounts) {
	    AccountExtRefComboRenderer.sortInstances(accounts);
	  }
	  return hasMultiAccounts;
  }

  public void setEntityContacts(List<EntityContactBean> entityContacts) {
    // The same list object is reused. A null or empty argument leaves a single blank contact bean.
    // After any call the list is therefore non-empty, and the name, email and address getters read
    // from its first element instead of the local fields.
    if(this.entityContacts == null) {
      this.entityContacts = new ArrayList<EntityContactBean>();
    }
    this.entityContacts.clear();
    if(entityContacts != null && !entityContacts.isEmpty()) {
      this.entityContacts.addAll(entityContacts);
    } else if(this.entityContacts.isEmpty()) {
      this.entityContacts.add(new EntityContactBean());
    }
  }

  public List<EntityContactBean> getEntityContacts() {
    return entityContacts;
  }

  public void setInfoNote(InfoNoteClient infoNoteClient) {
    // A String value for the administration or management method is stored as null; any other
    // value is cast to RefItem. The notes, short positions, test, ASX HIN and groomed flags are
    // copied directly.
    moAdministrationMethod = infoNoteClient.getAdministrationMethod() instanceof String ? null : (RefItem)infoNoteClient.getAdministrationMethod();
    moManagementMethod = infoNoteClient.getManagementMethod() instanceof String ? null : (RefItem)infoNoteClient.getManagementMethod();
    msNotes = infoNoteClient.getNote();
    mbShortPositions = infoNoteClient.getShortPositions();
    testClient = infoNoteClient.getTestClient();
    msASXHINReference = infoNoteClient.getASX_HIN_Reference();
    groomedClient = infoNoteClient.isGroomedClient();
  }
  
  public boolean isSmaClient(){
      // Includes excluded accounts. Returns true as soon as any account has a sub-account id that
      // is non-null, non-empty and not "0".
      List<Account> accounts = getAccounts(true);
      for (Account account : accounts) {
          if (account.getSubAccountM2Id() != null && !account.getSubAccountM2Id().isEmpty() && !account.getSubAccountM2Id().equals("0")) 
              return true;
      }
      return false;
  }

  public boolean isGroomedClient() {
    return groomedClient;
  }

  public void setGroomedClient(boolean groomedClient) {
    this.groomedClient = groomedClient;
  }
}

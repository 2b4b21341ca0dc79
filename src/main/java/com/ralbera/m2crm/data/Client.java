/*
 * Declares the full, editable client record, which extends DataObject and M2ReportClient and links
 * back to its ClientProxy. Besides name, contact and administrative fields, it owns collections of
 * accounts, contact methods, compliance events, profiles, cross-references, payee details and
 * entity contacts, each reached through its own get, save, set or delete calls. Compliance events
 * pair with listener registration, and setting overrides go through separate get, create and save
 * calls.
 */
package com.ralbera.m2crm.data;

import com.ralbera.controller.client.ClientXRefBean;
import com.ralbera.controller.client.PerformanceBenchmarkBean;
import com.ralbera.controller.common.ResultBean;
import com.ralbera.controller.compliance.MandateClientBean;
import com.ralbera.controller.entity.EntityContactBean;
import com.ralbera.controller.instructions.PayeeDetailBean;
import com.ralbera.controller.mapping.domain.dto.ClientExtensionBean;
import com.ralbera.controller.mapping.domain.dto.ComplianceGroupBean;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.reports.data.M2ReportClient;

import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * Represents a client.
 *
 */
public interface Client extends DataObject, M2ReportClient
{

	/**
	 * Replaces the cross-reference list as a whole; single entries go through saveClientXRef and
	 * deleteClientXRef, and reads go through getClientXRefs with its includeClosed flag.
	 */
	public void setClientXRefs( List<ClientXRefBean> clientXRefs);

  /**
   * ClientProxy in turn declares getClient, so code can pass between the two types for one client.
   */
  public ClientProxy getClientProxy();

  public String getCRMUID();

  /**
   * Long-typed companion to the String returned by getCRMUID.
   */
  public long getCRMUIDAsLong();


  public void setName( String name );

  public void setCode( String code );


  public String getClientID();

  /**
   * Lower-case variants exist for both the client ID and the search name, as they do on
   * ClientProxy.
   */
  public String getClientIDLowerCase();


  public void setClientID( String clientID );


  public String getContactDetails();


  public void setContactDetails( String contactDetails );


  public Executive getExecutive();


  public void setExecutive( Executive executive );


  public String getStrategy();


  public void setStrategy( String strategy );


  public String getQuantity();


  public void setQuantity( String quantity );


  public RefItem getAccessControl();


  public void setAccessControl( RefItem accessControl );


  public RefItem getStatus();


  public void setStatus( RefItem status );


  /**
   * Looks up one account by its String code, whereas the next method returns a List that may hold
   * several accounts for one controller account UID.
   */
  public Account getAccount( String code );

  public List<Account> getAccountByControllerAccountUID(long controllerAccountUID);

  public boolean isSmaClient();


  public List getAccounts();


  /**
   * Both getAccounts overloads return raw Lists; the caller passes bIncInActive each time.
   */
  public List getAccounts( boolean bIncInActive );


  public List getAssetTypes();


  public List getAssetGroups();

  public List getAssets();


  public List getCurrencies();


  public List<ContactMethod> getContactMethods();

  /**
   * The list changes in two ways: clearContactMethods empties it, and setContactMethods replaces
   * it with a typed List<ContactMethod>.
   */
  public void clearContactMethods();

  public void setContactMethods( List<ContactMethod> contactMethods );

  public List getSystemEvents();


  public void addSystemEvent( ClientSysEvent sysEvent );


  public String getNotes();


  public void setNotes( String notes );


  public String getSearchName();


  public String getSearchNameLowerCase();

  public String getEmail();


  public void setEmail( String email );


  public List getComplianceEvents();


  /**
   * getComplianceEvents and reloadComplianceEvents both return a raw List.
   */
  public List reloadComplianceEvents();


  public ProfileUpdateEvent getLatestProfileUpdateEvent();


  /**
   * The delete, updated, save and update calls each take a ComplianceEvent, and
   * saveComplianceEvent also takes a bForceUpdate flag. Listeners added through
   * addComplianceEventListener implement ComplianceEventListener's created, updated and deleted
   * callbacks.
   */
  public void deleteEvent( ComplianceEvent event );


  public void eventUpdated( ComplianceEvent event );


  public void saveComplianceEvent( ComplianceEvent event, boolean bForceUpdate );


  public void updateComplianceEvent( ComplianceEvent event );


  public String getTitle();


  public void setTitle( String title );


  public String getFirstName();


  public void setFirstName( String firstName );


  public String getInitials();


  public void setInitials( String initials );


  public String getSurname();


  public void setSurname( String surname );


  public Address getAddress();


  public void addComplianceEventListener( ComplianceEventListener l );


  public void removeComplianceEventListener( ComplianceEventListener l );


  /**
   * An override is looked up by Setting, made by createSettingOverride from a Setting, and handed
   * back through saveSettingOverride, so it is created before it can be saved.
   */
  public SettingOverride getSettingOverride( Setting set );


  public SettingOverride createSettingOverride( Setting setting );


  public void saveSettingOverride( SettingOverride so );


  public boolean canBeMaintained();


  public List getClientProfiles();


  /**
   * A profile is addressed by ProfileCategory plus multipleIndex, the same index that
   * ClientProfile exposes; getClientProfileCount gives the number of profiles in one category.
   */
  public ClientProfile getClientProfile( ProfileCategory category,
                                         int multipleIndex );


  /**
   * Saving takes a profileDate passed separately from the profile.
   */
  public void saveClientProfile( ClientProfile profile, Date profileDate );


  public void deleteClientProfile( ClientProfile profile );


  public String getUserID();


  public String getInitialPassword();


  public Currency getReportingCurrency();


  public void setReportingCurrency( Currency reportingCurrency );


  /**
   * removeAccount and addAccount change one account at a time, while setAccounts replaces the
   * whole raw list.
   */
  public void removeAccount(Account account);


  public void addAccount(Account account);
  
  public void setAccounts(List accounts);


  public RefItem getManagementMethod();


  public void setManagementMethod(RefItem managementMethod);

  public RefItem getAdministrationMethod();


  public void setAdministrationMethod(RefItem administrationMethod);


  public boolean getShortPositions();


  public void setShortPositions(boolean shortPositions);


  public String getASXHINReference();


  public void setASXHINReference(String ASXHINReference);

  public String getActivationStatusCode();

  public RefItem getFiscalYearStart();

  public void setFiscalYearStart(RefItem fiscalYearStart);

  public RefItem getStatementCycle();

  public void setStatementCycle(RefItem statementCycle);

  /**
   * The statement and the review each have a RefItem cycle and a next Date, with their own
   * setters.
   */
  public Date getNextStatement();

  public void setNextStatement(Date statementDate);

  public RefItem getReviewCycle();

  public void setReviewCycle(RefItem reviewCycle);

  public Date getNextReview();

  public void setNextReview(Date reviewDate);

  /**
   * Anticipated funds are held as a String, with the Currency set separately.
   */
  public void setLastAnticipatedFunds(String lastAnticipatedFunds);

  public String getLastAnticipatedFunds();

  public void setAnticipatedFundsCcy(Currency anticipatedFundsCcy);

  public Currency getAnticipatedFundsCcy();

  public void setFeeTaxPercent(double feeTaxPercentParam);

  public double getFeeTaxPercent();

  public List getContactEvents();

  public void setLastModelSensitivity(double lastModelSensitivity);

  public double getLastModelSensitivity();

  public void setBranchOffice( RefItem branchOffice );

  public RefItem getBranchOffice();

  public void setDepartment( RefItem department );

  public RefItem getDepartment();

  public void setClientType( RefItem clientType );

  public RefItem getClientType();

  public void setRoleType( RefItem roleType );

  public RefItem getRoleType();

  public void setReportName( String reportName );

  public String getReportName();

  /**
   * The default grouping fields are three longs, one scheme ID plus major and minor grouping IDs,
   * each with its own getter and setter.
   */
  public long getDefaultAssetGroupingSchemeM2Id();

  public void setDefaultAssetGroupingSchemeM2Id( long m2Id );

  public long getDefaultMajorAssetGroupingM2Id();

  public long getDefaultMinorAssetGorupingM2Id();

  public void setDefaultMajorAssetGroupingM2Id( long m2Id );

  public void setDefaultMinorAssetGroupingM2Id( long m2Id );

  public String getContactName();
  
  /**
   * ClientProxy exposes the same isNewProspect check; setNewProspect is declared further down.
   */
  public boolean isNewProspect();

  public int getClientProfileCount( ProfileCategory profileCat );

  public ClientExtensionBean getClientExtension();

  public boolean isTestClient();

  public void setTestClient(boolean testClient);

  public void setNewProspect(boolean newProspect);

  public void refreshContactEvents();

  /**
   * Looks up a milestone by two Strings, event type and event subtype.
   */
  public MilestoneEvent getMilestoneEvent( String eventType, String eventSubType );

  public List<ClientXRefBean> getClientXRefs(boolean includeClosed);

  public void saveClientXRef(ClientXRefBean xref);

  /**
   * Unlike saveClientXRef, the bulk save and validateClientXRefs declare throws Exception, so
   * callers must catch it or rethrow it; validation reports through a ResultBean.
   */
  public void saveClientXRefs(List<ClientXRefBean> xrefs) throws Exception;

  public ResultBean validateClientXRefs(List<ClientXRefBean> xref) throws Exception;


  public void deleteClientXRef(ClientXRefBean xref);

  /**
   * Hidden accounts are a raw List replaced as a whole.
   */
  public void setHiddenAccounts(List hiddenAccounts);

  public List getHiddenAccounts();

  public AdvisorLiterals.PerformanceAlgorithm getPerformanceAlgorithm();

  /**
   * Takes a from and a to ComplianceGroupBean, the same pair that ComplianceGroupEvent exposes.
   */
  public void createComplianceGroupEvent(ComplianceGroupBean fromComplianceGroup, ComplianceGroupBean toComplianceGroup);

  /**
   * The mandate is given together with a String event type.
   */
  public void createMandateEvent(MandateClientBean mandate, String eventType);

  public PerformanceBenchmarkBean getPerformanceBenchmark();

  public void setPerformanceBenchmark(PerformanceBenchmarkBean performanceBenchmark);

  public String getPortfolioAlias();

  public void setPortfolioAlias(String portfolioAlias);

  public Date getDateOfBirth();

  public void setDateOfBirth(Date dateOfBirth);

  /**
   * The caller passes includeAcBack on each read, and setPayeeDetails replaces the whole list.
   */
  public List<PayeeDetailBean> getPayeeDetails(boolean includeAcBack);

  public void setPayeeDetails(List<PayeeDetailBean> payeeDetailBeans);


  /*
   * Gets a list of codes for the accounts,
   * and then a list of all the accounts as well.
   * Returns true if there are, or false otherwise.
   */
  public boolean getMultiAccountsData(Set<String> uids, List<Account> clientList);



  /**
   * Gets m2 web status.
   * 2= available, 3=not available, 1=pending.
   */
  public int getM2webStatus();

  /**
   * Sets m2 web status.
   * 2= available, 3=not available, 1=pending.
   */
  public void setM2webStatus(int i);


  /* 
   * Sets the client extension object.
   */
  public void setClientExtension(ClientExtensionBean bean);

  /*
   * sets entity contacts.
   */
  public void setEntityContacts(List<EntityContactBean> contacts);

  /*
   * Gets entity contacts.
   */
  public List<EntityContactBean> getEntityContacts();
  
  /**
   * Sets info note
   * 
   * @param note
   */
  public void setInfoNote(InfoNoteClient note);

	/*
	 * if true, grooming manager auto groups instructions into 1 order for the entire group.
	 */
	public boolean isGroomedClient();

	/*
	 * if true, grooming manager auto groups instructions into 1 order for the entire group.
	 */
	public void setGroomedClient(boolean b);

}

/*
 * Keeps a client's details in memory and serves the Client interface from those fields:
 * identifiers, names, contact text, reference items, statement and review dates, and a list of
 * accounts. Account queries scan that one list in order, and the plain account getters return
 * fresh copies that leave out accounts flagged as excluded from the portfolio. Lowercase forms of
 * the client ID and the search name are computed on first read and cached, and the matching
 * setters reset the cache so the next read recomputes it. The reporting and anticipated-funds
 * currencies can each be given as an object or as a UID, and a UID is resolved through
 * CurrencyImpl.getByUID only when the getter first needs it. getAddress and getFiscalYearStart
 * likewise fill in a default on first read.
 */
package com.ralbera.m2crm.data_crm;

import com.ralbera.controller.client.ClientXRefBean;
import com.ralbera.controller.client.PerformanceBenchmarkBean;
import com.ralbera.controller.common.ResultBean;
import com.ralbera.controller.compliance.MandateClientBean;
import com.ralbera.controller.entity.EntityContactBean;
import com.ralbera.controller.instructions.PayeeDetailBean;
import com.ralbera.controller.mapping.domain.dto.ClientExtensionBean;
import com.ralbera.controller.mapping.domain.dto.ComplianceGroupBean;
import com.ralbera.m2crm.data.Account;
import com.ralbera.m2crm.data.Address;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientAlert;
import com.ralbera.m2crm.data.ClientAlertListener;
import com.ralbera.m2crm.data.ClientProfile;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data.ClientSysEvent;
import com.ralbera.m2crm.data.ComplianceEvent;
import com.ralbera.m2crm.data.ComplianceEventListener;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.Executive;
import com.ralbera.m2crm.data.InfoNoteClient;
import com.ralbera.m2crm.data.MilestoneEvent;
import com.ralbera.m2crm.data.ProfileCategory;
import com.ralbera.m2crm.data.ProfileUpdateEvent;
import com.ralbera.m2crm.data.RefItem;
import com.ralbera.m2crm.data.Setting;
import com.ralbera.m2crm.data.SettingOverride;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * The code value held by DataObjectImpl doubles as this client's search name, which is why setCode
 * is overridden further down.
 */
public final class GroupOrdersClientImpl extends DataObjectImpl implements Client
{
   /**
    * These text fields start as empty strings, so their getters return an empty string rather than
    * null until a setter runs; getClientIDLowerCase depends on the client ID being non-null when
    * it lowercases it.
    */
   private String msClientID = "";
   private String msContactDetails = "";
   private String msStrategy = "";
   private String msQuantity = "";
   private String msCRMUID = "";
   
   public void setCRMUID(String sCRMUID)
   {
      msCRMUID = sCRMUID;
   }
   
   /** Do NOT init this to zero, nor use it except to check for validity */
   public String getCRMUID()
   {
      return msCRMUID;
   }

   public String getClientID()
   {
      return msClientID;
   }
   
   /**
    * Cache of getClientID() in lowercase, where null means not yet computed. For example, an ID of
    * "ABC1" becomes "abc1" on the first call, and later calls reuse that string without calling
    * toLowerCase again.
    */
   private String msClientIDLowerCase = null;
   public String getClientIDLowerCase()
   {
      if (msClientIDLowerCase == null)
         msClientIDLowerCase = getClientID().toLowerCase();
      return msClientIDLowerCase;
   }

   public void setClientID(String sClientID)
   {
      msClientID = sClientID;
      // Resetting the cache here makes the next getClientIDLowerCase recompute from the new ID;
      // without it the old ID's lowercase form would keep being returned.
      msClientIDLowerCase = null;
   }

   public String getContactDetails()
   {
      return msContactDetails;
   }

   public void setContactDetails(String sContactDetails)
   {
      msContactDetails = sContactDetails;
   }

   private Executive moExecutive = null;
   public Executive getExecutive()
   {
      return moExecutive;
   }
   public void setExecutive(Executive oExecutive)
   {
      moExecutive = oExecutive;
   }

   public String getStrategy()
   {
      return msStrategy;
   }

   public void setStrategy(String sStrategy)
   {
      msStrategy = sStrategy;
   }
   
   public String getQuantity()
   {
      return msQuantity;
   }

   public void setQuantity(String sQuantity)
   {
      msQuantity = sQuantity;
   }

   private RefItem moAccessControl = null;
   public RefItem getAccessControl()
   {
      return moAccessControl;
   }
   public void setAccessControl(RefItem oAccessControl)
   {
      moAccessControl = oAccessControl;
   }

   private RefItem moStatus = null;
   public RefItem getStatus()
   {
      return moStatus;
   }
   public void setStatus(RefItem oStatus)
   {
      moStatus = oStatus;
   }
   
   /**
    * Holds every account, excluded ones included; the getters below hand out filtered copies,
    * while the lookup methods search this full list directly.
    */
   private List moAccounts = new ArrayList();
   /**
    * The important thing about this method is that it returns only the visible 
    * accounts.
    * @return Visible accounts
    */
   public List getAccounts()
   {
      // A new list is built on each call, so a caller adding to or removing from the result does
      // not change the accounts stored here. Every element must be an Account or the cast throws
      // ClassCastException.
      List result = new ArrayList();
      for (Object acc : moAccounts)
      {
         if (!((Account)acc).isExcludeFromPf())
            result.add(acc);
      }
      
      return result;
   }
   
   /**
    * With includeExcludedAccounts true, all accounts come back in stored order; with false, the
    * result matches getAccounts(). For example, with A flagged excluded and B not, true gives [A,
    * B] and false gives [B].
    */
   public List getAccounts(boolean includeExcludedAccounts)
   {
      List result = new ArrayList();
      
      for (Object acc : moAccounts)
      {
         // An account is skipped only when it is flagged excluded and the caller did not ask for
         // excluded accounts; every other account is kept.
         if ((((Account)acc).isExcludeFromPf()) 
            && (!includeExcludedAccounts))
            continue;
         
         result.add(acc);
      }
      
      return result;
   }
   
   public void setAccounts(List oAccounts)
   {
      // Clearing first makes this a replacement, not an append; the entries of oAccounts are
      // copied in, so later changes to the caller's list do not reach this client.
      moAccounts.clear();
      moAccounts.addAll(oAccounts);
   }
   public void addAccount(Account oAccount)
   {
      moAccounts.add(oAccount);
   }
   public void clearAccounts()
   {
      moAccounts.clear();
   }

   /**
    * Returns the first account whose CRMID equals sCRMID, or null if none matches. Excluded
    * accounts can be found here because the full list is scanned. Each element must be an
    * AccountImpl, and each account's CRMID must be non-null since equals is called on it.
    */
   public AccountImpl getAccountByCRMID(String sCRMID)
   {
      AccountImpl oAccount = null;
      for (int i = 0; i < moAccounts.size(); i++)
      {
         AccountImpl oTestAccount = (AccountImpl)moAccounts.get(i);
         if (oTestAccount.getCRMID().equals(sCRMID))
         {
            oAccount = oTestAccount;
            break;
         }
      }
      
      return oAccount;
   }

   public AccountImpl getAccount(String sShortName, String sName)
   {
      AccountImpl oAccount = null;
      for (int i = 0; i < moAccounts.size(); i++)
      {
         AccountImpl oTestAccount = (AccountImpl)moAccounts.get(i);
         // Both the short name and the name must match; an account that matches on only one of
         // them is passed over, and the first full match wins.
         if ((oTestAccount.getShortName().equals(sShortName))
            && (oTestAccount.getName().equals(sName)))
         {
            oAccount = oTestAccount;
            break;
         }
      }
      
      return oAccount;
   }
   
   /**
    * Same linear scan as the other lookups but keyed on UID, returning null when nothing matches;
    * each element must still be an AccountImpl for the cast.
    */
   public Account getAccount(String sUID)
   {
      AccountImpl oAccount = null;
      for (int i = 0; i < moAccounts.size(); i++)
      {
         AccountImpl oTestAccount = (AccountImpl)moAccounts.get(i);
         if (oTestAccount.getUID().equals(sUID))
         {
            oAccount = oTestAccount;
            break;
         }
      }
      
      return oAccount;
   }

   /**
    * Unlike getAccounts, getContactMethods hands back this list itself, so changes a caller makes
    * to the returned list alter this client's contact methods directly.
    */
   private List moContactMethods = new ArrayList(); // of ContactMethodImpl's
   
   /**
    * Get the list of ContactMethods.
    */
   public List getContactMethods()
   {
      return moContactMethods;
   }

   public void clearContactMethods()
   {
      moContactMethods.clear();
   }
   
   public void setContactMethods(List oContactMethods)
   {
      // Clearing before adding makes this a replacement; the caller's entries are copied in and
      // the caller's list object is not kept.
      clearContactMethods();
      moContactMethods.addAll(oContactMethods);
   }

   public void addContactMethod(ContactMethodImpl oContactMethod)
   {
      moContactMethods.add(oContactMethod);
   }
   
   public List getSystemEvents()
   {
      return null;
   }

   private List moAssetTypes = new ArrayList();
   
   public List getAssetTypes()
   {
      return null;
   }

   public List getAssetGroups()
   {
      return null;
   }
   
   public List getAssets()
   {
      return null;
   }
   
   public List getCurrencies()
   {
      return null;
   }
   
   private String msNotes = "";
   public String getNotes()
   {
      return msNotes;
   }
   public void setNotes(String sNotes)
   {
      msNotes = sNotes;
   }
   
   private String msEmail = "";
   public String getEmail()
   {
      return msEmail;
   }

   public void setEmail(String sEmail)
   {
      msEmail = sEmail;
   }
   
   public List reloadComplianceEvents()
   {
      return null;
   }

   public List getComplianceEvents()
   {
      return null;
   }
   
   public ProfileUpdateEvent getLatestProfileUpdateEvent()
   {
      return null;
   }
   
   public void deleteEvent(ComplianceEvent oEvent)
   {
      
   }

   private List moSaveList = null;
   public void saveComplianceEvent(ComplianceEvent oEvent, boolean bForceUpdate)
   {

   }
   
   public void updateComplianceEvent(ComplianceEvent oEvent)
   {

   }
   
   public void eventUpdated(ComplianceEvent oEvent)
   {

   }
   
   /**
    * Unlike the other name fields, the title starts as null, so getTitle returns null until
    * setTitle is called.
    */
   private String moTitle = null;  
   public String getTitle()
   {
      return moTitle;
   }
   public void setTitle(String oTitle)
   {
      moTitle = oTitle;
   }
      
   private String msFirstName = "";
   public String getFirstName()
   {
      return msFirstName;
   }
   public void setFirstName(String sFirstName)
   {
      msFirstName = sFirstName;
   }

   private String msInitials = "";
   public String getInitials()
   {
      return msInitials;
   }
   public void setInitials(String sInitials)
   {
      msInitials = sInitials;
   }

   private String msSurname = "";
   public String getSurname()
   {
      return msSurname;
   }
   public void setSurname(String sSurname)
   {
      msSurname = sSurname;
   }
   
   private AddressImpl moAddress = null;
   public Address getAddress()
   {
      // The address is created on first read, so getAddress never returns null and returns the
      // same instance on every later call; changes made through that instance persist on this
      // client.
      if (moAddress == null)
         moAddress = new AddressImpl();
      return moAddress;
   }
   
   /**
    * We never care about SettingOverrides. So this getter will only return null
    */
   public SettingOverride getSettingOverride(Setting oSetting)
   {
      return null;
   }
   
   /**
    * Builds an override that points back to this client and to the given system setting, then
    * returns it to the caller; this object keeps no reference to it.
    */
   public SettingOverride createSettingOverride(Setting oSystemSetting)
   {
      SettingOverrideImpl oResult = new SettingOverrideImpl();
      oResult.setClient(this);
      oResult.setSystemSetting(oSystemSetting);
      return oResult;    
   }

   /**
    * Again don't really care about SettingOverrides.
    */
   public void saveSettingOverride(SettingOverride oSettingOverride)
   {
   }
   
   public void addSettingOverride(SettingOverride oSettingOverride)
   {
   }
   
   /**
    * @return true if the current user should be allowed to maintain either data
    * for or ownership of the client.
    */
   public boolean canBeMaintained()
   {
      return true;
   }

   public List getClientProfiles()
   {
      return null;
   }

   public void saveClientProfile(ClientProfile oClientProfile, Date oEffectiveDate)
   {
   }

   public void deleteClientProfile(ClientProfile oClientProfile)
   {
   }
   
   public String getSearchName()
   {
      // The search name is the code stored by DataObjectImpl, so changing it goes through setCode.
      return getCode();
   }
   
   /**
    * Lowercase form of getCode(), cached on first read; null means not yet computed, and setCode
    * resets it.
    */
   private String msSearchNameLowerCase = null;
   /** @return The search name in lowercase */
   public String getSearchNameLowerCase()
   {
      if (msSearchNameLowerCase == null)
         msSearchNameLowerCase = getCode().toLowerCase();
      return msSearchNameLowerCase;
   }
   
   /**
    * Overridden so the cached lowercase search name is dropped whenever the code changes; without
    * this, getSearchNameLowerCase would keep returning the previous code in lowercase.
    */
   @Override
   public void setCode(String sCode)
   {
      super.setCode(sCode);
      msSearchNameLowerCase = null;
   }

   private String msUserID = "";
   public String getUserID()
   {
      return msUserID;
   }
   public void setUserID(String sUserID)
   {
      msUserID = sUserID;
   }

   private String msInitialPassword = "";
   public String getInitialPassword()
   {
      return msInitialPassword;
   }
   public void setInitialPassword(String sInitialPassword)
   {
      msInitialPassword = sInitialPassword;
   }
      
   /**
    * Holds the resolved currency; it is either set directly or looked up from
    * msReportingCurrencyUID on demand.
    */
   private Currency moReportingCurrency = null;
   public Currency getReportingCurrency()
   {
      // The lookup runs only when no currency object is held and a UID has been set. For example,
      // after setReportingCurrency("X") the first get calls CurrencyImpl.getByUID("X") and caches
      // the result for later gets; if that lookup yields null, the next get tries again. An empty
      // UID leaves the result null.
      if ((moReportingCurrency == null)
         && (msReportingCurrencyUID.length() > 0))
         moReportingCurrency = CurrencyImpl.getByUID(msReportingCurrencyUID);
      return moReportingCurrency;
   }
   /**
    * Passing a bare null to setReportingCurrency does not compile, because it matches both
    * overloads and needs a cast to Currency or String.
    */
   public void setReportingCurrency(Currency oReportingCurrency)
   {
      // The UID is cleared so a currency set here, null included, is not replaced later by a
      // lookup of an older UID. For example, setting UID "X" and then a null currency leaves
      // getReportingCurrency returning null.
      msReportingCurrencyUID = "";
      moReportingCurrency = oReportingCurrency;
   }
   
   private String msReportingCurrencyUID = "";
   /**
    * Sets the UID and clears any currency object held, so getReportingCurrency looks the new UID up.
    */
   public void setReportingCurrency(String sReportingCurrencyUID)
   {
      msReportingCurrencyUID = sReportingCurrencyUID;
      moReportingCurrency = null;
   }
   
   public int getAlertCount()
   {
      return 0;
   }

   public ClientAlert getAlert(int iIndex)
   {
      return null;
   }
     
   public void clearCaching()
   {

   }
   
   private List moClientAlertListeners = new ArrayList();

   public void addClientAlertListener(ClientAlertListener oListener)
   {

   }
   
   public void removeClientAlertListener(ClientAlertListener oListener)
   {

   }
   
   private void notifyClientAlertListeners()
   {

   }
   
   private RefItem moManagementMethod = null;
   public RefItem getManagementMethod()
   {
      return moManagementMethod;
   }
   public void setManagementMethod(RefItem oManagementMethod)
   {
      moManagementMethod = oManagementMethod;
   }
   
   private RefItem moAdministrationMethod = null;
   public RefItem getAdministrationMethod()
   {
      return moAdministrationMethod;
   }
   public void setAdministrationMethod(RefItem oAdministrationMethod)
   {
      moAdministrationMethod = oAdministrationMethod;
   }
   
   private boolean mbShortPositions = false;
   public boolean getShortPositions()
   {
      return mbShortPositions;
   }
   public void setShortPositions(boolean bShortPositions)
   {
      mbShortPositions = bShortPositions;
   }
   
   private String msASXHINReference = null;
   public String getASXHINReference()
   {
      return msASXHINReference;
   }
   public void setASXHINReference(String sASXHINReference)
   {
      msASXHINReference = sASXHINReference;
   }
   
   private String msActivationStatusCode = "";
   public String getActivationStatusCode()
   {
      return msActivationStatusCode;
   }
   public void setActivationStatusCode(String sActivationStatusCode)
   {
      msActivationStatusCode = sActivationStatusCode;
   }
   
   private RefItem moFiscalYearStart = null;
   public RefItem getFiscalYearStart()
   {
      // When no fiscal year start is set, the MONTH reference item with code "1" is looked up and
      // cached on first read; setting null brings the lookup back on the next read.
      if (moFiscalYearStart == null)
         moFiscalYearStart = RefItemImpl.getByCode("MONTH", "1");
      return moFiscalYearStart;
   }
   public void setFiscalYearStart(RefItem oFiscalYearStart)
   {
      moFiscalYearStart = oFiscalYearStart;
   }
   
   private RefItem moStatementCycle = null;
   public RefItem getStatementCycle()
   {
      return moStatementCycle;
   }
   public void setStatementCycle(RefItem oStatementCycle)
   {
      moStatementCycle = oStatementCycle;
   }
   
   private Date moNextStatement = null;
   public Date getNextStatement()
   {
      return moNextStatement;
   }
   public void setNextStatement(Date oNextStatement)
   {
      moNextStatement = oNextStatement;
   }
   
   private RefItem moReviewCycle = null;
   public RefItem getReviewCycle()
   {
      return moReviewCycle;
   }
   public void setReviewCycle(RefItem oReviewCycle)
   {
      moReviewCycle = oReviewCycle;
   }
   
   private Date moNextReview = null;
   public Date getNextReview()
   {
      return moNextReview;
   }
   public void setNextReview(Date oNextReview)
   {
      moNextReview = oNextReview;
   }
    

   public void addComplianceEventListener(ComplianceEventListener oListener)
   {
      
   }

   public void removeComplianceEventListener(ComplianceEventListener oListener)
   {
      
   }
   
   private ClientProxy moClientProxy = null;
   /**
    * Failing fast means callers never receive a null proxy from this getter; they must set the
    * proxy first or handle the IllegalStateException.
    */
   public ClientProxy getClientProxy()
   {
      // Reaching this getter before the proxy is set logs and then throws
      // IllegalStateException, so the caller can handle a null here.
      if (moClientProxy == null)
      {
         // The error is logged before the throw so the failure is recorded even when a caller
         // catches the exception.
         moLogger.error("moClientProxy is null.");
         throw new IllegalStateException("moClientProxy is null.");
      }
      return moClientProxy;
   }
   
   private String msLastAnticipatedFunds = "";
   /**
    * Defaults to 0.0 as an unset double field until setFeeTaxPercent is called.
    */
   private double feeTaxPercent;
   public void setLastAnticipatedFunds(String sLastAnticipatedFunds)
   {
      msLastAnticipatedFunds = sLastAnticipatedFunds;
   }
   
   public String getLastAnticipatedFunds()
   {
      return msLastAnticipatedFunds;
   }

   /**
    * @param feeTaxPercent the feeTaxPercent to set
    */
   public void setFeeTaxPercent(double feeTaxPercent) {
      this.feeTaxPercent = feeTaxPercent;
   }

   /**
    * @return the feeTaxPercent
    */
   public double getFeeTaxPercent() {
      return feeTaxPercent;
   }

   private Currency moAnticipatedFundsCcy = null;
   public void setAnticipatedFundsCcy(Currency oAnticipatedFundsCcy)
   {
      // Clearing the UID keeps a later getAnticipatedFundsCcy from replacing this currency, null
      // included, with a lookup of an older UID.
      msAnticipatedFundsCcyUID = "";
      moAnticipatedFundsCcy = oAnticipatedFundsCcy;
   }
   
   private String msAnticipatedFundsCcyUID = "";
   public void setAnticipatedFundsCcyUID(String sAnticipatedFundsCcyUID)
   {
      msAnticipatedFundsCcyUID = sAnticipatedFundsCcyUID;
      // The held object is dropped so the next getAnticipatedFundsCcy resolves the new UID instead
      // of returning the currency for the previous one.
      moAnticipatedFundsCcy = null;
   }
   
   public Currency getAnticipatedFundsCcy()
   {
      // Resolves the UID only when no object is held and the UID is non-empty; the result is
      // cached, while a null lookup result leads to another lookup on the next call.
      if ((moAnticipatedFundsCcy == null)
         && (msAnticipatedFundsCcyUID.length() > 0))
         moAnticipatedFundsCcy = CurrencyImpl.getByUID(msAnticipatedFundsCcyUID);
      return moAnticipatedFundsCcy;
   }   
   
   public List getContactEvents()
   {
      return null;
   }
   
   /**
    * Starts at 2.0, so getLastModelSensitivity returns 2.0 until a value is set.
    */
   private double mdLastModelSensitivity = 2.0;
   public void setLastModelSensitivity(double dLastModelSensitivity)
   {
      mdLastModelSensitivity = dLastModelSensitivity;
   }
   public double getLastModelSensitivity()
   {
      return mdLastModelSensitivity;
   }

   private RefItem branchOffice = null;
   /**
    * @param dBranchOffice the branchOffice to set
    */
   public void setBranchOffice(RefItem dBranchOffice) {
      this.branchOffice = dBranchOffice;
   }

   /**
    * @return the branchOffice
    */
   public RefItem getBranchOffice() {
      return branchOffice;
   }

   private RefItem department = null;
   /**
    * @param dDepartment the department to set
    */
   public void setDepartment(RefItem dDepartment) {
      this.department = dDepartment;
   }

   /**
    * @return the department
    */
   public RefItem getDepartment() {
      return department;
   }

   private RefItem clientType = null;
   /**
    * @param dClientType the clientType to set
    */
   public void setClientType(RefItem dClientType) {
      this.clientType = dClientType;
   }

   /**
    * @return the clientType
    */
   public RefItem getClientType() {
      return clientType;
   }

   private RefItem roleType = null;
   /**
    * @param roleType 
    * The new role type of the client.
    */
   public void setRoleType(RefItem roleType) {
      this.roleType = roleType;
   }

   /**
    * @return the roleType
    */
   public RefItem getRoleType() {
      return roleType;
   }

   private String reportName = "";
   /**
    * @return the reportName
    */
   public String getReportName() {
      return reportName;
   }

   /**
    * @param reportName the reportName to set
    */
   public void setReportName(String reportName) {
      this.reportName = reportName;
   }

   /**
    * One logger is shared by all instances of this class; getClientProxy uses it to record a
    * missing proxy before throwing.
    */
   private static final Logger moLogger = Logger.getLogger(GroupOrdersClientImpl.class);

   public void addSystemEvent(ClientSysEvent oClientSystemEvent) {
      throw new UnsupportedOperationException("Not supported yet.");
   }

   public long getDefaultAssetGroupingSchemeM2Id() {
       return 0;
   }

   public void setDefaultAssetGroupingSchemeM2Id(long defaultAssetGroupingScheme) {
   }

   public long getDefaultMajorAssetGroupingM2Id() {
       return 0;
   }

    public long getDefaultMinorAssetGorupingM2Id() {
       return 0;
   }

    public void setDefaultMajorAssetGroupingM2Id(long majorGroupingM2Id) {
   }

    public void setDefaultMinorAssetGroupingM2Id(long minorGroupingM2Id) {
   }

    public String getContactName() {
       return null;
    }

    public boolean isNewProspect() {
       return false; 
    }

   public ClientProfile getClientProfile(ProfileCategory oProfileCategory, int multipleIndex) {
      return null;
   }

   public int getClientProfileCount(ProfileCategory oProfCat) {
      return 0;
   }

   public ClientExtensionBean getClientExtension() {
      return null;
   }

   public long getCRMUIDAsLong() {
      return (long)0;
   }

   public boolean isTestClient() {

      return false;
   }

   public void setTestClient(boolean testClient) {

   }

   public void setNewProspect(boolean newProspect) {
      // nothing
   }

   public void refreshContactEvents() {
      //nothing
   }
    
   public MilestoneEvent getMilestoneEvent(String milestoneUid, String status) {
      return null;
   }
   
   public List<ClientXRefBean> getClientXRefs(boolean forceReload) {
      return null;
   }

    private List<ClientXRefBean> xrefs = null;
    public void saveClientXRef(ClientXRefBean xref) {
    }

    public void saveClientXRefs(List<ClientXRefBean> xrefList) {
       // nothing
    }

    public void deleteClientXRef(ClientXRefBean xref) {
    }

   public void setHiddenAccounts(List hiddenAccounts) {
      throw new UnsupportedOperationException("Not supported yet.");
   }

   public List getHiddenAccounts() {
      throw new UnsupportedOperationException("Not supported yet.");
   }

   public List<Account> getAccountByControllerAccountUID(long uid) {
      throw new UnsupportedOperationException("Not supported yet.");
   }

   public AdvisorLiterals.PerformanceAlgorithm getPerformanceAlgorithm() {
      return null;
   }

   public void createComplianceGroupEvent(ComplianceGroupBean fromGroup, ComplianceGroupBean toGroup) {
      throw new UnsupportedOperationException("Not supported yet.");
   }

   public PerformanceBenchmarkBean getPerformanceBenchmark() {
      return null;
   }

   public void setPerformanceBenchmark(PerformanceBenchmarkBean perfBenchmark) {

   }
   
   public String getPortfolioAlias() {
      return "";
   }
   
   public void setPortfolioAlias(String portfolioAlias) {
      
   }

   public Date getDateOfBirth() {
      return null;
   }

   public void setDateOfBirth(Date dateOfBirth) {

   }

   public List<PayeeDetailBean> getPayeeDetails(boolean forceReload) {
      return null;
   }

   public boolean isSmaClient() {
      return false;
   }

   public boolean getMultiAccountsData(Set<String> controllerAccountSet, List<Account> accounts) {
      throw new UnsupportedOperationException("Not supported yet.");
   }

   public ResultBean validateClientXRefs(List<ClientXRefBean> xrefList) throws Exception {
      throw new UnsupportedOperationException("Not supported yet.");
   }

   public void setM2webStatus(int m2webStatus) {
      throw new UnsupportedOperationException("Not supported yet.");
   }

   public void setClientXRefs(List<ClientXRefBean> m2xrefs) {
      throw new UnsupportedOperationException("Not supported yet.");
   }

   public void setClientExtension(ClientExtensionBean clientExt) {
      throw new UnsupportedOperationException("Not supported yet.");
   }

   public void setEntityContacts(List<EntityContactBean> entityContacts) {
      throw new UnsupportedOperationException("Not supported yet.");
   }

   public List<EntityContactBean> getEntityContacts() {
      throw new UnsupportedOperationException("Not supported yet.");
   }

   public void setPayeeDetails(List<PayeeDetailBean> beans) {
      throw new UnsupportedOperationException("Not supported yet.");
   }

   public int getM2webStatus() {
      throw new UnsupportedOperationException("Not supported yet.");
   }

   public void removeAccount(Account oAccount) {
      throw new UnsupportedOperationException("Not supported yet.");
   }

   public void setInfoNote(InfoNoteClient infoNoteClient) {
      throw new UnsupportedOperationException("Not supported yet.");
   }

   public boolean isGroomedClient() {
      throw new UnsupportedOperationException("Not supported yet.");
   }

   public void setGroomedClient(boolean groomedClient) {
      throw new UnsupportedOperationException("Not supported yet.");
   }

   public void createMandateEvent(MandateClientBean mandateClient, String eventTypeCode) {
      throw new UnsupportedOperationException("Not supported yet.");
   }
}

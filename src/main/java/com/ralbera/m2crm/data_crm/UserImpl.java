/*
 * Holds one CRM user's identity, license type, default exchange and currency, template and report
 * directories, and a list of privilege codes. Most permission checks come down to havePrivilege,
 * which scans the codes added through addPrivilege, and some also pass for support users, a flag
 * read once from the CRM data source. The long constructor registers the user in a static UID
 * table through the overridden setUID, so getByUID can find it later. Default exchange and
 * currency are resolved lazily from stored UIDs, with fixed codes as fallback, and the advisor
 * checks ask the advisor web service.
 */
package com.ralbera.m2crm.data_crm;

import com.ralbera.controller.advisor.AdvisorBean;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data.Company;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.Exchange;
import com.ralbera.m2crm.data.Executive;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.m2wservice.AdvisorServiceRPCClient;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

public class UserImpl extends DataObjectImpl implements User {
    // Definitions
	    final String M2SUPPORT = "M2SUPPORT";
	    final String M2ADVISOR = "M2ADVISOR";
    // Data
	    private String					msLicenseType;
		private String					msUserID;
		private final String            msFirstName;
		private final String            msSurname;
		private String					msUserType; 
		private String					msDefaultExchangeUID;
		private String					msDefaultCurrencyUID;
		/**
		 * Stays 0 until the long constructor or the setter supplies a scheme id.
		 */
		private long           miDefaultClassificationSchemeM2Id = 0L;
		private Exchange                moDefaultExchange = null;
		private Currency                moDefaultCurrency = null;
		private long 					dominantClientId = 0l;

		private File                    moSOATemplateDir;        // soa templetes directory
		private File                    moSOAOutputDir;
		private File                    moReportDir;  
	/**
	 * Calls super.setUID directly, so this user is not put in the static UID table and getByUID
	 * will not return it; user type, defaults and directories stay null.
	 */
	public UserImpl(String sUID, String sFirstName, String sSurname) {
		super();
		super.setUID(sUID);
		msFirstName = sFirstName;
		msSurname = sSurname;
		msLicenseType = "";
	}
	public UserImpl(String sLicenseType, String sUID, String sFirstName, String sSurname, String sDefaultExchangeUID, String sDefaultCurrencyUID, Company oCompany,
	       String sSOATemplateDir, String sSOAOutputDir, String sUserType, String sUserID, long iDefaultClassificationScheme, long dominantClientId) {
		super();
		msLicenseType = sLicenseType;
		moLogger.debug("UserImpl: LicenseType = " + sLicenseType);
		// Resolves to the override below, which also stores this instance in moByUID; a later user
		// with the same UID replaces the entry.
		setUID(sUID);
		msFirstName = sFirstName;
		msSurname = sSurname;
		msDefaultExchangeUID = sDefaultExchangeUID;
		msDefaultCurrencyUID = sDefaultCurrencyUID;
		moCompany = oCompany;
		this.dominantClientId = dominantClientId;
		moLogger.debug("User sDefaultExchangeUID = " + sDefaultExchangeUID);
		moLogger.debug("User sDefaultCurrencyUID = " + sDefaultCurrencyUID);
		moLogger.debug("User sSOATemplateDir = " + sSOATemplateDir);
        moLogger.debug("User sSOAOutputDir = " + sSOAOutputDir);
		// new File throws NullPointerException on a null path, so both directory arguments must be
		// non-null.
		moSOATemplateDir = new File(sSOATemplateDir);
		moSOAOutputDir   = new File(sSOAOutputDir);
		// Reports sit beside the template directory, e.g. template dir /srv/m2/soa gives
		// /srv/m2/reports; if the template dir is missing the empty path is used, whose absolute
		// path is the working directory.
		if (moSOATemplateDir.exists()) {
		    moReportDir = new File(moSOATemplateDir.getParentFile(), "reports");
		} else {
		    moReportDir = new File("");
		}
		moLogger.debug("User moReportDir set to = " + moReportDir.getAbsolutePath());
		msUserID = sUserID;
		msUserType = sUserType;
		miDefaultClassificationSchemeM2Id = iDefaultClassificationScheme;
		// Runs after both name fields are set, giving a name such as "Surname, First".
		setName(toString());
	}
	
	public String toString() {
		return getSurname() + ", " + getFirstName();
	}	
	public String getFirstName() {
		return msFirstName;
	}
	public String getSurname() {
		return msSurname;
	}
	public String getUserID() {
		return msUserID;
	}
	/**
	 * Order of resolution: the cached object, then a lookup by the stored UID if it is non-empty,
	 * then the exchange with code "ASX"; if that lookup also yields null, the next call tries
	 * again.
	 */
	public Exchange getDefaultExchange() {
		if (moDefaultExchange == null) {
			if (msDefaultExchangeUID != null) {
				if (msDefaultExchangeUID.length() > 0) {
					moDefaultExchange = ExchangeImpl.getByUID(msDefaultExchangeUID);
				}
			}
		}
		if (moDefaultExchange == null) {
			moDefaultExchange = ExchangeImpl.getByCode("ASX");
		}
		return moDefaultExchange;
	}
	/**
	 * Overrides the lazy lookup; passing null makes the next getDefaultExchange resolve again.
	 */
	public void setDefaultExchange(Exchange oExchange) {
		moDefaultExchange = oExchange;
	}
	
	
	/**
	 * Same pattern as the exchange: cached value, then the stored UID, then the currency with code
	 * "AUD".
	 */
	public Currency getDefaultCurrency() {
		if (moDefaultCurrency == null) {
		    if (msDefaultCurrencyUID != null && msDefaultCurrencyUID.length() > 0) {
				moDefaultCurrency = CurrencyImpl.getByUID(msDefaultCurrencyUID);
			}
			if (moDefaultCurrency == null) {
			    moDefaultCurrency = CurrencyImpl.getByCode("AUD");
			}
		}
		return moDefaultCurrency;
	}
	public void setDefaultCurrency(Currency oCurrency) {
		moDefaultCurrency = oCurrency;
	}
	
	
	
	/**
	 * The separate flag lets a null lookup result be cached too, so ExecutiveImpl is asked at most
	 * once per user.
	 */
	private boolean mbExecutiveSet = false;
	private Executive moExecutive = null;
	public Executive getExecutive() {
		if (!mbExecutiveSet) {
		    moExecutive = ExecutiveImpl.getByUID(getUID());
			mbExecutiveSet = true;
		}
		return moExecutive;
	}
	
	/**
	 * Shares its code with canDeleteClients, so granting one grants the other.
	 */
	public boolean canCreateClients() {
		return havePrivilege("M2A-Client-Add-Del");
	}
	
	public boolean canDeleteClients() {
		return havePrivilege("M2A-Client-Add-Del");		
	}
	
	
	public boolean canUseQuikEntry() {
		return havePrivilege("M2A-QuikEntry");
	}
	
	
	/**
	 * Same code as hasGroupOrdersPrivilege.
	 */
	public boolean canUseGroupOrders() {
		return havePrivilege("M2A-Group-Orders");			
	}
		
	
	public boolean canDeleteMovements() {
		return havePrivilege("M2A-Mvmnt-Del");		
	}
	
	public boolean hasSupervisorPrivileges() {
		return havePrivilege("M2A-Compl-Supvr");
	}
	
	/**
	 * Support users pass without holding the code.
	 */
	public boolean hasPrivateAssetMaintPrivilege() {
	    return isSupportUser() || havePrivilege("M2A-Priv-Asset-Maint");
	}
	public boolean hasCompanyWidePrivilege() {
	    return havePrivilege("M2A-Report-Pkg-Full");
	}
	/**
	 * Combines the support flag with the compliance supervisor code.
	 */
	public boolean hasAdvisorSupervisorPrivilege() {
	    return isSupportUser() || hasSupervisorPrivileges();
	}
	public boolean hasMasterSupervisorPrivilege() {
	    return isSupportUser() || havePrivilege("M2A-Mast-Supvr");
	}
	
	
	/**
	 * True if either verify-movements code is held.
	 */
	public boolean hasInterfacesPrivilege() {
		return hasVerifyMovementsView() || hasVerifyMovementsMaint();
	}
	
	
	
	public boolean hasSystemAdminPrivilege() {
		return havePrivilege("M2A-SysAdmin-Setting");
	}
	
	
	public boolean hasUsersViewPrivilege() {
		return havePrivilege("M2A-Users-View");
	}

	
	public boolean hasUserPasswordResetPrivilege() {
		return havePrivilege("M2A-UserPW-Reset");
	}

	public boolean hasUserMaintenanceSuperPrivilege() {
	    return havePrivilege("M2A-UserMaint-Super");
	}
	
	
	public boolean hasPaymentsPrivilege() {
		return havePrivilege("M2A-Payments");
	}
	
	public boolean hasInstructionsPrivilege() {
		return havePrivilege("M2A-Instructions");
	}
	
	public boolean hasGroupOrdersPrivilege() {
		return havePrivilege("M2A-Group-Orders");
	}
	
	public boolean hasVerifyMovementsView() {
		return havePrivilege("M2A-Verify-View");
	}
	public boolean hasVerifyMovementsMaint() {
		return havePrivilege("M2A-Verify-Maint");
	}
	
	public boolean hasOpenBalanceCostBasePrivilege() {
		return havePrivilege("M2A-OpenBals-CostBase");
	}
	
	public boolean hasMovementIncomeConvertPrivilege() {
		return havePrivilege("M2A-Mvmt-Inc-Convert");   
	}
	
	public boolean hasCompanyOverridePrivilege() {
		return havePrivilege("M2A-Company-Override");
	}
	
	
	
	/**
	 * Raw list in insertion order; duplicates are kept and harmless because lookup stops at the
	 * first match.
	 */
	private List moPrivilegeList = new ArrayList();
	
	public void addPrivilege(String sPrivilegeCode) {
		moPrivilegeList.add(sPrivilegeCode);		
	}
	
	/**
	 * Linear, case-sensitive exact match; each stored code is the receiver of equals, so
	 * addPrivilege must not be given null.
	 */
	public boolean havePrivilege(String sPrivilegeCode) {
		String sTestPrivilegeCode = null;
		for (int i=0; i<moPrivilegeList.size(); i++) {
			sTestPrivilegeCode = (String)moPrivilegeList.get(i);
			if (sTestPrivilegeCode.equals(sPrivilegeCode)) {
				return true;
			}
		}
		return false;
	}
	
	
	
	private Company moCompany = null;
	public Company getCompany(){
	    return moCompany;		
	}
	
    
    public File getSOATemplateDir() {
        return moSOATemplateDir;
    }
    
    public File getReportDir() {
        return moReportDir;
    }
    
    public File getSOAOutputDir() {
        return moSOAOutputDir;
    }
    
    
    // Analysis of User License Type String
    public boolean isComplianceOnlyUser() {
        return msLicenseType.equals("M2COMPL");
    }
    public boolean isPortfolioAdminLicense() {
        return msLicenseType.equals("M2PFADMIN");
    }
    public boolean isPlatformAdminLicense() {
        return msLicenseType.equals("M2PLTADMIN");
    }
    public boolean hasTermDepAccess() {
    	return havePrivilege("M2A-TermDep-Maint");
    }
    /**
     * Either of two license values counts as full CRM.
     */
    public boolean isFullCRMUser() {
        return  msLicenseType.equals("M2FULLCRM")  ||
                msLicenseType.equals("M2FULLSUPPORT");
    }
    
    public boolean isNoRightsUser() {
        return msLicenseType.equals("NORIGHTS");
    }
   
    
    
    // Strategy Model privileges
    public boolean canViewStrategies() {
        return havePrivilege("M2A-StratModel-View");        
    }
    
    public boolean canAddDeleteStrategies() {
        return havePrivilege("M2A-StratModel-DelAdd");        
    }
    
    public boolean canMaintainStrategies() {
        return havePrivilege("M2A-StratModel-Upd");        
    }
    
    
    /**
     * Every call adds or replaces the moByUID entry for this UID.
     */
    public void setUID(String sUID) {
    	super.setUID(sUID);
    	addToUIDHash(sUID, this);
    }
    /**
     * Shared by all instances and synchronized as a Hashtable; a null UID makes put throw, and
     * nothing here ever removes an entry.
     */
    private static Hashtable moByUID = new Hashtable();
    private static void addToUIDHash(String sUID, UserImpl oUser) {
	    moByUID.put(sUID, oUser);
	}
    public static UserImpl getByUID(String sUID) {
		return (UserImpl)moByUID.get(sUID);
	}

    
    private static final Logger moLogger = Logger.getLogger(UserImpl.class);
      

    // support user privileges
    
    private Boolean isSupportUser = null;
    
    private boolean masterCompany;

    
    /**
     * The answer comes from CRMControl's data source, not from this user's fields, and is cached
     * after the first call, so later changes at the source are not seen.
     */
    private Boolean isSupportUser() {
        if (isSupportUser == null) {
            isSupportUser = new Boolean(CRMControl.getDataSource().isSupportUser());
        }
        return isSupportUser.booleanValue();
    }
    
    /**
     * This and the next few checks are simply the inverse of the support flag: support users are
     * refused.
     */
    public boolean canSavePreferences() {
        return !isSupportUser();
    }
    
    
    public boolean canUseClientLists() {
        return !isSupportUser();
    }
   
    
    
    public boolean canMaintainComplianceInfo() {
        return !isSupportUser();
    }
    
    
    public boolean canCreateContactEvents() {
        return !isSupportUser();
    }
    
    public boolean canMaintainClientProfiles() {
        return !isSupportUser();
    }
    
    public boolean hasAdminUpdatePrivilege() {
    	return havePrivilege("M2A-Admin-Update");
    }
    
    
    public boolean canManintainLinkedClient()
    {
    	   return havePrivilege("M2A-LinkedClient-Maint");
    }
    
    public boolean canMaintainPayment()
    {
    	return havePrivilege("M2A-Payment-Regn");
    }
    
    /**
     * The no-argument form always answers false; the overload taking a client does the real check.
     */
    public boolean isMyClient(){
        return false;
    }
    
    /**
     * Only support users may maintain assets; no privilege code is consulted.
     */
    public boolean canMaintainAssets() {
        return isSupportUser();
    }
    
    /**
     * Uses the user type rather than the license type or the support flag.
     */
    public boolean canMaintainAllAssetClassificationSchemes() {
        return msUserType.equals(M2SUPPORT);
    }
    
    
    public void setDefaultClassificationSchemeM2Id(long classificationSchemeM2Id) {
        this.miDefaultClassificationSchemeM2Id = classificationSchemeM2Id;
    }
    public long getDefaultClassificationSchemeM2Id() {
        return miDefaultClassificationSchemeM2Id;
    }
    
    
    
    
    public boolean canRunManagementReports(){
        return havePrivilege("M2A-Mgmnt-Reports");        
    }
    public void setMasterCompany(boolean isMasterCompany){
        this.masterCompany = isMasterCompany;
    }
    public boolean isMasterCompany(){
        return this.masterCompany;
    }
    public boolean hasComplianceGroupUpdatePrivilege(){
        return havePrivilege("M2A-Compl-Group-Upd");
    }
    public boolean hasLibrarySupervisorPrivilege() {
        return havePrivilege("M2A-Libr-Supvr");
    }
    public boolean hasDocReceiptClientPrivilege() {
        return havePrivilege("M2A-Rct-Client");
    }
    public boolean hasDocReceiptAssetPrivilege() {
        return havePrivilege("M2A-Rct-Asset");
    }
    public boolean hasDocReceiptGeneralPrivilege() {
        return havePrivilege("M2A-Rct-General");
    }

    public boolean hasInstructionAuthorisePrivilege() {
        return havePrivilege("M2A-Payments-Auth");
    }
    public boolean hasManualInputViewPrivilege(){
        return isSupportUser() || havePrivilege("M2A-ManInput-View");
    }
    public boolean hasManualInputUpdatePrivilege(){
        return isSupportUser() || havePrivilege("M2A-ManInput-Upd");
    }
    public void setDominantClientID(long dominantClientId)
    {
    	this.dominantClientId = dominantClientId;
    }
    public long getDominantClientID()
    {
    	return this.dominantClientId;
    }
    public boolean hasTagMaintenancePrivilege(){
        return isSupportUser() || havePrivilege("M2A-TagsCoy-Maint");
    }
    public boolean hasListsMaintenancePrivilege(){
        return isSupportUser() || havePrivilege("M2A-Lists-Supvr");
    }
    public boolean hasPrivateControllerTagsMaintenance() {
        return isSupportUser() || havePrivilege("M2A-Tags-Ctrl-Maint");
    }

    /**
     * Not cached: every call fetches the full advisor list and compares each advisor's user id
     * with this user's UID; any exception is logged and reported as false.
     */
    public boolean isAdvisorExecutive() {
        try {
            List<AdvisorBean> advisors = WebServiceClientFactory.getAdvisorClient().getAdvisors();
            for (AdvisorBean advisor: advisors) {
                if (advisor.getUserId() == getUIDAsLong()) {
                    return true;
                }
            }
        } catch (Exception e) {
            moLogger.error(e.getMessage(), e);
        }
        return false;
    }

    /**
     * Null means not yet collected; a failed fetch sets it back to null so the next call retries.
     */
    private Set<Long> myExecAdvisorIds = null;

    /**
     * Collects the uid of each advisor owned by this user, plus each component id of a joint
     * advisor whose advisor is owned by this user. E.g. advisor 10 is ours and joint advisor 30
     * lists ids 10 and 20, with 20 owned by someone else: the set is {10}, and a client whose
     * executive id is 10 is mine. The joint advisor's own uid 30 is never added.
     */
    public boolean isMyClient(ClientProxy client) {
        // Collect once the advisor ids belonging to this user, directly or through joint advisors
        if (myExecAdvisorIds == null) {
            myExecAdvisorIds = new HashSet<>();
            try {
                AdvisorServiceRPCClient rpcClient = WebServiceClientFactory.getAdvisorClient();
                List<AdvisorBean> advisors = rpcClient.getAdvisors();
                for (AdvisorBean advisor: advisors) {
                    if (advisor.getUserId() == getUIDAsLong()) {
                        myExecAdvisorIds.add(advisor.getUid());
                    } else if (advisor.getType() == AdvisorLiterals.AdvisorType.Joint.value()) {
                        long[] jointAdvisorIds = advisor.getJointAdvisorIds();
                        if (jointAdvisorIds != null) {
                            for (long jointAdvisorId: jointAdvisorIds) {
                                // One extra service call per joint component id, made only while
                                // the set is first being built.
                                if (rpcClient.getAdvisorByUid(jointAdvisorId).getUserId() == getUIDAsLong()) {
                                    myExecAdvisorIds.add(jointAdvisorId);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                moLogger.error(e.getMessage(), e);
                // Dropping the partly filled set stops a later call from trusting an incomplete
                // answer.
                myExecAdvisorIds = null;
                return false;
            }
        }

        // The client must have an executive, since its id is read without a null check.
        return myExecAdvisorIds.contains(client.getExecutive().getUIDAsLong());
    }
}

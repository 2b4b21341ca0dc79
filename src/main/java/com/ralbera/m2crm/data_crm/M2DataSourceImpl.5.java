package com.ralbera.m2crm.data_crm;

import com.ralbera.controller.entity.EntityContactBean;
import com.ralbera.dialogs.M2Login;
import com.ralbera.m2crm.data.Account;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientListener;
import com.ralbera.m2crm.data.ClientProfile;
import com.ralbera.m2crm.data.Company;
import com.ralbera.m2crm.data.ContactMethod;
import com.ralbera.m2crm.data.FamilyGroup;
import com.ralbera.m2crm.data.M2DataSource;
import com.ralbera.m2crm.data.ProfileCategory;
import com.ralbera.m2crm.data.ProfileCategoryDeletionResult;
import com.ralbera.m2crm.data.ProfileOption;
import com.ralbera.m2crm.data.RefItem;
import com.ralbera.m2crm.data.SettingListener;
import com.ralbera.m2crm.data.SettingOverride;
import com.ralbera.m2crm.data.Strategy;
import com.ralbera.m2crm.data.StrategyNode;
import com.ralbera.m2crm.data.StrategyVersion;
import com.ralbera.m2crm.data.SystemSetting;
import com.ralbera.m2crm.data.SystemSettingComparator;
import com.ralbera.m2crm.data_crm.managers.ClientPreferenceManager;
import com.ralbera.m2crm.data_crm.requests.crm.CRMDeleteClientProfileRequest;
import com.ralbera.m2crm.data_crm.requests.crm.CRMDeleteClientRequest;
import com.ralbera.m2crm.data_crm.requests.crm.CRMDeleteProfileCategoryRequest;
import com.ralbera.m2crm.data_crm.requests.crm.CRMDeleteSettingRequest;
import com.ralbera.m2crm.data_crm.requests.crm.CRMGetClientAlerts;
import com.ralbera.m2crm.data_crm.requests.crm.CRMGetClientProfileHistory;
import com.ralbera.m2crm.data_crm.requests.crm.CRMSaveClientProfileRequest;
import com.ralbera.m2crm.data_crm.requests.crm.CRMSaveClientRequest;
import com.ralbera.m2crm.data_crm.requests.crm.CRMSaveProfileCategoryRequest;
import com.ralbera.m2crm.data_crm.requests.crm.CRMSaveSettingOverrideRequest;
import com.ralbera.m2crm.data_crm.requests.crm.CRMSaveSettingRequest;
import com.ralbera.m2crm.data_crm.requests.crm.ClientSaveException;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;

public class M2DataSourceImpl implements M2DataSource, M2Login {

	private static final ClientPreferenceManager clientPreferenceManager = new ClientPreferenceManager();
	
	private List moReportCoverPages = null;
	private final static Logger moLogger = Logger.getLogger(M2DataSourceImpl.class);

	public List getReportCoverPages() {
		
		// If the directory is missing or not a directory, the cached list stays empty and is never
		// rebuilt.
		if (moReportCoverPages == null) {
			moReportCoverPages = new ArrayList();
			// getReportCoverPages: the directory is scanned once and the list is cached; files
			// added later are not picked up until a new instance is made.
			File oReportCoverPageDirectory = getReportCoverPageDirectory();
			if (oReportCoverPageDirectory.exists() && oReportCoverPageDirectory.isDirectory()) {
				File[] oFiles = oReportCoverPageDirectory.listFiles();
				for (int i = 0; i < oFiles.length; i++) {
					File oFile = oFiles[i];
					String sName = oFile.getName();
					String sLowerCaseName = sName.toLowerCase();
					// Only .pdf files count, case-insensitively, and names starting with "~" are
					// skipped; the cover page name is the file name without its last extension, so
					// "Annual.Review.PDF" becomes "Annual.Review".
					if (!sLowerCaseName.startsWith("~") && sLowerCaseName.endsWith(".pdf")) {
						sName = sName.substring(0, sName.lastIndexOf("."));
						ReportCoverPageImpl oCoverPage = new ReportCoverPageImpl(sName, oFile);
						moReportCoverPages.add(oCoverPage);
					}
				}
			}
			
		}
		return moReportCoverPages;
	}

	
	/**
	 * Order of preference: the company output directory, then the user's, then
	 * resources/compliance/soascreated under the base directory; the fallback is returned even if
	 * it does not exist.
	 */
	public File getSOAOuputDirectory() {
		File oOutputDirectory = getUser().getCompany().getSOAOutputDir();
		if (!oOutputDirectory.exists()) {
			oOutputDirectory = getUser().getSOAOutputDir();
		}

		if (!oOutputDirectory.exists()) {
			String sOutputDirectory = getBaseDirectoryAsString() + File.separator + "resources" + File.separator + "compliance" + File.separator + "soascreated";
			moLogger.debug("OutputDirectory: " + sOutputDirectory);
			oOutputDirectory = new File(sOutputDirectory);
		} else {
			try {
				moLogger.debug("Output Directory: " + oOutputDirectory.getCanonicalPath());
			} catch (Exception e) {
				moLogger.error("Exception", e);
				// A failure to resolve the canonical path of an existing directory ends the whole
				// process with status 1.
				System.exit(1);
			}
		}
		return oOutputDirectory;
	}

	private File moProceduresFile = null;

	/**
	 * A procedures file from the advisor web service client always wins; only when it returns null
	 * is a local file used, and that local choice is cached.
	 */
	public File getProceduresFile() {
	  File procFile = WebServiceClientFactory.getAdvisorClient().getComplianceProceduresFile(); 
	  if (procFile==null)
	  {
	  	if (moProceduresFile == null) {
				moProceduresFile = new File(getSOATemplateDirectory(), "complianceprocs.html");
				if (!moProceduresFile.exists()) {
					// Falls back to compliance/complianceprocs.html under the default resource
					// directory; the result is cached even when that file does not exist either.
					moProceduresFile = new File(getDefaultResourceDir(), "compliance" +File.separator+ "complianceprocs.html");
				}
				moLogger.debug("getProceduresFile: " + moProceduresFile.getAbsolutePath() + " exists = " + moProceduresFile.exists());
			}
			return moProceduresFile; 
	  }
	  else
	  {
	  	return procFile;
	  }
	}
	
	
	//Is the current WS JExpress PRG or VIS?
	public boolean isPRGVIS(){
		File jexpressDir=new File(getBaseDirectory(),"JExpress");
		if (jexpressDir.exists() && jexpressDir.isDirectory()) {
			File verFile=new File(jexpressDir,"version.txt");
			try {
				Properties verProps=new Properties();
				InputStream instream=new FileInputStream(verFile);
				verProps.load(instream);
				String packageName=verProps.getProperty("packageName");
				// A version.txt without a packageName entry makes this throw NullPointerException,
				// which is not caught here.
				return (packageName.indexOf("PRG")>-1) ? true : false;
			} catch (FileNotFoundException fnfe) {
				return true;
			} catch (IOException ioe) {
				return true;
			}
		}
		return true;
	}
	
	/**
	 * Prefers bin/sprp.jar when a bin directory exists, otherwise sprp.jar at the base directory;
	 * neither path is checked for existence.
	 */
	public File getPropertiesFile() {
		String sFile = null;
		File oBinDirectory = new File(getBaseDirectory(), "bin");
		if (oBinDirectory.exists() && oBinDirectory.isDirectory()) {
			sFile = getBaseDirectoryAsString() + File.separator + "bin" + File.separator + "sprp.jar";
			return new File(sFile);
		} else {
			sFile = getBaseDirectoryAsString() + File.separator + "sprp.jar";
			return new File(sFile);
		}
	}

	/**
	 * The list and the code index must be kept in step: saveSetting adds to both for new settings
	 * and deleteSetting removes from both.
	 */
	private List<SystemSetting> moSettingList = new ArrayList<SystemSetting>();
	private Map<String, SystemSetting> systemSettingIndex = new HashMap<String, SystemSetting>();

	/**
	 * Sorts the shared list in place and returns it, so callers see and can change the live list.
	 */
	public List<SystemSetting> getSystemSettings() {
		Collections.sort(moSettingList, SystemSettingComparator.getInstance());
		return moSettingList;
	}
	
	
	public SystemSetting getSystemSettingByCode(String code) {
		return systemSettingIndex.get(code);
	}

	public List<SystemSetting> getSystemSettings(RefItem oType) {
		List<SystemSetting> oResultList = new ArrayList<SystemSetting>();
		for (int i = 0; i < moSettingList.size(); i++) {
			SystemSetting oSetting = (SystemSetting)moSettingList.get(i);
			if (oSetting.getType().getCode().equals(oType.getCode())) {
				oResultList.add(oSetting);
			}
		}
		Collections.sort(oResultList, SystemSettingComparator.getInstance());
		return oResultList;
	}

	public SystemSetting createSetting() {
		return new SystemSettingImpl();
	}

	private CRMSaveSettingRequest moCRMSaveSettingRequest = null;
	
	/**
	 * Each request object is created on first use and then reused for the lifetime of this
	 * instance.
	 */
	private CRMSaveSettingRequest getCRMSaveSettingRequest() {
		if (moCRMSaveSettingRequest == null) {
			moCRMSaveSettingRequest = new CRMSaveSettingRequest(getCRMCredentials());
		}
		return moCRMSaveSettingRequest;
	}
	
	public void saveSetting(SystemSetting oSetting) {
		try {
			// An empty UID marks a setting not yet stored; this must be read before execute, which
			// may assign the UID.
			boolean bNewInstance = oSetting.getUID().length() == 0; 
			List oList = new ArrayList(1);
			oList.add(oSetting);
			getCRMSaveSettingRequest().execute(oList);
			
			// Change type passed to listeners: 1 is delete, 2 is insert, 3 is update.
			int iType = 3;
			if (bNewInstance) {
				iType = 2;
				moSettingList.add(oSetting);
				// A later setting with the same code replaces the earlier one in the index, while
				// both stay in the list.
				systemSettingIndex.put(oSetting.getCode(), oSetting);
				moLogger.debug("New Setting UID = '" + oSetting.getUID() + "'");
			}
			
			notifySettingListeners(iType, oSetting);
		} catch (Exception e) {
			moLogger.error("Exception", e);
			throw new RuntimeException(getMessage(e));
		}
	}


	private CRMDeleteSettingRequest moCRMDeleteSettingRequest = null;
	
	private CRMDeleteSettingRequest getCRMDeleteSettingRequest() {
		if (moCRMDeleteSettingRequest == null) {
			moCRMDeleteSettingRequest = new CRMDeleteSettingRequest(getCRMCredentials());
		}
		return moCRMDeleteSettingRequest;
	}
	
	/**
	 * One shared list is reused for every delete, so concurrent deletes on this instance would
	 * interfere.
	 */
	private final List moDeleteSettingList = new ArrayList(1);
	public void deleteSetting(SystemSetting oSetting) {
		try {
		    moDeleteSettingList.clear();
			moDeleteSettingList.add(oSetting);
			
			getCRMDeleteSettingRequest().execute(moDeleteSettingList);
			moSettingList.remove(oSetting);
			// The index entry is removed only if it still points at this exact object, so a newer
			// setting sharing the code keeps its entry.
			if (systemSettingIndex.get(oSetting.getCode()) == oSetting) {
				systemSettingIndex.remove(oSetting.getCode());
			}
			notifySettingListeners(1, oSetting);
		} catch (Exception e) {
			moLogger.error("Exception", e);
			throw new RuntimeException(getMessage(e));
		}
	}

	private List moSettingListeners = new ArrayList();

	/**
	 * Listeners are added once; a repeat add of an equal listener is ignored. There is no remove.
	 */
	public void addSettingListener(SettingListener oListener) {
		if (moSettingListeners.indexOf(oListener) == -1) {
			moSettingListeners.add(oListener);
		}
	}
	
	private void notifySettingListeners(int iChangeType, SystemSetting oSetting) {
		for (int i = 0; i < moSettingListeners.size(); i++) {
			SettingListener oListener = (SettingListener)moSettingListeners.get(i);
			oListener.settingChanged(iChangeType, oSetting);
		}
	}

	public FamilyGroup createFamilyGroup() {
		return (FamilyGroup)new FamilyGroupImpl(this, clientPreferenceManager);
	}

	/**
	 * New clients start with one contact named "Primary".
	 */
	public Client createClient() {
		Client newClient = new ClientImpl(this, clientPreferenceManager);
		List<EntityContactBean> entityContacts = new ArrayList<EntityContactBean>();
		EntityContactBean contact = new EntityContactBean();
		contact.setShortname("Primary");
		entityContacts.add(contact);
		newClient.setEntityContacts(entityContacts);

		return newClient;
	}

	
	private CRMSaveClientRequest moCRMSaveClientRequest = null;
	
	private CRMSaveClientRequest getCRMSaveClientRequest() {
		if (moCRMSaveClientRequest == null) {
			moCRMSaveClientRequest = new CRMSaveClientRequest(getCRMCredentials());
		}
		return moCRMSaveClientRequest;
	}
	
	/**
	 * An empty CRM UID before saving means an insert; after the save a proxy is built for the new
	 * client, with the given company or, when null, the user's company.
	 */
	public void saveClient(Client oClient, boolean bUnlinkExceptionIfMovements, Company oCompany, boolean notifyUpdates) throws ClientSaveException {
		try {
			boolean bIsInsert = ((ClientImpl)oClient).getCRMUID().length() == 0;
			List oClientList = new ArrayList(1);

			oClientList.add(oClient);
			getCRMSaveClientRequest().execute(oClientList, bUnlinkExceptionIfMovements);
		
			clientPreferenceManager.saveClient(oClient);
			
			int iChangeType = 3;
			if (bIsInsert) {
				ClientProxyImpl oProxy = new ClientProxyImpl(this, oClient.getCRMUID());
				oProxy.setClient((ClientImpl)oClient);
				oProxy.setFamilyGroup(oClient instanceof FamilyGroup);
				oProxy.setNewProspect(oClient.isNewProspect());
				if (oCompany != null) {
					// The company UID is narrowed from long to int; values beyond the int range
					// would wrap.
					oProxy.setCompanyId((int)oCompany.getUIDAsLong());
				}
				else {
					oProxy.setCompanyId((int)getUser().getCompany().getUIDAsLong());
				}
				iChangeType = 2;
			}
			// When notifyUpdates is false the client list is neither re-sorted nor are listeners
			// told, so callers must do that themselves.
			if(notifyUpdates){
				sortClients();
				notifyClientListeners(iChangeType, oClient);
			}
		} catch (Exception e) {
			// ClientSaveException reaches the caller unchanged; every other failure is logged and
			// wrapped in RuntimeException.
			if (e instanceof ClientSaveException) {
				throw (ClientSaveException)e;
			}
			moLogger.error("Exception in saveClient", e);
			throw new RuntimeException(getMessage(e));
		}
	}
	
	public void saveClient(Client oClient, boolean bUnlinkExceptionIfMovements, boolean notifyUpdates) throws ClientSaveException {
		this.saveClient(oClient, bUnlinkExceptionIfMovements,null, notifyUpdates);
		
	}
	
	public void saveClient(Client oClient, boolean bUnlinkExceptionIfMovements, boolean notifyUpdates, Company selectedCompany)throws ClientSaveException {
		this.saveClient(oClient, bUnlinkExceptionIfMovements,selectedCompany, notifyUpdates);
	}

	private CRMCredentials moCRMCredentials = null;
	/**
	 * Credentials are built once from the user ID and CRM token at first use and then reused by
	 * every request object created later.
	 */
	public CRMCredentials getCRMCredentials() {
		if (moCRMCredentials == null) {
			String sLoginRole = "ADVISOR";
			String sLoginID = getUserID();
			String sCRMToken = getCRMToken();
			String sLicenseType = "CMPLONLY";
			String sLicenseKey =  "YOUR_LICENSE_KEY";
			
			moCRMCredentials = new CRMCredentials(sLoginRole, sLoginID, sCRMToken, sLicenseType, sLicenseKey);
		}
		return moCRMCredentials;
	}

		
	private CRMDeleteClientRequest moCRMDeleteClientRequest = null;
	
	private CRMDeleteClientRequest getCRMDeleteClientRequest() {
		if (moCRMDeleteClientRequest == null) {
			moCRMDeleteClientRequest = new CRMDeleteClientRequest(getCRMCredentials());
		}
		return moCRMDeleteClientRequest;
	}

	
	/**
	 * Order matters: the server delete runs first, so local proxy and list entries are dropped
	 * only when it succeeds.
	 */
	public void deleteClient(Client oClient) {
		try {
			List oClientList = new ArrayList(1);
			oClientList.add(oClient);
			getCRMDeleteClientRequest().execute(oClientList);
			ClientProxyImpl.removeInstance(((ClientProxyImpl)oClient.getClientProxy()));
			removeClientFromClientList(oClient);
			notifyClientListeners(1, oClient);
		} catch (Exception e) {
			moLogger.error("Exception", e);
			throw new RuntimeException(getMessage(e));
		}
	}
	

	private CRMSaveSettingOverrideRequest moCRMSaveSettingOverrideRequest = null;
	
	private CRMSaveSettingOverrideRequest getCRMSaveSettingOverrideRequest() {
		if (moCRMSaveSettingOverrideRequest == null) {
			moCRMSaveSettingOverrideRequest = new CRMSaveSettingOverrideRequest(getCRMCredentials());
		}
		return moCRMSaveSettingOverrideRequest;
	}
		
	
	public void saveSettingOverride(SettingOverride oOverride) {
		try {
			List oList = new ArrayList(1);
			oList.add(oOverride);
			getCRMSaveSettingOverrideRequest().execute(oList);
		} catch (Exception e) {
			moLogger.error("Exception", e);
			throw new RuntimeException(getMessage(e));
		}
	}
	
	private List moClientListeners = new ArrayList();

	public void addClientListener(ClientListener oListener) {
		if (moClientListeners.indexOf(oListener) == -1) {
			moClientListeners.add(oListener);
		}
	}
	
	public void notifyClientListeners(int iChangeType, Client oClient) {
		for (int i = 0; i < moClientListeners.size(); i++) {
			ClientListener oListener = (ClientListener)moClientListeners.get(i);
			moLogger.debug("notifyClientListeners: oListener = " + oListener);
			oListener.clientChanged(iChangeType, oClient);
		}
	}
	
	private List moProfileColumnTypes = new ArrayList();

	public List getProfileColumnTypes() {
		return moProfileColumnTypes;
	}

	private List moProfileCategories = new ArrayList();
	public List getProfileCategories() {
		return moProfileCategories;
	}

	public ProfileCategory createProfileCategory() {
		return new ProfileCategoryImpl();
	}
	
	public ProfileOption createProfileOption() {
		return new ProfileOptionImpl();
	}

	public ClientProfile createClientProfile() {
		return new ClientProfileImpl();
	}

	private CRMSaveProfileCategoryRequest moCRMSaveProfileCategoryRequest = null;

	private CRMSaveProfileCategoryRequest getCRMSaveProfileCategoryRequest() {
		if (moCRMSaveProfileCategoryRequest == null) {
			moCRMSaveProfileCategoryRequest = new CRMSaveProfileCategoryRequest(getCRMCredentials());
		}
		return moCRMSaveProfileCategoryRequest;
	}

	/**
	 * Only new categories are appended to the local list; updated ones are already present by
	 * reference.
	 */
	public void saveProfileCategory(List oMessages, ProfileCategory oProfileCategory) {
		try {
			boolean bNewInstance = oProfileCategory.getUID().length() == 0; 
			getCRMSaveProfileCategoryRequest().execute(oMessages, oProfileCategory);
			if (bNewInstance) {
				moProfileCategories.add(oProfileCategory);
			}
		} catch (Exception e) {
			moLogger.error("Exception", e);
			throw new RuntimeException(getMessage(e));
		}
	}

	private CRMDeleteProfileCategoryRequest moCRMDeleteProfileCategoryRequest = null;

	private CRMDeleteProfileCategoryRequest getCRMDeleteProfileCategoryRequest() {
		if (moCRMDeleteProfileCategoryRequest == null) {
			moCRMDeleteProfileCategoryRequest = new CRMDeleteProfileCategoryRequest(getCRMCredentials());
		}
		return moCRMDeleteProfileCategoryRequest;
	}

	/**
	 * The result says whether the category was removed or only marked obsolete; in the obsolete
	 * case it stays in the list with status OBSOLETE.
	 */
	public ProfileCategoryDeletionResult deleteProfileCategory(ProfileCategory oProfileCategory, boolean bMakeObsolete) {
		ProfileCategoryDeletionResult oResult = null;
		try {
			oResult = getCRMDeleteProfileCategoryRequest().execute(oProfileCategory, bMakeObsolete);
			if (oResult.wasDeleted()) {
				moProfileCategories.remove(oProfileCategory);
			} else if (oResult.wasMadeObsolete()) {
				RefItem oObsoleteStatus = RefItemImpl.getByCode("PROFCATSTAT", "OBSOLETE"); 
				((ProfileCategoryImpl)oProfileCategory).setStatus(oObsoleteStatus);
			}
		} catch (Exception e) {
			moLogger.error("Exception", e);
			throw new RuntimeException(getMessage(e));
		}
		return oResult;
	}


	private CRMSaveClientProfileRequest moCRMSaveClientProfileRequest = null;
	
	private CRMSaveClientProfileRequest getCRMSaveClientProfileRequest() {
		if (moCRMSaveClientProfileRequest == null) {
			moCRMSaveClientProfileRequest = new CRMSaveClientProfileRequest(getCRMCredentials());
		}
		return moCRMSaveClientProfileRequest;
	}
	

	public void saveClientProfile(ClientProfile oClientProfile, Date oEffectiveDate) {
		try {
			getCRMSaveClientProfileRequest().execute(this, oClientProfile, oEffectiveDate);
		} catch (Exception e) {
			moLogger.error("Exception", e);
			throw new RuntimeException(getMessage(e));
		}
	}


	private CRMDeleteClientProfileRequest moCRMDeleteClientProfileRequest = null;
	
	private CRMDeleteClientProfileRequest getCRMDeleteClientProfileRequest() {
		if (moCRMDeleteClientProfileRequest == null) {
			moCRMDeleteClientProfileRequest = new CRMDeleteClientProfileRequest(getCRMCredentials());
		}
		return moCRMDeleteClientProfileRequest;
	}


	public void deleteClientProfile(ClientProfile oClientProfile) {
		try {
			getCRMDeleteClientProfileRequest().execute(oClientProfile);
		} catch (Exception e) {
			moLogger.error("Exception", e);
			throw new RuntimeException(getMessage(e));
		}
	}

	private CRMGetClientProfileHistory moCRMGetClientProfileHistory = null;
	
	private CRMGetClientProfileHistory getCRMGetClientProfileHistory() {
		if (moCRMGetClientProfileHistory == null) {
			moCRMGetClientProfileHistory = new CRMGetClientProfileHistory(getCRMCredentials());
		}
		return moCRMGetClientProfileHistory;
	}


	public void getClientProfileHistory(ProfileUpdateEventImpl oProfileUpdateEvent) {
		try {
			getCRMGetClientProfileHistory().execute(oProfileUpdateEvent);
		} catch (Exception e) {
			moLogger.error("Exception", e);
			throw new RuntimeException(getMessage(e));
		}
	}

	public Account createAccount() {
		return new AccountImpl();
	}

	public ContactMethod createContactMethod() {
		return new ContactMethodImpl();
	}

	public StrategyNode createStrategyNode() {
		return new StrategyNodeImpl();
	}

	/**
	 * A new strategy gets one initial version with code "1"; an empty UID marks both as unsaved.
	 */
	public Strategy createStrategy(String sName, String sCode, String sDescription) {
		StrategyImpl oStrategyImpl = new StrategyImpl("", sName, sCode, sDescription);
		StrategyVersionImpl oStrategyVersionImpl = new StrategyVersionImpl("", "P", null, "1", "", null, oStrategyImpl);
		oStrategyImpl.addVersion(oStrategyVersionImpl);
		return oStrategyImpl;
	}
	
	/**
	 * The new version code is one more than the highest numeric code so far, e.g. codes 1, 3, 2
	 * give 4; an empty list gives 1. A non-numeric code throws NumberFormatException. The version
	 * is not added to the strategy.
	 */
	public StrategyVersion createStrategyVersion(Strategy oStrategy) {
		List oStrategyVersions = oStrategy.getVersions();
		int iVersionNumber = 0;
		for (int i = 0; i < oStrategyVersions.size(); i++) {
			StrategyVersion oStrategyVersion = (StrategyVersion)oStrategyVersions.get(i);
			int iTempVersionNumber = Integer.parseInt(oStrategyVersion.getCode());
			if (iTempVersionNumber > iVersionNumber) {
				iVersionNumber = iTempVersionNumber;
			}
		}
		StrategyVersionImpl oStrategyVersion = new StrategyVersionImpl();
		oStrategyVersion.setCode("" + (iVersionNumber + 1));
		return oStrategyVersion;
	}
		
	private CRMGetClientAlerts moCRMGetClientAlertsRequest = null;

	private CRMGetClientAlerts getCRMGetClientAlertsRequest() {
		if (moCRMGetClientAlertsRequest == null) {
			moCRMGetClientAlertsRequest = new CRMGetClientAlerts(getCRMCredentials());
		}
		return moCRMGetClientAlertsRequest;
	}
}

package com.ralbera.m2crm.m2wservice;
import com.ralbera.controller.fee.FeeCalculateRequestBean;
import com.ralbera.controller.fee.FeeCalculateResultBean;
import com.ralbera.controller.infobalance.InfoBalanceSearchRequest;
import com.ralbera.controller.infobalance.InfoBalanceSearchResults;
import com.ralbera.controller.library.LibraryObjectBean;
import com.ralbera.controller.library.LibraryObjectRequest;
import com.ralbera.controller.library.LibraryObjectTagBean;
import com.ralbera.controller.mapping.domain.dto.AdvisorUser;
import com.ralbera.controller.mapping.domain.dto.AdvisorUserDetail;
import com.ralbera.controller.mapping.domain.dto.AdvisorUserEventLog;
import com.ralbera.controller.mapping.domain.dto.ClientInfoBean;
import com.ralbera.controller.mapping.domain.dto.InterfaceFeed;
import com.ralbera.controller.mapping.domain.dto.LicenseCount;
import com.ralbera.controller.mapping.domain.dto.OwnerFeeAgreement;
import com.ralbera.controller.profile.M2WebConfigProfileBean;
import com.ralbera.controller.proposals.ProposalBean;
import com.ralbera.controller.proposals.ProposalItemBean;
import com.ralbera.controller.proposals.ProposalNoteBean;
import com.ralbera.controller.reports.ReportSettingsBean;
import com.ralbera.controller.strategy.StrategyAssetBean;
import com.ralbera.controller.strategy.StrategyBean;
import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.Company;
import com.ralbera.m2crm.library.LibraryUsageType;
import com.ralbera.m2crm.util.Crc64Generator;
import com.ralbera.m2crm.util.DateUtils;
import com.ralbera.m2web.admin.ExternalSystemBean;
import com.ralbera.m2web.usage_stats.UsageStatisticsActivationResults;
import com.ralbera.regional.holdings.DailyHoldingSnapshotRequest;
import com.ralbera.reports.usage.UsageStatisticBean;
import com.ralbera.reports.usage.UsageStatisticSearchRequest;
import java.io.File;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import org.apache.log4j.Logger;

// Wraps remote service calls for advisor users, interface feeds, fees, usage statistics,
// proposals, strategies and library objects.
public class AdvisorServiceRPCClient extends ServiceClientAbstract {

	private String todoServiceUrl;
	private String ipUrl;
	private static final Logger logger = Logger.getLogger(AdvisorServiceRPCClient.class);
	
	private ReportSettingsBean reportSettings;

	private final String libraryServiceUrl;
	private final String fmsServiceUrl;
	private final String clientExtServiceUrl;
	/**
	 * Each service URL is the advisor base URL plus a fixed suffix, so a base of "X" gives
	 * "X/m2libdata", "X/m2fms", "X/m2todo", "X/iplo" and "X/m2cext".
	 */
	public AdvisorServiceRPCClient(String endpointUrl, String advisorBaseUrl, String username, String password)
			throws Exception {
		super(endpointUrl, username, password);

		libraryServiceUrl = advisorBaseUrl + "/m2libdata";
		this.fmsServiceUrl = advisorBaseUrl + "/m2fms";
		this.todoServiceUrl = advisorBaseUrl + "/m2todo";
		this.ipUrl = advisorBaseUrl + "/iplo";
		this.clientExtServiceUrl = advisorBaseUrl + "/m2cext";
	}

	private List<AdvisorUser> advisorUsers = null;

	/**
	 * Loads the company's advisor users once and keeps them sorted. An empty result is returned as
	 * a fresh list and is not cached, so the next call asks the service again.
	 */
	public List<AdvisorUser> getAdvisorUsers() throws Exception {
		if (advisorUsers == null) {
			Company company = CRMControl.getDataSource().getUser().getCompany();
			String companyUID = null;
			companyUID = company.getUID();
			Object[] args = { companyUID };
			Object[] results = this.synchronousServiceCall("getAdvisorUsers", args, new Class[] { AdvisorUser[].class },
					true);
			if (results.length <= 0) {
				return new ArrayList<AdvisorUser>(0);
			} else {
				System.out.println("results = " + results + results[0].getClass());
				List<AdvisorUser> resultList = (List<AdvisorUser>) results[0];
				Collections.sort(resultList);
				advisorUsers = resultList;
			}
		}
		return advisorUsers;
	}
	
	/**
	 * Searches the cached summary list, loading it first if needed. Returns null when no user has
	 * the given uid.
	 */
	public AdvisorUser getAdvisorUser(long uid) throws Exception {
		if (advisorUsers == null) {
			getAdvisorUsers();
		}
		for (AdvisorUser user : advisorUsers) {
			if (user.getUid() == uid) {
				return user;
			}
		}
		return null;
	}

	private Map<Long, AdvisorUserDetail> userCache = new HashMap<Long, AdvisorUserDetail>();

	/**
	 * Serves from userCache unless forceLoad is set. With showProgress the load runs inside a
	 * progress dialog task, and any error there is shown to the user rather than thrown, so the
	 * returned value may be null.
	 */
	public AdvisorUserDetail getAdvisorUserDetail(Long uid, boolean showProgress, boolean forceLoad) throws Exception {
		if (!forceLoad && userCache.containsKey(uid)) {
			return userCache.get(uid);
		} else {
			if (showProgress) {
				// setDone(true) runs whether or not the load failed, so the dialog always closes.
				CRMControl.getCRMFrame().showProgressDialog("Loading user...", new LongIndeterminateTask() {
					public void start() {
						try {
							loadAdvisorUserDetail(uid);
						} catch (Exception e) {
							e.printStackTrace();
							CRMControl.getCRMFrame()
									.handleMessageLater("An error occurred while loading the user. " + e.getMessage());
						}
						setDone(true);
					}
				});
			} else {
				loadAdvisorUserDetail(uid);
			}
		}
		return userCache.get(uid);
	}

	private List<InterfaceFeed> externalFeeds = null;
	/**
	 * Loaded once and cached. The feed codes are sorted, then each feed takes its short name from
	 * the central feed with the same code. A feed with no central match keeps the short name it
	 * already had.
	 */
	public List<InterfaceFeed> getInterfaceFeedCodes() throws Exception {
		if (externalFeeds == null) {
			logger.info("getInterfaceFeedCodes() loading....");
			Object[] results = this.synchronousServiceCall("getInterfaceFeedCodes", null,
					new Class[] { InterfaceFeed[].class }, true);
			// An empty result leaves externalFeeds null, so the next call retries the service.
			if (results.length > 0) {
				System.out.println("results = " + results + results[0].getClass());
				externalFeeds = (List<InterfaceFeed>) results[0];
				Collections.sort(externalFeeds);
				// get friendly feed names
				String[] feedCodes = new String[externalFeeds.size()];
				for (int i = 0; i < externalFeeds.size(); i++) {
					feedCodes[i] = externalFeeds.get(i).getInterfaceFeedCode();
				}
				List<com.ralbera.regional.interfaces.InterfaceFeed> centralFeeds = WebServiceClientFactory.getM2WebClient().getInterfaceFeedDetails(feedCodes );
				for (InterfaceFeed controllerFeed : externalFeeds) {
					for (com.ralbera.regional.interfaces.InterfaceFeed centralFeed : centralFeeds) {
						if (centralFeed.getInterfaceFeedCode().equals(controllerFeed.getInterfaceFeedCode())) {
							controllerFeed.setShortName(centralFeed.getShortName());
							break;
						}
					}
				}
			}
		}
		return externalFeeds;
	}
	
	private List<ExternalSystemBean> externalInterfacesForController = null;
	/**
	 * Keeps only the external systems whose code appears among this controller's feed codes. The
	 * sorted list is cached after the first build.
	 */
	public List<ExternalSystemBean> getExternalInterfacesForController() throws Exception {
		if (externalInterfacesForController == null) {
			List<InterfaceFeed> feeds = getInterfaceFeedCodes();
			Set<String> feedSet = new HashSet<String>();
			for (InterfaceFeed feed : feeds) {
				feedSet.add(feed.getInterfaceFeedCode());
			}
			Map<Long, ExternalSystemBean> extSysIndex = WebServiceClientFactory.getM2WebClient().getInterfaceFeedSystems();
			List<ExternalSystemBean> extSystems = new ArrayList<ExternalSystemBean>(extSysIndex.values());
			externalInterfacesForController = new ArrayList<ExternalSystemBean>();
			for (ExternalSystemBean extSystem : extSystems) { 
				if (feedSet.contains(extSystem.getCode())) {
					externalInterfacesForController.add(extSystem);
				}
			}
			Collections.sort(externalInterfacesForController);
		}
		return externalInterfacesForController;
	}

	public List<LicenseCount> getLicenseCounts() throws Exception {
		logger.info("entering getLicenseCounts()");
		Object[] results = this.synchronousServiceCall("getLicenseCounts", null,
				new Class[] { LicenseCount[].class }, true);
		if (results.length > 0) {
			System.out.println("lc.results = " + results + results[0].getClass());
			return (List<LicenseCount>) results[0];
		} else {
			return new ArrayList<LicenseCount>();
		}
	}

	/**
	 * Support users write no event log entries. Event code 2 marks a logout. Failures are printed
	 * and swallowed so that logging out never throws.
	 */
	public void logoutUser() {
		try {
			if (! CRMControl.getDataSource().isSupportUser()) {
				this.createUserEventLog(new Long(CRMControl.getDataSource().getUser().getUID()), 2, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Event code 1 marks a logon and carries the application version. Event code 7 records the
	 * export DLL checksum, or records that the DLL is missing.
	 */
	public void logonUser() {
		try {
			if (! CRMControl.getDataSource().isSupportUser()) {
				this.createUserEventLog(new Long(CRMControl.getDataSource().getUser().getUID()), 1, CRMControl.getApplicationVersion());
				// This inner try keeps a DLL read or checksum failure from stopping the logon
				// event that has already been sent.
				try {
					File dll = new File("./m2CRMexport.dll");
					if (dll.exists()) {
						long crc = Crc64Generator.generate(dll);
						logger.info("Logging m2CRMexport.dll checksum.... " + crc);
						this.createUserEventLog(new Long(CRMControl.getDataSource().getUser().getUID()), 7, "dll version = " + crc);
						
						// compare against the checksum of the expected dll version
						logger.info("dll test " + crc);
						logger.info("dll test 8242635217347406757");
						// A checksum that does not match only raises a warning to the user. Logon
						// still goes ahead.
						if (crc != 8242635217347406757L) {
							CRMControl.getCRMFrame().handleError("The DLL library used to create Word compliance documents may be out of date on your machine.\n\nIf there are any problems with compliance document generation then please contact your support person.");
						}
						logger.info("DLL Logged.");
					} else {
						logger.info(dll.getAbsolutePath() + " not available from start dir.");
						this.createUserEventLog(new Long(CRMControl.getDataSource().getUser().getUID()), 7, "m2CRMexport.dll not available!");
					}
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void calculateDailyHoldingSnapshot(DailyHoldingSnapshotRequest request) throws Exception {
		Object[] args = { request };
		this.synchronousServiceCall("calculateDailyHoldingSnapshot", args, new Class[] { String.class },
				false);
	}

	public M2WebConfigProfileBean getM2WebConfigProfile(String companyCode) {
		Object[] args = { companyCode };
		Object[] results = this.synchronousServiceCall("getM2WebConfigProfile", args,
				new Class[] { M2WebConfigProfileBean.class }, false);
		if (results != null && results.length > 0) {
			M2WebConfigProfileBean configProfile = (M2WebConfigProfileBean) results[0];
			return configProfile;
		} else {
			return null;
		}
	}

	/**
	 * A uid of 0 marks a new user. The server's returned detail is copied into the caller's
	 * object, so after the call the caller sees the saved uid and other stored values.
	 */
	public void saveAdvisorUser(AdvisorUserDetail user, List<LicenseCount> counts) throws Exception {
		boolean isNewUser = user.getUid() == 0;
		System.out.println("saveAdvisorUser " + user.getUserID() + " " + isNewUser);

		Object[] args = { user, counts.toArray(new LicenseCount[0]) };
		Object[] results = this.synchronousServiceCall("saveAdvisorUser", args,
				new Class[] { AdvisorUserDetail.class }, false);
		if (results.length > 0) {
			System.out.println("results = " + results + results[0].getClass());
			AdvisorUserDetail copyUser = (AdvisorUserDetail) results[0];
			user.copy(copyUser);
			
			copyUser.setInterfaceFeeds(null);
			copyUser.setLicense(null);
			copyUser.setLinkedUsers(null);
			copyUser.setPrivileges(null);
			copyUser = null;
			
			if (isNewUser) {
				// When a new user comes back without a positive uid, the server did not store it,
				// so nothing is cached and the call fails.
				if (user.getUid() <= 0) {
					logger.error("User not saved. Check if user ID allowed in the system: " + user.getUserID());
					throw new Exception("User have not saved. Please, see error log for details.");
				}
				userCache.put(new Long(user.getUid()), user);

				// The summary list only holds AdvisorUser objects, so a small proxy is built from
				// the saved detail. The list is re-sorted to keep the order that getAdvisorUsers
				// set up.
				AdvisorUser proxyUser = new AdvisorUser();
				proxyUser.setStatus(user.getStatus());
				proxyUser.setUid(user.getUid());
				proxyUser.setUserID(user.getUserID());
				proxyUser.setUserName(user.getUserName());
				advisorUsers.add(proxyUser);
				Collections.sort(advisorUsers);
			}
		}
	}
	
	/**
	 * The password is sent asynchronously. The cached detail then drops its local password and its
	 * initial-password flag. Event code 3 records the change, and a failure to log it does not
	 * fail the call.
	 */
	public void saveUserPassword(long userID, String password) throws Exception {
		Object[] args = { userID, password };
		this.asynchronousServiceCall("saveUserPassword", args);
		
		AdvisorUserDetail user = this.getAdvisorUserDetail(userID, false, false);
		user.setPassword(null);
		user.setInitialPassword(false);
		
		try {
			this.createUserEventLog(new Long(userID), 3, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The timestamp is sent as a formatted string taken from the client's clock, and the call does
	 * not wait for the server.
	 */
	private void createUserEventLog(Long userUID, int eventCode, String eventData) throws Exception {
		AdvisorUserEventLog log = new AdvisorUserEventLog();
		log.setEventCode(eventCode);
		log.setEventData(eventData);
		log.setTimeStamp(DateUtils.formatDateTime(new Date()));
		Object[] args = { log, userUID };
		this.asynchronousServiceCall("createUserEventLog", args);
	}

	public List<AdvisorUserEventLog> getEventLogForUser(Long userUID) throws Exception {
		logger.info("entering getEventLogForUser() " + userUID);
		Object[] args = { userUID };
		Object[] results = this.synchronousServiceCall("getEventLogForUser", args,
				new Class[] { AdvisorUserEventLog[].class }, true);
		if (results.length > 0) {
			System.out.println("el.results = " + results + results[0].getClass());
			return (List<AdvisorUserEventLog>) results[0];
		} else {
			return new ArrayList<AdvisorUserEventLog>();
		}
	}

	/**
	 * Agreements carry their creation time as a string, so each one is parsed back into a Date
	 * here.
	 */
	public List<OwnerFeeAgreement> getFeeAgreements(Long ctrlOwnerUid) throws Exception {
		logger.info("entering getFeeAgreements() " + ctrlOwnerUid);
		Object[] args = { ctrlOwnerUid };
		Object[] results = this.synchronousServiceCall("getFeeAgreements", args,
				new Class[] { OwnerFeeAgreement[].class }, true);
		if (results.length > 0) {
			System.out.println("el.results = " + results + results[0].getClass());
			List<OwnerFeeAgreement> beans =  (List<OwnerFeeAgreement>) results[0];
			for (OwnerFeeAgreement bean : beans) {
				bean.setCreatedDateTime(DateUtils.parseDateTimeString(bean.getCreatedDateTimeString()));
			}
			return beans;
		} else {
			return new ArrayList<OwnerFeeAgreement>();
		}
	}

	/**
	 * A null request or a negative owner id returns an empty list without calling the service.
	 */
	public List<FeeCalculateResultBean> getFees(FeeCalculateRequestBean request) throws Exception {
		if (request == null || request.getOwnerId() < 0) {
			return new ArrayList<FeeCalculateResultBean>();
		} else {
			logger.info("entering getFees for agreement: " + request.getOwnerId());
			Object[] args = { request };
			Object[] results = this.synchronousServiceCall("getFeeResults", args,
			new Class[] { FeeCalculateResultBean[].class }, true);
			if (results.length > 0) {
				List<FeeCalculateResultBean> beans = (List<FeeCalculateResultBean>) results[0];
				return beans;
			} else {
				return new ArrayList<FeeCalculateResultBean>();
			}
		}
	}
	
	/**
	 * Sets the creation time to now in both Date and string form before saving. Only the uid,
	 * reference and version are copied back from the server's answer.
	 */
	public void saveFeeAgreement(OwnerFeeAgreement agreement) throws Exception {
		logger.info("entering saveFeeAgreement() " + agreement.getUid());
		agreement.setCreatedDateTime(new Date());
		agreement.setCreatedDateTimeString( DateUtils.formatDateTime(agreement.getCreatedDateTime()));
		Object[] args = { agreement };
		Object[] results = this.synchronousServiceCall("saveFeeAgreement", args,
				new Class[] { OwnerFeeAgreement.class }, false);
		if (results.length > 0) {
			System.out.println("el.results = " + results + results[0].getClass());
			OwnerFeeAgreement updatedAgreement = (OwnerFeeAgreement) results[0];
			agreement.setUid(updatedAgreement.getUid());
			agreement.setReference(updatedAgreement.getReference());
			agreement.setVersion(updatedAgreement.getVersion());
		}
	}

	/**
	 * Builds 6 characters drawn from the 32-character set. With 32 choices per position there are
	 * 32^6 = 1,073,741,824 possible passwords. The loop body runs once as written.
	 */
	public String generatePassword() {
		StringBuffer oBuffer;
		oBuffer = getPasswordChars();
		String sPassword = "";
		Random oRandom = new SecureRandom();
		boolean bHappy = false;
		while (!bHappy) {
			for (int i = 1; i <= 6; i++) {
				int iValue = oRandom.nextInt(oBuffer.length());
				sPassword += oBuffer.charAt(iValue);
			}
			bHappy = true;
		}
		return sPassword;
	}

	private static StringBuffer moPasswordChars = null;

	/**
	 * Built once on first use. It holds the digits '2' to '9' (8 characters) and the lowercase
	 * letters without 'o' and 'l' (24 characters), giving 32 in all. The excluded characters are
	 * the ones easily confused with 0 and 1.
	 */
	private static StringBuffer getPasswordChars() {
		if (moPasswordChars == null) {
			moPasswordChars = new StringBuffer(300);
			for (int i = 50; i <= 57; i++) { // numbers
				char c = (char) i;
				moPasswordChars.append(c);
				System.out.println(i + " = " + c);
			}
			for (int i = 97; i <= 122; i++) { // lowercase
				char c = (char) i;
				if (c == 'o' || c == 'l') {
					continue;
				}
				moPasswordChars.append(c);
				System.out.println(i + " = " + c);
			}
		}
		return moPasswordChars;
	}

	public void createUsageStatistic(UsageStatisticBean record) throws Exception {
		logger.info("entering createUsageStatistic() " + record.getClientUid());
		Object[] args = { record };
		this.asynchronousServiceCall("createUsageStatistic", args);
	}

	public List<UsageStatisticBean> getUsageStatistics(UsageStatisticSearchRequest request) throws Exception {
		logger.info("entering getUsageStatistics() from " + request.getFromDate() + " to " + request.getToDate());
		Object[] args = { request };
		Object[] results = this.synchronousServiceCall("getUsageStatistics", args,
				new Class[] { UsageStatisticBean[].class }, true);
		if (results.length > 0) {
			return (List<UsageStatisticBean>) results[0];
		} else {
			return new ArrayList<UsageStatisticBean>();
		}
	}

	/**
	 * The service answers with a string, which is parsed as an int. A non-numeric answer throws
	 * NumberFormatException. No answer gives 0.
	 */
	public int setUsageStatisticsBase(UsageStatisticsActivationResults request) throws Exception {
		Object[] args = { request };
		Object[] results = this.synchronousServiceCall("setActivationStatisticsBase", args,
				new Class[] { String.class }, false);
		if (results.length > 0) {
			return Integer.parseInt((String) results[0]);
		} else {
			return 0;
		}
	}

	/**
	 * Returns null when the service gives no result.
	 */
	public InfoBalanceSearchResults getInfoBalances(InfoBalanceSearchRequest request) throws Exception {
		Object[] args = { request };
		Object[] results = this.synchronousServiceCall("getInfoBalances", args,
				new Class[] { InfoBalanceSearchResults.class }, false);
		if (results.length > 0) {
			return (InfoBalanceSearchResults) results[0];
		} else {
			return null;
		}
	}
	
	public List<ProposalBean> getRecentProposals(long userUid, String supportUserID, int count, String olderThanTimeStamp) {
		logger.info("entering getRecentProposals " + userUid + " " + supportUserID + " " + count);
		Object[] args = {userUid, supportUserID, count, olderThanTimeStamp};
		Object[] results = this.synchronousServiceCall("getRecentProposals", args,
				new Class[] { ProposalBean[].class }, true);
		System.out.println("results = " + results + results[0].getClass());
		return (List<ProposalBean>) results[0];
	}
	
	public List<StrategyBean> getStrategies(AdvisorUser user) {
		Object[] args = {user.getUid(), user.getCompanyUID()};
		Object[] results = this.synchronousServiceCall("getStrategies", args,
				new Class[] { StrategyBean[].class }, true);
		System.out.println("results = " + results + results[0].getClass());
		if (results != null && results.length > 0) {
			return (List<StrategyBean>) results[0];
		} else {
			return new ArrayList<StrategyBean>();
		}
	}
	
	public StrategyAssetBean[] getStrategyAssetData(long strategyUID, long versionUID) {
		Object[] args = {strategyUID, versionUID};
		Object[] results = this.synchronousServiceCall("getStrategyAssetData", args,
				new Class[] { StrategyAssetBean[].class }, false);
		System.out.println("results = " + results + results[0].getClass());
		if (results != null && results.length > 0) {
			return (StrategyAssetBean[]) results[0];
		} else {
			return new StrategyAssetBean[0];
		}
	}
	
	public List<ProposalItemBean> getProposalItems(long proposalUid) {
		Object[] args = {proposalUid};
		Object[] results = this.synchronousServiceCall("getProposalItems", args,
				new Class[] { ProposalItemBean[].class }, true);
		System.out.println("results = " + results + results[0].getClass());
		return (List<ProposalItemBean>) results[0];
	}
	
	/**
	 * proposalWithCopyNotesUID is sent along with the bean, and the server returns the saved
	 * proposal.
	 */
	public ProposalBean saveProposal(ProposalBean saveBean, long proposalWithCopyNotesUID) {
		Object[] args = {saveBean, new Long(proposalWithCopyNotesUID)};
		Object[] results = this.synchronousServiceCall("saveProposal", args,
				new Class[] { ProposalBean.class }, false);
		System.out.println("results = " + results + results[0].getClass());
		return (ProposalBean) results[0];
	}
	
	public ClientInfoBean createNewProspect(String firstName, String surname, String searchName, String title, String ccyCode, long companyUID, long advisorUserId, String accountName) {
		Object[] args = {firstName, surname, searchName, title, ccyCode, companyUID, advisorUserId, accountName};
		Object[] results = this.synchronousServiceCall("createNewProspect", args,
				new Class[] { ClientInfoBean.class }, false);
		System.out.println("results = " + results + results[0].getClass());
		return (ClientInfoBean) results[0];
	}
	
	public int countRecentProposals(long userUid, String supportUserID) {
		Object[] args = {userUid, supportUserID};
		Object[] results = this.synchronousServiceCall("countM2ProposalsByUser", args,
				new Class[] { Integer.class }, false);
		System.out.println("results = " + results + results[0].getClass());
		return (Integer) results[0];
	}
	
	public List<ProposalNoteBean> getProposalNotes(long uid) {
		Object[] args = {uid};
		Object[] results = this.synchronousServiceCall("getProposalNotes", args,
				new Class[] { ProposalNoteBean[].class }, true);
		System.out.println("results = " + results + results[0].getClass());
		return (List<ProposalNoteBean>) results[0];
	}
	
	public void saveProposalNote(ProposalNoteBean note) {
		Object[] args = {note};
		this.asynchronousServiceCall("saveProposalNote", args);
	}
	
	private List<LibraryObjectBean> supervisorLibraryObjectsCache = null;
	
	/**
	 * Asks for active library objects (status 1) of the given format and usage type. One tag is of
	 * type 6 with no data, and the other is of type 5 carrying the user's company code in upper
	 * case. The method returns true when at least one object matches.
	 */
	public boolean complianceDocumentExists(int libObjformat, LibraryUsageType usageType) {
		LibraryObjectRequest request = new LibraryObjectRequest();
		request.setFormat(libObjformat);
		request.setUsageType(usageType.value());
		LibraryObjectTagBean[] tags = new LibraryObjectTagBean[2];
		tags[0] = new LibraryObjectTagBean();
			tags[0].setTagType(6);
		tags[1] = new LibraryObjectTagBean();
			tags[1].setTagType(5);
			tags[1].setTagData(CRMControl.getDataSource().getUser().getCompany().getCode().toUpperCase());
		
		request.setTags(tags);
		request.setStatus(1);
		Object[] args = {request};
		Object[] results = this.synchronousServiceCall("getLibraryObjects", args,
				new Class[] { LibraryObjectBean[].class }, true);
		if (results != null && results[0] != null) {
			System.out.println("results = " + results + results[0].getClass());
			return ((List<LibraryObjectBean>) results[0]).size() > 0;
		} else {
			return false;
		}
	}
}

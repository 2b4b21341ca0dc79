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
import com.ralbera.controller.library.LibraryObjectDataBean;
import com.ralbera.controller.library.LibrarySpecifiedDocumentBean;
import com.ralbera.controller.milestones.MilestoneBean;
import com.ralbera.controller.milestones.MilestoneDefBean;
import com.ralbera.controller.milestones.MilestoneRequestBean;
import com.ralbera.controller.milestones.MilestoneTaskDefBean;
import com.ralbera.m2crm.compliance.soa_create.LibraryDataManager;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.library.LibUsageTypeUtil;
import com.ralbera.m2crm.util.StringUtils;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.ByteArrayPartSource;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.apache.commons.io.FileUtils;
import com.ralbera.controller.compliance.AdviceEventStatusBean;
import com.ralbera.controller.compliance.ClientAlertBean;
import com.ralbera.controller.compliance.ExecutiveAlertBean;
import com.ralbera.controller.compliance.GeneralComplianceData;
import com.ralbera.controller.compliance.MandateAdviceGroupBean;
import com.ralbera.controller.compliance.MandateClientBean;
import com.ralbera.controller.compliance.MandateProductSchemeBean;
import com.ralbera.controller.compliance.MandateSoaProductGroupBean;
import com.ralbera.controller.compliance.RecordOfAdviceDetailBean;
import com.ralbera.controller.compliance.RecordOfAdviceSummaryBean;
import com.ralbera.controller.compliance.SummaryAlertBean;
import com.ralbera.controller.instructions.InstructionDefBean;
import com.ralbera.controller.instructions.ToDoBean;
import com.ralbera.controller.instructions.ToDoRequest;
import com.ralbera.controller.mapping.domain.dto.ClientExtensionBean;
import com.ralbera.controller.mapping.domain.dto.ClientIdReservedBean;
import com.ralbera.controller.mapping.domain.dto.ComplianceGroupBean;
import com.ralbera.controller.mapping.domain.dto.ControllerSettingsBean;
import com.ralbera.controller.mapping.domain.dto.InterfaceFeedReference;
import com.ralbera.controller.mapping.domain.dto.UserPrivilege;
import com.ralbera.controller.milestones.MilestoneTaskBean;
import com.ralbera.m2crm.alerts.AlertsController;
import com.ralbera.m2crm.compliance.client_knowledge.ClientAlertSummaryBean;
import com.ralbera.m2crm.compliance.milestones.MilestoneTaskManager;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import com.ralbera.controller.client.ClientXRefBean;
import com.ralbera.controller.compliance.ClientActionBean;
import com.ralbera.controller.compliance.ObjectNoteBean;
import com.ralbera.controller.compliance.SoaDispatchSummaryBean;
import com.ralbera.controller.instructions.InstructionBean;
import com.ralbera.controller.instructions.InstructionComponentBean;
import com.ralbera.controller.instructions.InstructionDefComponentBean;
import com.ralbera.controller.instructions.InstructionRequestBean;
import com.ralbera.m2crm.data_crm.ClientProxyImpl;
import com.ralbera.m2crm.data_crm.ExecutiveImpl;
import com.ralbera.m2crm.home.homedetail.AlertSummaryResolver;
import com.ralbera.m2web.client.instructions.InstructionComponentM2Bean;
import com.ralbera.controller.advisor.AdvisorBean;
import com.ralbera.controller.instructions.AuditLogBean;
import com.ralbera.controller.instructions.AuditObjectBean;
import com.ralbera.controller.instructions.MessageBean;
import com.ralbera.controller.instructions.PaymentBean;
import com.ralbera.controller.instructions.PaymentRequest;
import com.ralbera.controller.intercompany.ServiceDataBean;
import com.ralbera.controller.intercompany.ServiceDataResponseBean;
import com.ralbera.controller.mapping.domain.dto.M2OutputMessageBean;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.data_crm.ToDoCount;
import com.ralbera.m2web.holdings.CashBalanceBean;
import org.apache.commons.httpclient.Credentials;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.UsernamePasswordCredentials;
import com.ralbera.controller.client.ClientGroupingBean;
import com.ralbera.controller.client.ClientGroupingRequest;
import com.ralbera.controller.client.PerformanceBenchmarkBean;
import com.ralbera.controller.common.ReferenceDataBean;
import com.ralbera.controller.fms.PaymentFMSFile;
import com.ralbera.controller.instructions.JobQueueBean;
import com.ralbera.controller.instructions.PayeeDetailBean;
import com.ralbera.controller.instructions.PaymentProcessLegBean;
import com.ralbera.controller.instructions.PaymentProcessRuleBean;
import com.ralbera.controller.instructions.ToDoDetailBean;
import com.ralbera.controller.library.LibraryObjectLogBean;
import com.ralbera.controller.library.TagCapabilityBean;
import com.ralbera.controller.mapping.domain.dto.M2OutputStreamBean;
import com.ralbera.controller.mapping.domain.dto.M2UniqueMessageBean;
import com.ralbera.controller.reports.ReportPackageBean;
import com.ralbera.controller.reports.ReportPackageBeanImpl;
import com.ralbera.controller.reports.ReportTypeBean;
import com.ralbera.m2crm.clients.ClientGridDataHandler;
import com.ralbera.m2crm.data_crm.requests.crm.CRMGetClientProxies;
import com.ralbera.m2crm.util.compare.GenericComparator;
import java.nio.charset.Charset;
import java.util.Comparator;
import com.ralbera.controller.client.ClientPortfolioBean;
import com.ralbera.controller.client.DetailedClientArgBean;
import com.ralbera.controller.client.DetailedClientBean;
import com.ralbera.controller.client.DetailedComplianceBean;
import com.ralbera.controller.common.ResultBean;
import com.ralbera.controller.entity.ContactMethodBean;
import com.ralbera.controller.entity.EntityContactBean;
import com.ralbera.controller.instructions.PlannedInstructionDocReceiptBean;
import com.ralbera.controller.manual_input.ManualInputLogBean;
import com.ralbera.controller.manual_input.ManualInputPositionBean;
import com.ralbera.controller.manual_input.ManualInputSourceBean;
import com.ralbera.controller.milestones.MilestoneDefTaskReceiptBean;
import com.ralbera.controller.milestones.MilestoneInfoItemDefBean;
import com.ralbera.controller.milestones.MilestoneTaskCheckItemBean;
import com.ralbera.controller.milestones.MilestoneTaskDefCheckItemBean;
import com.ralbera.controller.milestones.MilestoneTaskReceiptBean;
import com.ralbera.controller.milestones.MilestoneToDoTransferBean;
import com.ralbera.m2web.client.home.PortfolioAssetBean;
import java.lang.reflect.Array;
import java.util.Iterator;
import com.ralbera.controller.client.CrmEntitySearchRequestBean;
import com.ralbera.controller.client.CrmEntitySearchResultBean;
import com.ralbera.controller.client.TinByContactBin;
import com.ralbera.controller.common.KeyValueBean;
import com.ralbera.controller.compliance.ComplianceLogEventBean;
import com.ralbera.controller.compliance.ComplianceLogEventRequest;
import com.ralbera.controller.compliance.MandateAssetAllocBean;
import com.ralbera.controller.entity.EntityListBean;
import com.ralbera.controller.entity.ObjectTagBean;
import com.ralbera.controller.fee.FeeScheduleBean;
import com.ralbera.controller.library.NotifierBean;
import com.ralbera.controller.library.TagGroupBean;
import com.ralbera.controller.library.TagRulesResult;
import com.ralbera.controller.milestones.MilestoneDefTaskAuthoriseBean;
import com.ralbera.controller.movements.DailyMovementBean;
import com.ralbera.controller.movements.DailyMovementRequest;
import com.ralbera.controller.movements.ExpectedMovementBean;
import com.ralbera.controller.movements.UnverifiedBean;
import com.ralbera.controller.reports.RecurringPaymentsReportLineBean;
import com.ralbera.controller.reports.RecurringPaymentsReportRequest;
import java.util.Arrays;

// Wraps remote service calls for advisor users, interface feeds, fees, usage statistics,
// proposals, strategies and library objects.
/**
 * Web service client for all the services offered by the Advisor Enterprise Web services.
 *
 * This is a client for the advisor service. Each wrapper packs its arguments into an Object[] and
 * calls the named remote method. Synchronous calls read results[0]; asynchronous calls return
 * nothing. The caches here live for the life of the instance and are never cleared.
 *
 * Client-side wrapper over the advisor service. Several lookups are cached in instance fields and
 * never expire, so a reload needs a new instance or an explicit reload path. Synchronous calls
 * return an Object[] whose first element holds the result; when the last argument of
 * synchronousServiceCall is true, the cast here is to a List rather than to the declared array
 * type.
 *
 * Client-side wrapper that turns each call into a named remote operation on the advisor service.
 * Synchronous calls pass the expected result types plus a flag; where that flag is true, the code
 * casts results[0] to a List, otherwise to the declared type itself.
 */
public class AdvisorServiceRPCClient extends ServiceClientAbstract {

	/**
	 * Endpoint for the form-encoded POSTs used by getPaymentsChecksum, getToDoCount and
	 * getLatestAuditLogId; each request picks its operation through the "tp" parameter.
	 */
	private String todoServiceUrl;
	/**
	 * Endpoint used only by verifyAccessLocation, which posts the user id and reads back a
	 * one-character verdict.
	 */
	private String ipUrl;
	private static final Logger logger = Logger.getLogger(AdvisorServiceRPCClient.class);
	
	/**
	 * Holds the last bean fetched by getReportSettings; that method writes it on every successful
	 * call but never reads it back, so each call still goes to the service.
	 */
	private ReportSettingsBean reportSettings;

	/**
	 * Multipart upload target for library object data, posted to by saveLibraryObjectData rather
	 * than sent through the RPC layer.
	 */
	private final String libraryServiceUrl;
	/**
	 * Multipart upload target for FMS data files, posted to by saveFMSDataFile.
	 */
	private final String fmsServiceUrl;
	/**
	 * Form-POST target for loadClientIDGrid, which answers with a zipped grid payload as the
	 * response body.
	 */
	private final String clientExtServiceUrl;
	/**
	 * Endpoint and credentials go to the superclass for the RPC calls, while every direct-HTTP URL
	 * is the advisor base URL with a fixed suffix; for example a base ending in "/advisor" gives
	 * ".../advisor/m2libdata", ".../advisor/m2fms", ".../advisor/m2todo", ".../advisor/iplo" and
	 * ".../advisor/m2cext".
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

	/**
	 * Sorted list of the company's advisor users, loaded once by getAdvisorUsers and appended to
	 * by saveAdvisorUser for new users; null means not loaded yet, and nothing here clears it
	 * again.
	 */
	private List<AdvisorUser> advisorUsers = null;

	/**
	 * Loads the advisor users of the current user's company on the first call and returns the same
	 * list object afterwards, so callers that modify the returned list change the cache.
	 */
	public List<AdvisorUser> getAdvisorUsers() throws Exception {
		if (advisorUsers == null) {
			// The company comes from the current CRM session user, so the cache always holds the
			// users of the logged-in company, whatever company later calls might concern.
			Company company = CRMControl.getDataSource().getUser().getCompany();
			String companyUID = null;
			companyUID = company.getUID();
			Object[] args = { companyUID };
			Object[] results = this.synchronousServiceCall("getAdvisorUsers", args, new Class[] { AdvisorUser[].class },
					true);
			// An empty answer returns a fresh empty list without caching it, so the next call asks
			// the service again instead of treating the company as having no users.
			if (results.length <= 0) {
				return new ArrayList<AdvisorUser>(0);
			} else {
				System.out.println("results = " + results + results[0].getClass());
				List<AdvisorUser> resultList = (List<AdvisorUser>) results[0];
				// Sorted in place by AdvisorUser's natural order before caching; saveAdvisorUser
				// re-sorts after each append so the list keeps that order.
				Collections.sort(resultList);
				advisorUsers = resultList;
			}
		}
		return advisorUsers;
	}
	
	/**
	 * Finds a cached advisor user by uid with a linear scan, loading the list first if needed;
	 * returns null when no user has that uid.
	 */
	public AdvisorUser getAdvisorUser(long uid) throws Exception {
		if (advisorUsers == null) {
			getAdvisorUsers();
		}
		// The first user whose uid matches wins; uids are compared as primitives, so boxing plays
		// no part in the match.
		for (AdvisorUser user : advisorUsers) {
			if (user.getUid() == uid) {
				return user;
			}
		}
		return null;
	}

	/**
	 * Detailed user records keyed by user uid, filled by loadAdvisorUserDetail and by
	 * saveAdvisorUser for new users; entries are never evicted, only overwritten by a forced
	 * reload.
	 */
	private Map<Long, AdvisorUserDetail> userCache = new HashMap<Long, AdvisorUserDetail>();

	/**
	 * Returns the cached detail unless forceLoad is set or the uid is not cached yet; otherwise
	 * loads it, either inside a progress dialog or directly, and then reads the result from
	 * userCache.
	 */
	public AdvisorUserDetail getAdvisorUserDetail(Long uid, boolean showProgress, boolean forceLoad) throws Exception {
		if (!forceLoad && userCache.containsKey(uid)) {
			return userCache.get(uid);
		} else {
			// With showProgress the load runs as a LongIndeterminateTask under the frame's
			// progress dialog, and failures are shown to the user later instead of being thrown to
			// the caller.
			if (showProgress) {
				CRMControl.getCRMFrame().showProgressDialog("Loading user...", new LongIndeterminateTask() {
					public void start() {
						try {
							loadAdvisorUserDetail(uid);
						} catch (Exception e) {
							e.printStackTrace();
							CRMControl.getCRMFrame()
									.handleMessageLater("An error occurred while loading the user. " + e.getMessage());
						}
						// setDone(true) sits outside the try, so the task is marked finished on
						// both the success and the error path.
						setDone(true);
					}
				});
			} else {
				// Without a dialog the load runs on the calling thread, and any exception from the
				// service reaches the caller.
				loadAdvisorUserDetail(uid);
			}
		}
		// Read from the cache after loading; if the load found nothing (or failed inside the
		// dialog task) this yields null, or the older entry when forceLoad replaced nothing.
		return userCache.get(uid);
	}

	/**
	 * Interface feeds known to the controller, sorted and enriched with short names from the
	 * central M2 web client; null until getInterfaceFeedCodes succeeds.
	 */
	private List<InterfaceFeed> externalFeeds = null;
	/**
	 * Loads the controller's interface feeds once, then fills each feed's short name from the
	 * central feed details; the same list is returned on every later call.
	 */
	public List<InterfaceFeed> getInterfaceFeedCodes() throws Exception {
		if (externalFeeds == null) {
			logger.info("getInterfaceFeedCodes() loading....");
			Object[] results = this.synchronousServiceCall("getInterfaceFeedCodes", null,
					new Class[] { InterfaceFeed[].class }, true);
			// With an empty answer nothing is cached and the method returns null, and the next
			// call asks the service again.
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
				// Matches each controller feed to the central feed with the same code and copies
				// its short name; feeds without a central match keep whatever short name they had,
				// and the nested scan costs feeds times central entries comparisons.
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
	
	/**
	 * Cached subset of external systems whose code is one of the controller's interface feed
	 * codes; null until first computed.
	 */
	private List<ExternalSystemBean> externalInterfacesForController = null;
	/**
	 * Intersects the central list of interface feed systems with the controller's own feed codes,
	 * keeping only systems the controller actually uses, sorted.
	 */
	public List<ExternalSystemBean> getExternalInterfacesForController() throws Exception {
		if (externalInterfacesForController == null) {
			List<InterfaceFeed> feeds = getInterfaceFeedCodes();
			// The codes go into a HashSet so that each membership test against an external system
			// is a constant-time lookup.
			Set<String> feedSet = new HashSet<String>();
			for (InterfaceFeed feed : feeds) {
				feedSet.add(feed.getInterfaceFeedCode());
			}
			// The central client returns systems keyed by id; only the values are needed, copied
			// into a list so they can be filtered.
			Map<Long, ExternalSystemBean> extSysIndex = WebServiceClientFactory.getM2WebClient().getInterfaceFeedSystems();
			List<ExternalSystemBean> extSystems = new ArrayList<ExternalSystemBean>(extSysIndex.values());
			externalInterfacesForController = new ArrayList<ExternalSystemBean>();
			for (ExternalSystemBean extSystem : extSystems) { 
				// An external system is kept when its code equals one of the feed codes; for feeds
				// {A, B} and systems {A, C}, only A survives.
				if (feedSet.contains(extSystem.getCode())) {
					externalInterfacesForController.add(extSystem);
				}
			}
			Collections.sort(externalInterfacesForController);
		}
		return externalInterfacesForController;
	}

	/**
	 * Fetches license counts on every call without caching; an empty answer yields a fresh empty
	 * list.
	 */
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
	 * Support users write no event log entries. Failures are printed and swallowed so that logging
	 * out never throws.
	 */
	public void logoutUser() {
		try {
			if (! CRMControl.getDataSource().isSupportUser()) {
				// The current user's uid is boxed as a Long to match createUserEventLog, and the
				// logoff event carries no event data.
				this.createUserEventLog(new Long(CRMControl.getDataSource().getUser().getUID()), (int) AdvisorUserEventLog.EVENT_M2ADVISOR_LOGOFF, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * The logon event carries the application version. The export DLL event records the DLL
	 * checksum, or records that the DLL is missing.
	 */
	public void logonUser() {
		try {
			if (! CRMControl.getDataSource().isSupportUser()) {
				// The logon event is recorded first, so it is queued even if the DLL check below
				// fails.
				this.createUserEventLog(new Long(CRMControl.getDataSource().getUser().getUID()), (int) AdvisorUserEventLog.EVENT_M2ADVISOR_LOGON, CRMControl.getApplicationVersion());
				// The DLL check has its own try so that a failure there is logged instead of
				// reaching the outer handler, which would only print it.
				try {
					// The relative path resolves against the JVM's working directory, so the DLL
					// is found only when the client was started from the folder that holds it.
					File dll = new File("./m2CRMexport.dll");
					if (dll.exists()) {
						// A CRC-64 of the DLL file serves as its version fingerprint; it is logged
						// and sent as event data in the form "dll version = <crc>".
						long crc = Crc64Generator.generate(dll);
						logger.info("Logging m2CRMexport.dll checksum.... " + crc);
						this.createUserEventLog(new Long(CRMControl.getDataSource().getUser().getUID()), (int) AdvisorUserEventLog.EVENT_M2ADVISOR_OFFICE_EXPORT_DLL, "dll version = " + crc);
						
						// compare against the checksum of the expected dll version
						logger.info("dll test " + crc);
						logger.info("dll test 8242635217347406757");
						// A checksum that differs from the fixed expected value only warns the
						// user through the frame; logon itself continues.
						if (crc != 8242635217347406757L) {
							CRMControl.getCRMFrame().handleError("The DLL library used to create Word compliance documents may be out of date on your machine.\n\nIf there are any problems with compliance document generation then please contact your support person.");
						}
						logger.info("DLL Logged.");
					} else {
						logger.info(dll.getAbsolutePath() + " not available from start dir.");
						// A missing DLL is still recorded as an event so that the server log shows
						// the absence.
						this.createUserEventLog(new Long(CRMControl.getDataSource().getUser().getUID()), (int) AdvisorUserEventLog.EVENT_M2ADVISOR_OFFICE_EXPORT_DLL, "m2CRMexport.dll not available!");
					}
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Runs synchronously so the caller waits until the service has finished; the String result is
	 * requested but discarded.
	 */
	public void calculateDailyHoldingSnapshot(DailyHoldingSnapshotRequest request) throws Exception {
		Object[] args = { request };
		this.synchronousServiceCall("calculateDailyHoldingSnapshot", args, new Class[] { String.class },
				false);
	}

	/**
	 * Returns the web configuration profile for the given company code, or null when the service
	 * answers with nothing.
	 */
	public M2WebConfigProfileBean getM2WebConfigProfile(String companyCode) {
		Object[] args = { companyCode };
		Object[] results = this.synchronousServiceCall("getM2WebConfigProfile", args,
				new Class[] { M2WebConfigProfileBean.class }, false);
		if (results != null && results.length > 0) {
			return (M2WebConfigProfileBean) results[0];
		} else {
			return null;
		}
	}

	/**
	 * Saves a user and its license counts; the server's copy is merged back into the caller's
	 * object, and a new user is also added to userCache and to the sorted advisorUsers list.
	 */
	public void saveAdvisorUser(AdvisorUserDetail user, List<LicenseCount> counts) throws Exception {
		// A uid of 0 marks a user that has never been saved; this must be read before the save,
		// because copy() below overwrites the uid.
		boolean isNewUser = user.getUid() == 0;
		System.out.println("saveAdvisorUser " + user.getUserID() + " " + isNewUser);

		// The license counts travel as an array, converted from the caller's list.
		Object[] args = { user, counts.toArray(new LicenseCount[0]) };
		Object[] results = this.synchronousServiceCall("saveAdvisorUser", args,
				new Class[] { AdvisorUserDetail.class }, false);
		if (results.length > 0) {
			System.out.println("results = " + results + results[0].getClass());
			AdvisorUserDetail copyUser = (AdvisorUserDetail) results[0];
			// Copying the returned fields into the caller's own object keeps every reference
			// already held elsewhere (caches, screens) pointing at the updated data.
			user.copy(copyUser);
			
			copyUser.setInterfaceFeeds(null);
			copyUser.setLicense(null);
			copyUser.setLinkedUsers(null);
			copyUser.setPrivileges(null);
			copyUser = null;
			
			if (isNewUser) {
				// A new user that still has a uid of 0 or below after the save was not accepted by
				// the server; the user id is logged and the method fails.
				if (user.getUid() <= 0) {
					logger.error("User not saved. Check if user ID allowed in the system: " + user.getUserID());
					throw new Exception("User have not saved. Please, see error log for details.");
				}
				// The cache stores the caller's object itself, so later edits to it are seen by
				// getAdvisorUserDetail without a reload.
				userCache.put(new Long(user.getUid()), user);

				// A light AdvisorUser summary is appended and the list re-sorted so
				// getAdvisorUsers keeps its order; advisorUsers must already have been loaded at
				// this point.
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
	 * initial-password flag. A failure to log the change does not fail the call.
	 */
	public void saveUserPassword(long userID, String password) throws Exception {
		// The password goes out asynchronously, so the method returns before the server confirms
		// the change.
		Object[] args = { userID, password };
		this.asynchronousServiceCall("saveUserPassword", args);
		
		// May load the user detail synchronously first if it is not cached, because the cached
		// copy is the one that gets its local fields reset below.
		AdvisorUserDetail user = this.getAdvisorUserDetail(userID, false, false);
		user.setPassword(null);
		user.setInitialPassword(false);
		
		try {
			this.createUserEventLog(new Long(userID), (int) AdvisorUserEventLog.EVENT_USER_PASSWORD_CHANGE, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds an event log entry stamped with the client's current time, formatted by DateUtils,
	 * and sends it asynchronously with the user's uid.
	 */
	private void createUserEventLog(Long userUID, int eventCode, String eventData) throws Exception {
		AdvisorUserEventLog log = new AdvisorUserEventLog();
		log.setEventCode(eventCode);
		log.setEventData(eventData);
		log.setTimeStamp(DateUtils.formatDateTime(new Date()));
		Object[] args = { log, userUID };
		this.asynchronousServiceCall("createUserEventLog", args);
	}

	/**
	 * Fetches the event log of one user on every call; an empty answer yields a fresh empty list.
	 */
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
	 * Fetches the fee agreements of one owner and converts each agreement's created-time string
	 * into its Date field before returning them.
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
				// The service sends the creation time as text; parsing it here means callers can
				// read getCreatedDateTime directly instead of parsing the string themselves.
				bean.setCreatedDateTime(DateUtils.parseDateTimeString(bean.getCreatedDateTimeString()));
			}
			return beans;
		} else {
			return new ArrayList<OwnerFeeAgreement>();
		}
	}

	/**
	 * Returns calculated fee results for a request; a null request or a negative owner id returns
	 * an empty list without any remote call, while an owner id of 0 is still sent.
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
				return (List<FeeCalculateResultBean>) results[0];
			} else {
				return new ArrayList<FeeCalculateResultBean>();
			}
		}
	}
	
	/**
	 * Stamps the agreement with the current time (as a Date and as the formatted string the
	 * service reads), saves it, then copies back the server-assigned uid, reference and version.
	 */
	public void saveFeeAgreement(OwnerFeeAgreement agreement) throws Exception {
		logger.info("entering saveFeeAgreement() " + agreement.getUid());
		// Both forms of the timestamp are set so that the local Date and the transmitted string
		// describe the same moment.
		agreement.setCreatedDateTime(new Date());
		agreement.setCreatedDateTimeString( DateUtils.formatDateTime(agreement.getCreatedDateTime()));
		Object[] args = { agreement };
		Object[] results = this.synchronousServiceCall("saveFeeAgreement", args,
				new Class[] { OwnerFeeAgreement.class }, false);
		if (results.length > 0) {
			System.out.println("el.results = " + results + results[0].getClass());
			OwnerFeeAgreement updatedAgreement = (OwnerFeeAgreement) results[0];
			// Only uid, reference and version are copied back; every other field keeps the
			// caller's values.
			agreement.setUid(updatedAgreement.getUid());
			agreement.setReference(updatedAgreement.getReference());
			agreement.setVersion(updatedAgreement.getVersion());
		}
	}

	/**
	 * Builds a 6-character password by drawing uniformly with SecureRandom from the 32-character
	 * alphabet of getPasswordChars, giving 32^6, about 1.07 billion, possible passwords.
	 */
	public String generatePassword() {
		StringBuffer oBuffer;
		oBuffer = getPasswordChars();
		String sPassword = "";
		Random oRandom = new SecureRandom();
		boolean bHappy = false;
		// The loop body runs exactly once, because bHappy is set to true at the end of the first
		// pass.
		while (!bHappy) {
			for (int i = 1; i <= 6; i++) {
				int iValue = oRandom.nextInt(oBuffer.length());
				sPassword += oBuffer.charAt(iValue);
			}
			bHappy = true;
		}
		return sPassword;
	}

	/**
	 * Shared password alphabet, built lazily by getPasswordChars and kept for the life of the JVM.
	 */
	private static StringBuffer moPasswordChars = null;

	/**
	 * Builds the password alphabet on first use and returns the same buffer afterwards: digits '2'
	 * to '9' and lowercase 'a' to 'z' except 'o' and 'l', 8 + 24 = 32 characters in all.
	 */
	private static StringBuffer getPasswordChars() {
		if (moPasswordChars == null) {
			moPasswordChars = new StringBuffer(300);
			// Character codes 50 to 57 are the digits '2' to '9', so '0' and '1' never appear in
			// generated passwords.
			for (int i = 50; i <= 57; i++) { // numbers
				char c = (char) i;
				moPasswordChars.append(c);
				System.out.println(i + " = " + c);
			}
			for (int i = 97; i <= 122; i++) { // lowercase
				char c = (char) i;
				// 'o' and 'l' are skipped, leaving 24 of the 26 lowercase letters.
				if (c == 'o' || c == 'l') {
					continue;
				}
				moPasswordChars.append(c);
				System.out.println(i + " = " + c);
			}
		}
		return moPasswordChars;
	}

	/**
	 * Sends one usage statistic record asynchronously; the client uid is only logged.
	 */
	public void createUsageStatistic(UsageStatisticBean record) throws Exception {
		logger.info("entering createUsageStatistic() " + record.getClientUid());
		Object[] args = { record };
		this.asynchronousServiceCall("createUsageStatistic", args);
	}

	/**
	 * Fetches usage statistics for the request's date range on every call; an empty answer yields
	 * a fresh empty list.
	 */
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
	 * Sends the activation statistics base and returns the count that the service reports as text.
	 */
	public int setUsageStatisticsBase(UsageStatisticsActivationResults request) throws Exception {
		Object[] args = { request };
		Object[] results = this.synchronousServiceCall("setActivationStatisticsBase", args,
				new Class[] { String.class }, false);
		if (results.length > 0) {
			// The String result is parsed as an int, so an answer that is not a number throws
			// NumberFormatException to the caller; an empty answer yields 0.
			return Integer.parseInt((String) results[0]);
		} else {
			return 0;
		}
	}

	/**
	 * Returns the service's info balance search results, or null when the answer is empty.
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
	
	/**
	 * Returns recent proposals for the user, or for a support user id, with count and
	 * olderThanTimeStamp passed through unchanged to the service.
	 */
	public List<ProposalBean> getRecentProposals(long userUid, String supportUserID, int count, String olderThanTimeStamp) {
		logger.info("entering getRecentProposals " + userUid + " " + supportUserID + " " + count);
		Object[] args = {userUid, supportUserID, count, olderThanTimeStamp};
		Object[] results = this.synchronousServiceCall("getRecentProposals", args,
				new Class[] { ProposalBean[].class }, true);
		// results[0] is read without a length check, so this relies on the service always
		// answering with one element.
		System.out.println("results = " + results + results[0].getClass());
		return (List<ProposalBean>) results[0];
	}
	
	/**
	 * Sends the user's uid and company uid; a null or empty answer yields an empty list.
	 */
	public List<StrategyBean> getStrategies(AdvisorUser user) {
		Object[] args = {user.getUid(), user.getCompanyUID()};
		Object[] results = this.synchronousServiceCall("getStrategies", args,
				new Class[] { StrategyBean[].class }, true);
		if (results != null && results.length > 0) {
			System.out.println("results = " + results + results[0].getClass());
			return (List<StrategyBean>) results[0];
		} else {
			return new ArrayList<StrategyBean>();
		}
	}
	
	/**
	 * Unlike most wrappers this passes false, so the result arrives as a StrategyAssetBean array
	 * rather than a List; an empty answer yields an empty array.
	 */
	public StrategyAssetBean[] getStrategyAssetData(long strategyUID, long versionUID) {
		Object[] args = {strategyUID, versionUID};
		Object[] results = this.synchronousServiceCall("getStrategyAssetData", args,
				new Class[] { StrategyAssetBean[].class }, false);
		if (results != null && results.length > 0) {
			System.out.println("results = " + results + results[0].getClass());
			return (StrategyAssetBean[]) results[0];
		} else {
			return new StrategyAssetBean[0];
		}
	}
	
	/**
	 * Returns the items of one proposal, again relying on the service always answering with one
	 * element.
	 */
	public List<ProposalItemBean> getProposalItems(long proposalUid) {
		Object[] args = {proposalUid};
		Object[] results = this.synchronousServiceCall("getProposalItems", args,
				new Class[] { ProposalItemBean[].class }, true);
		System.out.println("results = " + results + results[0].getClass());
		return (List<ProposalItemBean>) results[0];
	}
	
	/**
	 * Saves the proposal together with the uid of a proposal whose notes should be copied; the uid
	 * is boxed explicitly and the server's saved bean is returned.
	 */
	public ProposalBean saveProposal(ProposalBean saveBean, long proposalWithCopyNotesUID) {
		Object[] args = {saveBean, new Long(proposalWithCopyNotesUID)};
		Object[] results = this.synchronousServiceCall("saveProposal", args,
				new Class[] { ProposalBean.class }, false);
		System.out.println("results = " + results + results[0].getClass());
		return (ProposalBean) results[0];
	}
	
	/**
	 * Creates a prospect client from the given name, currency, company, advisor and account name,
	 * and returns the service's client info bean.
	 */
	public ClientInfoBean createNewProspect(String firstName, String surname, String searchName, String title, String ccyCode, long companyUID, long advisorUserId, String accountName) {
		Object[] args = {firstName, surname, searchName, title, ccyCode, companyUID, advisorUserId, accountName};
		Object[] results = this.synchronousServiceCall("createNewProspect", args,
				new Class[] { ClientInfoBean.class }, false);
		System.out.println("results = " + results + results[0].getClass());
		return (ClientInfoBean) results[0];
	}
	
	/**
	 * Returns the proposal count from the "countM2ProposalsByUser" operation, unboxed from the
	 * Integer result.
	 */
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
	
	/**
	 * Saves a proposal note asynchronously; nothing comes back, so the caller learns no uid for a
	 * new note.
	 */
	public void saveProposalNote(ProposalNoteBean note) {
		Object[] args = {note};
		this.asynchronousServiceCall("saveProposalNote", args);
	}
	
	/**
	 * Supervisor compliance library objects, filled by getSupervisorComplianceObjects or
	 * getControllerComplianceRuleSet and kept current by saveLibraryObject and
	 * deleteLibraryObject; null means not loaded.
	 */
	private List<LibraryObjectBean> supervisorLibraryObjectsCache = null;
	
	/**
	 * Asks whether at least one active library object exists with the given format and usage type
	 * and with both fixed tags, one of them carrying the user's company code.
	 */
	public boolean complianceDocumentExists(int libObjformat, LibraryUsageType usageType) {
		LibraryObjectRequest request = new LibraryObjectRequest();
		request.setFormat(libObjformat);
		request.setUsageType(usageType.value());
		// Two tags are sent: one with type 6 and no data, and one with type 5 carrying the
		// upper-cased company code.
		LibraryObjectTagBean[] tags = new LibraryObjectTagBean[2];
		tags[0] = new LibraryObjectTagBean();
			tags[0].setTagType(6);
		tags[1] = new LibraryObjectTagBean();
			tags[1].setTagType(5);
			tags[1].setTagData(CRMControl.getDataSource().getUser().getCompany().getCode().toUpperCase());
		
		request.setTags(tags);
		// Status 1 restricts the search to objects in that status, the same value used by
		// getSuperVisorLibraryRequest.
		request.setStatus(1);
		Object[] args = {request};
		Object[] results = this.synchronousServiceCall("getLibraryObjects", args,
				new Class[] { LibraryObjectBean[].class }, true);
		// A null result counts as "does not exist"; any non-empty list counts as "exists".
		if (results != null && results[0] != null) {
			System.out.println("results = " + results + results[0].getClass());
			return ((List<LibraryObjectBean>) results[0]).size() > 0;
		} else {
			return false;
		}
	}


	@Deprecated
	public List<LibraryObjectBean> getLibraryObjects(int format, int status, int[] usageTypes, LibraryObjectTagBean[] tags) {

		LibraryObjectRequest request = new LibraryObjectRequest();
		request.setFormat(format);
		request.setStatus(status);
		request.setTags(tags);
		request.setUsageTypes(usageTypes);

		return getLibraryObjects(request);

	}

	/**
	 * Searches the set of library objects based on the criteria defined in the {@link LibraryObjectRequest} parameter.
	 *
	 * @param request the request criteria bean.
	 * @return the List of {@link LibraryObjectBean} objects matching the request criteria.
	 */
	public List<LibraryObjectBean> getLibraryObjects(LibraryObjectRequest request) {
		// results[0] is used without a length or null check, so the service is expected to answer
		// with a list.
		Object[] args = {request};
		Object results[] = synchronousServiceCall("getLibraryObjects", args, new Class[]{LibraryObjectBean[].class}, true);

		List<LibraryObjectBean> libObjs = (List<LibraryObjectBean>) results[0];

		for (LibraryObjectBean bean : libObjs) {
			// Objects already cached are left as they are, so an earlier instance (possibly edited
			// locally) wins over the freshly fetched copy; other loaders in this class overwrite
			// instead.
			if (!libraryObjectCache.containsKey(bean.getUid())) {
				libraryObjectCache.put(bean.getUid(), bean);
			}
		}

		return libObjs;
	}

	/**
	 * Builds the request for the current library objects of the supervisor usage types,
	 * tagged with the user's company code.
	 */
	private LibraryObjectRequest getSuperVisorLibraryRequest() {
		LibraryObjectRequest request = new LibraryObjectRequest();
		// The tags restrict the request to the user's company code under tag type 5, and the usage
		// type list is fixed.
		request.setFormat(0);
		request.setUsageTypes(new int[]{6, 8, 2, 9, 10});
		LibraryObjectTagBean[] tags = new LibraryObjectTagBean[1];
		tags[0] = new LibraryObjectTagBean();
		tags[0].setTagType(5);
		tags[0].setTagData(CRMControl.getDataSource().getUser().getCompany().getCode().toUpperCase());
		request.setTags(tags);
		request.setStatus(1);
		return request;
	}


	/**
	 * Get supervisor compliance objects
	 * @param forceRefresh reload the objects from the service even if they are cached
	 * @param documentType the format to match, or 0 for any format
	 * @param matchUsageTypes the usage types to match, or null for any usage type
	 * @return the matching library objects
	 */
	public List<LibraryObjectBean> getSupervisorComplianceObjects(boolean forceRefresh, int documentType, LibraryUsageType[] matchUsageTypes) {
		// Fetches the supervisor objects once, or again when forceRefresh is set, then filters the
		// cached list by format and usage type into a new list for each call.
		if (supervisorLibraryObjectsCache == null || forceRefresh) {
			LibraryObjectRequest request = getSuperVisorLibraryRequest();
			Object[] args = {request};
			Object results[] = synchronousServiceCall("getLibraryObjects", args, new Class[]{LibraryObjectBean[].class}, true);
			if (results[0] != null) {
				System.out.println("results = " + results + results[0].getClass());
			}
			// The cache is replaced wholesale on refresh, and a null answer becomes an empty list
			// so the filters below can iterate.
			supervisorLibraryObjectsCache = (List<LibraryObjectBean>) results[0];
			if (supervisorLibraryObjectsCache == null) {
				supervisorLibraryObjectsCache = new ArrayList<LibraryObjectBean>();
			}
			// Every refreshed object also overwrites its entry in libraryObjectCache, so
			// getLibraryObject returns the refreshed copy.
			for (LibraryObjectBean bean : supervisorLibraryObjectsCache) {
				libraryObjectCache.put(bean.getUid(), bean);
			}
		}

		// Filtering builds a new list each time, so callers may modify the result without touching
		// the cache.
		List<LibraryObjectBean> filteredList = new ArrayList<LibraryObjectBean>();

		for (LibraryObjectBean bean : supervisorLibraryObjectsCache) {
			// A documentType of 0 keeps every format; any other value keeps only objects with
			// exactly that format.
			if (documentType != 0) {
				if (!(bean.getFormat() == documentType)) {
					continue;
				}
			}

			filteredList.add(bean);

		}

		if (matchUsageTypes != null) {
			// Walks backwards so removing index j does not shift the positions still to be
			// visited; for types {A, B} and list [A, C, B], index 2 keeps B, index 1 drops C and
			// index 0 keeps A.
			for (int j = filteredList.size() - 1; j >= 0; j--) {
				LibraryObjectBean libraryObjectBean = filteredList.get(j);
				boolean found = false;
				for (int k = 0; k < matchUsageTypes.length; k++) {
					if (libraryObjectBean.getUsageType() == matchUsageTypes[k].value()) {
						found = true;
						break;
					}
				}
				if (!found) {
					filteredList.remove(j);
				}
			}

		}

		return filteredList;
	}

	/**
	 * Returns a map of library objects keyed by the library object uids.
	 *
	 * @param uids A list of library object uids.
	 * @return the map of library objects.
	 */
	public Map<Long, LibraryObjectBean> getLibraryObjects(List<Long> uids) {

		// Returns a map keyed by uid for the requested objects; a null or empty uid list returns
		// an empty map without a remote call.
		Map<Long, LibraryObjectBean> resultMap = new HashMap<Long, LibraryObjectBean>();

		if (uids == null || uids.size() == 0) {
			return resultMap;
		}

		// The uids are copied into a Long array because the service takes an array argument.
		Long[] uidArray = new Long[uids.size()];
		for (int i = 0; i < uids.size(); i++) {
			uidArray[i] = uids.get(i);
		}

		Object[] args = {uidArray};
		Object results[] = synchronousServiceCall("getLibraryObjectsByUids", args, new Class[]{LibraryObjectBean[].class}, true);
		System.out.println("results = " + results + results[0].getClass());
		List<LibraryObjectBean> resultList = (List<LibraryObjectBean>) results[0];
		// Every fetched object overwrites its libraryObjectCache entry and also goes into the
		// returned map; uids the service does not know are simply absent from the map.
		for (LibraryObjectBean bean : resultList) {
			libraryObjectCache.put(bean.getUid(), bean);
			resultMap.put(bean.getUid(), bean);
		}

		return resultMap;
	}

	/**
	 * Replaces the bean's binary data with its inflated form when it starts with the gzip header;
	 * null beans, null data and data shorter than two bytes are left unchanged.
	 */
	private void inflateLibraryObjectData(LibraryObjectDataBean dataBean) throws IOException {
		logger.info("Checking library object for compression....");
		if (dataBean == null) {
			return;  // trivial case
		}
		byte[] bytes = dataBean.getBinaryData();
		// Two bytes are the minimum isGzippedData needs, so this check comes before the header
		// test.
		if (bytes == null || bytes.length < 2) {
			logger.info("No GZIP compression!");
			return;
		}

		if (isGzippedData(bytes)) {
			logger.info("GZIP compression - inflating.....");
			dataBean.setBinaryData(unzipIt(dataBean.getBinaryData()));
		} else {
			logger.info("No GZIP compression!");
		}
	}


	/**
	 * Unzip the compressed content!
	 * @param data the gzip compressed data
	 * @return the inflated data
	 * @throws IOException if the data cannot be inflated
	 */
	private byte[] unzipIt(byte[] data) throws IOException {
		// Inflates gzip data completely into memory, reading in 8 KiB chunks until the stream
		// reports end of data; a corrupt stream throws IOException to the caller.
		GZIPInputStream zipStream = new GZIPInputStream(new ByteArrayInputStream(data));
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		try {
			byte[] bytes = new byte[1024 * 8];
			int read = 0;
			while ((read = zipStream.read(bytes)) != -1) {
				output.write(bytes, 0, read);
			}
			return output.toByteArray();
		}
		finally {
			// Both streams are closed in finally, after the result array is built, so nothing is
			// lost on the success path.
			output.close();
			zipStream.close();
		}

	}

	/**
	 * Compresses the whole array with gzip into memory and returns the compressed bytes.
	 */
	public byte[] zipIt(byte[] binaryData) throws IOException {
		ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
		try {
			// The deflater buffer size is set to the input length; an empty array makes this
			// constructor throw IllegalArgumentException, because the buffer size must be
			// positive.
			GZIPOutputStream zipStream = new GZIPOutputStream(byteStream, binaryData.length);
			try {
				zipStream.write(binaryData, 0, binaryData.length);
			}
			finally {
				// Closing the gzip stream writes the gzip trailer, so the bytes are read from
				// byteStream only after close; reading them earlier would give an incomplete gzip
				// file.
				zipStream.flush();
				zipStream.close();
			}
			return byteStream.toByteArray();
		} finally {
			byteStream.close();
		}
	}

	/**
	 * Reads the first two bytes as a little-endian 16-bit value and compares it to the gzip magic
	 * number; for bytes 0x1f and 0x8b, 0x1f | ((0x8b << 8) & 0xff00) gives 0x8b1f, which matches,
	 * and the mask strips the sign bits of the negative byte.
	 */
	private boolean isGzippedData(byte[] bytes) {
		int gzipMarker = (bytes[0] & 0xff) | ((bytes[1] << 8) & 0xff00);
		return (gzipMarker == GZIPInputStream.GZIP_MAGIC);
	}

	/**
	 * Convenience overload that uploads with an empty security specification.
	 */
	public void saveLibraryObjectData(LibraryObjectDataBean bean, File localFile) throws Exception {
		saveLibraryObjectData(bean, localFile, "");
	}

	/**
	 * Saves library data to the remote service using a direct HTTP POST transaction as opposed to the web service API.
	 * The upload is tried up to 3 times when it fails with an exception.
	 *
	 * @param bean      the data bean.
	 * @param localFile the local file data to retrieve binary data (optional if binary data has been set on the data bean).
	 * @param securitySpec the security specification sent with the upload.
	 * @throws Exception any exception of a fatal errornature. Retry is defined in the above description.
	 */
	public void saveLibraryObjectData(LibraryObjectDataBean bean, File localFile, String securitySpec) throws Exception {

		// The file is read only when the bean carries no data yet, so in that case localFile must
		// be non-null and readable.
		if (bean.getBinaryData() == null) {
			// set the binary data
			bean.setBinaryData(FileUtils.readFileToByteArray(localFile));
		}

		// Data not yet in gzip form is compressed here, and the checksum is taken over the
		// compressed bytes, which are exactly what is uploaded.
		if (!isGzippedData(bean.getBinaryData())) {
			// Set the gzip compression here and set the crc64 checksum to the correct thing !
			// Set the data to be compressed
			logger.info("saveLibraryObjectData: compressing data....pre-size = " + bean.getBinaryData().length);
			bean.setBinaryData(zipIt(bean.getBinaryData()));
			logger.info("saveLibraryObjectData: compressed size = " + bean.getBinaryData().length);

			// calculate checksum on the compressed file data
			File tempFile = File.createTempFile("libobj", "data");
			FileUtils.writeByteArrayToFile(tempFile, bean.getBinaryData());
			long crc64 = Crc64Generator.generate(tempFile);
			logger.info("saveLibraryObjectData: crc-64 checksum = " + crc64);
			bean.setChecksum(crc64);
			tempFile.delete();

		} else {
			// For data already in gzip form the checksum is computed from localFile rather than
			// from the bean's bytes, so localFile must be given and must hold exactly those bytes.
			bean.setChecksum(Crc64Generator.generate(localFile));
			logger.info("saveLibraryObjectData: no zipping required, crc-64 checksum = " + bean.getChecksum());
		}

		// The shared lazily built client is used, so proxy settings from system properties apply
		// to this upload too.
		HttpClient httpClient = this.getHttpClient();

		PostMethod post = new PostMethod(libraryServiceUrl);
		ByteArrayPartSource targetFile = new ByteArrayPartSource("data", bean.getBinaryData());

		// The multipart body carries the checksum as text, the data as a file part named "data",
		// and the security specification.
		Part[] parts = {new StringPart("checksum", "" + bean.getChecksum()),
				new FilePart("data", targetFile),
				new StringPart("security_spec", securitySpec)};

		boolean success = false;
		int tries = 0;
		// At most three attempts, and only exceptions cause another attempt; a non-200 status or
		// an answer that is not a positive uid ends the loop at once.
		while (!success && tries != 3) {
			try {
				// The request entity is rebuilt on every attempt from the same parts, so a retry
				// sends the full body again.
				post.setRequestEntity(new MultipartRequestEntity(parts, post.getParams()));
				// The timeout of 480000 ms (8 minutes) is set on the shared connection manager, so
				// it stays in force for later requests until another method sets its own.
				httpClient.getHttpConnectionManager().getParams().setConnectionTimeout(480000);
				int status;
				try {
					status = httpClient.executeMethod(post);
					if (status == HttpStatus.SC_OK) {
						// The response body is expected to be the new uid as text; a body that is
						// not a number throws NumberFormatException, which the catch below counts
						// as a failed attempt and retries.
						long uid = Long.parseLong(post.getResponseBodyAsString());
						if (uid > 0) {
							logger.info("Upload success: " + uid);
							bean.setUid(uid);
							success = true;
						} else {
							logger.info("Upload failed: " + uid);
							success = true;
						}
						return;
					}
					// For a non-200 status the method returns normally with the bean's uid
					// unchanged, so the caller can tell the upload failed only by the uid.
					logger.info("Upload failed: " + HttpStatus.getStatusText(status));
					// no retry!
					success = true;
				}
				catch (Exception e) {
					// On the third exception the failure is rethrown as a RuntimeException
					// carrying the last cause; earlier exceptions are swallowed and the loop tries
					// again.
					tries++;
					if (tries == 3) {
						throw new RuntimeException(e.getMessage(), e);
					}
				}
			}
			finally {
				// The connection is released only once the loop is finished, so retries reuse the
				// same PostMethod; System.gc is requested after each finished upload.
				if (success || tries == 3) {
					post.releaseConnection();
					post = null;
					targetFile = null;
					parts = null;
					System.gc();
				}
			}
		}
	}


	/**
	 * Fetches an object's stored data and inflates it when gzipped, so callers always receive
	 * plain bytes; results[0] is assumed to be present.
	 */
	public LibraryObjectDataBean getLibraryObjectData(long libObjectUid) throws IOException {
		Object results[] = synchronousServiceCall("getLibraryObjectData", new Object[]{new Long(libObjectUid)}, new Class[]{LibraryObjectDataBean.class}, false);
		LibraryObjectDataBean dataBean = (LibraryObjectDataBean) results[0];
		inflateLibraryObjectData(dataBean);
		return dataBean;
	}

	/**
	 * Same as getLibraryObjectData, but the data is requested through the encrypted operation with
	 * a security specification.
	 */
	public LibraryObjectDataBean getLibraryObjectEncryptedData(long libObjectUid, String securitySpec) throws IOException {
		Object results[] = synchronousServiceCall("getLibraryObjectEncryptedData", new Object[]{new Long(libObjectUid), securitySpec}, new Class[]{LibraryObjectDataBean.class}, false);
		LibraryObjectDataBean dataBean = (LibraryObjectDataBean) results[0];
		inflateLibraryObjectData(dataBean);
		return dataBean;
	}

	/**
	 * Same as getLibraryObjectData, but the data is requested through the secured operation with a
	 * key.
	 */
	public LibraryObjectDataBean getSecuredLibraryObjectData(long libObjectUid, String key) throws IOException {
		Object results[] = synchronousServiceCall("getSecuredLibraryObjectData", new Object[]{new Long(libObjectUid), key}, new Class[]{LibraryObjectDataBean.class}, false);
		LibraryObjectDataBean dataBean = (LibraryObjectDataBean) results[0];
		inflateLibraryObjectData(dataBean);
		return dataBean;
	}


	/**
	 * Library objects by uid, filled by every loader in this class and by saveLibraryObject, and
	 * trimmed by deleteLibraryObject; there is no size limit or expiry.
	 */
	private Map<Long, LibraryObjectBean> libraryObjectCache = new HashMap<Long, LibraryObjectBean>();

	/**
	 * Returns the cached object for a uid, or fetches and caches it; uid 0 returns null without a
	 * remote call.
	 */
	public LibraryObjectBean getLibraryObject(long uid) {
		if (uid == 0) {
			return null;
		}

		LibraryObjectBean result = libraryObjectCache.get(uid);

		if (result == null) {
			Object[] args = {uid};
			Object results[] = synchronousServiceCall("getLibraryObject", args, new Class[]{LibraryObjectBean.class}, false);
			System.out.println("results = " + results + results[0].getClass());
			result = (LibraryObjectBean) results[0];
			// The fetched object is cached under the uid it reports, so the next lookup by that
			// uid hits the cache.
			libraryObjectCache.put(result.getUid(), result);
		}

		return result;
	}


	/**
	 * Saves the object and its tags, updates libraryObjectCache, and for merge documents also
	 * updates the supervisor cache, replacing older versions of the same document when
	 * isReplacement is set.
	 */
	public LibraryObjectBean saveLibraryObject(LibraryObjectBean bean, boolean isMergeDoc, LibraryObjectTagBean[] tags, boolean isReplacement) {
		// strip characters that are not valid in XML from the text fields
		bean.setResourceName(StringUtils.stripInvalidXmlChars(bean.getResourceName()));
		// Object name and notes are cleaned the same way as the resource name, so none of the
		// three text fields can break the XML message.
		bean.setObjectName(StringUtils.stripInvalidXmlChars(bean.getObjectName()));
		bean.setNotes(StringUtils.stripInvalidXmlChars(bean.getNotes()));

		Object[] args = {bean, tags, isReplacement};
		Object results[] = synchronousServiceCall("saveLibraryObject", args, new Class[]{LibraryObjectBean.class}, false);

		LibraryObjectBean result = (LibraryObjectBean) results[0];
		// Only the uid is copied back to the caller's bean; the caches hold the server's returned
		// instance, not the caller's bean.
		bean.setUid(result.getUid());
		libraryObjectCache.put(result.getUid(), result);

		if (isMergeDoc) {
			// A null supervisor cache becomes a one-element list holding the saved object, so
			// later lookups see it without a full load.
			if (supervisorLibraryObjectsCache == null) {
				supervisorLibraryObjectsCache = new ArrayList<LibraryObjectBean>();
				supervisorLibraryObjectsCache.add(result);
			} else {
				if (isReplacement) {
					// For a replacement, every cached object with the same document UUID is
					// removed, walking backwards so removals do not skip entries.
					for (int i = supervisorLibraryObjectsCache.size() - 1; i >= 0; i--) {
						LibraryObjectBean libObject = supervisorLibraryObjectsCache.get(i);
						if (libObject.getDocumentUuid().equals(result.getDocumentUuid())) {
							supervisorLibraryObjectsCache.remove(i);
						}
					}
				}
				// An object already cached under the same uid is replaced in place and the method
				// returns without re-sorting.
				for (int i = 0; i < supervisorLibraryObjectsCache.size(); i++) {
					LibraryObjectBean libObject = supervisorLibraryObjectsCache.get(i);
					if (libObject.getUid() == result.getUid()) {
						supervisorLibraryObjectsCache.set(i, result);
						return result;
					}
				}
				// A newly cached object is appended and the whole list re-sorted so the supervisor
				// cache keeps its natural order.
				supervisorLibraryObjectsCache.add(result);
				Collections.sort(supervisorLibraryObjectsCache);
			}
		}
		return result;
	}

	/**
	 * Deletes asynchronously and drops the object from both caches at once, without waiting for
	 * the server.
	 */
	public void deleteLibraryObject(LibraryObjectBean bean) {
		Object[] args = {bean};
		this.asynchronousServiceCall("deleteLibraryObject", args);

		if (supervisorLibraryObjectsCache != null) {
			// Only the first supervisor entry with a matching uid is removed, then the loop stops.
			for (int i = 0; i < supervisorLibraryObjectsCache.size(); i++) {
				LibraryObjectBean libObject = supervisorLibraryObjectsCache.get(i);
				if (libObject.getUid() == bean.getUid()) {
					supervisorLibraryObjectsCache.remove(i);
					break;
				}
			}
		}

		// The lookup before removal makes no difference to the result, because removing an absent
		// key leaves the map unchanged.
		if (libraryObjectCache.get(bean.getUid()) != null) {
			libraryObjectCache.remove(bean.getUid());
		}
	}


	/**
	 * Searches library objects by format, one usage type, status, UUID and tags without touching
	 * any cache; a null answer becomes an empty list.
	 */
	public List<LibraryObjectBean> getLibraryObjects(int format, int status, int usageType, LibraryObjectTagBean[] tags, String uuid) {
		LibraryObjectRequest request = new LibraryObjectRequest();
		request.setFormat(format);
		request.setUsageType(usageType);
		request.setStatus(status);
		request.setUuid(uuid);
		request.setTags(tags);
		Object[] args = {request};
		Object results[] = synchronousServiceCall("getLibraryObjects", args, new Class[]{LibraryObjectBean[].class}, true);
		if (results[0] != null) {
			System.out.println("results = " + results + results[0].getClass());
		}
		List<LibraryObjectBean> documents = (List<LibraryObjectBean>) results[0];
		if (documents == null) {
			documents = new ArrayList<LibraryObjectBean>();
		}
		return documents;
	}

	/**
	 * Scans the supervisor cache for the first object that is the compliance procedures manual, is
	 * active and is in HTML format; returns null when the cache is not loaded or has no such
	 * object.
	 */
	private LibraryObjectBean getComplianceProcManualFromCache() {
		if (supervisorLibraryObjectsCache == null) {
			return null;
		}
		for (LibraryObjectBean document : supervisorLibraryObjectsCache) {
			// The first match in the cache is returned.
			if (document.getUsageType() == LibraryObjectBean.USAGE_TYPE_COMPLIANCE_PROCEDURES_MANUAL &&
					document.getStatus() == LibraryObjectBean.STATUS_ACTIVE &&
					document.getFormat() == LibraryObjectBean.FORMAT_HTML) {
				return document;
			}
		}
		return null;
	}

	/**
	 * Returns the compliance procedures file store in the local cache.
	 *
	 * @return File the local compliance procedures file.
	 */
	public File getComplianceProceduresFile() {
		// Looks in the cached supervisor objects first and does a forced reload restricted to the
		// compliance manual usage type only when nothing matches.
		LibraryObjectBean procLibObj = getComplianceProcManualFromCache();
		if (procLibObj == null) {
			// The forced reload replaces the whole supervisor cache with the server's current list
			// before the cache is searched again.
			getSupervisorComplianceObjects(true, 0, new LibraryUsageType[]{LibUsageTypeUtil.instance().getByCode(AdvisorLiterals.LibraryUsageTypeDef.ComplianceProceduresManual.value())});
			procLibObj = getComplianceProcManualFromCache();
		}

		if (procLibObj != null) {
			LibraryDataManager dm = new LibraryDataManager();
			// The data manager fetches the document's content for the object; the returned File
			// points at the object's local file name.
			dm.loadRemoteLibraryResource(procLibObj, true);
			return new File(procLibObj.getLocalFileName());
		}
		else return null;
	}

	/**
	 * Saves a milestone definition and returns the service's copy, including any assigned uid.
	 */
	public MilestoneDefBean internalSaveMilestoneDefinition(MilestoneDefBean milestoneDef) {
		Object[] args = {milestoneDef};
		Object results[] = synchronousServiceCall("saveMilestoneDefinition", args, new Class[]{MilestoneDefBean.class}, false);
		return (MilestoneDefBean) results[0];
	}

	/**
	 * Saves a milestone task definition and returns the service's copy.
	 */
	public MilestoneTaskDefBean internalSaveMilestoneTaskDefinition(MilestoneTaskDefBean milestoneTaskDef) {
		Object[] args = {milestoneTaskDef};
		Object results[] = synchronousServiceCall("saveMilestoneTaskDefinition", args, new Class[]{MilestoneTaskDefBean.class}, false);
		return (MilestoneTaskDefBean) results[0];
	}

	/**
	 * Saves a specified document; a new document (uid 0) gets the server-assigned uid and is added
	 * to both libSpecDocs and its index, which must already be loaded.
	 */
	public void saveLibrarySpecifiedDocument(LibrarySpecifiedDocumentBean libSpecDoc) {
		Object[] args = {libSpecDoc};
		Object results[] = synchronousServiceCall("saveLibrarySpecifiedDocument", args, new Class[]{LibrarySpecifiedDocumentBean.class}, false);
		LibrarySpecifiedDocumentBean result = (LibrarySpecifiedDocumentBean) results[0];
		// Existing documents are not re-added; the caller's instance is normally the one already
		// cached, so its edits are already visible.
		if (libSpecDoc.getUid() == 0) {
			libSpecDocs.add(libSpecDoc);
			libSpecDoc.setUid(result.getUid());
			libSpecDocsIndex.put(libSpecDoc.getUid(), libSpecDoc);
		}
		result = null;
	}

	/**
	 * Specified library documents, loaded by getLibrarySpecifiedDocuments or replaced by
	 * getControllerComplianceRuleSet; null means not loaded.
	 */
	private List<LibrarySpecifiedDocumentBean> libSpecDocs = null;
	/**
	 * Uid index over the same specified documents, kept in step with libSpecDocs by every method
	 * that adds to it.
	 */
	private Map<Long, LibrarySpecifiedDocumentBean> libSpecDocsIndex = new HashMap<Long, LibrarySpecifiedDocumentBean>();

	/**
	 * Makes sure the documents are loaded, then looks the uid up in the index; unknown uids give
	 * null.
	 */
	public LibrarySpecifiedDocumentBean getLibrarySpecifiedDocumentByUid(long uid) {
		this.getLibrarySpecifiedDocuments();
		return libSpecDocsIndex.get(uid);
	}

	/**
	 * Loads the specified documents once and returns a sorted copy, so callers may reorder or
	 * modify the list freely.
	 */
	public List<LibrarySpecifiedDocumentBean> getLibrarySpecifiedDocuments() {
		if (libSpecDocs == null) {
			try {
				Object[] args = {};
				Object results[] = synchronousServiceCall("getLibrarySpecifiedDocuments", args, new Class[]{LibrarySpecifiedDocumentBean[].class}, true);
				if (results != null && results.length > 0) {
					libSpecDocs = (List<LibrarySpecifiedDocumentBean>) results[0];
					for (LibrarySpecifiedDocumentBean libSpecDoc : libSpecDocs) {
						libSpecDocsIndex.put(libSpecDoc.getUid(), libSpecDoc);
					}
				} else {
					libSpecDocs = new ArrayList<LibrarySpecifiedDocumentBean>();
				}
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
				libSpecDocs = new ArrayList<LibrarySpecifiedDocumentBean>(0);
			}
		}
		List<LibrarySpecifiedDocumentBean> resultList = new ArrayList<LibrarySpecifiedDocumentBean>(libSpecDocs);
		Collections.sort(resultList);
		return resultList;
	}

	/**
	 * Creates a milestone for the selected client, stamped with the client's current time, and
	 * returns the ids the service reports.
	 */
	public long[] internalCreateClientMilestone(ClientProxy selectedClientProxy, MilestoneDefBean milestoneDef) {
		String timestamp = DateUtils.formatDateTime(new Date());
		// without a selected client proxy the milestone is created for crm uid "0"
		String crmUID = "0";
		if (selectedClientProxy != null) {
			crmUID = selectedClientProxy.getCRMUID();
		}

		Object[] args = {milestoneDef, crmUID, timestamp};
		// The result type is a primitive long array, so false is passed and results[0] is cast
		// directly.
		Object results[] = synchronousServiceCall("createClientMilestone", args, new Class[]{long[].class}, false);
		if (results.length > 0) {
			System.out.println("results = " + results[0].getClass());
			return (long[]) results[0];
		} else {
			return new long[0];
		}
	}

	/**
	 * Searches client milestones with a request bean; a null or empty answer yields an empty list.
	 */
	public List<MilestoneBean> internalGetClientMilestones(MilestoneRequestBean request) {
		Object[] args = {request};
		Object results[] = synchronousServiceCall("searchForClientMilestones", args, new Class[]{MilestoneBean[].class}, true);
		if (results != null && results.length > 0) {
			return (List<MilestoneBean>) results[0];
		}
		return new ArrayList<MilestoneBean>();
	}

	/**
	 * Fetches milestones matching the request through the "getMilestones" operation.
	 */
	public List<MilestoneBean> getMilestones(MilestoneRequestBean request) {
		Object[] args = {request};
		Object results[] = synchronousServiceCall("getMilestones", args, new Class[]{MilestoneBean[].class}, true);
		if (results != null && results.length > 0) {
			return (List<MilestoneBean>) results[0];
		}
		return new ArrayList<MilestoneBean>();
	}
	/**
	 * Fetches the milestones of one owner in one status.
	 */
	public List<MilestoneBean> internalGetClientMilestones(long ownerUid, int status) {
		Object[] args = {ownerUid, status};
		Object results[] = synchronousServiceCall("getClientMilestones", args, new Class[]{MilestoneBean[].class}, true);
		if (results != null && results.length > 0) {
			return (List<MilestoneBean>) results[0];
		}
		return new ArrayList<MilestoneBean>();
	}

	/**
	 * Day/month/year format used by getLatestRoADate to parse and reformat the service's date
	 * string.
	 */
	private static final DateFormat localFormat = new SimpleDateFormat("dd/MM/yyyy");

	/**
	 * Only the milestone uid is sent to the service; the definition uid and the sort flag are not
	 * part of the request.
	 */
	public List<MilestoneTaskBean> internalGetMilestoneTasksByMilestoneUid(long milestoneUid, long milestoneDefUid,
			boolean sort) {
		Object[] args = { milestoneUid };
		Object[] results = synchronousServiceCall("getMilestoneTasksByMilestoneUid", args,
				new Class[] { MilestoneTaskBean[].class }, true);
		if (results != null && results.length > 0) {
			return (List<MilestoneTaskBean>) results[0];
		} else
			return new ArrayList<MilestoneTaskBean>();
	}

	/**
	 * Fetches tasks of several milestones restricted to one task type and status, in a single
	 * call.
	 */
	public List<MilestoneTaskBean> internalGetMilestoneTasksByMilestoneUidAndType(Long[] milestoneUids, int taskType,
			int taskStatus) {
		Object[] args = { milestoneUids, taskType, taskStatus };
		Object[] results = synchronousServiceCall("getMilestoneTasksByMilestoneUidAndType", args,
				new Class[] { MilestoneTaskBean[].class }, true);
		if (results != null && results.length > 0) {
			return (List<MilestoneTaskBean>) results[0];
		} else
			return new ArrayList<MilestoneTaskBean>();
	}

	/**
	 * Deletes a milestone definition asynchronously, sending the client's current time with the
	 * request.
	 */
	public void internalDeleteMilestoneDef(long milestoneDefUid) {
		String timestamp = DateUtils.formatDateTime(new Date());
		Object[] args = { milestoneDefUid, timestamp };
		asynchronousServiceCall("deleteMilestoneDef", args);
	}

	public void internalDeleteMilestoneTaskDef(long milestoneTaskDefUid) {
		Object[] args = { milestoneTaskDefUid };
		asynchronousServiceCall("deleteMilestoneTaskDef", args);
	}

	/**
	 * Returns one milestone by uid, or null when the service answers with nothing.
	 */
	public MilestoneBean internalGetMilestoneByUid(long uid) {
		Object[] args = { uid };
		Object[] results = synchronousServiceCall("getMilestoneByUid", args, new Class[] { MilestoneBean.class }, false);
		if (results != null && results.length > 0) {
			return (MilestoneBean) results[0];
		} else
			return null;
	}

	public void internalSaveMilestone(MilestoneBean milestone) {
		Object[] args = { milestone };
		asynchronousServiceCall("saveMilestone", args);
	}

	public void internalSaveMilestoneTask(MilestoneTaskBean milestoneTask) {
		Object[] args = { milestoneTask };
		asynchronousServiceCall("saveMilestoneTask", args);
	}

	/**
	 * Cached compliance rule set; -1 means not yet fetched, and it stays -1 after a failed fetch
	 * so that the next call tries again.
	 */
	private int controllerComplianceRuleSet = -1;

	/**
	 * Fetches the compliance rule set once; when it is above 0, also preloads the general
	 * compliance data into several caches in this class and into MilestoneTaskManager.
	 */
	public int getControllerComplianceRuleSet() {
		if (controllerComplianceRuleSet == -1) {
			try {
				Object[] args = new Object[] {};
				Object[] results = synchronousServiceCall("getComplianceRuleSet", args, new Class[] { Integer.class },
						false);
				if (results != null && results.length > 0) {
					controllerComplianceRuleSet = (Integer) results[0];
				}
			} catch (Exception e) {
			}
			// A rule set of 0 means no preload; only positive values pull in the bulk compliance
			// data.
			if (controllerComplianceRuleSet > 0) {
				try {
					// load data
					Object[] args = new Object[] { getSuperVisorLibraryRequest() };
					Object[] results = synchronousServiceCall("getGeneralComplianceData", args,
							new Class[] { GeneralComplianceData.class }, false);
					if (results != null && results.length > 0) {
						GeneralComplianceData complianceData = (GeneralComplianceData) results[0];
						MandateProductSchemeBean[] schemes = complianceData.getActiveProductSchemes();
						// Schemes are appended to productSchemes without clearing it first, so
						// schemes loaded earlier by getActiveProductSchemes stay in the list
						// alongside these.
						for (MandateProductSchemeBean scheme : schemes) {
							productSchemes.add(scheme);
						}
						List<InstructionDefBean> defs = new ArrayList<InstructionDefBean>();
						InstructionDefBean[] defBeans = complianceData.getInstructionDefinitions();
						// Instruction definitions are replaced only when the bulk data carries
						// them; setInstructionDefinitions also links each component to its M2
						// instruction component.
						if (defBeans != null) {
							for (InstructionDefBean defBean : defBeans) {
								defs.add(defBean);
							}
							setInstructionDefinitions(defs);
						}
						LibrarySpecifiedDocumentBean[] specDocs = complianceData.getLibrarySpecifiedDocuments();
						// The specified documents list is replaced wholesale, while the uid index
						// keeps any older entries and gains the new ones.
						libSpecDocs = new ArrayList<LibrarySpecifiedDocumentBean>();
						for (LibrarySpecifiedDocumentBean libSpecDoc : specDocs) {
							libSpecDocs.add(libSpecDoc);
							libSpecDocsIndex.put(libSpecDoc.getUid(), libSpecDoc);
						}

						MandateAdviceGroupBean[] adviceGroups = complianceData.getMandateAdviceGroups();
						for (MandateAdviceGroupBean group : adviceGroups) {
							// Advice groups are merged into the uid index, so
							// getMandateAdviceGroupByUid can answer without a separate load.
							productAdviceByUidIndex.put(group.getUid(), group);
						}

						MilestoneDefBean[] msDefs = complianceData.getMilestoneDefinitions();
						List<MilestoneDefBean> milestoneDefs = new ArrayList<MilestoneDefBean>(msDefs.length);
						for (MilestoneDefBean milestoneDefBean : msDefs) {
							milestoneDefs.add(milestoneDefBean);
						}

						MilestoneTaskDefBean[] msTaskDefs = complianceData.getMilestoneTaskDefinitions();
						List<MilestoneTaskDefBean> milestoneTaskDefs = new ArrayList<MilestoneTaskDefBean>(
								msTaskDefs.length);
						for (MilestoneTaskDefBean milestoneTaskDefBean : msTaskDefs) {
							milestoneTaskDefs.add(milestoneTaskDefBean);
						}

						// Milestone and task definitions are handed to MilestoneTaskManager as its
						// static data, in the order the bulk data supplied them.
						new MilestoneTaskManager().setStaticData(milestoneDefs, milestoneTaskDefs);

						// The supervisor cache is replaced, and each object also overwrites its
						// libraryObjectCache entry.
						supervisorLibraryObjectsCache = new ArrayList<LibraryObjectBean>();
						LibraryObjectBean[] supLibObjs = complianceData.getSupervisorLibraryObjects();
						for (LibraryObjectBean bean : supLibObjs) {
							supervisorLibraryObjectsCache.add(bean);
							libraryObjectCache.put(bean.getUid(), bean);
						}
					}
				} catch (Exception e) {
					// Only the message is logged, without the stack trace, and the rule set value
					// is still returned.
					logger.error(e.getMessage());
				}
			}
		}
		return controllerComplianceRuleSet;
	}

	/**
	 * Compliance groups, loaded once by getComplianceGroups; a failed or empty load is cached as
	 * an empty list.
	 */
	private List<ComplianceGroupBean> complianceGroups = null;

	/**
	 * Loads the compliance groups once and returns the same list object each time; errors are
	 * swallowed and cached as an empty list, so they are never retried.
	 */
	public List<ComplianceGroupBean> getComplianceGroups() {
		if (complianceGroups == null) {
			try {
				Object[] args = new Object[] {};
				Object[] results = synchronousServiceCall("getComplianceGroups", args,
						new Class[] { ComplianceGroupBean[].class }, true);
				if (results != null && results.length > 0) {
					complianceGroups = (List<ComplianceGroupBean>) results[0];
				}
			} catch (Exception e) {
			}
			if (complianceGroups == null) {
				complianceGroups = new ArrayList<ComplianceGroupBean>(0);
			}
		}
		return complianceGroups;
	}

	/**
	 * Returns the extension bean for a client, or null on an empty answer or any exception, so a
	 * failure looks the same as a missing extension.
	 */
	public ClientExtensionBean getClientExtension(long ownerCrmId) {
		try {
			Object[] args = { ownerCrmId };
			Object[] results = synchronousServiceCall("getClientExtension", args, new Class[] { ClientExtensionBean.class },
					false);
			if (results == null || results.length <= 0) {
				return null;
			} else {
				return (ClientExtensionBean) results[0];
			}
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Saves the extension and copies the new uid back; every exception is swallowed, so a failed
	 * save leaves the uid unchanged and reports nothing.
	 */
	public void saveClientExtension(ClientExtensionBean clientExt) {
		try {
			Object[] args = { clientExt };
			Object[] results = synchronousServiceCall("saveClientExtension", args,
					new Class[] { ClientExtensionBean.class }, false);
			if (results != null && results.length > 0) {
				ClientExtensionBean newBean = (ClientExtensionBean) results[0];
				clientExt.setUid(newBean.getUid());
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Searches only the groups already loaded by getComplianceGroups and never loads them itself,
	 * so it returns null before the first load.
	 */
	public ComplianceGroupBean getComplianceGroupById(long complianceGroupId) {
		if (complianceGroups != null) {
			for (int i = 0; i < complianceGroups.size(); i++) {
				if (complianceGroups.get(i).getUid() == complianceGroupId)
					return complianceGroups.get(i);
			}
		}
		return null;
	}

	/**
	 * Saves one status history entry and copies back the uid; exceptions are swallowed like in
	 * saveClientExtension.
	 */
	public void saveAdviceEventStatusHistory(AdviceEventStatusBean status) {
		try {
			Object[] args = { status };
			Object[] results = synchronousServiceCall("saveAdviceEventStatusHistory", args,
					new Class[] { AdviceEventStatusBean.class }, false);
			if (results != null && results.length > 0) {
				AdviceEventStatusBean newBean = (AdviceEventStatusBean) results[0];
				status.setUid(newBean.getUid());
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Fetches client to-dos for the request; exceptions are printed and yield an empty list.
	 */
	public List<ToDoBean> getToDos(ToDoRequest request) {
		try {
			Object[] args = { request };
			Object[] results = synchronousServiceCall("getClientToDos", args, new Class[] { ToDoBean[].class }, true);
			if (results != null && results.length > 0) {
				return (List<ToDoBean>) results[0];
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new ArrayList<ToDoBean>();
	}

	/**
	 * Fetches an owner's raw client alerts and returns them summarised by AlertsController, which
	 * is given null as its second argument.
	 */
	public List<ClientAlertSummaryBean> getClientAlertsByOwner(long ownerCrmId) {
		try {
			Object[] args = { ownerCrmId };
			Object[] results = synchronousServiceCall("getClientAlertsByOwner", args,
					new Class[] { ClientAlertBean[].class }, true);
			if (results != null && results.length > 0) {
				return AlertsController.instance().summarizeAlerts((List<ClientAlertBean>) results[0], null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new ArrayList<ClientAlertSummaryBean>();
	}

	/**
	 * Asks the server asynchronously to raise the KYC-incomplete alert for one owner; failures to
	 * queue the call are only logged.
	 */
	public void generateKycIncompleteAlert(long ownerCrmId) {
		try {
			Object[] args = { ownerCrmId };
			asynchronousServiceCall("generateKycIncompleteAlert", args);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Asks the server asynchronously to regenerate one owner's client alerts; failures to queue
	 * the call are only logged.
	 */
	public void generateClientAlerts(long ownerCrmId) {
		try {
			Object[] args = { ownerCrmId };
			asynchronousServiceCall("generateClientAlerts", args);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Fetches alert summaries for a priority and alert group; exceptions are logged and yield an
	 * empty list.
	 */
	public List<SummaryAlertBean> getAlertSummaries(int priority, int alertGroup) {
		try {
			Object[] args = { priority, alertGroup };
			Object[] results = synchronousServiceCall("getAlertSummaries", args, new Class[] { SummaryAlertBean[].class },
					true);
			if (results != null && results.length > 0) {
				return (List<SummaryAlertBean>) results[0];
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return new ArrayList<SummaryAlertBean>();
	}

	/**
	 * Prints the alert report for priorities 1, 2 and 3 in that order; any exception ends the
	 * report silently.
	 */
	private void runAlertReport() {
		try {
			int priority = 1;
			printAlertsReport(priority);
			priority = 2;
			printAlertsReport(priority);
			priority = 3;
			printAlertsReport(priority);
		} catch (Exception e) {
		}
	}

	/**
	 * Year and short month name format for due dates more than 31 days away; it is an instance
	 * field, so every client object has its own formatter.
	 */
	private DateFormat dueDateFormat = new SimpleDateFormat("yyyy-MMM");

	/**
	 * Turns an alert's due date into display text: a count of days when it is at most 31 days
	 * away, a year-month form when further, and "??" when the alert has no due date.
	 */
	private String getAlertDueDate(ClientAlertBean alert) {
		String dueDate = alert.getDueDate();
		if (dueDate != null && dueDate.length() > 0) {
			Date date = DateUtils.parseString(dueDate);
			// One is subtracted from the period's day count; a period counting 11 days gives 10
			// and the text "10 days", and a past due date gives a count below 0, shown the same
			// way.
			int dayCount = DateUtils.getCountOfDaysInPeriod(new Date(), date) - 1;
			if (dayCount > 31)
				return dueDateFormat.format(date);
			else
				return (new StringBuilder().append(dayCount).append(" days")).toString();
		} else {
			return "??";
		}
	}

	/**
	 * Fetches executive-level alerts for a priority, alert type, milestone definition and alert
	 * group; exceptions are logged and yield an empty list.
	 */
	public List<ExecutiveAlertBean> getExecutiveAlerts(int priority, int alertType, long milestoneDefId, int alertGroup) {
		try {
			Object[] args = { priority, alertType, milestoneDefId, alertGroup };
			Object[] results = synchronousServiceCall("getExecutiveAlerts", args,
					new Class[] { ExecutiveAlertBean[].class }, true);
			if (results != null && results.length > 0) {
				return (List<ExecutiveAlertBean>) results[0];
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return new ArrayList<ExecutiveAlertBean>();
	}

	/**
	 * Fetches client-level alert details for one executive and stamps each alert with the
	 * requested alert type before returning the list.
	 */
	public List<ClientAlertBean> getClientAlertsDetail(int priority, int alertType, long milestoneDefId,
			long executiveId) {
		try {
			Object[] args = { priority, alertType, milestoneDefId, executiveId };
			Object[] results = synchronousServiceCall("getClientAlertsDetail", args,
					new Class[] { ClientAlertBean[].class }, true);
			if (results != null && results.length > 0) {
				List<ClientAlertBean> resultList = (List<ClientAlertBean>) results[0];
				for (ClientAlertBean clientAlertBean : resultList) {
					clientAlertBean.setAlertType(alertType);
				}

				return resultList;
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return new ArrayList<ClientAlertBean>();
	}

	/**
	 * Active product schemes; the empty list doubles as "not loaded", so an empty server answer is
	 * fetched again on every call.
	 */
	private List<MandateProductSchemeBean> productSchemes = new ArrayList<MandateProductSchemeBean>();

	/**
	 * Loads the active schemes when the cache is empty and then loads the advice groups as well;
	 * once schemes are present, the cached list is returned untouched.
	 */
	public List<MandateProductSchemeBean> getActiveProductSchemes() {
		if (productSchemes.isEmpty()) {
			try {
				Object[] args = {};
				Object[] results = synchronousServiceCall("getActiveProductSchemes", args,
						new Class[] { MandateProductSchemeBean[].class }, true);
				if (results != null && results.length > 0) {
					productSchemes = (List<MandateProductSchemeBean>) results[0];
					// The advice group load happens only together with this first scheme load,
					// which is how getMandateAdviceGroupByUid fills its index.
					loadAdviceGroups();// preload
				}
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
		}
		return productSchemes;
	}

	/**
	 * Mandate advice groups by uid, filled by loadAdviceGroups or getControllerComplianceRuleSet.
	 */
	private Map<Long, MandateAdviceGroupBean> productAdviceByUidIndex = new HashMap<Long, MandateAdviceGroupBean>();
	/**
	 * Client id reservations, cached by getClientIdReservations only after a non-empty answer.
	 */
	private List<ClientIdReservedBean> clientIdReservations;
	/**
	 * Controller settings, cached by getControllerSettings; a failed fetch leaves a default bean
	 * here.
	 */
	private ControllerSettingsBean controllerSettingsBean;

	/**
	 * Loads every advice group into the uid index, but only while the index is empty, so a partly
	 * filled index is never topped up here.
	 */
	private void loadAdviceGroups() {
		if (productAdviceByUidIndex.size() == 0) {
			try {
				Object[] args = {};
				Object[] results = synchronousServiceCall("getAllAdviceGroups", args,
						new Class[] { MandateAdviceGroupBean[].class }, true);
				if (results != null && results.length > 0) {
					List<MandateAdviceGroupBean> groups = (List<MandateAdviceGroupBean>) results[0];
					for (MandateAdviceGroupBean group : groups) {
						productAdviceByUidIndex.put(group.getUid(), group);
					}
				}
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
		}
	}

	/**
	 * With an empty index this goes through getActiveProductSchemes, which loads the groups only
	 * when the schemes are not loaded yet; otherwise the lookup may return null.
	 */
	public MandateAdviceGroupBean getMandateAdviceGroupByUid(long uid) {
		if (productAdviceByUidIndex.isEmpty())
			getActiveProductSchemes();
		return productAdviceByUidIndex.get(uid);
	}

	/**
	 * Returns a client's mandate advice, or null on an empty answer or any exception, which is
	 * logged.
	 */
	public MandateClientBean getClientMandateAdvice(long ownerCrmId) {
		try {
			Object[] args = { ownerCrmId };
			Object[] results = synchronousServiceCall("getClientMandateAdvice", args,
					new Class[] { MandateClientBean.class }, false);
			if (results == null || results.length <= 0) {
				return null;
			} else {
				return (MandateClientBean) results[0];
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			return null;
		}
	}

	/**
	 * Inserts a client's mandate advice and returns the service's stored copy, or null for an
	 * empty answer.
	 */
	public MandateClientBean insertClientMandateAdvice(MandateClientBean mandate) {
		Object[] args = { mandate };
		Object[] results = synchronousServiceCall("insertClientMandateAdvice", args,
				new Class[] { MandateClientBean.class }, false);
		if (results != null && results.length > 0) {
			return (MandateClientBean) results[0];
		}
		return null;
	}

	/**
	 * Saves the SoA product groups for a document event, or, when the list is null or empty,
	 * deletes the stored products of that event instead.
	 */
	public void saveMandatedSoaProducts(List<MandateSoaProductGroupBean> soaProducts, long documentEventUid) {
		if (soaProducts != null && !soaProducts.isEmpty()) {
			// A document event uid of 0 leaves each product's existing SoA document uid as it is;
			// any other value is stamped on every product before sending.
			if (documentEventUid != 0) {
				for (MandateSoaProductGroupBean product : soaProducts) {
					product.setSoaDocumentUid(documentEventUid);
				}
			}
			Object[] args = { soaProducts.toArray(new MandateSoaProductGroupBean[0]) };
			asynchronousServiceCall("saveMandatedSoaProducts", args);
		} else {
			asynchronousServiceCall("deleteMandatedSoaProducts", new Object[] { documentEventUid });
		}
	}

	/**
	 * Fetches SoA product groups for several document events in one call.
	 */
	public List<MandateSoaProductGroupBean> getMandatedSoaProducts(Long[] soaDocumentEventIds) {
		Object[] args = { soaDocumentEventIds };
		Object[] results = synchronousServiceCall("getMandatedSoaProducts", args,
				new Class[] { MandateSoaProductGroupBean[].class }, true);
		if (results != null && results.length > 0) {
			return (List<MandateSoaProductGroupBean>) results[0];
		}
		return new ArrayList<MandateSoaProductGroupBean>(0);
	}

	/**
	 * Formats both dates with DateUtils and sends them with the owner and the two document event
	 * ids asynchronously; failures to queue the call are logged and shown to the user.
	 */
	public void updateMandatedSoaProducts(long ownerCrmId, long soaCreatedDocEventId, long soaDispatchedDocEventId,
			Date eventDate, Date effectiveDate) {
		String eventDateStr = DateUtils.formatDate(eventDate);
		String effectiveDateStr = DateUtils.formatDate(effectiveDate);
		// A date that formats to an empty string is sent as null instead, so the service receives
		// no value rather than a blank one.
		if (eventDateStr.length() == 0) {
			eventDateStr = null;
		}
		if (effectiveDateStr.length() == 0)
			effectiveDateStr = null;
		try {
			Object[] args = { ownerCrmId, soaCreatedDocEventId, soaDispatchedDocEventId, eventDateStr, effectiveDateStr };
			asynchronousServiceCall("updateMandatedSoaProductsWithEffectiveDate", args);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			CRMControl.getCRMFrame()
					.handleError("There was an error while updating the mandate SoA products.\n\n" + e.getMessage());
		}
	}

	/**
	 * Returns the day after the latest Record of Advice date for the group, in day/month/year
	 * form, or today's date through DateUtils when there is none or the call fails.
	 */
	public String getLatestRoADate(int group) {
		try {
			Object[] args = { group };
			Object[] results = synchronousServiceCall("getLatestRoADate", args, new Class[] { String.class }, false);
			if (results != null && results.length > 0) {
				String result = (String) results[0];
				if (result != null && result.length() > 0) {
					Calendar cal = new GregorianCalendar();
					cal.setTime(localFormat.parse(result));
					// One day is added with the calendar, which rolls over months and years; a
					// latest date on the 31st of a month yields the 1st of the next month.
					cal.add(Calendar.DAY_OF_YEAR, 1);
					return localFormat.format(cal.getTime());
				}
			}
		} catch (Exception e) {
		}
		return DateUtils.formatDate(new Date());
	}

	/**
	 * Fetches Record of Advice summaries for a date and group; any exception yields an empty list.
	 */
	public List<RecordOfAdviceSummaryBean> getRecordOfAdviceSummaries(String date, int group) {
		try {
			Object[] args = { date, group };
			Object[] results = synchronousServiceCall("getRecordOfAdviceSummaries", args,
					new Class[] { RecordOfAdviceSummaryBean[].class }, true);
			if (results != null && results.length > 0) {
				return (List<RecordOfAdviceSummaryBean>) results[0];
			} else {
				return new ArrayList<RecordOfAdviceSummaryBean>(0);
			}
		} catch (Exception e) {
			return new ArrayList<RecordOfAdviceSummaryBean>(0);
		}
	}

	/**
	 * Fetches Record of Advice details for a date and group; unlike the summaries, exceptions
	 * reach the caller.
	 */
	public List<RecordOfAdviceDetailBean> getRecordsOfAdviceDetail(String date, int group) {
		Object[] args = { date, group };
		Object[] results = synchronousServiceCall("getRecordsOfAdviceDetail", args,
				new Class[] { RecordOfAdviceDetailBean[].class }, true);
		if (results != null && results.length > 0) {
			return (List<RecordOfAdviceDetailBean>) results[0];
		} else {
			return new ArrayList<RecordOfAdviceDetailBean>(0);
		}
	}

	/**
	 * Deletes every client alert of one owner asynchronously.
	 */
	public void deleteClientAlerts(long ownerCrmUid) {
		Object[] args = { ownerCrmUid };
		asynchronousServiceCall("deleteClientAlerts", args);
	}

	/**
	 * Fetches one user's detail and caches it under the requested uid; an empty answer leaves the
	 * cache unchanged.
	 */
	private void loadAdvisorUserDetail(Long uid) {
		Object[] args = { uid };
		Object[] results = synchronousServiceCall("getAdvisorUserDetail", args, new Class[] { AdvisorUserDetail.class },
				false);
		if (results.length > 0) {
			System.out.println("results = " + results + results[0].getClass());
			AdvisorUserDetail result = (AdvisorUserDetail) results[0];
			// Null arrays are replaced with empty ones so that code reading linked users, feeds or
			// privileges can iterate without null checks.
			if (result.getLinkedUsers() == null)
				result.setLinkedUsers(new AdvisorUser[0]);
			if (result.getInterfaceFeeds() == null)
				result.setInterfaceFeeds(new InterfaceFeedReference[0]);
			if (result.getPrivileges() == null)
				result.setPrivileges(new UserPrivilege[0]);
			userCache.put(uid, (AdvisorUserDetail) results[0]);
		}
	}

	/**
	 * Asks the server asynchronously to run its contact fix-up operation; nothing comes back.
	 */
	public void fixupContacts() {
		Object[] args = {};
		asynchronousServiceCall("fixupContacts", args);
	}

	/**
	 * Asks the server asynchronously to regenerate alerts for every client.
	 */
	public void generateAllClientAlerts() {
		Object[] args = {};
		asynchronousServiceCall("generateAllClientAlerts", args);
	}

	/**
	 * Loads the reservations once; an empty answer returns a new empty list without caching, so
	 * the next call asks again.
	 */
	public List<ClientIdReservedBean> getClientIdReservations() {
		if (clientIdReservations == null) {
			Object[] ret = synchronousServiceCall("getClientIdReservations",
					new Object[0], new Class[] { ClientIdReservedBean[].class },
					true);
			if (ret == null || ret.length <= 0) {
				return new ArrayList<>(0);
			}
			clientIdReservations = (List<ClientIdReservedBean>) ret[0];
		}
		return clientIdReservations;
	}

	/**
	 * Asks the server asynchronously to reset its C2 interface cache; failures to queue the call
	 * are only logged.
	 */
	public void resetC2InterfaceCache() {
		try {
			asynchronousServiceCall("resetC2InterfaceCache", new Object[0]);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Returns the subset of the given client uids that belong to the compliance group, as the
	 * service reports them; an empty answer yields an empty array.
	 */
	public long[] filterClientsByComplianceGroup(Long[] clientUids,
			long groupUid) {
		Object args[] = { clientUids, groupUid };
		Object ret[] = synchronousServiceCall(
				"filterClientsByComplianceGroup", args,
				new Class[] { long[].class }, false);
		if (ret != null && ret.length > 0) {
			return (long[]) ret[0];
		}
		return new long[0];
	}

	/**
	 * Loads the extension beans of several clients in one call as an array.
	 */
	public ClientExtensionBean[] loadClientExtensions(Long[] clientUids) {
		Object[] args = { clientUids };
		Object[] returns = synchronousServiceCall("loadClientExtensions", args,
				new Class[] { ClientExtensionBean[].class }, false);
		if (returns != null && returns.length > 0) {
			return (ClientExtensionBean[]) returns[0];
		}
		return new ClientExtensionBean[0];
	}

	/**
	 * Loads the controller settings once; on an exception a default bean is cached instead, while
	 * an empty answer leaves the field null so the next call retries.
	 */
	public ControllerSettingsBean getControllerSettings() {
		if (controllerSettingsBean == null) {
			try {
				Object[] args = {};
				Object[] returns = synchronousServiceCall(
						"getControllerSettings", args,
						new Class[] { ControllerSettingsBean.class }, false);
				if (returns != null && returns.length > 0) {
					controllerSettingsBean = (ControllerSettingsBean) returns[0];
				}
			} catch (Exception e) {
				// fall back to default settings when the service call fails
				controllerSettingsBean = new ControllerSettingsBean();
			}
		}
		return controllerSettingsBean;
	}

	/**
	 * Tells the server asynchronously that a document dispatch was deleted.
	 */
	public void documentDispatchDeleted(long documentDispatchUid) {
		Object[] args = { documentDispatchUid };
		asynchronousServiceCall("documentDispatchDeleted", args);
	}

	/**
	 * Prints a comma-separated alert report to standard output: one line per executive under each
	 * summary, then one indented line per client alert with the client's search name, id and due
	 * text.
	 */
	private void printAlertsReport(int priority) throws Exception {
		List<SummaryAlertBean> summariesUrgent = getAlertSummaries(priority, 1);
		AlertSummaryResolver alertResolver = new AlertSummaryResolver();
		for (SummaryAlertBean summaryAlert : summariesUrgent) {
			String summaryName = alertResolver.getSummaryName(summaryAlert);
			List<ExecutiveAlertBean> execAlerts = getExecutiveAlerts(priority,
					summaryAlert.getType(), summaryAlert.getMilestoneId(), 1);
			for (ExecutiveAlertBean execAlert : execAlerts) {
				StringBuilder line = new StringBuilder();
				ExecutiveImpl exec = ExecutiveImpl.getByUID(execAlert
						.getExecutiveUid());
				// Executives that cannot be resolved, or that resolve with uid 0, are skipped
				// along with their client lines.
				if (exec != null && exec.getUIDAsLong() != 0l) {
					line.append(
							alertResolver.getPriorityText(summaryAlert
									.getPriority())).append(",");
					line.append(summaryName).append(",");
					// Commas inside the executive text become spaces and commas inside client
					// search names are removed, so they cannot add columns to the output.
					line.append(exec.toString().replaceAll(",", " "))
							.append(",,,");
					System.out.println(line);
					List<ClientAlertBean> clientAlerts = getClientAlertsDetail(
							priority, summaryAlert.getType(),
							summaryAlert.getMilestoneId(), exec.getUIDAsLong());
					for (ClientAlertBean clientAlert : clientAlerts) {
						String dueDate = getAlertDueDate(clientAlert);
						StringBuilder subLine = new StringBuilder();
						ClientProxy client = ClientProxyImpl
								.getByCRMUID(clientAlert.getOwnerCrmId() + "");
						if (client.getClientID().startsWith("ESC")) {
						}
						subLine.append(",,,")
								.append(
										client.getSearchName().replaceAll(",",
												"")).append(",");
						subLine.append(client.getClientID());
						subLine.append(",").append(dueDate);
						System.out.println(subLine);
					}
				}
			}
		}
	}

	/**
	 * Asks the server asynchronously to recalculate one owner's mandate SoA dispatch dates;
	 * failures to queue the call are only logged.
	 */
	public void recalculateMandateSoaDispatchDates(long ownerId) {
		try {
			asynchronousServiceCall("recalculateMandateSoaDispatchDates",
					new Object[] { ownerId });
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Searches client contact actions by method and date range; on any Throwable the user is shown
	 * an error and the method returns null, while an empty answer yields an empty array.
	 */
	public ClientActionBean[] searchForClientContactActions(
			String method, String dateFrom, String dateTo) {
		logger.info("entering searchForClientContactActions "
				+ method + ", " + dateFrom + "," + dateTo);
		try {
			Object[] args = new Object[] { method, dateFrom,
					dateTo };
			Object[] rets = synchronousServiceCall(
					"searchForClientContactActions", args,
					new Class[] { ClientActionBean[].class }, false);
			if (rets != null && rets.length > 0) {
				return (ClientActionBean[]) rets[0];
			}
			return new ClientActionBean[0];
		} catch (Throwable e) {
			CRMControl.getCRMFrame().handleError(
					"An error occurred during the client action search. "
							+ e.getMessage());
			return null;
		} finally {
			logger.info("exiting searchForClientContactActions");
		}
	}

	/**
	 * Saves an object note asynchronously, so the caller does not receive the server-assigned uid.
	 */
	public void saveObjectNote(final ObjectNoteBean objectNote) {
		logger.info("entering saveObjectNote");
		Object[] args = new Object[] { objectNote };
		asynchronousServiceCall("saveObjectNote", args);
	}

	/**
	 * Formats both dates with DateUtils and returns the notes of a type in that range; on any
	 * Throwable an error is shown and null is returned.
	 */
	public ObjectNoteBean[] getObjectNotesByTypeAndDateRange(int type,
			Date dateFrom, Date dateTo) {
		logger.info("entering getObjectNotesByTypeAndDateRange " + type + ", "
				+ dateFrom + "," + dateTo);
		try {
			Object[] args = new Object[] { type, DateUtils.formatDate(dateFrom),
					DateUtils.formatDate(dateTo) };
			Object[] rets = synchronousServiceCall(
					"getObjectNotesByTypeAndDateRange", args,
					new Class[] { ObjectNoteBean[].class }, false);
			if (rets != null && rets.length > 0) {
				return (ObjectNoteBean[]) rets[0];
			}
			return new ObjectNoteBean[0];
		} catch (Throwable e) {
			CRMControl.getCRMFrame().handleError(
					"An error occurred while loading object notes. "
							+ e.getMessage());
			return null;
		} finally {
			logger.info("exiting getObjectNotesByTypeAndDateRange");
		}
	}

	/**
	 * Returns the notes of one object of a type; on any Throwable an error is shown and null is
	 * returned.
	 */
	public ObjectNoteBean[] getObjectNotesByTypeAndObject(int type,
			long objectId) {
		try {
			Object[] args = new Object[] { type, objectId };
			Object[] rets = synchronousServiceCall(
					"getObjectNotesByTypeAndObject", args,
					new Class[] { ObjectNoteBean[].class }, false);
			if (rets != null && rets.length > 0) {
				return (ObjectNoteBean[]) rets[0];
			}
			return new ObjectNoteBean[0];
		} catch (Throwable e) {
			CRMControl.getCRMFrame().handleError(
					"An error occurred while loading object notes. "
							+ e.getMessage());
			return null;
		} finally {
			logger.info("exiting getObjectNotesByTypeAndObject");
		}
	}

	@SuppressWarnings("unchecked")
	public Map<Long, List<ObjectNoteBean>> getObjectNotesByTypeAndObjects(
			int objectTypeId, Long[] objectUids) {
		try {
			Object[] args = new Object[] { objectTypeId, objectUids };
			Object[] rets = synchronousServiceCall(
					"getObjectNotesByTypeAndObjects", args,
					new Class[] { ObjectNoteBean[].class }, false);
			if (rets != null && rets.length > 0) {
				Map<Long, List<ObjectNoteBean>> resultIndex = new HashMap<Long, List<ObjectNoteBean>>();
				ObjectNoteBean[] flatResults = (ObjectNoteBean[]) rets[0];
				for (ObjectNoteBean objectNoteBean : flatResults) {
					// Each note is filed under its object id, and the list for an id is created
					// the first time that id appears; for notes on objects 5, 9, 5 the map holds 5
					// to two notes and 9 to one.
					long contactUid = objectNoteBean.getObjectId();
					List<ObjectNoteBean> notes = resultIndex.get(contactUid);
					if (notes == null) {
						notes = new ArrayList<ObjectNoteBean>();
						resultIndex.put(contactUid, notes);
					}
					notes.add(objectNoteBean);
				}
				return resultIndex;
			}
			return new HashMap<Long, List<ObjectNoteBean>>(0);
		} catch (Throwable e) {
			CRMControl.getCRMFrame().handleError(
					"An error occurred while loading object notes. "
							+ e.getMessage());
			return null;
		} finally {
			logger.info("exiting getObjectNotesByTypeAndObject");
		}
	}

	/**
	 * Asks the server asynchronously to force the mandatory KYC profile update flag for a
	 * category; failures to queue the call are only logged.
	 */
	public void forceMandatoryKYCProfileUpdate(boolean mandatory,
			long kycCategoryUid) throws Exception {
		try {
			logger.info("entering forceMandatoryKYCProfileUpdate");
			Object[] args = { mandatory, kycCategoryUid };
			asynchronousServiceCall("forceMandatoryKYCProfileUpdate", args);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Fetches an object's thumbnail data and inflates it when gzipped, like getLibraryObjectData.
	 */
	public LibraryObjectDataBean getThumbnailData(long libraryObjectUid)
			throws Exception {
		Object[] args = { libraryObjectUid };
		Object[] ret = synchronousServiceCall("getThumbnailData", args,
				new Class[] { LibraryObjectDataBean.class }, false);

		LibraryObjectDataBean dataBean = (LibraryObjectDataBean) ret[0];

		inflateLibraryObjectData(dataBean);

		return dataBean;
	}

	/**
	 * Returns the tags attached to one library object, read from results[0] without a length
	 * check.
	 */
	public List<LibraryObjectTagBean> getLibraryObjectTags(
			long libraryObjectUid) {
		Object[] args = { libraryObjectUid };
		Object[] ret = synchronousServiceCall("getLibraryObjectTags", args,
				new Class[] { LibraryObjectTagBean[].class }, true);
		return (List<LibraryObjectTagBean>) ret[0];
	}

	/**
	 * Deprecated user tag cache built from plain strings, keyed by the tag text; null until
	 * getUserLibraryObjectTags succeeds.
	 */
	private Map<String, LibraryObjectTagBean> userLibraryTagMap = null;
	/** Library Tags available to all (Company owned), keyed by UID */
	private Map<Long, LibraryObjectTagBean> companyLibraryTagMap = null;
	/** Library Tags available to user, keyed by UID */
	private Map<Long, LibraryObjectTagBean> userLevelLibraryTagMap = null;

	@SuppressWarnings("unchecked")
	@Deprecated
	public List<LibraryObjectTagBean> getUserLibraryObjectTags() {
		if (userLibraryTagMap == null) {
			try {
				Object[] args = {};
				Object[] ret = synchronousServiceCall(
						"getLibraryObjectTagDataByUser", args,
						new Class[] { String[].class }, false);
				String[] tags = (String[]) ret[0];
				userLibraryTagMap = new HashMap<String, LibraryObjectTagBean>();

				// A null string array leaves an empty cached map, so the service is not asked
				// again.
				if (tags != null)
					for (String tag : tags) {
						LibraryObjectTagBean tagBean = new LibraryObjectTagBean();
						tagBean.setTagData(tag);
						tagBean
								.setTagType(9);
						userLibraryTagMap.put(tag, tagBean);
					}
			} catch (Exception e) {
				// A failure returns an empty list without caching, so the next call retries.
				logger.error(e.getMessage(), e);
				return new ArrayList<LibraryObjectTagBean>();
			}
		}
		return new ArrayList<LibraryObjectTagBean>(userLibraryTagMap.values());
	}

	/**
	 * Sends the task definitions asynchronously so the server can store their current sort order.
	 */
	public void saveMilestoneTaskDefinitionSortOrders(
			List<MilestoneTaskDefBean> tasks) {
		Object[] args = { tasks.toArray(new MilestoneTaskDefBean[] {}) };
		asynchronousServiceCall("saveMilestoneTaskDefinitionSortOrders", args);
	}

	@SuppressWarnings("unchecked")
	public List<SoaDispatchSummaryBean> getMostRecentSoaDispatchSummaries(
			long ownerId) {
		Object args[] = { ownerId };
		Object result[] = synchronousServiceCall(
				"getMostRecentSoaDispatchSummaries", args,
				new Class[] { SoaDispatchSummaryBean[].class }, true);
		if (result.length > 0) {
			return (List<SoaDispatchSummaryBean>) result[0];
		} else {
			return new ArrayList<>(0);
		}
	}

	@SuppressWarnings("unchecked")
	public List<ClientXRefBean> getExternalCrossRefs(long ownerId,
			long externalSystemM2Id) {
		try {
			Object args[] = { ownerId, externalSystemM2Id };
			Object result[] = synchronousServiceCall("getExternalCrossRefs",
					args, new Class[] { ClientXRefBean[].class }, true);
			if (result.length > 0) {
				return (List<ClientXRefBean>) result[0];
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return new ArrayList<>(0);
	}

	/**
	 * Deletes a cross reference asynchronously, sending the owner uid with it.
	 */
	public void deleteExternalCrossRef(long clientXRefUid, long ownerUid) {
		Object[] args = new Object[] { clientXRefUid, ownerUid };
		asynchronousServiceCall("deleteExternalCrossRef", args);
	}

	/**
	 * Saves one cross reference and copies back uid and creation details; the creator name is
	 * filled from the local current user rather than from the server.
	 */
	public void saveExternalCrossRef(ClientXRefBean clientXRef) {
		Object[] args = new Object[] { clientXRef };
		Object[] results = synchronousServiceCall("saveExternalCrossRef", args,
				new Class[] { ClientXRefBean.class }, false);
		if (results.length > 0) {
			ClientXRefBean xref = (ClientXRefBean) results[0];
			clientXRef.setUid(xref.getUid());
			clientXRef.setCreatedByUserName(CRMControl.getDataSource()
					.getUser().toString());
			clientXRef.setCreatedDateTime(xref.getCreatedDateTime());
			clientXRef.setCreatedUserUid(xref.getCreatedUserUid());
		}
	}

	/**
	 * Saves several cross references in one call and returns the service's list as it stands.
	 */
	public List<ClientXRefBean> saveExternalCrossRefs(
			List<ClientXRefBean> clientXRefList) throws Exception {
		Object[] args = new Object[] { clientXRefList
				.toArray(new ClientXRefBean[0]) };
		Object[] results = synchronousServiceCall("saveExternalCrossRefs",
				args, new Class[] { ClientXRefBean[].class }, true);
		return (List<ClientXRefBean>) results[0];
	}

	/**
	 * Moves an owner account to a new owner asynchronously.
	 */
	public void transferOwnerAccount(long ownerAccountUid,
			long ownerAccountNewOwnerUid) {
		Object[] args = new Object[] { ownerAccountUid,
				ownerAccountNewOwnerUid };
		asynchronousServiceCall("transferOwnerAccount", args);
	}

	/**
	 * Transfers data between owners through the "transferOwnerData" operation and returns the
	 * messages the service reports, or an empty list.
	 */
	public List<String> transferClientData(long oldOwnerUid,
			long newOwnerUid, boolean forceClientTransfer) {
		Object[] args = new Object[] { oldOwnerUid, newOwnerUid,
				forceClientTransfer };
		Object[] results = synchronousServiceCall("transferOwnerData", args,
				new Class[] { String[].class }, true);
		if (results.length > 0) {
			return (List<String>) results[0];
		}
		return new ArrayList<>();
	}

	/**
	 * Asks the server asynchronously to process one owner's mandate product alerts; failures to
	 * queue the call are only logged.
	 */
	public void processMandateProductAlerts(long ownerUid) {
		try {
			Object[] args = new Object[] { ownerUid };
			asynchronousServiceCall("processMandateProductAlerts", args);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Start date of mandate advice product groups, parsed once from the controller settings; null
	 * until first asked.
	 */
	private Date mandateProductStartDate = null;

	/**
	 * Parses the start date from the controller settings on the first call; if that parse yields
	 * null, it is parsed again on every call.
	 */
	public Date getMandateProductStartDate() {
		if (mandateProductStartDate == null) {
			mandateProductStartDate = DateUtils
					.parseString(getControllerSettings()
							.getMandateAdviceProductGroupStartDate());
		}
		return mandateProductStartDate;
	}

	/**
	 * Instruction definitions by uid; null means not loaded, and an empty map means loading was
	 * tried.
	 */
	private Map<Long, InstructionDefBean> instructionDefinitions = null;
	/**
	 * M2 instruction components from the central client, fetched once by
	 * getM2InstructionComponents.
	 */
	private List<InstructionComponentM2Bean> m2components;
	/**
	 * Uid index over m2components, built once by getM2InstructionComponent.
	 */
	private Map<Long, InstructionComponentM2Bean> m2InstructionComponentIndex = null;

	/**
	 * Builds the uid index over the M2 components on first use and looks the uid up; an unknown
	 * uid prints a message to standard output and returns null.
	 */
	public InstructionComponentM2Bean getM2InstructionComponent(long m2CompUid) {
		if (m2InstructionComponentIndex == null) {
			// build the uid index from the cached M2 component list
			m2InstructionComponentIndex = new HashMap<Long, InstructionComponentM2Bean>();
			getM2InstructionComponents();
			for (InstructionComponentM2Bean m2Comp : m2components) {
				m2InstructionComponentIndex.put(m2Comp.getUid(), m2Comp);
			}
		}
		if (!m2InstructionComponentIndex.containsKey(m2CompUid)) {
			System.out.println("whoops");
		}
		return m2InstructionComponentIndex.get(m2CompUid);
	}

	/**
	 * Fetches the M2 instruction components once from the central client and returns the same list
	 * afterwards.
	 */
	public List<InstructionComponentM2Bean> getM2InstructionComponents() {
		if (m2components == null) {
			m2components = WebServiceClientFactory.getM2CentralClient()
					.getM2InstructionComponents();
		}
		return m2components;
	}
	/**
	 * Planned and issued instructions by "P-" or "I-" prefixed uid, filled by getInstructionBeans,
	 * the uid lookups and saveInstruction.
	 */
	private Map<String, InstructionBean> instructionIndex = new HashMap<String, InstructionBean>();
	/**
	 * The one HttpClient behind every direct POST in this class, created on first use by
	 * getHttpClient.
	 */
	private HttpClient reusableHttpClient;

	@SuppressWarnings("unchecked")
	public List<InstructionBean> getInstructionBeans(
			InstructionRequestBean request) {
		Object[] args = new Object[] { request };
		Object[] result = synchronousServiceCall("getInstructions", args,
				new Class[] { InstructionBean[].class }, true);
		if (result.length > 0) {
			List<InstructionBean> instructions = (List<InstructionBean>) result[0];
			for (InstructionBean instruction : instructions) {
				instructionIndex.put(getInstructionIndexKey(instruction),
						instruction);
			}
			return instructions;
		} else {
			return new ArrayList<InstructionBean>();
		}
	}

	// planned and issued instructions share one cache, so keys carry a prefix
	private String getInstructionIndexKey(InstructionBean instruction) {
		StringBuilder result = new StringBuilder();
		// For example a planned instruction with uid 42 gets the key "P-42", and an issued one
		// with the same uid gets "I-42".
		if (instruction.isPlannedInstruction()) {
			result.append("P-");
		} else {
			result.append("I-");
		}
		result.append(instruction.getUid());
		return result.toString();
	}

	public InstructionBean getInstructionByUid(long instructionUid) {
		return getInstructionByUid(instructionUid, false);
	}

	/**
	 * Returns a cached instruction, trying the issued key first and then the planned key; a cache
	 * miss or isReload fetches through "getInstruction" and caches the result under its own key.
	 */
	public InstructionBean getInstructionByUid(long instructionUid,
			boolean isReload) {
		// A uid of 0 or below returns null without any lookup.
		if (instructionUid <= 0l) {
			return null;
		}
		String key = "I-" + instructionUid;
		InstructionBean result = instructionIndex.get(key);
		if (result == null) {
			key = "P-" + instructionUid;
			result = instructionIndex.get(key);
		}
		if (result == null || isReload) {
			Object[] args = new Object[] { instructionUid };
			Object[] results = synchronousServiceCall("getInstruction", args,
					new Class[] { InstructionBean.class }, false);
			result = (InstructionBean) results[0];
			instructionIndex.put(getInstructionIndexKey(result), result);
		}
		return result;
	}

	/**
	 * Like getInstructionByUid but looks only under the planned key and fetches through
	 * "getPlannedInstruction".
	 */
	public InstructionBean getPlannedInstructionByUid(long instructionUid,
			boolean isReload) {
		if (instructionUid <= 0l) {
			return null;
		}
		String key = "P-" + instructionUid;
		InstructionBean result = instructionIndex.get(key);
		if (result == null || isReload) {
			Object[] args = new Object[] { instructionUid };
			Object[] results = synchronousServiceCall("getPlannedInstruction",
					args, new Class[] { InstructionBean.class }, false);
			result = (InstructionBean) results[0];
			instructionIndex.put(getInstructionIndexKey(result), result);
		}
		return result;
	}

	/**
	 * Rebuilds the definitions map from the list, then links every definition component to its M2
	 * instruction component by global M2 id.
	 */
	private void setInstructionDefinitions(
			List<InstructionDefBean> instructionDefs) {
		instructionDefinitions = new HashMap<Long, InstructionDefBean>();
		for (InstructionDefBean def : instructionDefs) {
			instructionDefinitions.put(def.getUid(), def);
		}
		// link each component definition to its M2 instruction component
		for (InstructionDefBean def : instructionDefinitions.values()) {
			InstructionDefComponentBean[] components = def.getComponents();
			// Each definition is expected to carry a non-null components array, which is walked
			// here without a check.
			for (InstructionDefComponentBean component : components) {
				component.setM2Component(getM2InstructionComponent(component
						.getInstructionComponentGlobalM2id()));
			}
		}
	}

	/**
	 * Loads the definitions once and returns a new list of the cached values on each call.
	 */
	public List<InstructionDefBean> getInstructionDefinitions() {
		if (instructionDefinitions == null) {
			// An empty map is installed before the remote call, so a failed load is remembered as
			// empty rather than retried on the next call.
			instructionDefinitions = new HashMap<Long, InstructionDefBean>();
			Object[] args = {};
			try {
				Object[] result = synchronousServiceCall(
						"getInstructionDefinitions", args,
						new Class[] { InstructionDefBean[].class }, true);
				if (result.length > 0) {
					setInstructionDefinitions((List<InstructionDefBean>) result[0]);
				} else {
					instructionDefinitions = new HashMap<Long, InstructionDefBean>();
				}
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
				instructionDefinitions = new HashMap<Long, InstructionDefBean>();
			}
		}
		return new ArrayList<InstructionDefBean>(instructionDefinitions
				.values());
	}

	/**
	 * Looks up a definition by uid; on a miss it discards the cache, reloads every definition once
	 * and looks again, returning null if it is still absent.
	 */
	public InstructionDefBean getInstructionDefinitionByUid(
			long instructionDefinitionId) {
		if (instructionDefinitions == null) {
			// loading all definitions so they can be iterated over to set
			// components too
			getInstructionDefinitions();
		}
		if (instructionDefinitions.containsKey(instructionDefinitionId)) {
			return instructionDefinitions.get(instructionDefinitionId);
		} else {
			// not cached: reload all definitions and look again
			instructionDefinitions = null;
			getInstructionDefinitions();
			if (instructionDefinitions.containsKey(instructionDefinitionId)) {
				return instructionDefinitions.get(instructionDefinitionId);
			}
		}
		return null;
	}

	/**
	 * Saves an instruction and returns the service's copy; for issued instructions that copy
	 * replaces the cached entry under the key of the instruction passed in.
	 */
	public InstructionBean saveInstruction(InstructionBean instruction) {
		logger.info("saveInstruction " + instruction.getSummary());
		Object[] args = new Object[] { instruction };
		Object[] results = synchronousServiceCall("saveInstruction", args,
				new Class[] { InstructionBean.class }, false);
		if (results != null && results.length > 0) {
			InstructionBean result = (InstructionBean) results[0];
			if (!instruction.isPlannedInstruction()) {
				instructionIndex.put(getInstructionIndexKey(instruction),
						result);
			}
			return result;
		}
		return null;
	}

	/**
	 * Saves one instruction component and returns the service's copy, or null for an empty answer.
	 */
	public InstructionComponentBean saveInstructionComponent(
			InstructionComponentBean component) {
		logger.info("saveInstructionComponent " + component.getUid());
		Object[] args = new Object[] { component };
		Object[] results = synchronousServiceCall("saveInstructionComponent",
				args, new Class[] { InstructionComponentBean.class }, false);
		if (results != null && results.length > 0) {
			return (InstructionComponentBean) results[0];
		}
		return null;
	}

    /**
     * Fetches every milestone task definition; an empty answer yields an empty list.
     */
    public List<MilestoneTaskDefBean> internalGetMilestoneTaskDefinitions()
    {
        Object[] args = new Object[0];
        Object[] results = synchronousServiceCall("getMilestoneTaskDefinitions", args, new Class[]
        {
            MilestoneTaskDefBean[].class
        },
                                                  true);

        if (results != null && results.length > 0)
        {
            return (List<MilestoneTaskDefBean>) results[0];
        }

        return new ArrayList<MilestoneTaskDefBean>();
    }

    /**
     * Fetches every milestone definition; an empty answer yields an empty list.
     */
    public List<MilestoneDefBean> internalGetMilestoneDefinitions()
    {
        Object[] args = new Object[0];
        Object[] results = synchronousServiceCall("getMilestoneDefinitions", args, new Class[]
        {
            MilestoneDefBean[].class
        },
                                                  true);

        if (results != null && results.length > 0)
        {
            return (List<MilestoneDefBean>) results[0];
        }

        return new ArrayList<MilestoneDefBean>();
    }

    /**
     * Fetches the milestone definitions of one company.
     */
    public List<MilestoneDefBean> internalGetMilestoneDefinitionsByCompany(long companyId)
    {
        Object[] args = new Object[]
        {
            companyId
        };
        Object[] results = synchronousServiceCall("getMilestoneDefinitionsByCompany", args, new Class[]
        {
            MilestoneDefBean[].class
        },
                                                  true);

        if (results != null && results.length > 0)
        {
            return (List<MilestoneDefBean>) results[0];
        }

        return new ArrayList<MilestoneDefBean>();
    }

    /**
     * Fetches several client milestones by uid in one call.
     */
    public List<MilestoneBean> internalGetMilestones(Long[] uids)
    {
        Object[] args = new Object[]
        {
            uids
        };
        Object[] results = synchronousServiceCall("getClientMilestonesByUids", args, new Class[]
        {
            MilestoneBean[].class
        },
                                                  true);

        if (results != null && results.length > 0)
        {
            return (List<MilestoneBean>) results[0];
        }

        return new ArrayList<MilestoneBean>();
    }

    /**
     * Sends an inter-company message through the local operation and returns the service's
     * response bean, or null.
     */
    public ServiceDataResponseBean sendInterCompanyMessageLocal(ServiceDataBean serviceData)
    {
        Object[] args = new Object[]
        {
            serviceData
        };
        Object[] results = synchronousServiceCall("sendInterCompanyMessageLocal", args,
                                                  new Class[]
                {
                    ServiceDataResponseBean.class
                }, false);

        if (results != null && results.length > 0)
        {
            return (ServiceDataResponseBean) results[0];
        }

        return null;
    }

    public void loadToDoDetail(ToDoBean toDo)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Expands a to-do into its message bean; the answer is built as the polymorphic type
     * registered just before the call.
     */
    public MessageBean todoExpansion(long uid)
    {

        Object[] args = new Object[]
        {
            uid
        };
        // The answer is an instruction named by its xsi:type; Axis2 builds it, in place of the
        // MessageBean interface, only from the type table of the current message context.
        WebServiceRPCClient.setPolymorphicContext("todoExpansion", MessageBean.class, "http://instructions.controller.ralbera.com/xsd", new Class[]
        {
            InstructionBean.class
        });
        Object[] results;
        try
        {
            results = synchronousServiceCall("todoExpansion", args, new Class[]
            {
                MessageBean.class
            }, false);
        }
        finally
        {
            // The current Axis2 message context is cleared in finally, so the type table set for
            // this call does not carry over to later calls on the same thread, even when the call
            // throws.
            org.apache.axis2.context.MessageContext.setCurrentMessageContext(null);
        }

        if (results != null && results.length > 0)
        {
            return (MessageBean) results[0];
        }

        return null;
    }

    /**
     * Returns the service data bean for an item in a given table, or null.
     */
    public ServiceDataBean getServiceDataBeanForItem(long itemUid, int tableId)
    {
        Object[] args = new Object[]
        {
            itemUid, tableId
        };
        Object[] results = synchronousServiceCall("getServiceDataBeanForItem", args, new Class[]
        {
            ServiceDataBean.class
        }, false);

        if (results != null && results.length > 0)
        {
            return (ServiceDataBean) results[0];
        }

        return null;
    }

    /**
     * Returns the service data bean for a milestone, or null.
     */
    public ServiceDataBean getServiceDataBeanForMilestone(long milestoneUid)
    {
        Object[] args = new Object[]
        {
            milestoneUid
        };
        Object[] results = synchronousServiceCall("getServiceDataBeanForMilestone", args, new Class[]
        {
            ServiceDataBean.class
        }, false);

        if (results != null && results.length > 0)
        {
            return (ServiceDataBean) results[0];
        }

        return null;
    }

    /**
     * Creates the shared HttpClient on first use with a multi-threaded connection manager, and
     * applies proxy host, port and optional credentials from JVM system properties.
     */
    private HttpClient getHttpClient()
    {
        if (this.reusableHttpClient == null)
        {
            MultiThreadedHttpConnectionManager connectionManager = new MultiThreadedHttpConnectionManager();
            this.reusableHttpClient = new HttpClient(connectionManager);
            String sUSE_PROXY_SERVER = System.getProperty("USE_PROXY_SERVER");

            // The proxy is used only when USE_PROXY_SERVER is "true" in any letter case; any other
            // value, or none, means direct connections.
            if (sUSE_PROXY_SERVER != null && sUSE_PROXY_SERVER.equalsIgnoreCase("true"))
            {
                String sProxyServerName = System.getProperty("PROXY_SERVER_NAME");
                // PROXY_SERVER_PORT must hold an integer when proxying is on; a missing or
                // non-numeric value throws NumberFormatException from the first direct POST.
                int iProxyServerPort = Integer.parseInt(System.getProperty("PROXY_SERVER_PORT"));
                this.reusableHttpClient.getHostConfiguration().setProxy(sProxyServerName,
                                                                        iProxyServerPort);
                String sPROXY_SERVER_AUTHENTICATION = System.getProperty("PROXY_SERVER_AUTHENTICATION");

                // Proxy credentials are added only when PROXY_SERVER_AUTHENTICATION is "true", and
                // they are scoped to the configured realm and proxy host.
                if (sPROXY_SERVER_AUTHENTICATION != null
                        && sPROXY_SERVER_AUTHENTICATION.equalsIgnoreCase("true"))
                {
                    String sRealm = System.getProperty("PROXY_SERVER_REALM");
                    String sUserName = System.getProperty("PROXY_SERVER_USER");
                    String sPassword = System.getProperty("PROXY_SERVER_PASSWORD");
                    Credentials oProxyCredentials = new UsernamePasswordCredentials(sUserName,
                                                                                    sPassword);
                    this.reusableHttpClient.getState().setProxyCredentials(sRealm, sProxyServerName, oProxyCredentials);

                }
            }
        }

        return this.reusableHttpClient;

    }

    /**
     * Set when the to-do service answers with status 500; from then on getToDoCount returns null
     * and getPaymentsChecksum returns -1 without contacting the server, for the life of this
     * instance.
     */
    private boolean ignoreToDos = false;

    /**
     * Posts a "PYCHK" request for a payment status and company and returns the checksum parsed
     * from the body; support users, disabled to-dos, non-200 answers and exceptions all yield -1.
     */
    public long getPaymentsChecksum(int paymentStatus)
    {
        if (this.ignoreToDos || CRMControl.getDataSource().isSupportUser())
        {
            return -1;
        }

        try
        {
            HttpClient httpClient = getHttpClient();
            PostMethod post = new PostMethod(this.todoServiceUrl);
            User user = CRMControl.getDataSource().getUser();

            try
            {
                post.addParameter(new NameValuePair("tp", "PYCHK"));
                post.addParameter(new NameValuePair("id", paymentStatus + ""));
                post.addParameter(new NameValuePair("cp", user.getCompany().getUID()));

                // A 10-second timeout is set on the shared connection manager just before the
                // call, overriding whatever the last caller set.
                httpClient.getHttpConnectionManager().getParams().setConnectionTimeout(10000);

                int status;
                status = httpClient.executeMethod(post);

                if (status == HttpStatus.SC_OK)
                {
                    // The body is parsed as a long; a body that is not a number throws, is logged
                    // by the outer catch, and yields -1.
                    return Long.parseLong(post.getResponseBodyAsString());
                }
                else
                {
                    logger.info("Payment checksum failed: " + HttpStatus.getStatusText(status));
                }
            }
            finally
            {
                post.releaseConnection();
                post = null;
                System.gc();
            }

        }
        catch (Exception ex)
        {
            logger.error(ex.getMessage(), ex);

        }

        return -1;
    }

    /**
     * Posts a to-do count request for the current user and company and parses the comma-separated
     * counts; support users, disabled to-dos and failures yield null.
     */
    public ToDoCount getToDoCount()
    {
        if (this.ignoreToDos || CRMControl.getDataSource().isSupportUser())
        {
            return null;
        }

        try
        {
            HttpClient httpClient = getHttpClient();
            logger.debug("posting to servlet " + this.todoServiceUrl);
            PostMethod post = new PostMethod(this.todoServiceUrl);
            User user = CRMControl.getDataSource().getUser();

            try
            {
                String requestType = "TDCNT";

                // Users with the payments privilege ask for the "TDCNTP" variant, which answers
                // with a third field holding the payment count.
                if (user.hasPaymentsPrivilege())
                {
                    requestType = "TDCNTP";
                }

                post.addParameter(new NameValuePair("tp", requestType));
                post.addParameter(new NameValuePair("id", user.getUID()));
                post.addParameter(new NameValuePair("cp", user.getCompany().getUID()));

                httpClient.getHttpConnectionManager().getParams().setConnectionTimeout(10000);

                int status;
                status = httpClient.executeMethod(post);

                if (status == HttpStatus.SC_OK)
                {
                    // A body of "3,5,1" gives urgent 3, soon 5 and payment 1; a body of "3,5"
                    // leaves the payment count unset.
                    String[] fields = post.getResponseBodyAsString().split(",");
                    ToDoCount result = new ToDoCount();
                    result.setUrgentCount(Integer.parseInt(fields[0]));
                    result.setSoonCount(Integer.parseInt(fields[1]));

                    if (fields.length == 3)
                    {
                        result.setPaymentCount(Integer.parseInt(fields[2]));
                    }

                    return result;
                }
                else
                {
                    logger.info("ToDo count failed: " + HttpStatus.getStatusText(status));

                    // Only status 500 disables further to-do requests; other non-200 statuses just
                    // return null for this call.
                    if (status == HttpStatus.SC_INTERNAL_SERVER_ERROR)
                    {
                        this.ignoreToDos = true;
                    }
                }
            }
            finally
            {
                post.releaseConnection();
                post = null;
                System.gc();
            }

        }
        catch (Exception ex)
        {
            logger.error(ex.getMessage(), ex);

        }

        return null;
    }

    /**
     * Checks the user's access location on the server: support users pass, a body of "1" passes,
     * any other body fails, a non-200 status passes, and an exception fails.
     */
    public boolean verifyAccessLocation(boolean isLogin)
    {
        if (CRMControl.getDataSource().isSupportUser())
        {
            return true;
        }

        try
        {
            HttpClient httpClient = getHttpClient();
            PostMethod post = new PostMethod(this.ipUrl);
            User user = CRMControl.getDataSource().getUser();

            try
            {
                // "new" marks a check at login and "exist" a check during a running session.
                post.addParameter(new NameValuePair("tp", isLogin ? "new" : "exist"));
                post.addParameter(new NameValuePair("us", user.getUserID()));

                httpClient.getHttpConnectionManager().getParams().setConnectionTimeout(10000);

                int status;
                status = httpClient.executeMethod(post);

                if (status == HttpStatus.SC_OK)
                {
                    String response = post.getResponseBodyAsString();

                    if ("1".equals(response.trim()))
                    {
                        logger.info("White listing check succeeded");
                        return true;
                    }
                    logger.error("White listing check failure!");

                    return false;
                }
                else
                {
                    logger.error("White listing check not possible - is servlet running?");

                    // A non-200 status is treated as "the checking servlet is unavailable" and
                    // lets the user through.
                    return true;
                }
            }
            finally
            {
                post.releaseConnection();
                post = null;
                System.gc();
            }
        }
        catch (Exception ex)
        {
            logger.error(ex.getMessage(), ex);
            return false;
        }

    }

    /**
     * Saves one to-do and copies back its uid and the detail's to-do UUID; failures are rethrown
     * with the AxisFault prefix stripped from the message.
     */
    public void saveToDo(ToDoBean toDo) throws Exception
    {

        try
        {
            Object[] args = new Object[]
            {
                toDo
            };
            Object[] results = synchronousServiceCall("saveToDo", args, new Class[]
            {
                ToDoBean.class
            }, false);

            if (results != null && results.length > 0)
            {
                ToDoBean result = (ToDoBean) results[0];
                toDo.setUid(result.getUid());
                // The to-do must carry a detail object, and the service's answer must carry one
                // too, since both are read without checks.
                toDo.getDetail().setTodoUuid(result.getDetail().getTodoUuid());
            }
        }
        catch (Exception ex)
        {
            throw new Exception(filterAxisFault(ex.getMessage()), ex);
        }
    }

    /**
     * Saves several to-dos in one call and returns the service's list; failures are rethrown with
     * the AxisFault prefix stripped.
     */
    public List<ToDoBean> saveToDos(List<ToDoBean> toDoList) throws Exception
    {
        try
        {
            Object[] args = new Object[]
            {
                toDoList.toArray(new ToDoBean[0])
            };
            Object[] results = synchronousServiceCall("saveToDos", args, new Class[]
            {
                ToDoBean[].class
            }, true);

            if (results.length > 0)
            {
                return (List<ToDoBean>) results[0];
            }

            return new ArrayList<ToDoBean>(0);
        }
        catch (Exception ex)
        {
            throw new Exception(filterAxisFault(ex.getMessage()), ex);
        }
    }

    /**
     * Advisors of the current company by uid, filled by getAdvisors and updated by saveAdvisor.
     */
    private Map<Long, AdvisorBean> advisorIndex = new HashMap<Long, AdvisorBean>();
    /**
     * Advisors per company uid, one map for each company asked about through
     * getAdvisorsByCompanyUid.
     */
    private Map<Long, Map<Long, AdvisorBean>> companyAdvisorsIndex = new HashMap<Long, Map<Long, AdvisorBean>>();

    /**
     * Loads the current company's advisors when the index is empty, then looks the uid up; load
     * failures are logged and the lookup returns null.
     */
    public AdvisorBean getAdvisorByUid(long uid)
    {
        if (this.advisorIndex.size() == 0)
        {
            try
            {
                getAdvisors();
            }
            catch (Exception ex)
            {
                logger.error(ex.getMessage(), ex);
            }
        }

        return this.advisorIndex.get(uid);
    }

    /**
     * Looks an advisor up within one company's advisors, loading that company's map if needed;
     * failures are logged and yield null.
     */
    public AdvisorBean getAdvisorByCompanyUid(long advisorUid, long companyUid)
    {
        try
        {
            Map<Long, AdvisorBean> advisors = getAdvisorsByCompanyUid(companyUid);

            if (!advisors.containsKey(advisorUid))
            {
                return null;
            }

            return advisors.get(advisorUid);
        }
        catch (Exception ex)
        {
            logger.error(ex.getMessage(), ex);
        }

        return null;
    }

    /**
     * Returns a new list of the cached advisors when any are cached; otherwise fetches the current
     * company's advisors, indexes them and returns the service's list.
     */
    public List<AdvisorBean> getAdvisors() throws Exception
    {
        if (this.advisorIndex.size() > 0)
        {
            // The cached path returns HashMap value order, while the first load returns the
            // service's order, so callers that need an order must sort.
            return new ArrayList<AdvisorBean>(this.advisorIndex.values());
        }

        Object[] args = new Object[]
        {
            CRMControl.getDataSource().getUser().getCompany().getUIDAsLong()
        };
        Object[] results = synchronousServiceCall("getAdvisors", args, new Class[]
        {
            AdvisorBean[].class
        }, true);

        if (results != null && results.length > 0)
        {
            List<AdvisorBean> resultList = (List<AdvisorBean>) results[0];

            for (AdvisorBean advisorBean : resultList)
            {
                this.advisorIndex.put(advisorBean.getUid(), advisorBean);
            }

            return resultList;
        }

        return new ArrayList<AdvisorBean>();
    }

    /**
     * Fetches and caches the advisors of one company keyed by uid; an empty answer returns a new
     * empty map without caching, so the next call asks again.
     */
    public Map<Long, AdvisorBean> getAdvisorsByCompanyUid(long companyUid) throws Exception
    {
        if (this.companyAdvisorsIndex.containsKey(companyUid))
        {
            return this.companyAdvisorsIndex.get(companyUid);
        }

        Object[] args = new Object[]
        {
            companyUid
        };
        Object[] results = synchronousServiceCall("getAdvisors", args, new Class[]
        {
            AdvisorBean[].class
        }, true);

        if (results != null && results.length > 0)
        {
            List<AdvisorBean> resultList = (List<AdvisorBean>) results[0];
            Map<Long, AdvisorBean> advisors = new HashMap<Long, AdvisorBean>();

            for (AdvisorBean advisor : resultList)
            {
                advisors.put(advisor.getUid(), advisor);
            }

            this.companyAdvisorsIndex.put(companyUid, advisors);

            return advisors;
        }

        return new HashMap<Long, AdvisorBean>();
    }

    /**
     * Saves an advisor, copies back its uid, and always indexes the caller's bean, even when the
     * service returned nothing and the uid is unchanged.
     */
    public void saveAdvisor(AdvisorBean advisor) throws Exception
    {
        Object[] args = new Object[]
        {
            advisor
        };
        Object[] results = synchronousServiceCall("saveAdvisor", args, new Class[]
        {
            AdvisorBean.class
        }, false);

        if (results != null && results.length > 0)
        {
            advisor.setUid(((AdvisorBean) results[0]).getUid());
        }

        this.advisorIndex.put(advisor.getUid(), advisor);
    }

    /**
     * Fetches one advisor's details, reading results[0] without a length check.
     */
    public AdvisorBean getAdvisorDetail(long advisorUid)
    {
        Object[] args = new Object[]
        {
            advisorUid
        };
        Object[] results = synchronousServiceCall("getAdvisorDetail", args, new Class[]
        {
            AdvisorBean.class
        }, false);

        return (AdvisorBean) results[0];
    }

    /**
     * Fetches audit logs of one item in the given table; exceptions are logged and yield an empty
     * list.
     */
    public List<AuditLogBean> getAuditLogsByObject(AdvisorLiterals.M2Table auditedTableId,
                                                   long auditedItemId)
    {
        try
        {
            Object[] args = new Object[]
            {
                auditedTableId.value(), auditedItemId
            };
            Object[] results = synchronousServiceCall("getAuditLogsByObject", args, new Class[]
            {
                AuditLogBean[].class
            }, true);

            if (results != null && results.length > 0)
            {
                return (List<AuditLogBean>) results[0];
            }

        }
        catch (Exception ex)
        {
            logger.error(ex.getMessage(), ex);
        }

        return new ArrayList<AuditLogBean>();
    }

    /**
     * Fetches audit logs of several items in one table in one call; exceptions are logged and
     * yield an empty list.
     */
    public List<AuditLogBean> getAuditLogsByObjects(AdvisorLiterals.M2Table auditedTableId,
                                                    List<Long> auditedItemIds)
    {
        try
        {
            Object[] args = new Object[]
            {
                auditedTableId.value(), auditedItemIds.toArray(new Long[0])
            };
            Object[] results = synchronousServiceCall("getAuditLogsByObjects", args, new Class[]
            {
                AuditLogBean[].class
            }, true);

            if (results != null && results.length > 0)
            {
                return (List<AuditLogBean>) results[0];
            }

        }
        catch (Exception ex)
        {
            logger.error(ex.getMessage(), ex);
        }

        return new ArrayList<AuditLogBean>();
    }

    /**
     * Creates an audit log entry asynchronously; the caller receives no uid.
     */
    public void createAuditLog(AuditLogBean auditLog)
    {

        Object[] args = new Object[]
        {
            auditLog
        };
        asynchronousServiceCall("createAuditLog", args);

    }

    /**
     * Creates an audit object asynchronously.
     */
    public void createAuditObject(AuditObjectBean auditObject)
    {
        Object[] args = new Object[]
        {
            auditObject
        };
        asynchronousServiceCall("createAuditObject", args);

    }

    /**
     * Saves an audit log together with its audited object synchronously and returns the service's
     * log bean.
     */
    public AuditLogBean saveAuditLog(AuditLogBean auditLog, AuditObjectBean auditObject)
    {
        Object[] args = new Object[]
        {
            auditLog, auditObject
        };
        Object[] results = synchronousServiceCall("saveAuditLog", args, new Class[]
        {
            AuditLogBean.class
        }, false);
        return (AuditLogBean) results[0];
    }

    /**
     * Creates several audit log entries asynchronously in one call.
     */
    public void createAuditLogs(AuditLogBean[] auditLogs)
    {
        Object[] args = new Object[]
        {
            auditLogs
        };
        asynchronousServiceCall("createAuditLogs", args);

    }

    /**
     * Asks the server asynchronously to create the log and copy existing logs of the given item; a
     * null log or an item id of 0 sends nothing.
     */
    public void createAndCopyAuditLogs(AuditLogBean auditLog, long existingAuditedItemId)
    {

        if (auditLog == null || existingAuditedItemId == 0)
        {
            return;
        }
        logger.info("Entering create and copy Audit logs ");
        Object[] args = new Object[]
        {
            auditLog, existingAuditedItemId
        };

        asynchronousServiceCall("createAndCopyAuditLogs", args);
        logger.info("Exiting create and copy audit logs ");
    }

    /**
     * Posts an "ADLOG" request with table and item id to the to-do service and returns the latest
     * audit log id parsed from the body, or -1 on any failure.
     */
    public long getLatestAuditLogId(AdvisorLiterals.M2Table auditedTableId, long auditedItemId)
    {
        try
        {
            HttpClient httpClient = getHttpClient();
            PostMethod post = new PostMethod(this.todoServiceUrl);

            try
            {
                post.addParameter(new NameValuePair("tp", "ADLOG"));
                post.addParameter(new NameValuePair("tb", Integer.toString(auditedTableId.value())));
                post.addParameter(new NameValuePair("id", Long.toString(auditedItemId)));
                // Same 10-second timeout as the other to-do service POSTs, set on the shared
                // connection manager.
                httpClient.getHttpConnectionManager().getParams().setConnectionTimeout(10000);

                int status;
                status = httpClient.executeMethod(post);

                if (status == HttpStatus.SC_OK)
                {
                    return (Long.parseLong(post.getResponseBodyAsString()));
                }
                else
                {
                    logger.info("Audit Log last message id retrival failed: " + HttpStatus.getStatusText(status));
                }

            }
            finally
            {
                post.releaseConnection();
                post = null;
            }

        }
        catch (Exception ex)
        {
            logger.error(ex.getMessage(), ex);
        }

        return -1;

    }

    /**
     * Fetches payments; when the request asks for new payments, also fills each payment's cash
     * balance and flags accounts whose payments together exceed that balance.
     */
    public List<PaymentBean> getPayments(PaymentRequest request) throws Exception
    {
        Object[] results;
        Object[] args = new Object[]
        {
            request
        };
        results = synchronousServiceCall("getPayments", args, new Class[]
        {
            PaymentBean[].class
        }, true);

        if (results != null && results.length > 0)
        {
            List<PaymentBean> payments = (List<PaymentBean>) results[0];

            // The enrichment runs when the single status is "New", or when the first entry of the
            // status array is "New", and only for a non-empty result.
            if (((request.getStatus() == AdvisorLiterals.PaymentStatusType.New.value())
                    || (request.getStatuses() != null
                    && request.getStatuses()[0] == AdvisorLiterals.PaymentStatusType.New.value()))
                    && payments.size() > 0)
            {
                //get cash balance per owner account
                List<Long> accountIds = new ArrayList<Long>();
                Map<Long, List<PaymentBean>> checkAvailableFunds = new HashMap<Long, List<PaymentBean>>();

                for (PaymentBean payment : payments)
                {
                    long currentOwnerAccM2Id = payment.getFromOwnerAccountM2id();

                    // An account is registered for the funds check when it is seen for the second
                    // time, so only accounts with two or more payments are checked; a third
                    // sighting replaces the list, but it is still empty at that point.
                    if (accountIds.contains(currentOwnerAccM2Id))
                    {
                        checkAvailableFunds.put(currentOwnerAccM2Id, new ArrayList<PaymentBean>());
                    }

                    accountIds.add(currentOwnerAccM2Id);
                }

                // accountIds keeps duplicates, so an account with three payments is sent three
                // times in this balance request.
                CashBalanceBean[] balances = WebServiceClientFactory.getM2WebClient().getAccountCashBalances(accountIds.toArray(new Long[0]));
                //index by account
                Map<Long, CashBalanceBean> cashBalanceIndex = new HashMap<Long, CashBalanceBean>();

                for (CashBalanceBean cashBalanceBean : balances)
                {
                    cashBalanceIndex.put(cashBalanceBean.getOwnerAccountM2Id(), cashBalanceBean);
                }

                // Every payment whose account has a balance gets that balance, and payments of
                // accounts registered for the check are collected into that account's list.
                for (PaymentBean payment : payments)
                {
                    CashBalanceBean balance = cashBalanceIndex.get(payment.getFromOwnerAccountM2id());

                    if (balance != null)
                    {
                        payment.setCashBalance(balance.getCashBalance());

                        if (checkAvailableFunds.containsKey(payment.getFromOwnerAccountM2id()))
                        {
                            checkAvailableFunds.get(payment.getFromOwnerAccountM2id()).add(payment);
                        }
                    }
                }

                // Each registered account is checked on its own; accounts without a balance entry
                // have empty lists, which checkSufficientBalance ignores.
                for (Long ownerAccountId : checkAvailableFunds.keySet())
                {
                    checkSufficientBalance(checkAvailableFunds.get(ownerAccountId));
                }
            }

            return payments;
        }

        return new ArrayList<PaymentBean>();
    }

    // Flags every payment of one account when their combined amount exceeds its cash balance
    private void checkSufficientBalance(List<PaymentBean> paymentsToCheck)
    {
        // Lists with fewer than two payments are left unflagged, since a single payment is never
        // checked against its balance here.
        if (paymentsToCheck == null || paymentsToCheck.size() <= 1)
        {
            return;
        }

        double totalAmount = 0;
        double avaliableFunds = 0;
        List<Long> instructionUsed = new ArrayList<Long>();

        for (PaymentBean payment : paymentsToCheck)
        {
            // The available funds are taken from the first payment with a non-zero cash balance;
            // if every balance is 0, the total is compared against 0.
            if (avaliableFunds == 0)
            {
                avaliableFunds = payment.getCashBalance();
            }

            // Payments that belong to a process leg and share an instruction are counted once,
            // using the first of them; this keeps one instruction's amount from being added
            // several times.
            if (payment.getPaymentProcessLegId() > 0 && payment.getInstruction() != null)
            {
                if (instructionUsed.contains(payment.getInstruction().getUid()))
                {
                    continue;
                }

                instructionUsed.add(payment.getInstruction().getUid());
            }

            totalAmount += payment.getAmount();
        }

        // If any combined total exceeds the funds, every payment of the account is flagged; for
        // payments of 100 and 250 against a balance of 300, the total 350 flags both.
        if (totalAmount > avaliableFunds)
        {
            for (PaymentBean payment : paymentsToCheck)
            {
                payment.setMultiCashOverflow(true);
            }
        }
    }

    /**
     * Saves a payment and copies back uid, company id and the created and completed user and time
     * fields from the service's copy.
     */
    public void savePayment(PaymentBean payment) throws Exception
    {
        Object[] args = new Object[]
        {
            payment
        };
        Object[] results = synchronousServiceCall("savePayment", args, new Class[]
        {
            PaymentBean.class
        }, false);

        if (results != null && results.length > 0)
        {
            PaymentBean result = (PaymentBean) results[0];
            payment.setUid(result.getUid());
            payment.setCompanyId(result.getCompanyId());
            payment.setCompletedByUser(result.getCompletedByUser());
            payment.setCompletedByUserName(result.getCompletedByUserName());
            payment.setCompletedDatetime(result.getCompletedDatetime());
            payment.setCreatedByUser(result.getCreatedByUser());
            payment.setCreatedByUserName(result.getCreatedByUserName());
            payment.setCreatedDatetime(result.getCreatedDatetime());
        }
    }

    /**
     * Saves several payments asynchronously in one call, so no uids come back.
     */
    public void savePayments(PaymentBean[] payments) throws Exception
    {
        Object[] args = new Object[]
        {
            payments
        };
        asynchronousServiceCall("savePayments", args);
    }

    /**
     * Saves an output message asynchronously.
     */
    public void saveM2OutputMessage(M2OutputMessageBean bean) throws Exception
    {
        Object[] args = new Object[]
        {
            bean
        };
        asynchronousServiceCall("saveM2OutputMessage", args);
    }


    /**
     * Returns every cross reference with the external reference id, or null when the answer is
     * empty.
     */
    public ClientXRefBean[] getClientXrefs(String externalRefId) throws Exception {
        Object[] args = {externalRefId};
        Object[] results = synchronousServiceCall("getClientXrefs", args, new Class[]{ClientXRefBean[].class}, false);
        if (results != null && results.length > 0) {
            return ((ClientXRefBean[]) results[0]);
        }
        return null;
    }

    /**
     * Returns the cross reference for an external system and reference, or null.
     */
    public ClientXRefBean getClientXRefByExternalSystemM2ID(Long externalSystemM2ID, String xref) throws Exception {
        Object[] args = {externalSystemM2ID, xref};
        Object[] results = synchronousServiceCall("getClientXrefByExternalSystem", args, new Class[]{ClientXRefBean.class}, false);
        if (results != null && results.length > 0) {
            return (ClientXRefBean) results[0];
        }
        return null;
    }


    /**
     * Controller interface ids by code, filled only when the service answers with a value.
     */
    private Map<String, Integer> controllerInterfaceIds = new HashMap<String, Integer>();

    /**
     * Returns the cached id for a code or fetches and caches it; an empty answer returns null
     * without caching, so the next call asks again.
     */
    public Integer getControllerInterfaceIdByCode(String controllerInterfaceCode) throws Exception {
        if (!controllerInterfaceIds.containsKey(controllerInterfaceCode)) {
            Object[] args = {controllerInterfaceCode};
            Object[] results = synchronousServiceCall("getControllerInterfaceIdByCode", args, new Class[]{Integer.class}, false);
            if (results != null && results.length > 0) {
                Integer result = ((Integer) results[0]);
                controllerInterfaceIds.put(controllerInterfaceCode, result);
                return result;
            }
        }
        return controllerInterfaceIds.get(controllerInterfaceCode);
    }

    /**
     * Job queues by uid, loaded once by getJobQueues and updated for new queues by saveJobQueue.
     */
    private Map<Long, JobQueueBean> jobQueues;

    /**
     * Returns the job queues sorted by their toString text; the first call loads them and caches
     * the result even when the answer is empty.
     */
    public List<JobQueueBean> getJobQueues() {
        Comparator comparator = new GenericComparator("toString", true, GenericComparator.ObjectType.String);
        if (jobQueues != null) {
            List<JobQueueBean> result = new ArrayList<JobQueueBean>(jobQueues.values());
            Collections.sort(result, comparator);
            return result;
        } else {
            Object[] args = new Object[]{};
            Object[] results = synchronousServiceCall("getJobQueues", args, new Class[]{JobQueueBean[].class}, true);

            jobQueues = new HashMap<Long, JobQueueBean>();
            if (results != null && results.length > 0) {
                List<JobQueueBean> resultList = (List<JobQueueBean>) results[0];
                for (JobQueueBean jobQueue : resultList) {
                    jobQueues.put(jobQueue.getUid(), jobQueue);
                }
            }
            List<JobQueueBean> result = new ArrayList<JobQueueBean>(jobQueues.values());
            Collections.sort(result, comparator);
            return result;

        }
    }


    /**
     * Saves a job queue; a new queue (uid 0) gets the assigned uid and company id and is added to
     * the cache when the cache is already loaded.
     */
    public void saveJobQueue(JobQueueBean jobQueue) throws Exception {

        Object[] args = {jobQueue};
        Object[] results = synchronousServiceCall("saveJobQueue", args, new Class[]{JobQueueBean.class}, false);
        if (results != null && results.length > 0) {
            JobQueueBean result = (JobQueueBean) results[0];
            if (jobQueue.getUid() == 0) {
                jobQueue.setUid(result.getUid());
                jobQueue.setCompanyId(result.getCompanyId());
                // the cache is only updated once it has been loaded
                if (jobQueues != null) {
                    jobQueues.put(jobQueue.getUid(), jobQueue);
                }
            }
        }
    }

    /**
     * Loads the job queues if needed and returns the queue with that uid, or null.
     */
    public JobQueueBean getJobQueue(long uid) {
        if (jobQueues == null) {
            getJobQueues();
        }
        if (jobQueues.containsKey(uid)) {
            return jobQueues.get(uid);
        }
        return null;
    }

    /**
     * Asks whether an external output stream exists for the interface; an empty answer yields
     * false.
     */
    public Boolean isExtOutputstreamForInterface(Long interfaceId) throws Exception {

        Object[] args = {interfaceId};
        Object[] results = synchronousServiceCall("isExtOutputstreamForInterface", args, new Class[]{Boolean.class}, false);
        if (results != null && results.length > 0) {
            return (Boolean) results[0];
        }
        return false;
    }


    /**
     * Returns the external output stream of the interface, or null.
     */
    public M2OutputStreamBean getExtOutputStreamForInterface(Long interfaceId) throws Exception {

        Object[] args = {interfaceId};
        Object[] results = synchronousServiceCall("getExtOutputStreamForInterface", args, new Class[]{M2OutputStreamBean.class}, false);
        if (results != null && results.length > 0) {
            return (M2OutputStreamBean) results[0];
        }
        return null;
    }


    /**
     * Fetches one to-do detail by uid, reading results[0] without a length check.
     */
    public ToDoDetailBean getToDoDetail(long uid) {

        Object[] args = {uid};
        Object[] results = synchronousServiceCall("getToDoDetail", args, new Class[]{ToDoDetailBean.class}, false);
        return ((ToDoDetailBean) results[0]);

    }

    /**
     * Fetches one to-do by uid, reading results[0] without a length check.
     */
    public ToDoBean getToDo(long uid) {

        Object[] args = {uid};
        Object[] results = synchronousServiceCall("getToDo", args, new Class[]{ToDoBean.class}, false);
        return ((ToDoBean) results[0]);

    }

    /**
     * Removes everything up to and including the first colon when the message mentions AxisFault;
     * "org.apache.axis2.AxisFault: Duplicate" becomes " Duplicate", with the leading space kept,
     * and other messages pass through unchanged.
     */
    private String filterAxisFault(String message) {

        if (message.contains("AxisFault")) {
            return message.substring(message.indexOf(":") + 1);

        } else {
            return message;
        }
    }

    /**
     * Returns an object's log entries in the reverse of the order the service sent them; the list
     * is reversed in place.
     */
    public List<LibraryObjectLogBean> getLibraryObjectLogs(long libraryObjectUid) {
        Object[] args = {libraryObjectUid};

        Object[] results = synchronousServiceCall("getLibraryObjectLogs", args, new Class[]{LibraryObjectLogBean[].class}, true);

        List<LibraryObjectLogBean> logs = (List<LibraryObjectLogBean>) results[0];

        Collections.reverse(logs);

        return logs;
    }

    public void saveLibraryObjectLog(LibraryObjectLogBean log, long libraryObjectUid) {

        Object[] args = {log, libraryObjectUid};
        Object[] results = synchronousServiceCall("saveLibraryObjectLog", args, new Class[]{LibraryObjectLogBean.class}, false);
        LibraryObjectLogBean logResult = (LibraryObjectLogBean) results[0];
    }


    /**
     * Uploads an FMS data file as a multipart POST with its metadata and returns the uid the
     * server assigns, or -1 for a non-200 status or a uid of 0 or below.
     */
    public long saveFMSDataFile(File localFile, String interfaceSource, String fileType, String effectiveDate) throws Exception {
        // The checksum is computed from the file using the windows-1252 charset; isFileRegistered
        // computes it the same way, so both methods agree for the same file.
        long checksum = Crc64Generator.generate(localFile, Charset.forName("windows-1252"));

        HttpClient httpClient = getHttpClient();

        PostMethod post = new PostMethod(fmsServiceUrl);


        ByteArrayPartSource targetFile = new ByteArrayPartSource("data", FileUtils.readFileToByteArray(localFile));

        // The parts carry the checksum, company code, effective date, file name, type, source, the
        // "Submitted" status description and the creating user's name, followed by the file bytes.
        Part[] parts = {new StringPart("checksum", "" + checksum),
                new StringPart("company", CRMControl.getDataSource().getUser().getCompany().getCode()),
                new StringPart("effectiveDate", effectiveDate),
                new StringPart("fileName", localFile.getName()),
                new StringPart("fileType", fileType),
                new StringPart("source", interfaceSource), //could extract the source from the file name
                new StringPart("status", AdvisorLiterals.FMSFileStatus.Submitted.description()),
                new StringPart("created_user", CRMControl.getDataSource().getUser().getName()),
                new FilePart("data", targetFile)};

        try {
            post.setRequestEntity(new MultipartRequestEntity(parts, post.getParams()));

            //TODO Make this configurable

            httpClient.getHttpConnectionManager().getParams().setConnectionTimeout(480000);

            try {
                int status = httpClient.executeMethod(post);
                if (status == HttpStatus.SC_OK) {
                    // The body is parsed as the new uid; a body that is not a number throws and is
                    // rethrown below as a RuntimeException.
                    long uid = Long.parseLong(post.getResponseBodyAsString());
                    if (uid > 0) {
                        logger.info("Upload success: " + uid);
                        return uid;
                    } else {
                        logger.info("Upload failed: " + uid);
                    }

                } else {
                    logger.info("Upload failed: " + HttpStatus.getStatusText(status));
                }
            } catch (Exception e) {
                // Unlike saveLibraryObjectData there is no retry; any exception during the POST is
                // rethrown at once as a RuntimeException.
                throw new RuntimeException(e.getMessage(), e);
            }

        } finally {
            post.releaseConnection();
            post = null;
            targetFile = null;
            parts = null;
            System.gc();

        }
        return -1;
    }

    /**
     * Uploads a file only when the server does not already know it; returns null for a known file,
     * otherwise the uid from saveFMSDataFile (which may be -1).
     */
    public Long registerImportedFile(String filename, String source, String fileType, File localFile, String effectiveDate) throws Exception {
        Boolean result;
        result = isFileRegistered(filename, source, fileType, localFile);
        if (result == true) {
            return null;
        } else {
            Long id = saveFMSDataFile(localFile, source, fileType, effectiveDate);

            return id;
        }
    }

    /**
     * Asks whether a file with this name, source, type and content checksum is already registered,
     * reading results[0] without a check.
     */
    public boolean isFileRegistered(String filename, String source, String fileType, File localFile) {

        long checksum = Crc64Generator.generate(localFile, Charset.forName("windows-1252"));

        Object[] args = {filename, source, fileType, checksum};
        Object[] results = synchronousServiceCall("isFileRegistered", args, new Class[]{Boolean.class}, false);
        return (Boolean) results[0];
    }


    /**
     * Asks whether a message with this checksum has been stored before.
     */
    public boolean checkDuplicateUniqueMessage(Long checksum) {

        Object[] args = {checksum};
        Object[] results = synchronousServiceCall("checkDuplicateUniqueMessage", args, new Class[]{Boolean.class}, false);
        return (Boolean) results[0];
    }


    /**
     * Stores a unique message and returns the service's Boolean result.
     */
    public boolean saveUniqueMessage(M2UniqueMessageBean uniqueMessage) {

        Object[] args = {uniqueMessage};
        Object[] results = synchronousServiceCall("saveUniqueMessage", args, new Class[]{Boolean.class}, false);
        return (Boolean) results[0];
    }

    /**
     * Returns the payments created from one FMS file, read from results[0] without a check.
     */
    public List<PaymentBean> getPaymentsByFileId(long fileId) throws Exception {

        Object[] args = {fileId};
        Object[] results = synchronousServiceCall("getPaymentsByFileId", args, new Class[]{PaymentBean[].class}, true);
        return (List<PaymentBean>) results[0];
    }

    /**
     * Changes an FMS file's status asynchronously.
     */
    public void changeFMSFileStatus(long fileId, String status) throws Exception {

        Object[] args = {fileId, status};
        asynchronousServiceCall("changeFMSFileStatus", args);
    }

    /**
     * Formats the start date with DateUtils and returns up to fileCount bank payment files from
     * it.
     */
    public List<PaymentFMSFile> getFMSBankPaymentFiles(Date startDate, int fileCount) throws Exception {
        Object[] args = {DateUtils.formatDate(startDate), fileCount};
        Object[] results = synchronousServiceCall("getFMSBankPaymentFiles", args, new Class[]{PaymentFMSFile[].class}, true);
        return (List<PaymentFMSFile>) results[0];
    }

    /**
     * Counts FMS files for a date, type and source, reading results[0] without a check.
     */
    public int countFMSFilesByDateAndType(Date requestDate, String fileType, String source) throws Exception {
        Object[] args = {DateUtils.formatDate(requestDate), fileType, source};
        Object[] results = synchronousServiceCall("countFMSFilesByDateAndType", args, new Class[]{Integer.class}, false);

        return (Integer) results[0];
    }

    /**
     * Payment process rules by controller account id, each account fetched once.
     */
    private Map<Long, List<PaymentProcessRuleBean>> paymentProcessRuleIndex = new HashMap<Long, List<PaymentProcessRuleBean>>();

    /**
     * Payment process legs by uid, built once by getPaymentProcessLegs; null means not loaded.
     */
    private Map<Long, PaymentProcessLegBean> paymentProcessLegsById;

    /**
     * Returns the cached rules for an account or fetches them once; a null answer is cached as an
     * empty list, so it is not asked again.
     */
    public List<PaymentProcessRuleBean> getPaymentProcessRules(long controllerAccountID) {
        //optimise the loading
        if (!paymentProcessRuleIndex.containsKey(controllerAccountID)) {
            Object[] args = {new Long(controllerAccountID)};
            Object[] results = synchronousServiceCall("getPaymentProcessRules", args, new Class[]{PaymentProcessRuleBean[].class}, true);

            List<PaymentProcessRuleBean> rules;
            if (results[0] != null) {
                rules = (List<PaymentProcessRuleBean>) results[0];
            } else {
                rules = new ArrayList<PaymentProcessRuleBean>(0);
            }
            paymentProcessRuleIndex.put(controllerAccountID, rules);
        }
        return paymentProcessRuleIndex.get(controllerAccountID);
    }

    /**
     * Loads the legs if needed and returns the leg with that uid, or null.
     */
    public PaymentProcessLegBean getPaymentProcessLeg(long uid) {

        if (paymentProcessLegsById == null) {
            getPaymentProcessLegs();
        }

        return paymentProcessLegsById.get(uid);
    }


    /**
     * Loads the payment process legs once, gives each an output file name, and returns the
     * server's list; later calls return a new list of the cached values.
     */
    public List<PaymentProcessLegBean> getPaymentProcessLegs() {

        if (paymentProcessLegsById == null) {
            Object[] args = new Object[]{};

            Object[] results = synchronousServiceCall("getPaymentProcessLegs", args, new Class[]{PaymentProcessLegBean[].class}, true);
            List<PaymentProcessLegBean> legs;

            // The map is created before the result is checked, so a null answer leaves it empty
            // and later calls return an empty list without asking again.
            paymentProcessLegsById = new HashMap<Long, PaymentProcessLegBean>();

            if (results[0] != null) {
                legs = (List<PaymentProcessLegBean>) results[0];
                WebServiceRPCClient webClient = WebServiceClientFactory.getM2WebClient();
                for (PaymentProcessLegBean leg : legs) {

                    paymentProcessLegsById.put(leg.getUid(), leg);

                    if (leg.getOutputFileExternalSystemM2id() > 0) {
                        ExternalSystemBean feed = webClient.getPaymentFeedSystemByUid(leg.getOutputFileExternalSystemM2id());
                        String fileName = webClient.getInterfaceFileTypeByUid(leg.getOutputFileIfFileTypeM2id());
                        leg.setOutputFileName(feed.getCode() + "." + fileName);
                        leg.setOutputFileInterfaceFeed(feed.getCode());
                    } else {
                        leg.setOutputFileName("No File");
                    }
                }


                return legs;

            } else {
                return new ArrayList<PaymentProcessLegBean>(0);
            }
        } else {
            return new ArrayList<PaymentProcessLegBean>(paymentProcessLegsById.values());
        }
    }

    /**
     * Posts the session token, user id and optional owner id to the client extension service,
     * unzips the body and hands it to the grid handler; returns true only when the grid was
     * processed.
     */
    public boolean loadClientIDGrid(String ownerCrmId) {
        boolean loaded = false;
        HttpClient httpClient;
        PostMethod post;

        try {

            httpClient = getHttpClient();
            post = new PostMethod(clientExtServiceUrl);

            CRMControl.getDataSource().getUser();

            try {
                //do not us a multipart request since we are sending a zipped stream in the response
                post.addParameter(new NameValuePair("tk", CRMControl.getDataSource().getCRMToken()));
                post.addParameter(new NameValuePair("id", CRMControl.getDataSource().getUser().getUserID()));
                // A null or blank owner id omits the parameter, so the request is not limited to
                // one owner.
                if (ownerCrmId != null && !ownerCrmId.trim().isEmpty()) {
                    post.addParameter(new NameValuePair("owner", ownerCrmId));
                }


                //TODO Make this configurable
                httpClient.getHttpConnectionManager().getParams().setConnectionTimeout(60000);


                // The 60000 ms (one-minute) timeout set on the shared connection manager just
                // before this call applies to it.
                int status = httpClient.executeMethod(post);
                if (status == HttpStatus.SC_OK) {
                    // The response body is read as a string and unzipped by CRMGetClientProxies
                    // before the handler processes it.
                    new ClientGridDataHandler().processGridData(CRMGetClientProxies.unzip(post.getResponseBodyAsString()));
                    loaded = true;
                } else {
                    logger.error("Grid load failed: " + HttpStatus.getStatusText(status));
                }
            } finally {
                post.releaseConnection();
                post = null;
                System.gc();
            }
        } catch (Exception e) {
            // Any failure, including one inside the grid handler, is logged and leaves the result
            // false.
            logger.error(e.getMessage(), e);
        }
        return loaded;
    }

    /**
     * Returns the payment legs of a milestone, or an empty list.
     */
    public List<PaymentBean> getMultiPaymentLegs(long milestoneId) throws Exception {

        Object[] args = {milestoneId};
        Object[] results = synchronousServiceCall("getMultiPaymentLegs", args, new Class[]{PaymentBean[].class}, true);
        if (results != null && results.length > 0) {
            return (List<PaymentBean>) results[0];
        }
        return new ArrayList<PaymentBean>();

    }

    /**
     * Report types, cached after the first non-empty answer.
     */
    private List<ReportTypeBean> newGenReports = null;

    /**
     * Report packages, cached after a non-empty answer and patched by save and delete.
     */
    private List<ReportPackageBean> newGenReportPackages = null;

    /**
     * Fetches report types once; an empty answer returns a new empty list without caching, so the
     * next call asks again.
     */
    public List<ReportTypeBean> getNewGenReports() throws Exception {

        if (newGenReports == null) {
            Object[] args = {};
            Object[] results = synchronousServiceCall("getReports", args, new Class[]{ReportTypeBean[].class}, true);
            if (results != null && results.length > 0) {
                newGenReports = (List<ReportTypeBean>) results[0];
                return newGenReports;
            }
            return new ArrayList<ReportTypeBean>();

        } else {
            return newGenReports;
        }
    }

    /**
     * Fetches grouped client data for the request on every call.
     */
    public List<ClientGroupingBean> getClientByGroupReportData(ClientGroupingRequest request) throws Exception {
        Object[] args = new Object[]{request};
        Object[] results = synchronousServiceCall("getGroupedClientData", args, new Class[]{ClientGroupingBean[].class}, true);

        if (results != null && results.length > 0) {
            return (List<ClientGroupingBean>) results[0];
        }
        return new ArrayList<ClientGroupingBean>(0);
    }

    /**
     * Returns cached report packages, or fetches them when not loaded or when forceRefresh is set;
     * the expected element type is the implementation class.
     */
    public List<ReportPackageBean> getNewGenReportPackages(boolean forceRefresh) throws Exception {

        if (newGenReportPackages == null || forceRefresh) {
            Object[] args = {};
            Object[] results = synchronousServiceCall("getReportPackages", args, new Class[]{ReportPackageBeanImpl[].class}, true);
            if (results != null && results.length > 0) {
                newGenReportPackages = (List<ReportPackageBean>) results[0];
                return newGenReportPackages;
            }
            return new ArrayList<ReportPackageBean>();
        } else {
            return newGenReportPackages;
        }
    }

    /**
     * Saves a report package; a new one (uid 0) is appended to the cache, creating it if needed,
     * while an existing one replaces every cached entry with the same uid.
     */
    public ReportPackageBean saveNewGenReportPackage(ReportPackageBean reportPackage) {
        logger.info("saveInstruction " + reportPackage.getName());
        Object[] args = {reportPackage};
        Object[] results = synchronousServiceCall("saveReportPackage", args, new Class[]{ReportPackageBeanImpl.class}, false);
        if (results != null && results.length > 0) {
            ReportPackageBean result = ((ReportPackageBean) results[0]);

            if (reportPackage.getUid() == 0) {
                if (newGenReportPackages == null) {
                    newGenReportPackages = new ArrayList<ReportPackageBean>();
                }
                newGenReportPackages.add(result);
            } else if (newGenReportPackages != null) {
                for (int i = 0; i < newGenReportPackages.size(); i++) {
                    ReportPackageBean reportPackageBean = newGenReportPackages.get(i);
                    if (reportPackageBean.getUid() == result.getUid()) {
                        newGenReportPackages.set(i, result);
                    }
                }
            }
            return result;
        }
        return null;
    }

    /**
     * Deletes a package asynchronously and removes the first cached entry with that uid, if the
     * cache is loaded.
     */
    public void deleteNewGenReportPackage(ReportPackageBean bean) {

        Object[] args = {bean};

        asynchronousServiceCall("deleteReportPackage", args);

        if (newGenReportPackages == null) {
            return;
        }
        for (int i = 0; i < newGenReportPackages.size(); i++) {
            ReportPackageBean reportPackage = newGenReportPackages.get(i);
            if (reportPackage.getUid() == bean.getUid()) {
                newGenReportPackages.remove(i);
                break;
            }
        }
    }

    /**
     * Fetches the report settings on every call and remembers them in reportSettings; an empty
     * answer returns null.
     */
    public ReportSettingsBean getReportSettings() throws Exception {

        Object[] args = {};
        Object[] results = synchronousServiceCall("getReportSettings", args, new Class[]{ReportSettingsBean.class}, false);
        if (results != null && results.length > 0) {
            reportSettings = ((ReportSettingsBean) results[0]);
            return reportSettings;
        }
        return null;
    }

    /**
     * Report cover templates, loaded once by getReportCoverSettings; null until a non-empty answer
     * arrives.
     */
    private List<ReportSettingsBean> reportCoverTemplates = null;
    
    /*
     * Reference data, cached per type
     */
    private Map<Integer, Map<String, ReferenceDataBean>> referenceDataBeansByType;
	/** Cached tag capabilities */
    private List<TagCapabilityBean> tagCapabilities;

    /**
     * Fetches the cover settings once; when the answer is empty the field stays null and null is
     * returned.
     */
    public List<ReportSettingsBean> getReportCoverSettings() throws Exception {
        if (reportCoverTemplates == null) {
            Object[] args = {};
            Object[] results = synchronousServiceCall("getReportCoverSettings", args, new Class[]{ReportSettingsBean[].class}, true);
            if (results != null && results.length > 0) {
                reportCoverTemplates = (List<ReportSettingsBean>) results[0];
            }
        }
        return reportCoverTemplates;
    }


    /**
     * Saves an owner's return target and two benchmark uids asynchronously.
     */
    public void saveClientPerformanceBenchmarks(long ownerId, double returnTarget, long benchmarkOneUid, long benchmarkTwoUid) throws Exception {
        Object[] args = {ownerId, returnTarget, benchmarkOneUid, benchmarkTwoUid};
        asynchronousServiceCall("saveClientPerformanceBenchmarks", args);

    }

    /**
     * Returns the first benchmark bean of the array the service answers with, or null for an empty
     * answer; an empty array inside the answer throws.
     */
    public PerformanceBenchmarkBean getClientPerformanceBenchmarks(long ownerId) throws Exception {

        Object[] args = {ownerId};
        Object[] results = synchronousServiceCall("getClientPerformanceBenchmarks", args, new Class[]{PerformanceBenchmarkBean[].class}, false);
        if (results != null && results.length > 0) {

            return ((PerformanceBenchmarkBean[]) results[0])[0];
        }
        return null;
    }

    /**
     * Creates a local payment for the instruction asynchronously.
     */
    public void createLocalPayment(InstructionBean instructionBean) {
        Object[] args = {instructionBean};
        asynchronousServiceCall("createLocalPayment", args);
    }

    /**
     * Saves an owner's portfolio alias asynchronously.
     */
    public void savePortfolioAlias(long ownerId, String alias) throws Exception {
        Object[] args = {ownerId, alias};
        asynchronousServiceCall("savePortfolioAlias", args);
    }

    /**
     * Returns payee details for a usage type, sending the type's numeric value.
     */
    public List<PayeeDetailBean> getPayeeDetails(AdvisorLiterals.PayeeUsageType usageType) throws Exception {
        Object[] args = {usageType.value()};
        Object[] results = synchronousServiceCall("getPayeeDetails", args, new Class[]{PayeeDetailBean[].class}, true);
        if (results != null && results.length > 0) {
            return (List<PayeeDetailBean>) results[0];
        }
        return new ArrayList<PayeeDetailBean>(0);
    }
    
    /*
     * Public methods
     */
    public List<PayeeDetailBean> getPayeeDetailsByClient(long ownerUid, AdvisorLiterals.PayeeUsageType usageType) throws Exception {
    	// Returns one owner's payee details for a usage type, or an empty list.
    	Object[] args = new Object[] { ownerUid, usageType.value() };
    	Object[] results = synchronousServiceCall("getPayeeDetailsByClient", args, new Class[] { PayeeDetailBean[].class }, true);
        
    	if (results != null && results.length > 0) {
        	return (List<PayeeDetailBean>)results[0];
        } else {
        	return new ArrayList<PayeeDetailBean>(0);
        }
    }
    
    /**
     * Saves payee details and copies back the uid.
     */
    public void savePayeeDetails(PayeeDetailBean payeeDetail) throws Exception {
    	Object[] args = new Object[] { payeeDetail };
        Object[] results = synchronousServiceCall("savePayeeDetails", args, new Class[] { PayeeDetailBean.class }, false);
        if (results != null && results.length > 0) {
        	PayeeDetailBean result = (PayeeDetailBean)results[0];
        	payeeDetail.setUid(result.getUid());
        }
    }

    /**
     * Deletes payee details asynchronously by uid.
     */
    public void deletePayeeDetails(long payeeDetailUid) {
    	Object[] args = new Object[] { payeeDetailUid };
        asynchronousServiceCall("deletePayeeDetails", args);
    }
    
    /**
     * Transfers an instruction to a to-do asynchronously.
     */
    public void transferInstructionToToDo(MilestoneToDoTransferBean transferBean) {
    	Object[] args = new Object[] { transferBean };
        asynchronousServiceCall("transferInstructionToToDo", args);
    }
   
    /*
     * Milestone related methods
     */
    public void internalSaveMilestoneDefTaskReceipts(MilestoneTaskDefBean taskDef, List<MilestoneDefTaskReceiptBean> taskReceiptBeans) {
        // Saves the definition's receipts under its uid and replaces the list on the definition
        // with the service's answer, read without a check.
        Object[] args = new Object[]  { taskDef.getUid(), taskReceiptBeans.toArray(new MilestoneDefTaskReceiptBean[0]) };
        Object[] results = synchronousServiceCall("saveMilestoneDefTaskReceipts", args, new Class[] { MilestoneDefTaskReceiptBean[].class }, true);
        taskDef.setTaskDefReceipts((List<MilestoneDefTaskReceiptBean>)results[0]);
    }

    /**
     * Saves the check items of a task definition and replaces the definition's check items with
     * the service's list.
     */
    public void internalSaveMilestoneTaskDefCheckItems(MilestoneTaskDefBean taskDef, List<MilestoneTaskDefCheckItemBean> checkItems) {
        Object[] args = new Object[] { taskDef.getUid(), checkItems.toArray(new MilestoneTaskDefCheckItemBean[0]) };
        Object[] results = synchronousServiceCall("saveMilestoneTaskDefCheckItems", args, new Class[]  { MilestoneTaskDefCheckItemBean[].class }, true);
        taskDef.setCheckItems((List<MilestoneTaskDefCheckItemBean>)results[0]);
    }

    /**
     * Saves the info item definitions of a task definition and replaces them on the definition
     * with the service's list.
     */
    public void internalSaveMilestoneInfoItemDefs(MilestoneTaskDefBean taskDef, List<MilestoneInfoItemDefBean> infoItemDefs) {
        Object[] args = new Object[] { taskDef.getUid(), infoItemDefs.toArray(new MilestoneInfoItemDefBean[0]) };
        Object[] results = synchronousServiceCall("saveMilestoneInfoItemDefs", args, new Class[]  { MilestoneInfoItemDefBean[].class }, true);
        taskDef.setInfoItemDefs((List<MilestoneInfoItemDefBean>)results[0]);
    }    

    /**
     * Saves a task's receipts and replaces the task's receipt list with the service's answer.
     */
    public void internalSaveMilestoneTaskReceipts(MilestoneTaskBean task, List<MilestoneTaskReceiptBean> taskReceiptBeans) {
        Object[] args = new Object[] { task.getUid(), taskReceiptBeans.toArray(new MilestoneTaskReceiptBean[0]) };
        Object[] results = synchronousServiceCall("saveMilestoneTaskReceipts", args, new Class[] { MilestoneTaskReceiptBean[].class }, true);
        task.setTaskReceipts((List<MilestoneTaskReceiptBean>)results[0]);
    }    
    
    /**
     * Returns the receipts of a task definition, or an empty list.
     */
    public List<MilestoneDefTaskReceiptBean> internalGetMilestoneDefTaskReceipts(long milestoneDefTaskUid) {
        Object[] args = new Object[] { milestoneDefTaskUid };
        Object[] results = synchronousServiceCall("getMilestoneDefTaskReceipts", args, new Class[] { MilestoneDefTaskReceiptBean[].class }, true);
        if (results != null && results.length > 0) {
        	return (List<MilestoneDefTaskReceiptBean>)results[0];
        }
        return new ArrayList<MilestoneDefTaskReceiptBean>();
    }
    
    /**
     * Returns the check items of a task definition, or an empty list.
     */
    public List<MilestoneTaskDefCheckItemBean> internalGetMilestoneTaskDefCheckItems(long milestoneDefTaskUid) {
        Object[] args = new Object[] { milestoneDefTaskUid };
        Object[] results = synchronousServiceCall("getMilestoneTaskDefCheckItems", args, new Class[] { MilestoneTaskDefCheckItemBean[].class }, true);
        if (results != null && results.length > 0) {
        	return (List<MilestoneTaskDefCheckItemBean>)results[0];
        }
        return new ArrayList<MilestoneTaskDefCheckItemBean>();
    }

    
    /**
     * Returns the info item definitions of a task definition, or an empty list.
     */
    public List<MilestoneInfoItemDefBean> internalGetMilestoneInfoItemDefs(long milestoneDefTaskUid) {
        Object[] args = new Object[] { milestoneDefTaskUid };
        Object[] results = synchronousServiceCall("getMilestoneInfoItemDefs", args, new Class[] { MilestoneInfoItemDefBean[].class }, true);
        if (results != null && results.length > 0) {
        	return (List<MilestoneInfoItemDefBean>)results[0];
        }
        return new ArrayList<MilestoneInfoItemDefBean>();    	
	}
    
    
    /**
     * Returns the receipts of a task, or an empty list.
     */
    public List<MilestoneTaskReceiptBean> internalGetMilestoneTaskReceipts(long milestoneTaskUid) {
        Object[] args = new Object[] { milestoneTaskUid };
        Object[] results = synchronousServiceCall("getMilestoneTaskReceipts", args, new Class[] { MilestoneTaskReceiptBean[].class }, true);
        if (results != null && results.length > 0) {
        	return (List<MilestoneTaskReceiptBean>)results[0];
        }
        return new ArrayList<MilestoneTaskReceiptBean>();    	
    }

    /**
     * Called synchronously with no result types, so the caller waits until the server has started
     * the next task, and nothing is returned.
     */
    public void autoStartNextMilestoneTask(long milestoneTaskUid) {
        Object[] args = new Object[] { milestoneTaskUid };
        synchronousServiceCall("autoStartNextMilestoneTask", args, new Class[0], false);
    }
    
    /**
     * Returns the check items of a task, or an empty list.
     */
    public List<MilestoneTaskCheckItemBean> internalGetMilestoneTaskCheckItems(long milestoneTaskUid) {
        Object[] args = new Object[] { milestoneTaskUid };
        Object[] results = synchronousServiceCall("getMilestoneTaskCheckItems", args, new Class[] { MilestoneTaskCheckItemBean[].class }, true);
        if (results != null && results.length > 0) {
        	return (List<MilestoneTaskCheckItemBean>)results[0];
        }
        return new ArrayList<MilestoneTaskCheckItemBean>();    	
    }    

    /**
     * Saves a check item with an audit description and copies back its uid, reading results[0]
     * without a check.
     */
    public void saveMilestoneTaskCheckItem(MilestoneTaskCheckItemBean checkItemBean, String auditDescription) throws Exception {
        Object[] args = new Object[] { checkItemBean, auditDescription };
        Object[] results = synchronousServiceCall("saveMilestoneTaskCheckItem", args, new Class[] { MilestoneTaskCheckItemBean.class }, false);
        checkItemBean.setUid(((MilestoneTaskCheckItemBean)results[0]).getUid());
    }    

    /**
     * Deletes the check item asynchronously and resets its uid to 0, the value this class treats
     * as "not yet saved".
     */
    public void deleteMilestoneCheckItem(MilestoneTaskCheckItemBean checkItem) throws Exception {
        Object[] args = new Object[] { checkItem.getUid() };
        asynchronousServiceCall("deleteMilestoneCheckItem", args);
        checkItem.setUid(0L);
    }

    /**
     * Forces a milestone to completion for an instruction asynchronously.
     */
    public void forceMilestoneCompleted(long milestoneId, long instructionId) throws Exception {
    	Object[] args = new Object[] { milestoneId, instructionId };
        asynchronousServiceCall("forceMilestoneCompleted", args);
    }

    /*
     * Other
     */
    public List<ClientXRefBean> getExternalCrossRefsBulk(String[] externalIDs) throws Exception {
    	// Fetches cross references for several external ids in one call; exceptions are logged and
    	// yield an empty list.
    	try {
	    	Object[] args = new Object[] { externalIDs };
	    	Object[] results = synchronousServiceCall("getExternalCrossRefsBulk", args, new Class[] { ClientXRefBean[].class }, true);
	        if (results.length > 0) {
	        	return (List<ClientXRefBean>)results[0];
	        }
    	} catch (Exception e) {
    		logger.error(e.getMessage(), e);
    	}
    	
        return new ArrayList<ClientXRefBean>(0);
    }
    
    /**
     * Returns, from the given checksums, those already stored as the service reports them, or an
     * empty array.
     */
    public long[] checkDuplicateUniqueMessages(Long[] checksums) throws Exception  {
		Object[] args = new Object[] { checksums };
    	Object[] results = synchronousServiceCall("checkDuplicateUniqueMessages", args, new Class[] {long[].class}, false);
        if (results != null && results.length > 0) {
        	return (long[])results[0]; 
        }
    	return new long[0];
    }
    /*
     * Planned Instruction Document Receipts.
     */
    public void savePlannedInstructionDocReceipt(PlannedInstructionDocReceiptBean docReceipt) throws Exception {
    	// Saves a document receipt and copies back its uid.
    	Object[] args = new Object[] { docReceipt };
        Object[] results = synchronousServiceCall("savePlannedInstructionDocReceipt", args, new Class[] { PlannedInstructionDocReceiptBean.class }, false);
        if (results != null && results.length > 0) {
        	docReceipt.setUid(((PlannedInstructionDocReceiptBean)results[0]).getUid());
        }
	}
    
    /**
     * Returns the document receipts of a planned instruction, or an empty list.
     */
    public List<PlannedInstructionDocReceiptBean> getPlannedInstructionDocReceipts(long plannedInstrId) throws Exception {
		Object[] args = new Object[] { plannedInstrId };
        Object[] results = synchronousServiceCall("getPlannedInstructionDocReceipts", args, new Class[] { PlannedInstructionDocReceiptBean[].class }, true);
        if (results != null && results.length > 0) {
        	return (List<PlannedInstructionDocReceiptBean>)results[0];
        }
        return new ArrayList<PlannedInstructionDocReceiptBean>(0);         
	}
    
    /**
     * Finds a cover setting by uid among the cached cover settings with a linear scan; any
     * exception is logged and yields null.
     */
    public ReportSettingsBean getReportCoverSetting(long id) {
    	try {
    		List<ReportSettingsBean> templates = getReportCoverSettings();
    		Iterator<ReportSettingsBean> iterator = templates.iterator();
        	while (iterator.hasNext()) {
        		ReportSettingsBean template = iterator.next();
        		if (template.getUid() == id) {
        			return template;
        		}
        	}
        	return null;
    	
    	} catch (Exception e) {
    		logger.error(e.getMessage(), e);
    		return null;
    	}
    }

    /*
     * Instruction / todo related
     */
    public InstructionBean getInstructionForTodo(ToDoDetailBean detail) {
    	// The instruction the to-do was generated from is preferred and read from the cache when
    	// present; this lookup tries the issued key and then the planned key.
    	if (detail.getGeneratedFromInstructionId() > 0) {
    		return getInstructionByUid(detail.getGeneratedFromInstructionId());
    	} else {
        	if (detail.getAuthInstructionId() > 0) {	
        		// With no generating instruction, the authorising instruction is always reloaded
        		// from the service, so its state is current.
        		return getInstructionByUid(detail.getAuthInstructionId(), true);
        	} else {
        		// Failing both, a planned instruction is taken from the cache or fetched; a detail
        		// with none of the three ids yields null.
        		if (detail.getPlannedInstructionId() > 0) {
        			String key = "P-" + detail.getPlannedInstructionId();
        			if (instructionIndex.containsKey(key)) {
        				return instructionIndex.get(key);
        			} else {
        				return getPlannedInstructionByUid(detail.getPlannedInstructionId(), false);
        			}
        		} else {
        			return null;	
        		}
        	}    		
    	}
    }

    /**
     * Returns reference data of one type keyed by id, loading each type once; an empty answer is
     * not cached and returns null.
     */
    public Map<String, ReferenceDataBean> getReferenceDataByType(int type) throws Exception {
    	if (referenceDataBeansByType == null) {
    		referenceDataBeansByType = new HashMap<Integer, Map<String, ReferenceDataBean>>();
    	}
        
        if (referenceDataBeansByType.get(type) == null) {
	    	Object[] args = new Object[] { type };
	        Object[] results = synchronousServiceCall("getReferenceDataByType", args, new Class[] { ReferenceDataBean[].class }, true);
	        if (results != null && results.length > 0) {
	        	List<ReferenceDataBean> referenceData = (List<ReferenceDataBean>) results[0];					
	
		        Map<String, ReferenceDataBean> referenceDataBeans = new HashMap<String, ReferenceDataBean>();
		        for (ReferenceDataBean bean : referenceData) {
		        	referenceDataBeans.put(bean.getId(), bean);
		        }
		        
		        referenceDataBeansByType.put(type, referenceDataBeans);        
	        }
        }
        
        return referenceDataBeansByType.get(type);
    }
    
    /**
     * Returns cash-active exceptions for the given account numbers keyed by id, fetched on every
     * call without caching.
     */
    public Map<String, ReferenceDataBean> getCashActiveExceptions(String[] accountNumbers) throws Exception {
        Map<String, ReferenceDataBean> result = new HashMap<String, ReferenceDataBean>();

        Object[] args = new Object[] { AdvisorLiterals.ReferenceDataType.CashActiveExceptions.value(), accountNumbers };
        Object[] results = synchronousServiceCall("getCashActiveExceptions", args, new Class[] { ReferenceDataBean[].class }, true);
        if (results != null && results.length > 0) {
        	List<ReferenceDataBean> referenceData = (List<ReferenceDataBean>)results[0];
		
	        for (ReferenceDataBean bean : referenceData) {
	        	result.put(bean.getId(), bean);
	        }
        }
        return result;
    }
     
    /*
     * Manual input
     */
    public List<ManualInputSourceBean> getManualInputSources() throws Exception {
    	// Returns every manual input source, or an empty list.
    	Object[] args = new Object[] {  };
    	Object[] results = synchronousServiceCall("getManualInputSources", args, new Class[] { ManualInputSourceBean[].class }, true);
        if (results.length > 0) {
        	return (List<ManualInputSourceBean>)results[0];
        }
        return new ArrayList<ManualInputSourceBean>(0);
    }
    
    /**
     * Saves a source with its log entry and copies back the source uid.
     */
    public void saveManualInput(ManualInputSourceBean sourceBean, ManualInputLogBean logBean) throws Exception {
    	Object[] args = new Object[] { sourceBean, logBean };
        Object[] results = synchronousServiceCall("saveManualInput", args, new Class[] { ManualInputSourceBean.class }, false);
        if (results.length > 0) {
	    	long uid = ((ManualInputSourceBean)results[0]).getUid();
	    	sourceBean.setUid(uid);
        }
    }    

    /**
     * Returns the logs of one manual input source, or an empty list.
     */
    public List<ManualInputLogBean> getManualInputLogs(long manualInputSourceUid) throws Exception {
    	Object[] args = new Object[] { manualInputSourceUid };
        Object[] results = synchronousServiceCall("getManualInputLogs", args, new Class[] { ManualInputLogBean[].class }, true);
        if (results.length > 0) {
        	return (List<ManualInputLogBean>)results[0];
        }
        return new ArrayList<ManualInputLogBean>(0);
    }

    /**
     * Returns an account's portfolios as at a date, or an empty list.
     */
    public List<ClientPortfolioBean> getClientPortfolioBeans(long accountM2Id, String asAtDate) throws Exception {
    	Object[] args = new Object[] { accountM2Id, asAtDate };
        Object[] results = synchronousServiceCall("getClientPortfolios", args, new Class[] { ClientPortfolioBean[].class }, true);
        if (results.length > 0) {
        	return (List<ClientPortfolioBean>)results[0];
        }
        return new ArrayList<ClientPortfolioBean>(0);
    }
    
    /**
     * Returns manual input positions for a source and client portfolio as at a date.
     */
    public List<ManualInputPositionBean> getManualInputPositions(long manualInputSourceId, ClientPortfolioBean portfolio, String asAtDate) throws Exception {
    	Object[] args = new Object[] { manualInputSourceId, portfolio, asAtDate };
        Object[] results = synchronousServiceCall("getManualInputPositions", args, new Class[] { ManualInputPositionBean[].class }, true);
        if (results.length > 0) {
        	return (List<ManualInputPositionBean>)results[0];
        }
        return new ArrayList<ManualInputPositionBean>(0);
    }

    /**
     * Overload taking an asset portfolio; it uses the by-asset operation instead.
     */
    public List<ManualInputPositionBean> getManualInputPositions(long manualInputSourceId, PortfolioAssetBean portfolio, String asAtDate) throws Exception {
    	Object[] args = new Object[] { manualInputSourceId, portfolio, asAtDate };
        Object[] results = synchronousServiceCall("getManualInputPositionsByAsset", args, new Class[] { ManualInputPositionBean[].class }, true);
        if (results.length > 0) {
        	return (List<ManualInputPositionBean>)results[0];
        }
        return new ArrayList<ManualInputPositionBean>(0);
    }

    /**
     * Saves manual input positions asynchronously.
     */
    public void saveManualInputPositions(ManualInputPositionBean[] positions) throws Exception {
    	Object[] args = new Object[] { positions };
        asynchronousServiceCall("saveManualInputPositions", args);
    }
      
    /**
     * Validates cross references before saving and returns the service's result bean, or null.
     */
    public ResultBean validateExternalCrossRefs(List<ClientXRefBean> clientXRefList) throws Exception {
    	Object[] args = new Object[] { clientXRefList.toArray(new ClientXRefBean[0]) };
        Object[] results = synchronousServiceCall("validateExternalCrossReferences", args, new Class[] { ResultBean.class }, false);
        if (results.length > 0) {
        	return (ResultBean)results[0]; 
        }
        return null;
    }
    
    /**
     * Deletes a manual input position asynchronously.
     */
    public void deleteManualInputPosition(long uid) {
    	Object[] args = new Object[] { uid };
        asynchronousServiceCall("deleteManualInputPosition", args);
    }

	
	/*
	 * Top level data objects - detailed client / compliance
	 */
	public DetailedComplianceBean getDetailedCompliance(long CRMUID) {
		return null;
	}

	/**
	 * Fetches a client's detailed bean in one call, with a summary-only to-do request and the
	 * registered-payee usage type, then replaces each null array with an empty one.
	 */
	public DetailedClientBean getDetailedClient(long CRMUID) throws Exception {
		long iStart = System.currentTimeMillis();
				
		DetailedClientArgBean m2DetailedClientArgBean = new DetailedClientArgBean();
        m2DetailedClientArgBean.setOwnerCrmId(CRMUID);

		ToDoRequest request = new ToDoRequest();
        // User subscriptions are excluded and only to-do summaries requested, which keeps the
        // bundled to-do data to this owner's summaries.
        request.setIncludeUserSubscriptions(false);
        request.setSummaryOnly(true);
        request.setOwnerId(CRMUID);
        m2DetailedClientArgBean.setToDoRequest(request);
        m2DetailedClientArgBean.setUsageType(AdvisorLiterals.PayeeUsageType.RegisteredPayee.value());
        
        Object[] args = {m2DetailedClientArgBean};
        Object[] results = synchronousServiceCall("getDetailedClient", args, new Class[] {DetailedClientBean.class}, false);
        DetailedClientBean result = (DetailedClientBean)results[0];
        
        //Get profiling with combined data
        long iDetailedEnd = System.currentTimeMillis();
        // The remote call time in milliseconds is printed to standard output.
        long iDetailedElapsed = iDetailedEnd-iStart;
        System.out.println("Remote client detail bean: " + iDetailedElapsed + " ms");

        // Every array field is normalised, so callers can iterate alerts, cross references,
        // milestones, fee agreements, payees, to-dos and contacts without null checks.
        result.setClientAlerts(normaliseArray(result.getClientAlerts(), ClientAlertBean.class));
        result.setClientXRefs(normaliseArray(result.getClientXRefs(), ClientXRefBean.class));
        result.setMilestones(normaliseArray(result.getMilestones(), MilestoneBean.class));
        result.setOwnerFeeAgreements(normaliseArray(result.getOwnerFeeAgreements(), OwnerFeeAgreement.class));
        result.setPayeeDetails(normaliseArray(result.getPayeeDetails(), PayeeDetailBean.class));
        result.setTodos(normaliseArray(result.getTodos(), ToDoBean.class));
        result.setEntityContacts(normaliseArray(result.getEntityContacts(), EntityContactBean.class));

        return result;
    }

    // Replaces a null array with an empty one of the given component type
    private <T> T[] normaliseArray(T[] array, Class clazz) throws Exception {
        // A null array becomes a zero-length array created by reflection with the given component
        // type, so the cast to T[] holds at run time.
        if (array == null) {
            return (T[]) Array.newInstance(clazz, 0);
        } else {
            return array;
        }
    }

    /**
     * Returns an account's asset portfolios as at a date, or an empty list.
     */
    public List<PortfolioAssetBean> getAssetPortfolios(long accountM2Id, String asAtDate) throws Exception {
    	Object[] args = new Object[] { accountM2Id, asAtDate };
        Object[] results = synchronousServiceCall("getAssetPortfolios", args, new Class[] { PortfolioAssetBean[].class }, true);
        if (results.length > 0) {
        	return (List<PortfolioAssetBean>)results[0];
        }
        return new ArrayList<PortfolioAssetBean>(0);
    }

    /*
	 * Entity contacts, entitiy data fields, and contact methods
	 */
	public List<EntityContactBean> getEntityContacts(long ownerId, String[] status) throws Exception {
		// Returns an owner's entity contacts with any of the given statuses, or an empty list.
		Object[] args = {ownerId, status};
		Object[] results = synchronousServiceCall("getEntityContacts", args, new Class[] { EntityContactBean[].class }, true);
        if (results.length > 0) { 
			return (List<EntityContactBean>)results[0];
        }
        return new ArrayList<EntityContactBean>(0);
	}
	
	/**
	 * Saves several contacts in one call and returns the service's list.
	 */
	public List<EntityContactBean> saveEntityContacts(List<EntityContactBean> entityContactBeans) {
		Object[] args = {entityContactBeans.toArray(new EntityContactBean[0])};
		Object[] results = synchronousServiceCall("saveEntityContacts", args, new Class[] { EntityContactBean[].class }, true);
        if (results.length > 0) {
			return (List<EntityContactBean>)results[0];
        }
        return new ArrayList<EntityContactBean>(0);
	}

    /**
     * Saves a contact; a new one (uid 0) gets the assigned uid, and the service's copy is
     * returned.
     */
    public EntityContactBean saveEntityContact(EntityContactBean entityContactBean) {
    	logger.info("entity contact date save " + entityContactBean.getCreatedDatetime());
		Object[] args = {entityContactBean};
		Object[] results = synchronousServiceCall("saveEntityContact", args, new Class[] { EntityContactBean.class }, false);
		EntityContactBean result = (EntityContactBean)results[0];
		if (entityContactBean.getUid() == 0) {
			entityContactBean.setUid(result.getUid());
		}
        return result;
	}
    
	/**
	 * Called synchronously with no result types, so the caller waits for the new order to be
	 * stored.
	 */
	public void saveEntityContactSortOrders(Long[] entityContactUids) {
		Object[] args = {entityContactUids};
		synchronousServiceCall("saveEntityContactSortOrders", args, new Class[0], false);
	}
	
	/**
	 * Deletes a contact asynchronously by uid.
	 */
	public void deleteEntityContact(long entityContactUid) {
		Object[] args = {entityContactUid};
        asynchronousServiceCall("deleteEntityContact", args);
	}
	
	/**
	 * Saves one data field value for an object synchronously, waiting for completion without
	 * reading any result.
	 */
	public void saveObjectDataField(
			String dataFieldCode, long uid, String value) {
		Object[] args = {dataFieldCode, uid, value};
		synchronousServiceCall("saveObjectDataField", args, new Class[0], false);
	}

	/**
	 * Saves a contact method; a new one gets the assigned uid, and the service's copy is returned.
	 */
	public ContactMethodBean saveContactMethod(ContactMethodBean method) {
		Object[] args = {method};
		Object[] results = synchronousServiceCall("saveContactMethod", args, new Class[] { ContactMethodBean.class }, false);
		ContactMethodBean result = (ContactMethodBean)results[0];
		if (method.getUid() == 0) {
			method.setUid(result.getUid());
		}
        return result;
	}

	/**
	 * Deletes a contact method asynchronously.
	 */
	public void deleteContactMethod(ContactMethodBean contactMethod) {
		Object[] args = {contactMethod};
        asynchronousServiceCall("deleteContactMethod", args);
	}

	/**
	 * Stores the new order of contact methods synchronously.
	 */
	public void saveContactMethodSortOrders(Long[] contactMethodUids)
	{
		Object[] params = new Object[]{contactMethodUids };
		synchronousServiceCall("saveContactMethodSortOrders", params, new Class[] {} ,false);
	}

	/**
	 * Returns notifiers for an issuer and usage type; servers whose version starts with "5" or
	 * "6.0" get an empty list without a remote call, and failures are logged and yield an empty
	 * list.
	 */
	public List<NotifierBean> getNotifiersByIssersAndType(long issuerUid, int usageType) {
		String serverVersion = CRMControl.getDataSource().getServerVersion();
		// Not available on 5.x and 6.0 servers
		if (serverVersion.startsWith("6.0") || serverVersion.startsWith("5"))
			return new ArrayList<NotifierBean>();
		try {
			Object[] params = {issuerUid, usageType};
			Object[] results = synchronousServiceCall("getNotifiersByIssersAndType", params, new Class[] {NotifierBean[].class}, false);
			if (results != null && results.length > 0) {
				NotifierBean[] x = (NotifierBean[])results[0];
				// Arrays.asList gives a fixed-size list, so callers cannot add to or remove from
				// it.
				return Arrays.asList(x);
			}
		}
		catch(Exception ex) {
			logger.error(ex.getMessage(), ex);
		}
		return new ArrayList<NotifierBean>();
	}

	/**
	 * Saves a notifier; the service answers with an array, and a new notifier takes the uid of its
	 * first element.
	 */
	public NotifierBean saveNotifier(NotifierBean notifier) {
		Object[] params = {notifier};
		Object[] results = synchronousServiceCall("saveNotifier", params, new Class[] {NotifierBean[].class}, false);
		NotifierBean[] theResults = (NotifierBean[])results[0];
		if (theResults.length>0 && notifier.getUid()==0) notifier.setUid(theResults[0].getUid());
		return notifier;
	}
	/**
	 * Returns the issuer uids linked to a notifier, read from results[0] without a check.
	 */
	public Long[] getIssuersByNotifier(NotifierBean notifier) {
		Object[] params = {notifier.getUid()};
		Object[] results = synchronousServiceCall("getIssuersByNotifier", params, new Class[] {Long[].class}, false);
		return (Long[])results[0];
	}
	/**
	 * Returns the security parameter string from the service, or null.
	 */
	public String getSecurityParameter() {
		Object[] params = {};
		Object[] results = synchronousServiceCall("getSecurityParameter", params, new Class[] {String.class}, false);
		if (results!=null && results.length>0){
			return (String)results[0];
		}
		return null;
	}

	/**
	 * Saves an object tag and copies back its uid.
	 */
	public void saveObjectTag(ObjectTagBean tagBean) throws Exception
	{
		Object[] params = { tagBean };
		Object[] results = synchronousServiceCall("saveObjectTag", params, new Class[] { ObjectTagBean.class }, false);
		tagBean.setUid(((ObjectTagBean)results[0]).getUid());
	}

	/**
	 * Returns the tags of one item; a server that lacks the operation yields an empty list, while
	 * every other failure is rethrown.
	 */
	public List<ObjectTagBean> getObjectTags(int tableId, long itemId) throws Exception
	{
		try
		{
			Object[] params = { tableId, itemId };
			Object[] results = synchronousServiceCall("getObjectTags", params, new Class[] { ObjectTagBean[].class }, true);
			return (List<ObjectTagBean>) results[0];
		}
		catch (Exception e)
		{
			logger.error(e.getMessage(), e);
			if (e.getMessage().contains("Operation not found"))
			{
				// The server lacks this operation; do not propagate the error.
				return new ArrayList<ObjectTagBean>(0);
			}
			throw e;
		}
	}

	/**
	 * Deletes an object tag synchronously and returns the service's Boolean result.
	 */
	public boolean deleteObjectTag(ObjectTagBean tagBean) throws Exception
	{
		Object[] params = { tagBean };
		Object[] results = synchronousServiceCall("deleteObjectTag", 
				params, new Class[] { Boolean.class }, false);

		return (Boolean)results[0];
	}

	/**
	 * Saves an expected movement and returns the caller's bean, not the service's copy.
	 */
	public ExpectedMovementBean saveExpectedMovement(ExpectedMovementBean expectedMovementBean) throws Exception
	{
		Object[] params = { expectedMovementBean };
		Object[] results = synchronousServiceCall("saveExpectedMovement", params, new Class[] { ExpectedMovementBean.class }, false);
		
		final ExpectedMovementBean result = (ExpectedMovementBean)results[0];
		if (expectedMovementBean.getUid() == 0)
		{
			// Propagate only newly assigned primary key UIDs
			expectedMovementBean.setUid(result.getUid());
		}

		return expectedMovementBean;
	}

	/**
	 * Deletes a notifier asynchronously.
	 */
	public void deleteNotifier(NotifierBean notifier) {
		Object[] params = {notifier};
		asynchronousServiceCall("deleteNotifier", params);
	}

	/**
	 * Loads tag capabilities once; a null answer or a failure is cached as an empty list.
	 */
	public List<TagCapabilityBean> getTagCapabilities() {
		if (tagCapabilities == null) {
			try {
				Object[] results = synchronousServiceCall("getTagCapabilities", new Object[]{}, new Class[]{TagCapabilityBean[].class}, true);
				if (results.length > 0 && results[0] != null)
					tagCapabilities = (List<TagCapabilityBean>)results[0];
				else
					tagCapabilities = new ArrayList<TagCapabilityBean>();
			}
			catch (Exception ex) {
				logger.error(ex.getMessage(), ex);
				tagCapabilities = new ArrayList<TagCapabilityBean>();
			}
		}
		return tagCapabilities;
	}


	/**
	 * Saves a tag definition, copies back its uid, and files it in the company or user-level tag
	 * map by its tag type.
	 */
	public void saveTagDefinition(LibraryObjectTagBean tag) throws Exception
	{
		Object[] results = synchronousServiceCall("saveObjectTagDefinition", new Object[]{tag}, new Class[]{LibraryObjectTagBean.class}, false);
		final LibraryObjectTagBean result = (LibraryObjectTagBean) results[0];

		// Propagate newly assigned primary key UIDs
		tag.setUid(result.getUid());

		// Company-created tags go to the company map and user-created tags to the user-level map;
		// tags of any other type are filed in neither.
		if (tag.getTagType() == AdvisorLiterals.LibraryTagType.CompanyCreated.value())
			companyLibraryTagMap.put(tag.getUid(), tag);
		else if (tag.getTagType() == AdvisorLiterals.LibraryTagType.UserCreated.value()) {
			userLevelLibraryTagMap.put(tag.getUid(), tag);
		}
	}

	/**
	 * Deletes a tag definition asynchronously; company-created tags leave the company map, and
	 * every other type leaves the user-level map.
	 */
	public void deleteTagDefinition(LibraryObjectTagBean tag) throws Exception {
		asynchronousServiceCall("deleteTagDefinition", new Object[]{tag});

		if (tag.getTagType() == AdvisorLiterals.LibraryTagType.CompanyCreated.value()) {
			companyLibraryTagMap.remove(tag.getUid());
		}
		else {
			userLevelLibraryTagMap.remove(tag.getUid());
		}
	}

	/**
	 * Loads the user-level tag definitions once and returns a sorted copy; a failed load is logged
	 * and returns an empty list without caching.
	 */
	public List<LibraryObjectTagBean> getUserLevelTagDefinitions() throws Exception {
		if (userLevelLibraryTagMap == null) {
			try {
				Object[] params = new Object[0];
				Object[] results = synchronousServiceCall("getUserLevelTagData", params, new Class[] { LibraryObjectTagBean[].class }, false); 
				LibraryObjectTagBean[] tags = (LibraryObjectTagBean[]) results[0];
				userLevelLibraryTagMap = new HashMap<Long, LibraryObjectTagBean>();
				if (tags != null) {
					for (LibraryObjectTagBean tag : tags) {
						userLevelLibraryTagMap.put(tag.getUid(), tag);
					}
				}
			}
			catch (Exception ex) {
				logger.error(ex.getMessage(), ex);
				return new ArrayList<LibraryObjectTagBean>(0);
			}
		}
		List<LibraryObjectTagBean> results = new ArrayList<LibraryObjectTagBean>(userLevelLibraryTagMap.values());
		Collections.sort(results);
		return results;
	}

	/**
	 * Fetches cross references for several owners in one external system; exceptions are logged
	 * and yield an empty list.
	 */
	public List<ClientXRefBean> getExternalCrossRefsBulkByInterface(long m2ExternalSystemId, Long[] ownerIDs) {
		try {
			Object[] params = {m2ExternalSystemId, ownerIDs};
			Object[] results = synchronousServiceCall("getExternalCrossRefsBulkByInterface", params, new Class[] { ClientXRefBean[].class }, true);
			if (results.length > 0) {
				return (List<ClientXRefBean>)results[0];
			}
		}
		catch(Exception ex) {
			logger.error(ex.getMessage(), ex);
		}
		return new ArrayList<ClientXRefBean>(0);
	}

	/**
	 * Returns the authorisation configuration of a task definition, or an empty list.
	 */
	public List<MilestoneDefTaskAuthoriseBean> internalGetMilestoneTaskDefAuthoriseConfig(long milestoneTaskDefId) {
		Object[] params = { milestoneTaskDefId };
		Object[] results = synchronousServiceCall("getMilestoneTaskDefAuthoriseConfig", params, new Class[] { MilestoneDefTaskAuthoriseBean[].class }, true);
		if (results != null && results.length > 0) {
			return (List<MilestoneDefTaskAuthoriseBean>)results[0];
		}
		return new ArrayList<MilestoneDefTaskAuthoriseBean>();
	}

	/**
	 * Saves the authorisation configuration and returns the service's list.
	 */
	public List<MilestoneDefTaskAuthoriseBean> internalSaveMilestoneTaskDefAuthoriseConfig(List<MilestoneDefTaskAuthoriseBean> milestoneTaskDefAuthoriseBeans) {
		Object[] params = { milestoneTaskDefAuthoriseBeans.toArray((new MilestoneDefTaskAuthoriseBean[0])) };
		Object[] results = synchronousServiceCall("saveMilestoneTaskDefAuthoriseConfig", params, new Class[] { MilestoneDefTaskAuthoriseBean[].class }, true);
		if (results != null && results.length > 0) {
			return (List<MilestoneDefTaskAuthoriseBean>)results[0];
		}
		return new ArrayList<MilestoneDefTaskAuthoriseBean>();
	}

	/**
	 * Loads tag groups while the index is empty and returns the shared list object; a failure is
	 * logged and returns a new empty list.
	 */
	public List<TagGroupBean> getTagGroups() {
		if (tagGroupIndex.size() == 0) {
			try {
				Object[] params = new Object[0];
				Object[] results = synchronousServiceCall("getTagGroups", params, new Class[] { TagGroupBean[].class }, true);
				tagGroupBeans = (List<TagGroupBean>)results[0];
				for(TagGroupBean tagGroupBean : tagGroupBeans) {
					tagGroupIndex.put(tagGroupBean.getUid(), tagGroupBean);
				}
			}
			catch(Exception ex) {
				logger.error(ex.getMessage(), ex);
				return new ArrayList<TagGroupBean>(0);
			}
		}
		return tagGroupBeans;
	}

	/**
	 * Tag groups by uid; being empty is what tells getTagGroups and getTagGroup to load.
	 */
	private Map<Long, TagGroupBean> tagGroupIndex = new HashMap<Long, TagGroupBean>();
	/**
	 * The shared tag group list returned by getTagGroups and updated by saveTagGroup and
	 * deleteTagGroup.
	 */
	private List<TagGroupBean> tagGroupBeans = new ArrayList<TagGroupBean>();

    /**
     * News items, cached after the first non-empty answer.
     */
    private List<LibraryObjectBean> myNewsItems;

	/**
	 * Saves a tag group, copies back its uid, and adds a group that was new (uid 0 before the
	 * save) to both the index and the list.
	 */
	public void saveTagGroup(TagGroupBean tagGroup) throws Exception {
		boolean isNew = tagGroup.getUid() == 0;
		Object[] params = {tagGroup};
		Object[] results = synchronousServiceCall("saveTagGroup", params, new Class[] { TagGroupBean.class }, false);
		final TagGroupBean result = (TagGroupBean) results[0];

		// Propagate assigned UID
		tagGroup.setUid(result.getUid());
		if (isNew) {
			tagGroupIndex.put(tagGroup.getUid(), tagGroup);
			tagGroupBeans.add(tagGroup);
		}
	}

	/**
	 * Deletes a tag group asynchronously, optionally with its tag, and removes it from the index
	 * and then from the list.
	 */
	public void deleteTagGroup(long id, boolean deleteTag) throws Exception {
		asynchronousServiceCall("deleteTagGroup", new Object[] {id, deleteTag});

		TagGroupBean tagGroup = tagGroupIndex.remove(id);
		if (tagGroup != null) {
			tagGroupBeans.remove(tagGroup);
		}
	}

	/**
	 * Loads the groups when the index is empty and returns the group with that id, or null.
	 */
	public TagGroupBean getTagGroup(long id) {
		if (tagGroupIndex.isEmpty()) getTagGroups();
		return tagGroupIndex.get(id);
	}

	/**
	 * Creates an unverified record asynchronously.
	 */
	public void createUnverifiedRecord(UnverifiedBean verifyBean) throws Exception {
		asynchronousServiceCall("createUnverifiedRecord", new Object[] { verifyBean });
	}

	/**
	 * Runs a CRM entity search for the request and returns the results, or an empty list.
	 */
	public List<CrmEntitySearchResultBean> getClientSearchResult(CrmEntitySearchRequestBean request) {
		Object[] params = { request };
		Object[] results = synchronousServiceCall("crmEntitySearch", params, new Class[] { CrmEntitySearchResultBean[].class }, true);
		if (results != null && results.length > 0) {
			return (List<CrmEntitySearchResultBean>)results[0];
		}
		return new ArrayList<CrmEntitySearchResultBean>();
	}

	/**
	 * Runs the search for a fixed set of CRM ids through the "crmEntitySearchFix" operation.
	 */
	public List<CrmEntitySearchResultBean> getClientSearchResult(Long[] crmIds) {
		Object[] params = { crmIds };
		Object[] results = synchronousServiceCall("crmEntitySearchFix", params, new Class[] { CrmEntitySearchResultBean[].class }, true);
		if (results != null && results.length > 0) {
			return (List<CrmEntitySearchResultBean>)results[0];
		}
		return new ArrayList<CrmEntitySearchResultBean>();
	}

	/**
	 * Returns the recurring payments report lines for the request, or an empty list.
	 */
	public List<RecurringPaymentsReportLineBean> getRecurringPaymentsReportData(RecurringPaymentsReportRequest request) {
		Object[] params = { request };
		Object[] results = synchronousServiceCall("getRecurringPaymentsReportData", params, new Class[] { RecurringPaymentsReportLineBean[].class }, true);
		if (results != null && results.length > 0) {
			return (List<RecurringPaymentsReportLineBean>)results[0];
		}
		return new ArrayList<RecurringPaymentsReportLineBean>();
	}

	/**
	 * Saves search criteria and returns the service's copy, or a new empty bean when the answer is
	 * empty.
	 */
	public EntityListBean saveSearchCriteria(EntityListBean searchCriteria) {
		Object[] params = {searchCriteria};
		Object[] results = synchronousServiceCall("saveSearchCriteria", params, new Class[]{EntityListBean.class}, false);
		if (results != null && results.length > 0) {
			return (EntityListBean)results[0];
		}
		return new EntityListBean();

	}

	/**
	 * Deletes saved search criteria asynchronously by uid.
	 */
	public void deleteSearchCriteria(long uid) {
		Object[] params = {uid};
		asynchronousServiceCall("deleteSearchCriteria", params);
	}

	/**
	 * Returns a company's saved search lists; every exception is swallowed and yields an empty
	 * list.
	 */
	public List<EntityListBean> getClientSearchLists(long companyId) {
		try {
			Object[] params = {companyId};
			Object[] results = synchronousServiceCall("getSearchLists", params, new Class[]{EntityListBean[].class}, true);
			if (results != null && results.length > 0) {
				return (List<EntityListBean>)results[0];
			}
		}
		catch(Exception ex) {}
		return new ArrayList<EntityListBean>();
	}

	/**
	 * Returns the client uids matched by a saved list, read from results[0] without a check.
	 */
	public long[] getSearchClientsUid(EntityListBean list) {
		Object[] params = { list };
		Object[] results = synchronousServiceCall("getSearchClientsUid", params, new Class[] { long[].class }, false);
		return (long[])results[0];
	}

	/**
	 * Saves an asset allocation mandate and returns the service's copy.
	 */
	public MandateAssetAllocBean saveAssetAllocMandate(MandateAssetAllocBean assetAllocMandate) {
		Object[] params = { assetAllocMandate };
		Object[] results = synchronousServiceCall("saveAssetAllocMandate", params, new Class[] { MandateAssetAllocBean.class }, false);

		return (MandateAssetAllocBean)results[0];
	}

	/**
	 * Deletes an asset allocation mandate asynchronously, sending the owner id with it.
	 */
	public void deleteAssetAllocMandate(long assetAllocMandateUid, long ownerCrmId) {
		Object[] params = { assetAllocMandateUid, ownerCrmId };
		asynchronousServiceCall("deleteAssetAllocMandate", params);
	}

	/**
	 * Returns the asset allocation mandates of one owner, or an empty list.
	 */
	public List<MandateClientBean> getClientMandateAssetAlloc( long ownerCrmId) {
		Object[] params = { ownerCrmId };
		Object[] results = synchronousServiceCall("getClientMandateAssetAlloc", params, new Class[] { MandateClientBean[].class }, true);
		if (results != null && results.length > 0) {
			return (List<MandateClientBean>)results[0];
		}
		return new ArrayList<MandateClientBean>();
	}


	/**
	 * Returns compliance log events for the request; only the request is sent, and on any
	 * Throwable an error is shown and null is returned.
	 */
	public List<ComplianceLogEventBean> getComplianceLogEventReportData( ComplianceLogEventRequest request, Date fromDate, Date toDate ){
        try {
        	Object[] params = { request };
			Object[] results = synchronousServiceCall("getComplianceLogEventReportData", params, new Class[] { ComplianceLogEventBean[].class }, true);
			if (results != null && results.length > 0) {
				return ( List<ComplianceLogEventBean> )results[0];
			}
		} catch ( Throwable e ) {
			CRMControl.getCRMFrame().handleError( "An error occurred during the compliance log event search. " + e.getMessage() );
			return null;
		}
		return new ArrayList<ComplianceLogEventBean>();
	}

	/**
	 * Asks the service to compute an allocation's percentages for an owner and returns the
	 * computed bean.
	 */
	public MandateAssetAllocBean calculateMandateAssetAllocPercentages(long ownerCrmId, MandateAssetAllocBean assetAlloc) {
		Object[] params = { ownerCrmId, assetAlloc };
		Object[] results = synchronousServiceCall("calculateMandateAssetAllocPercentages", params, new Class[] { MandateAssetAllocBean.class }, false);
		return (MandateAssetAllocBean)results[0];
	}



	/**
	 * Returns sub-account mappings as name to value pairs; an empty or null answer logs a warning
	 * and yields an empty map.
	 */
	public Map<String, String> getSubAccountMappings(String[] clientM2Ids) {
		Object[] params = {clientM2Ids};
		Object[] results = synchronousServiceCall("getSubAccountMappings", params, new Class[] { KeyValueBean[].class }, true);
		Map<String, String> result = new HashMap<String, String>();
		if(results.length > 0) {
			System.out.println("results = " +  results + results[0].getClass());
			List<KeyValueBean> resultList = (List<KeyValueBean>)results[0];
			if(resultList != null) {
				// Each KeyValueBean's name becomes a key; when two beans share a name, the later
				// value wins.
				for(KeyValueBean keyValue : resultList) {
					result.put(keyValue.getName(), keyValue.getValue());
				}
				return result;
			}
		}
		logger.warn("nothing foud for getSubAccountMappings() ");
		return result;
	}

	/**
	 * Terminates a milestone asynchronously with the given final status and instruction.
	 */
	public void terminateMilestone(long milestoneId, long instructionId, int milestoneFinalStatus) throws Exception {
		Object[] params = { milestoneId, instructionId, milestoneFinalStatus };
		asynchronousServiceCall("terminateMilestone", params);
	}

	/**
	 * Returns daily movements for the request as an array, or an empty array.
	 */
	public DailyMovementBean[] getDailyMovements(DailyMovementRequest request) {
		Object[] params = { request };
		Object[] results = synchronousServiceCall("getDailyMovements", params, new Class[] { DailyMovementBean[].class }, false);
		if (results.length > 0) {
			return (DailyMovementBean[]) results[0];
		}
		return new DailyMovementBean[0];
	}

	/**
	 * Saves a fee schedule synchronously, logging its uid before and after; a null schedule sends
	 * nothing.
	 */
	public void saveFeeSchedule(FeeScheduleBean scheduleBean) throws Exception {
		if (scheduleBean != null) {
			logger.info("Saving fee schedule: " + scheduleBean.getUid());
			Object[] params = { scheduleBean };
			synchronousServiceCall("saveFeeSchedule", params, new Class[] { FeeScheduleBean.class }, false);
			logger.info("Exiting fee schedule saving: " + scheduleBean.getUid());
		}
	}

	/**
	 * Sends the tag ids as an array and returns the tag rules, or an empty list.
	 */
	public List<TagRulesResult> getTagRulesForTags(List<Long> documentTagIds) {
		Object[] params = {documentTagIds.toArray(new Long[0])};
		Object[] results = synchronousServiceCall("getTagRulesForTags", params, new Class[] { TagRulesResult[].class }, true);
		if (results.length > 0) {
			return (List<TagRulesResult>)results[0];
		}
		return new ArrayList<TagRulesResult>();
	}

	/**
	 * Saves a TIN for a contact and returns the service's copy; a null argument returns null
	 * without a call.
	 */
	public TinByContactBin saveTinForContact(TinByContactBin tinByContact) {
		if (tinByContact != null) {
			logger.info("Saving TinByContactBin: " + tinByContact.getUid());
			Object[] params = { tinByContact };
			Object[] results = synchronousServiceCall("saveTinForContact", params, new Class[] { TinByContactBin.class }, false);
			logger.info("Exiting TinByContactBin saving: " + tinByContact.getUid());
			return (TinByContactBin) results[0];
		}
		return null;
	}

	/**
	 * Deletes a TIN for a contact asynchronously.
	 */
	public void deleteTinForContact(TinByContactBin tinByContact) {
		Object[] params = {tinByContact};
		asynchronousServiceCall("deleteTinForContact", params);
	}

	/**
	 * Returns every TIN of an entity contact, or an empty list.
	 */
	public List<TinByContactBin> loadAllTinForContact(long entityContactId){
		Object[] params = {entityContactId};
		Object[] results = synchronousServiceCall("loadAllTinForContact", params, new Class[] { TinByContactBin[].class }, true);
		if (results.length > 0) {
			return (List<TinByContactBin>)results[0];
		}
		return new ArrayList<TinByContactBin>();
	}

	/**
	 * Creates the mandatory compliance milestones for an owner and returns the new milestone ids,
	 * or an empty list.
	 */
	public List<Long> createMandatoryComplianceMilestones(long ownerId) throws Exception {
		Object[] params = { ownerId };
		Object[] results = synchronousServiceCall("createMandatoryComplianceMilestones", params, new Class[] { Long[].class }, true);
		if (results.length > 0) {
			return (List<Long>)results[0];
		}
		return new ArrayList<Long>();
	}

	/**
	 * Loads the user's news items once; an empty answer leaves the field null, so null is returned
	 * and the next call asks again.
	 */
	public List<LibraryObjectBean> getMyNewsItems() throws Exception {
		if(myNewsItems == null) {
			Object[] params = new Object[0];
			Object[] results = synchronousServiceCall("getMyNewsItems", params, new Class[] { LibraryObjectBean[].class }, true);
			if (results.length > 0) {
				myNewsItems = (List<LibraryObjectBean>)results[0];
			}
		}
		return myNewsItems;
	}
}

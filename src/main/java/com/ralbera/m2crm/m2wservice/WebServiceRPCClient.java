/*
 * Calls a remote SOAP service through Axis2 RPC and turns its replies into the application's
 * beans, lists and arrays. Each public method packs its arguments into an Object array and names a
 * remote operation. It then either waits for typed results through synchronousServiceCall or waits
 * only for a fault through asynchronousServiceCall. Both borrow an RPCServiceClient from the
 * clientCache pool, retry once when a read times out, and put the client back with its timeouts
 * reset to the application default. Many replies are post-processed: day/month/year strings are
 * parsed back into Date fields, names are filled from local lookups, and lists are filtered or
 * sorted. Many lookups are kept in instance fields after their first non-empty answer, and most of
 * these are never cleared. initiate alone bypasses SOAP and sends a plain HTTP GET, with a JSON
 * reply, to an admin URL derived from the endpoint.
 */
package com.ralbera.m2crm.m2wservice;

import com.google.gson.Gson;
import com.ralbera.controller.cgt.CglAllocViewBean;
import com.ralbera.controller.common.ContactMethodDefBean;
import com.ralbera.controller.instructions.AuditLogBean;
import com.ralbera.controller.instructions.PaymentBean;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.AgentBank;
import com.ralbera.m2crm.data.AssetClassificationScheme;
import com.ralbera.m2crm.data.Country;
import com.ralbera.m2crm.data.Executive;
import com.ralbera.m2crm.data.M2DataSource;
import com.ralbera.m2crm.data.OwnerInfoBean;
import com.ralbera.m2crm.data.Preferences;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.data_crm.ClientProxyImpl;
import com.ralbera.m2crm.data_crm.ControllerAccountImpl;
import com.ralbera.m2crm.data_crm.CountryImpl;
import com.ralbera.m2crm.data_crm.ExecutiveImpl;
import com.ralbera.m2crm.util.DateUtils;
import com.ralbera.m2w.common.daybook.DayBookMovementBean;
import com.ralbera.m2w.common.daybook.DayBookSearchRequest;
import com.ralbera.m2w.common.daybook.DayBookSearchResults;
import com.ralbera.m2w.common.movements.Movement;
import com.ralbera.m2web.admin.AdminNotificationBean;
import com.ralbera.m2web.admin.CentralAuditLogBean;
import com.ralbera.m2web.admin.ClientContactBean;
import com.ralbera.m2web.admin.CompanyBean;
import com.ralbera.m2web.admin.ExternalSystemBean;
import com.ralbera.m2web.asset.AssetM2IDBean;
import com.ralbera.m2web.asset.AssetValueBean;
import com.ralbera.m2web.asset.CorporateActionBean;
import com.ralbera.m2web.asset.MandateAssetGroupBean;
import com.ralbera.m2web.asset.MoneyMarketAssetBean;
import com.ralbera.m2web.asset.PrivateAssetBean;
import com.ralbera.m2web.asset.PrivateAssetEventBean;
import com.ralbera.m2web.asset.PrivateAssetIssuerBean;
import com.ralbera.m2web.asset.PrivateAssetPriceBean;
import com.ralbera.m2web.asset.PrivateAssetSearchBean;
import com.ralbera.m2web.asset.TermDepositHoldingInfoBean;
import com.ralbera.m2web.asset.classsification.AssetClassBean;
import com.ralbera.m2web.asset.classsification.AssetClassSchemeBean;
import com.ralbera.m2web.client.AssetBean;
import com.ralbera.m2web.client.AssetGroupingBean;
import com.ralbera.m2web.client.Authenticator;
import com.ralbera.m2web.client.ClientIDGenerateBean;
import com.ralbera.m2web.client.ControllerAccountBean;
import com.ralbera.m2web.client.DataBean;
import com.ralbera.m2web.client.OwnerAccountBean;
import com.ralbera.m2web.client.PortfolioSearchRequest;
import com.ralbera.m2web.client.PreferencesBean;
import com.ralbera.m2web.client.RowBean;
import com.ralbera.m2web.client.SubAccountBean;
import com.ralbera.m2web.client.UserCredentialsCache;
import com.ralbera.m2web.client.autoreconcile.MovementHistoryRequest;
import com.ralbera.m2web.client.autoreconcile.MovementHistoryResults;
import com.ralbera.m2web.client.income.IncomeAUGroupingBean;
import com.ralbera.m2web.client.income.IncomeAURequest;
import com.ralbera.m2web.client.income.IncomeEntitledCalendarSearchRequest;
import com.ralbera.m2web.client.income.IncomeEntitledCalendarSearchResults;
import com.ralbera.m2web.client.income.IncomeEntitledSearchRequest;
import com.ralbera.m2web.client.income.IncomeEntitledSearchResults;
import com.ralbera.m2web.client.income.IncomeEntitlementCalendarRowBean;
import com.ralbera.m2web.client.income.IncomeEntitlementConsolidationBean;
import com.ralbera.m2web.client.income.IncomeEntitlementRowBean;
import com.ralbera.m2web.client.income.IncomeReceivedConsolidationBean;
import com.ralbera.m2web.client.income.IncomeReceivedRowBean;
import com.ralbera.m2web.client.income.IncomeReceivedSearchRequest;
import com.ralbera.m2web.client.income.IncomeReceivedSearchResults;
import com.ralbera.m2web.client.models.ModelBean;
import com.ralbera.m2web.client.models.ModelItemBean;
import com.ralbera.m2web.client.movements.HoldingMatchResult;
import com.ralbera.m2web.client.movements.MatchItemPairBean;
import com.ralbera.m2web.client.movements.MovementConversionResultBean;
import com.ralbera.m2web.client.movements.MovementConvertionRequest;
import com.ralbera.m2web.client.movements.MovementsOpeningBalanceModifyRequest;
import com.ralbera.m2web.client.pages.PageSchemeBean;
import com.ralbera.m2web.client.performance.CrossCurrencyTransferInfoBean;
import com.ralbera.m2web.client.performance.FxGainLossInfoBean;
import com.ralbera.m2web.client.performance.PerformanceMovementBean;
import com.ralbera.m2web.client.performance.PerformanceReturnCompRequest;
import com.ralbera.m2web.client.performance.RealisedGainLossInfoBean;
import com.ralbera.m2web.client.performance.UnrealisedGainLossInfoBean;
import com.ralbera.m2web.client.performance.UnreconciledCalcBean;
import com.ralbera.m2web.fx.FxRateBatchBean;
import com.ralbera.m2web.fx.FxRateRequestBean;
import com.ralbera.m2web.holdings.CashBalanceBean;
import com.ralbera.m2web.holdings.CostBaseAnalysis;
import com.ralbera.m2web.holdings.CostBaseShuffleRequest;
import com.ralbera.m2web.holdings.HoldingBean;
import com.ralbera.m2web.holdings.realised.RealisedGainsLossesRequest;
import com.ralbera.m2web.holdings.realised.RealisedGainsLossesResults;
import com.ralbera.m2web.holdings.realised.RealisedGroupingBean;
import com.ralbera.m2web.holdings.unrealised.UnrealisedGainsLossesRequest;
import com.ralbera.m2web.services.InitiateResponse;
import com.ralbera.m2web.usage_stats.UsageStatisticsActivationResults;
import com.ralbera.regional.holdings.AssetHeldValuationBean;
import com.ralbera.regional.holdings.CurrencyBean;
import com.ralbera.regional.holdings.ExchangeRateBean;
import com.ralbera.regional.holdings.assetsundermanagement.AssetsUnderManagementBean;
import com.ralbera.regional.holdings.assetsundermanagement.AssetsUnderManagementSearchRequest;
import com.ralbera.regional.holdings.assetsundermanagement.AssetsUnderManagementSearchResults;
import com.ralbera.regional.holdings.unrealised.UnrealisedGainsLossesResults;
import com.ralbera.regional.holdings.unrealised.UnrealisedGroupingBean;
import com.ralbera.regional.interfaces.InterfaceFeed;
import com.ralbera.regional.user.ApplicationPrivilege;
import com.ralbera.regional.user.ControllerLoginBean;
import com.ralbera.regional.user.FamilyGroupMemberBean;
import com.ralbera.regional.user.GetUserLogonStatusResponse;
import com.ralbera.regional.user.LicenseSummary;

import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.namespace.QName;

import org.apache.axis2.AxisFault;
import org.apache.axis2.addressing.EndpointReference;
import org.apache.axis2.client.Options;
import org.apache.axis2.context.ConfigurationContext;
import org.apache.axis2.context.MessageContext;
import org.apache.axis2.description.AxisService;
import org.apache.axis2.description.java2wsdl.TypeTable;
import org.apache.axis2.rpc.client.RPCServiceClient;
import org.apache.axis2.transport.http.HttpTransportProperties;
import org.apache.commons.httpclient.Credentials;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.UsernamePasswordCredentials;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.log4j.Logger;

public class WebServiceRPCClient {

	/**
	 * 
	 * @param endpointUrl url of the service
	 * @param controllerToken the controller's token
	 */
	public WebServiceRPCClient(String endpointUrl, String controllerToken) throws Exception {
		// The LOG_SOAP system property is read once per instance. Only the exact string "true"
		// turns on logging, at info level, of the outgoing and incoming envelopes of every call
		// made through the shorter synchronousServiceCall path and through
		// asynchronousServiceCall.
		logSoap = "true".equals(System.getProperty("LOG_SOAP"));
		namespaceUri = "http://m2web.ralbera.com";
		this.endpointUrl = endpointUrl;
		// The controller token takes the place of a username, and a fixed marker string takes the
		// place of a password. createServiceClient gives both to UserCredentialsCache and
		// configures outgoing security for the token, so each pooled client authenticates as the
		// controller.
		this.username = controllerToken;
		this.password = "$CONTROLLER_REQUEST";

		// Everything before the first occurrence of "axis2" in the endpoint is kept and the admin
		// service path is appended. An endpoint of the form P + "axis2/services/..." therefore
		// yields P + "m2admin-services/services/m2adminservice". An endpoint without "axis2" makes
		// indexOf return -1, and substring then throws StringIndexOutOfBoundsException.
		m2AdminServiceUrl = endpointUrl.substring(0, endpointUrl.indexOf("axis2")) + "m2admin-services/services/m2adminservice";

		try {
			// A client is built here and then dropped, not added to clientCache, so a fault in
			// context, security or proxy setup comes out of the constructor as a RuntimeException.
			// borrowClient builds the clients that calls really use.
			createServiceClient();
		} catch (AxisFault e) {
			System.out.println("An error happened during remote service invocation. " + e.getMessage());
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	/**
	 * Same setup as the token constructor, except that the given username and password are cached
	 * and used for outgoing security.
	 */
	public WebServiceRPCClient(String endpointUrl, String username, String password) throws Exception {
		logSoap = "true".equals(System.getProperty("LOG_SOAP"));
		namespaceUri = "http://m2web.ralbera.com";
		this.endpointUrl = endpointUrl;
		this.username = username;
		this.password = password;

		m2AdminServiceUrl = endpointUrl.substring(0, endpointUrl.indexOf("axis2")) + "m2admin-services/services/m2adminservice";

		try {
			createServiceClient();
		} catch (AxisFault e) {
			System.out.println("An error happened during remote service invocation. " + e.getMessage());
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}
	private static final Logger logger = Logger.getLogger(WebServiceRPCClient.class);

	/**
	 * Every operation name sent by the two call paths is a QName in this namespace, built with the
	 * method name as its local part.
	 */
	private final String namespaceUri;
	private final String endpointUrl;
	private final String username;
	private final String password;
	/**
	 * Used only by initiate, which appends "/initiate?id=" and the user ID to it.
	 */
	private String m2AdminServiceUrl;
	private final Calendar cal = new GregorianCalendar(TimeZone.getDefault());

	private Date convertDateToLocalTimeZone(Date date) {
		if (date == null) return null;
		cal.setTime(date);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.SECOND, 0);
		return cal.getTime();
	}

	public Movement getMovement(Long mvmtUID, Long ownerUid) throws RuntimeException {
		System.out.println("get = " + mvmtUID);
		Object[] args = { mvmtUID, null };
		// Movement is abstract: the answer is read into the subclass (of @XmlSeeAlso) its xsi:type names.
		Object[] results = polymorphicServiceCall("getMovement", args, Movement.class, "http://movements.common.m2w.ralbera.com/xsd",
				Movement.class.getAnnotation(XmlSeeAlso.class).value());
		System.out.println("results = " + results + results[0].getClass());
		Movement result = (Movement) results[0];

		try {
			// The server sends the effective date as text. It is parsed with localFormat, with
			// slash-separated day, month and four-digit year, into the Date field. A
			// ParseException is only printed, and the movement keeps whatever date field the reply
			// gave it.
			result.setEffectiveDate(localFormat.parse(result.getEffectiveDateString()));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}

	public List<Movement> getMovementList(Long[] mvmtUIDs) throws Exception {
		Object[] args = { mvmtUIDs, null };
		Object[] results = synchronousServiceCall("getMovementList", args, new Class[] { Movement[].class }, true);
		if (results.length > 0) {
			System.out.println("results = " + results + results[0].getClass());
			// Because returnList is true, the single reply slot holds the ArrayList that
			// synchronousServiceCall built from the returned array. Each movement's date is parsed
			// in place, and a bad date string affects only its own movement.
			List<Movement> resultsList = (List<Movement>) results[0];
			for (Movement movement : resultsList) {
				try {
					movement.setEffectiveDate(localFormat.parse(movement.getEffectiveDateString()));
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			return resultsList;
		}
		return null;
	}

	public void updateLicensePool(List<LicenseSummary> licenses) throws Exception {
		System.out.println("updating central license counts "+licenses.size());
		// The list is turned into an array for the call, and an empty list sends an empty array.
		// The service's reply is not read; only a fault ends the call, as a RuntimeException.
		Object[] args = { licenses.toArray(new LicenseSummary[0]) };
		asynchronousServiceCall("updateLicensePool", args);
	}

	public List<LicenseSummary> getLicenseSummaries() throws Exception {
		logger.info("entering getLicenseSummaries()");
		// Passing null as the arguments is allowed, because synchronousServiceCall replaces null
		// with an empty array before invoking.
		Object[] results = synchronousServiceCall("getLicenseSummaries", null, new Class[] { LicenseSummary[].class }, true);
		if (results.length > 0) {
			System.out.println("ls.results = " + results + results[0].getClass());
			List<LicenseSummary> summaries = (List<LicenseSummary>) results[0];
			return summaries;
		}
		// An empty reply yields a new empty list rather than null, so callers can iterate without
		// a null check.
		return new ArrayList<LicenseSummary>();
	}

	public List<InterfaceFeed> getInterfaceFeedDetails(String[] feedCodes) throws Exception {
		logger.info("getInterfaceFeedCodes() loading....");
		Object[] args = { feedCodes };
		Object[] results = synchronousServiceCall("getInterfaceFeedDetails", args, new Class[] { InterfaceFeed[].class }, true);
		if (results.length > 0) {
			System.out.println("results = " + results + results[0].getClass());
			return (List<InterfaceFeed>) results[0];
		}
		return new ArrayList<InterfaceFeed>();
	}

	public List<AssetHeldValuationBean> getAssetsHeldValnPrices(Date asAtDate) throws Exception {
		// The date goes to the V2 operation as a day/month/year string. A null asAtDate fails
		// inside localFormat.format before any call is made.
		Object[] args = { localFormat.format(asAtDate), null };
		Object[] results = synchronousServiceCall("getAssetsHeldValnPricesV2", args, new Class[] { AssetHeldValuationBean[].class }, true);
		if (results.length > 0) {
			System.out.println("results = " + results + results[0].getClass());
			return (List<AssetHeldValuationBean>) results[0];
		}
		return null;
	}

	public List<CurrencyBean> getHoldingCurrenciesForController() throws Exception {
		Object[] args = {};
		Object[] results = synchronousServiceCall("getHoldingCurrenciesForController", args, new Class[] { CurrencyBean[].class }, true);
		if (results.length > 0) {
			System.out.println("results = " + results + results[0].getClass());
			return (List<CurrencyBean>) results[0];
		}
		return null;
	}

	public GetUserLogonStatusResponse getUserLogonStatus(String ownerRef) throws Exception {
		System.out.println("sending getUserLogonStatus request");
		
		// A null or blank owner reference returns null without contacting the service. Blank here
		// means only whitespace after trim.
		if(ownerRef == null || ownerRef.trim().length()==0) return null;
		
		Object[] args = { ownerRef };
		Object[] results = synchronousServiceCall("getUserLogonStatus", args, new Class[] { GetUserLogonStatusResponse.class }, false);
		if (results.length > 0) {
			System.out.println("results = " + results + results[0].getClass());
			return (GetUserLogonStatusResponse) results[0];
		}
		return null;
	}

	public String activatem2WebAccess(String ownerToken, String companyCode, Long pageSchemeUID, String reportingCurrencyIsoCode, String emailAddress) throws Exception {
		// The controller's country of domicile supplies the country code. When no country is
		// found, null is sent in that argument slot along with the other five values.
		Country country = CountryImpl.getControllerCountryOfDomicile();
		String countryCode = null;
		if (country != null) countryCode = country.getCode();
		System.out.println("activatem2WebAccess: " + reportingCurrencyIsoCode + ":" + countryCode);
		Object[] args = { ownerToken, companyCode, pageSchemeUID, reportingCurrencyIsoCode, countryCode, emailAddress };
		Object[] results = synchronousServiceCall("activatem2WebAccessWithEmail", args, new Class[] { String.class }, false);
		if (results.length > 0) {
			return (String) results[0];
		}
		return null;
	}
	private Long controllerDomicileCountryM2ID = null;

	/**
	 * Looked up once per instance and then served from controllerDomicileCountryM2ID.
	 */
	public Long getControllerDomicileCountryM2ID() throws Exception {
		if (controllerDomicileCountryM2ID == null) {
			System.out.println("getControllerDomicileCountryM2ID");
			Object[] args = {};
			Object[] results = synchronousServiceCall("getControllerDomicileCountryM2ID", args, new Class[] { Long.class }, false);
			if (results.length > 0) {
				controllerDomicileCountryM2ID = (Long) results[0];
			} else {
				// An empty reply is stored as 0, so later calls return 0 instead of asking the
				// service again.
				controllerDomicileCountryM2ID = new Long(0);
			}
		}
		return controllerDomicileCountryM2ID;
	}

	public void suspendm2WebAccess(String ownerToken) throws Exception {
		Object[] args = { ownerToken };
		// Sent with invokeRobust: nothing comes back, and only a fault reported by the service
		// stops the caller.
		asynchronousServiceCall("suspendm2WebAccess", args);
	}

	public String resetLogonPassword(String ownerToken) throws Exception {
		Object[] args = { ownerToken };
		// Returns the string the service sends back, or null when the reply has no values.
		Object[] results = synchronousServiceCall("resetLogonPassword", args, new Class[] { String.class }, false);
		if (results.length > 0) {
			return (String) results[0];
		}
		return null;
	}

	public void updateFamilyGroupMembership(long familyGroupM2Ref, FamilyGroupMemberBean[] memberBeans) throws Exception {
		Object[] args = { familyGroupM2Ref, memberBeans };
		asynchronousServiceCall("updateFamilyGroupMembership", args);
	}

	public List<FamilyGroupMemberBean> getFamilyGroupMembershipDetails(long familyGroupM2Ref) throws Exception {
		Object[] args = { familyGroupM2Ref };
		Object[] results = synchronousServiceCall("getFamilyGroupMembershipDetails", args, new Class[] { FamilyGroupMemberBean[].class }, true);
		if (results.length > 0) {
			System.out.println("results = " + results + results[0].getClass());
			return (List<FamilyGroupMemberBean>) results[0];
		}
		return new ArrayList<FamilyGroupMemberBean>();
	}
	private List<PageSchemeBean> schemes = null;

	/**
	 * The schemes are cached only when the reply has values. An empty reply returns a fresh empty
	 * list and leaves schemes null, so the next call asks again.
	 */
	public List<PageSchemeBean> getPageSchemes() throws Exception {
		if (schemes == null) {
			Object[] args = {};
			Object[] results = synchronousServiceCall("getPageSchemes", args, new Class[] { PageSchemeBean[].class }, true);
			if (results.length > 0) {
				System.out.println("results = " + results + results[0].getClass());
				schemes = (List<PageSchemeBean>) results[0];
			} else {
				return new ArrayList<PageSchemeBean>();
			}
		}
		return schemes;
	}

	public PreferencesBean getAdvisorPreferencesByPrefix(String prefix) throws Exception {
		// The advisor's own preferences are stored under the logged-in user's preference ID alone.
		return getUserPreferencesByPrefix(getLoggedInUserPreferenceID(), prefix);
	}

	public PreferencesBean getMyClientPreferencesByPrefix(String clientID, String prefix) throws Exception {
		// Per-client preferences use the user's preference ID, a hyphen and the client ID. For
		// example, user ID "42" and client "C7" give the key "42-C7".
		return getUserPreferencesByPrefix(getLoggedInUserPreferenceID() + "-" + clientID, prefix);
	}
	/**
	 * Preferences by preference ID, shared by the load path and the save path. Entries are added
	 * or merged but never removed.
	 */
	private Map<String, PreferencesBean> prefsCache = new HashMap<String, PreferencesBean>();

	private PreferencesBean getUserPreferencesByPrefix(String userID, String prefix) throws Exception {
		// A cached bean is returned for any prefix, because the cache key is only the user ID.
		PreferencesBean result = prefsCache.get(userID);
		if (result != null) return result;
		// The empty string fills the service's second argument. The prefix is not part of the
		// request.
		Object[] args = { userID, "" };
		Object[] results = synchronousServiceCall("getUserPreferences", args, new Class[] { PreferencesBean.class }, false);
		PreferencesBean resultBean = (PreferencesBean) results[0];
		// The bean is compiled once, right after it arrives, and then cached. Every later lookup
		// for this ID returns the same compiled object.
		resultBean.compile();
		prefsCache.put(userID, resultBean);
		return resultBean;
	}

	private List<ApplicationPrivilege> supportPrivileges = null;

	public List<ApplicationPrivilege> getSupportUserPrivileges() throws Exception {
		// The list is reloaded whenever it is null or empty, so an empty answer is asked for again
		// on the next call.
		if (supportPrivileges == null || supportPrivileges.size() == 0) {
			M2DataSource dataSource = CRMControl.getDataSource();
			// For a user who is not a support user, no call is made. The current field value is
			// returned, which is null until a support-user load has succeeded.
			if (dataSource.isSupportUser()) {
				String supportUserId = dataSource.getUser().getUserID();
				// The support user's ID is sent with the same usage-type value that
				// getApplicationPrivileges sends alone.
				Object[] args = { supportUserId, 2 };
				Object[] results = synchronousServiceCall("getSupportUserPrivilegesByUsageType", args, new Class[] { ApplicationPrivilege[].class }, true);
				if (results.length > 0) {
					supportPrivileges = (List<ApplicationPrivilege>) results[0];
				}
			}
		}
		return supportPrivileges;
	}
	private List<ApplicationPrivilege> privileges = null;

	public List<ApplicationPrivilege> getApplicationPrivileges() throws Exception {
		// Loaded once. An empty reply leaves privileges null, so the method returns null and tries
		// again on the next call.
		if (privileges == null) {
			logger.info("getApplicationPrivileges loading....");
			Object[] args = { 2 };
			Object[] results = synchronousServiceCall("getPrivilegesByUsageType", args, new Class[] { ApplicationPrivilege[].class }, true);
			if (results.length > 0) {
				System.out.println("results = " + results + results[0].getClass());
				privileges = (List<ApplicationPrivilege>) results[0];
				// The list is sorted in place by ApplicationPrivilege's natural order before it is
				// cached and returned.
				Collections.sort(privileges);
			}
		}
		return privileges;
	}
	private final boolean logSoap;

	private String getLoggedInUserPreferenceID() {
		// The user's UID is preferred. When it is null or the string "0", the login user ID is
		// used instead, so preference keys stay distinct for users without a UID.
		String userID = CRMControl.getDataSource().getUser().getUID();
		if (userID == null || userID.equals("0")) {
			userID = CRMControl.getDataSource().getUser().getUserID();
		}
		return userID;
	}

	public void saveMyClientPreferences(String clientID, PreferencesBean prefs) throws Exception {
		saveUserPreferences(getLoggedInUserPreferenceID() + "-" + clientID, prefs);
	}

	public void saveAdvisorPreferences(PreferencesBean prefs) throws Exception {
		saveUserPreferences(getLoggedInUserPreferenceID(), prefs);
	}

	private void saveUserPreferences(String userID, PreferencesBean prefs) throws Exception {
		prefs.decompile();
		Object[] args = { prefs, userID };
		asynchronousServiceCall("saveUserPreferences", args);
		// The cache changes only after the call returns, so a save that throws leaves it
		// untouched. A first save for an ID caches the caller's own bean. Later saves merge into
		// the cached bean through updatePreferences, so objects already handed out by
		// getUserPreferencesByPrefix see the change.
		if (!prefsCache.containsKey(userID)) {
			prefsCache.put(userID, prefs);
		} else {
			prefsCache.get(userID).updatePreferences(prefs);
		}
	}

	public List<ExchangeRateBean> getFXRatesForCurrencies(String[] fromCurrencies, String[] toCurrencies, Date asAtDate) throws Exception {
		// The currency arrays are sent as given. The as-at date goes as a day/month/year string to
		// the V2 operation, and a null date fails before the call.
		Object[] args = { fromCurrencies, toCurrencies, localFormat.format(asAtDate) };
		Object[] results = synchronousServiceCall("getFXRatesForCurrenciesV2", args, new Class[] { ExchangeRateBean[].class }, true);
		if (results.length > 0) {
			System.out.println("results = " + results + results[0].getClass());

			List<ExchangeRateBean> fxRates = (List<ExchangeRateBean>) results[0];
			for (ExchangeRateBean exchangeRateBean : fxRates) {
				// Each rate's date string is parsed back into a Date. A ParseException is not
				// caught here and ends the method, leaving the earlier rates converted.
				exchangeRateBean.setAsAtDate(localFormat.parse(exchangeRateBean.getAsAtDateString()));
			}
			return fxRates;
		}
		return null;
	}

	public Object[] synchronousServiceCall(String methodName, Object[] args, Class[] returnTypes, boolean returnList) throws RuntimeException {
		// The public entry always allows one retry on a read timeout.
		return synchronousServiceCall(methodName, args, returnTypes, returnList, true);
	}

	/**
	 * retry is true on the first attempt and false on the repeat made after a read timeout, so a
	 * call is sent at most twice through this path.
	 */
	private Object[] synchronousServiceCall(String methodName, Object[] args, Class[] returnTypes, boolean returnList, boolean retry) throws RuntimeException {
		try {
			// The client comes from the pool and goes back to it in the inner finally, on success
			// or failure alike.
			RPCServiceClient client = borrowClient();
			try {
				QName opName = new QName(namespaceUri, methodName);
				Options options = client.getOptions();
				// The SOAP action is set to the operation name on every call, because a pooled
				// client keeps the action from its previous use.
				options.setAction(methodName);
				if (args == null) args = new Object[] {};
				if (returnTypes == null) returnTypes = new Class[] {};

				// returnTypes tells the RPC client which Java type to build from each value in the
				// reply. The returned array lines up with returnTypes.
				Object[] response = client.invokeBlocking(opName, args, returnTypes);

				if (logSoap) {
					// The "Out" and "In" message contexts of the last operation hold the sent and
					// received envelopes. A missing context is skipped.
					MessageContext ctx = client.getLastOperationContext().getMessageContext("Out");
					if (ctx != null) logger.info(ctx.getEnvelope() + "");
					ctx = client.getLastOperationContext().getMessageContext("In");
					if (ctx != null) {
						logger.info(ctx.getEnvelope() + "");
					}
				}

				// With returnList, response[0] must be an array. For example, a reply of three
				// beans becomes a one-slot array holding a three-element ArrayList, so callers
				// cast results[0] to a List. A null array raises a NullPointerException, which is
				// wrapped like any other failure.
				if (returnList) { // convert array to list
					Object[] arrayResult = (Object[]) response[0];
					List resultList = new ArrayList(arrayResult.length);
					for (int i = 0; i < arrayResult.length; i++) {
						resultList.add(arrayResult[i]);
					}
					response = new Object[] { resultList };
				}
				return response;
			} catch (Exception e) {
				// A fault whose message contains "read timed out" (any case) is retried once by calling
				// this method again with the same arguments. The retry borrows its own client.
				// This client goes back to the pool when the outer finally runs.
				if (retry && e instanceof AxisFault && e.getMessage().toLowerCase().contains("read timed out")) {
					logger.error("Read timed out - retrying....");
					return synchronousServiceCall(methodName, args, returnTypes, returnList, false);
				} else {
					MessageContext ctx;
					// the envelope sent is not printed: Rampart's secured envelope is consumed as it
					// is sent, and printing it would replace the fault with NodeUnavailableException
					e.printStackTrace();
					ctx = client.getLastOperationContext().getMessageContext("In");
					if (ctx != null) {
						System.out.println(ctx.getEnvelope() + "");
					}
					throw new RuntimeException(e);
				}
			} finally {
				// returnClient resets the timeouts and appends the client to the pool. It runs
				// before any recursive retry returns to this frame.
				returnClient(client);
			}
		} catch (Throwable e) {
			System.out.println("synchronousServiceCall: " + e.getMessage());
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	/**
	 * A call whose answer is of an abstract type or an interface: Axis2's RPC client builds the
	 * subclass an answer's xsi:type names only from the type table of the current message context,
	 * which only a server sets, so the call runs with one naming the subclasses (in the answer's
	 * namespace).
	 */
	private Object[] polymorphicServiceCall(String methodName, Object[] args, Class returnType, String namespace, Class[] subclasses) {
		// The message context has to be in place before the call, because the reply is
		// deserialised inside invokeBlocking.
		setPolymorphicContext(methodName, returnType, namespace, subclasses);
		try {
			return synchronousServiceCall(methodName, args, new Class[] { returnType }, false);
		} finally {
			// The context is cleared even when the call throws, so later calls do not deserialise
			// with this subclass table.
			MessageContext.setCurrentMessageContext(null);
		}
	}

	/**
	 * Sets the current message context to one whose type table names the subclasses (in the
	 * answer's namespace); the caller clears it after its call.
	 */
	static void setPolymorphicContext(String methodName, Class returnType, String namespace, Class[] subclasses) {
		// Each subclass is registered under its simple name in the reply's namespace. For example,
		// PortfolioRowBean in the client namespace maps to the fully qualified name of that class,
		// so an xsi:type naming it is built as that class.
		TypeTable types = new TypeTable();
		for (Class subclass : subclasses)
			types.addClassNameForQName(new QName(namespace, subclass.getSimpleName()), subclass.getName());
		AxisService service = new AxisService(methodName);
		service.setTypeTable(types);
		// The return type's class loader is the one used to load the mapped class names.
		service.setClassLoader(returnType.getClassLoader());
		MessageContext context = new MessageContext();
		context.setAxisService(service);
		MessageContext.setCurrentMessageContext(context);
	}

	/**
	 * @param timeoutOverride the timeout override value in milliseconds
	 */
	public Object[] synchronousServiceCall(String methodName, Object[] args, Class[] returnTypes, boolean returnList, int timeoutOverride) throws RuntimeException {
		try {
			RPCServiceClient client = borrowClient();
			Options options = client.getOptions();
			// The override is applied only when it differs from the client's current timeout.
			// SO_TIMEOUT is changed, but CONNECTION_TIMEOUT keeps its value.
			if (options.getTimeOutInMilliSeconds() != timeoutOverride) {
				//override timeout
				options.setTimeOutInMilliSeconds(timeoutOverride);
				options.setProperty("SO_TIMEOUT", new Integer(timeoutOverride));
				logger.info("Reconfiguring SOAP timeouts temporarily to " + timeoutOverride);
			}
			try {
				QName opName = new QName(namespaceUri, methodName);
				options.setAction(methodName);
				if (args == null) args = new Object[] {};
				if (returnTypes == null) returnTypes = new Class[] {};

				// Unlike the shorter path, this one never logs SOAP envelopes, even when LOG_SOAP
				// is on.
				Object[] response = client.invokeBlocking(opName, args, returnTypes);

				if (returnList) { // convert array to list
					Object[] arrayResult = (Object[]) response[0];
					List resultList = new ArrayList(arrayResult.length);
					for (int i = 0; i < arrayResult.length; i++) {
						resultList.add(arrayResult[i]);
					}
					response = new Object[] { resultList };
				}
				return response;
			} catch (Exception e) {
				// A read timeout is retried through the four-argument overload. That retry borrows
				// a client whose timeouts borrowClient has reset to the default, so it runs
				// without the override and may itself retry once more. A call can therefore be
				// sent up to three times.
				if (e instanceof AxisFault && e.getMessage().toLowerCase().contains("read timed out")) {
					logger.error("Read timed out - retrying....");
					return synchronousServiceCall(methodName, args, returnTypes, returnList);
				} else {
					MessageContext ctx;
					// Only the received envelope is printed for a failure, when there is one.
					ctx = client.getLastOperationContext().getMessageContext("In");
					e.printStackTrace();
					if (ctx != null) {
						System.out.println(ctx.getEnvelope() + "");
					}
					throw new RuntimeException(e);
				}
			} finally {
				// returnClient restores the default timeout and SO_TIMEOUT, undoing the override
				// before the client is reused.
				returnClient(client);
			}
		} catch (Throwable e) {
			System.out.println("synchronousServiceCall: " + e.getMessage());
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	/**
	 * Synchronized on this instance together with returnClient, so the pool list is never changed
	 * by two threads at once. An empty pool creates a new client; otherwise the oldest idle one is
	 * taken from the front.
	 */
	private synchronized RPCServiceClient borrowClient() throws AxisFault {
		RPCServiceClient result;
		if (clientCache.size() == 0) {
			result = createServiceClient();
		} else {
			result = (RPCServiceClient) clientCache.remove(0);
		}

		// adjust back the default timeout
		if (result.getOptions().getTimeOutInMilliSeconds() != CRMControl.DEFAULT_APP_TIMEOUT) {
			Options options = result.getOptions();
			options.setTimeOutInMilliSeconds(CRMControl.DEFAULT_APP_TIMEOUT);
			options.setProperty("SO_TIMEOUT", new Integer(CRMControl.DEFAULT_APP_TIMEOUT));
			options.setProperty("CONNECTION_TIMEOUT", new Integer(CRMControl.DEFAULT_APP_TIMEOUT));

			logger.info("Reconfiguring SOAP timeouts");
		}

		return result;
	}

	private synchronized void returnClient(RPCServiceClient client) {
		// adjust back the default timeout
		Options options = client.getOptions();
		// The default timeout and SO_TIMEOUT are restored here. CONNECTION_TIMEOUT is reset only
		// by borrowClient, which runs before the next use.
		if (options.getTimeOutInMilliSeconds() != CRMControl.DEFAULT_APP_TIMEOUT) {
			options.setTimeOutInMilliSeconds(CRMControl.DEFAULT_APP_TIMEOUT);
			options.setProperty("SO_TIMEOUT", new Integer(CRMControl.DEFAULT_APP_TIMEOUT));
			logger.info("Reconfiguring SOAP timeouts to defaults ");
		}

		// Idle clients are appended to the end while borrowClient takes from the front, so reuse
		// runs in first-in, first-out order.
		clientCache.add(client);
	}

	/**
	 * invokeRobust waits for a fault but reads no return value. A method that is invoked this way
	 * cannot hand back a result. A read-timeout fault is retried once by a recursive call. Every other
	 * fault is wrapped in a RuntimeException.
	 */
	public void asynchronousServiceCall(String methodName, Object[] args) throws RuntimeException {
		asynchronousServiceCall(methodName, args, true);
	}

	private void asynchronousServiceCall(String methodName, Object[] args, boolean retry) throws RuntimeException {
		try {
			// The client goes back to the pool in the finally, before the catch below runs, so the
			// retry borrows a client of its own.
			RPCServiceClient client = borrowClient();
			try {
				QName opName = new QName(namespaceUri, methodName);
				Options options = client.getOptions();
				options.setAction(methodName);
				// A null argument array is replaced with an empty one. There are no return types
				// to supply, because nothing is read back.
				if (args == null) args = new Object[] {};

				client.invokeRobust(opName, args);

				if (logSoap) {
					MessageContext ctx = client.getLastOperationContext().getMessageContext("Out");
					if (ctx != null) logger.info(ctx.getEnvelope() + "");
					ctx = client.getLastOperationContext().getMessageContext("In");
					if (ctx != null) logger.info(ctx.getEnvelope() + "");
				}
			} finally {
				returnClient(client);
			}
		} catch (AxisFault e) {
			if (retry && e instanceof AxisFault && e.getMessage().toLowerCase().contains("read timed out")) {
				logger.error("Read timed out - retrying....");
				// The retry runs with retry set to false, so a second read timeout is wrapped and
				// thrown instead of being retried again.
				asynchronousServiceCall(methodName, args, false);
			} else {
				System.out.println("asynchronousServiceCall: " + e.getMessage());
				e.printStackTrace();
				throw new RuntimeException(e);
			}
		}

	}
	/**
	 * Raw list of idle RPCServiceClient objects. Clients are never discarded, so it grows to the
	 * largest number of calls that were ever running at once.
	 */
	private List clientCache = new ArrayList();

	private RPCServiceClient createServiceClient() throws AxisFault {
		// create the client
		ConfigurationContext ctx = WebServiceContextFactory.getInstance().getContext();
		RPCServiceClient serviceClient = new RPCServiceClient(ctx, null);
		Options options = serviceClient.getOptions();
		EndpointReference targetEPR = new EndpointReference(endpointUrl);
		options.setTo(targetEPR);
		// Axis2 1.6 shares one connection pool (two a host) per context: each call gives its connection back
		options.setCallTransportCleanup(true);

		// All three timeouts start at the application default, which both borrowClient and
		// returnClient use as their reference value.
		options.setTimeOutInMilliSeconds(CRMControl.DEFAULT_APP_TIMEOUT);
		options.setProperty("SO_TIMEOUT", new Integer(CRMControl.DEFAULT_APP_TIMEOUT));
		options.setProperty("CONNECTION_TIMEOUT", new Integer(CRMControl.DEFAULT_APP_TIMEOUT));

		// The credentials are cached before outgoing security is configured, in the same order for
		// every client that is built.
		UserCredentialsCache.setUserCredentials(username, password);
		
		new Authenticator().configureOutflowSecurity(username, serviceClient, false);

		/**
		 * Set Proxy Server
		 */
		initProxyServer(options);

		return serviceClient;
	}
	
	/**
	 * Configure proxy server to invoke web services.
	 * 
	 * @param options
	 */
	private void initProxyServer(Options options) {
		/**
		 * Set Proxy Server
		 */
		String sUSE_PROXY_SERVER = System.getProperty("USE_PROXY_SERVER");
		// The proxy is used only when USE_PROXY_SERVER equals "true", ignoring case. In that case
		// PROXY_SERVER_PORT must parse as an int, or Integer.parseInt throws NumberFormatException
		// while the client is being built.
		if (sUSE_PROXY_SERVER != null && sUSE_PROXY_SERVER.equalsIgnoreCase("true")) {
			String sProxyServerName = System.getProperty("PROXY_SERVER_NAME");
			int iProxyServerPort = Integer.parseInt(System.getProperty("PROXY_SERVER_PORT"));

			HttpTransportProperties.ProxyProperties pp = new HttpTransportProperties.ProxyProperties();
			pp.setProxyName(sProxyServerName);
			pp.setProxyPort(iProxyServerPort);
			String sPROXY_SERVER_AUTHENTICATION = System.getProperty("PROXY_SERVER_AUTHENTICATION");
			// When PROXY_SERVER_AUTHENTICATION is "true", ignoring case, the user, password and
			// realm are read from system properties, and the realm is used as the proxy domain.
			if (sPROXY_SERVER_AUTHENTICATION != null && sPROXY_SERVER_AUTHENTICATION.equalsIgnoreCase("true")) {
				/**
				 * Is Proxy Server requiring Authentication?
				 */
				String sRealm = System.getProperty("PROXY_SERVER_REALM");
				String sUserName = System.getProperty("PROXY_SERVER_USER");
				String sPassword = System.getProperty("PROXY_SERVER_PASSWORD");

				pp.setUserName(sUserName);
				pp.setPassWord(sPassword);
				pp.setDomain(sRealm);
			}
			// The proxy settings reach the HTTP transport through the "PROXY" option of this
			// client's Options.
			options.setProperty("PROXY", pp);
		}
	}

	private Date parseLocalDate(String date) throws ParseException {
		// A null or empty string gives null instead of a ParseException, so rows without a date
		// keep a null Date field.
		if (date != null && date.length() > 0) {
			return localFormat.parse(date);
		} else {
			return null;
		}
	}

	private void convertIncomeReceivedDates(IncomeReceivedRowBean[] rows) {
		// Each row is converted on its own. A failure is printed, and the loop moves on to the
		// next row.
		for (IncomeReceivedRowBean rowBean : rows) {
			try {
				rowBean.setDateReceived(parseLocalDate(rowBean.getDateReceivedString()));
				System.out.println(rowBean.getMovementType() + ":" + rowBean.getMovementSubType());
				if (rowBean instanceof IncomeReceivedConsolidationBean) {
					// Consolidation rows carry child rows, and these are walked recursively so
					// that nested rows at any depth get their dates parsed.
					convertIncomeReceivedDatesChildren(((IncomeReceivedConsolidationBean) rowBean).getConsolidatedRows());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void convertIncomeReceivedDatesChildren(RowBean[] rows) {
		for (RowBean rowBean : rows) {
			try {
				// Children arrive typed as RowBean and are cast back to the income-received row
				// type before their dates are read.
				IncomeReceivedRowBean incBean = (IncomeReceivedRowBean) rowBean;
				incBean.setDateReceived(parseLocalDate(incBean.getDateReceivedString()));
				System.out.println("-- " + incBean.getMovementType() + ":" + incBean.getMovementSubType());
				if (incBean instanceof IncomeReceivedConsolidationBean) {
					convertIncomeReceivedDatesChildren(((IncomeReceivedConsolidationBean) incBean).getConsolidatedRows());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void convertIncomeEntitledDates(IncomeEntitlementRowBean[] rows) {
		for (IncomeEntitlementRowBean rowBean : rows) {
			try {
				rowBean.setDateEntitled(parseLocalDate(rowBean.getDateEntitledString()));
				// The paid date is parsed only when its string is present, and an empty string
				// still becomes a null date.
				if (rowBean.getDatePaidString() != null) rowBean.setDatePaid(parseLocalDate(rowBean.getDatePaidString()));
				if (rowBean instanceof IncomeEntitlementConsolidationBean) {
					// Consolidated entitlement rows hold their children as RowBean, and these are
					// converted through the children method.
					convertIncomeEntitledDatesChildren(((IncomeEntitlementConsolidationBean) rowBean).getConsolidatedRows());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void convertIncomeEntitledDatesChildren(RowBean[] rows) {
		for (RowBean rowBean : rows) {
			IncomeEntitlementRowBean incBean = (IncomeEntitlementRowBean) rowBean;
			try {
				incBean.setDateEntitled(parseLocalDate(incBean.getDateEntitledString()));
				// The same rules as for top-level rows apply: a null paid-date string leaves
				// datePaid untouched.
				if (incBean.getDatePaidString() != null) incBean.setDatePaid(parseLocalDate(incBean.getDatePaidString()));
				if (rowBean instanceof IncomeEntitlementConsolidationBean) {
					convertIncomeEntitledDatesChildren(((IncomeEntitlementConsolidationBean) rowBean).getConsolidatedRows());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public IncomeReceivedSearchResults getIncomeReceivedSearchResults(IncomeReceivedSearchRequest request) {
		// The Date fields are copied into their string forms before the call. The request object
		// is changed, and a null date leaves its string as it was.
		if (request.getFromDate() != null) request.setFromDateString(localFormat.format(request.getFromDate()));
		if (request.getToDate() != null) request.setToDateString(localFormat.format(request.getToDate()));
		Object[] args = { request };
		Object[] results = synchronousServiceCall("getIncomeReceivedSearchResults", args, new Class[] { IncomeReceivedSearchResults.class }, false);
		System.out.println("results = " + results + results[0].getClass());
		IncomeReceivedSearchResults resultBean = (IncomeReceivedSearchResults) results[0];
		RowBean[] rows = resultBean.getResults();
		if (rows != null) {
			// The reply's rows are typed RowBean, so each is cast into an IncomeReceivedRowBean
			// array for the date conversion. The beans stay the same objects that are inside
			// resultBean.
			IncomeReceivedRowBean[] incRows = new IncomeReceivedRowBean[rows.length];
			for (int i = 0; i < rows.length; i++) {
				incRows[i] = (IncomeReceivedRowBean) rows[i];
			}
			convertIncomeReceivedDates(incRows);
		} else {
			// A null row array is replaced with an empty one, so callers always get an array.
			resultBean.setResults(new IncomeReceivedRowBean[0]);
		}
		// The total row's subtype is set to an empty string before the results are returned.
		resultBean.getTotalRow().setMovementSubType("");
		return resultBean;
	}

	/**
	 * Uses a long time out.
	 */
	public IncomeEntitledSearchResults getIncomeEntitledSearchResults(IncomeEntitledSearchRequest request) {
		// args holds a reference to request, so the date strings set on the next two lines are
		// still part of what is sent.
		Object[] args = { request };
		if (request.getFromDate() != null) request.setFromDateString(localFormat.format(request.getFromDate()));
		if (request.getToDate() != null) request.setToDateString(localFormat.format(request.getToDate()));
		// The timeout override is 20 × 60 × 1000 = 1,200,000 milliseconds, which is 20 minutes,
		// for this call only. It applies to the first attempt; a timeout retry falls back to the
		// default.
		Object[] results = synchronousServiceCall("getIncomeEntitledSearchResultsOptimised", args, new Class[] { IncomeEntitledSearchResults.class }, false, 20 * 60 * 1000);
		System.out.println("results = " + results + results[0].getClass());
		IncomeEntitledSearchResults resultBean = (IncomeEntitledSearchResults) results[0];
		IncomeEntitlementRowBean[] rows = resultBean.getResults();
		if (rows != null) {
			convertIncomeEntitledDates(rows);
		} else {
			// A null result array becomes an empty array, so callers can iterate without a null
			// check.
			resultBean.setResults(new IncomeEntitlementRowBean[0]);
		}
		return resultBean;
	}

	public IncomeEntitledCalendarSearchResults getIncomeEntitledCalendarSearchResults(IncomeEntitledCalendarSearchRequest request) {
		Object[] args = { request };
		Object[] results = synchronousServiceCall("getIncomeEntitledCalendarSearchResults", args, new Class[] { IncomeEntitledCalendarSearchResults.class }, false);
		System.out.println("results = " + results + results[0].getClass());
		IncomeEntitledCalendarSearchResults resultBean = (IncomeEntitledCalendarSearchResults) results[0];
		IncomeEntitlementCalendarRowBean[] rows = resultBean.getResults();
		if (rows == null) {
			// No date conversion is done for calendar rows. Only a null result array is replaced
			// with an empty one.
			resultBean.setResults(new IncomeEntitlementCalendarRowBean[0]);
		}
		return resultBean;
	}

	public AssetsUnderManagementSearchResults getAssetsUnderManagement(AssetsUnderManagementSearchRequest request, Map<Long, OwnerInfoBean> ownerIndex) {
		// The as-at date must be set, because it is formatted into the request's string field
		// before sending.
		request.setAsAtDateString(localFormat.format(request.getAsAtDate()));
		Object[] args = { request };
		System.out.println("Sending getAssetsUnderManagement request");
		Object[] results = synchronousServiceCall("getAssetsUnderManagement", args, new Class[] { AssetsUnderManagementSearchResults.class }, false);
		System.out.println("results receivied getAssetsUnderManagement request");
		if (results.length > 0) {
			AssetsUnderManagementSearchResults assetResults = (AssetsUnderManagementSearchResults) results[0];

			// Grouping by client fills client names from ownerIndex. Owners missing from the index are
			// labelled "not found! - " followed by the owner id.
			if (request.getGroupingId() == AssetsUnderManagementSearchRequest.GROUPING_CLIENT_ORDER) {
				if (assetResults.getResults() != null) {
					for (AssetsUnderManagementBean bean : assetResults.getResults()) {
						// Owners are matched by the bean's owner id against ownerIndex, which the
						// caller supplies.
						OwnerInfoBean ownerInfo = ownerIndex.get(bean.getOwnerId());
						if (ownerInfo != null) {
							// The owner's name, search name and client id are copied into new
							// String objects.
							bean.setClientShortName(new String(ownerInfo.getClientName()));
							bean.setClientSearchName(new String(ownerInfo.getClientSearchName()));
							bean.setClientId(new String(ownerInfo.getClientId()));
							// The executive name is filled only when the executive can be found by
							// the owner's executive ID.
							Executive exec = ExecutiveImpl.getByUID(ownerInfo.getExecutiveID());
							if (exec != null) bean.setClientExecutiveName(exec.getName());
						} else {
							bean.setClientShortName("not found! - " + bean.getOwnerId());
						}
					}
				}
			}else if (request.getGroupingId() == 3) {// by agent bank
				if (assetResults.getResults() != null) {
					for (AssetsUnderManagementBean bean : assetResults.getResults()) {
						// The account is found locally by the bean's account id, used as the
						// external system ID. A bean whose account is not found gets no agent bank
						// name.
						ControllerAccountImpl account = ControllerAccountImpl.getByExternalSystemID(bean.getAccountId());
						if(account != null) {
							AgentBank agentBank = account.getAgentBank();
							if(agentBank != null) {
								bean.setAgentBankName(agentBank.getName());
							} else {
								bean.setAgentBankName("* No Agent Bank defined *");
							}
						}
					}
				}
			}
			return assetResults;
		}
		// Null is returned only when the reply has no values.
		return null;
	}

	public List<ControllerLoginBean> supportUserLogin(String userID, String password) throws Exception {
		Object[] args = {};
		try {
			// An empty argument array is sent. The userID and password parameters are not part of
			// the request.
			Object[] results = synchronousServiceCall("supportUserLogin", args, new Class[] { ControllerLoginBean[].class }, true);
			if (results.length > 0) {
				System.out.println("results = " + results + results[0].getClass());
				List<ControllerLoginBean> resultsList = (List<ControllerLoginBean>) results[0];
				// The loop runs from the end so that remove(i) shifts only entries already
				// checked. For example, with [A without URLs, B with a current URL], B is kept at
				// i=1 and A is removed at i=0.
				for (int i = resultsList.size() - 1; i >= 0; i--) { // remove any controllers with no URLs
					String currentURL = resultsList.get(i).getCurrentServiceURL();
					String prevURL = resultsList.get(i).getPreviousServiceURL();
					if ((currentURL == null || currentURL.length() == 0) && (prevURL == null || prevURL.length() == 0)) {
						resultsList.remove(i);
					}
				}
				return resultsList;
			}
			return new ArrayList<ControllerLoginBean>(0);
		} catch (Exception e) {
			System.out.println("support user login: " + e.getMessage());
			// The RuntimeException from synchronousServiceCall keeps the fault text in its
			// message. A security-processing failure becomes "Invalid username or password.", and
			// anything else becomes a connection message. Neither new exception keeps the original
			// as its cause.
			if (e.getMessage().indexOf("security processing failed") > -1) {
				throw new Exception("Invalid username or password.");
			} else {
				throw new Exception("Failed to connect to central service. " + e.getMessage());
			}
		}

	}
	/**
	 * SimpleDateFormat is not thread-safe, so this single static instance synchronizes format and
	 * parse. Dates go out as two-digit day, two-digit month and four-digit year, separated by
	 * slashes.
	 */
	private static final DateFormat localFormat = new SimpleDateFormat("dd/MM/yyyy") {
		@Override
		public synchronized StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition pos) {
			return super.format(date, toAppendTo, pos);
		}

		@Override
		public synchronized Date parse(String source, ParsePosition pos) {
			return super.parse(source, pos);
		}
	};

	public DayBookSearchResults getTradesDayBook(DayBookSearchRequest request) {
		Object[] args = { request };
		// args already holds the request, so setting the as-at string here still changes what is
		// sent. A null as-at date fails in format.
		request.setAsAtDateString(localFormat.format(request.getAsAtDate()));
		Object[] results = synchronousServiceCall("getDayBook", args, new Class[] { DayBookSearchResults.class }, false);
		if (results.length > 0) {
			System.out.println("results = " + results + results[0].getClass());
			DayBookSearchResults dayBookResults = (DayBookSearchResults) results[0];
			if (dayBookResults.getResults() != null) {
				DayBookMovementBean[] beans = dayBookResults.getResults();

				for (DayBookMovementBean bean : beans) {
					// Movements are matched to local client proxies by the owner's external
					// reference. Unmatched movements keep the client fields the server sent.
					ClientProxyImpl clientProxy = ClientProxyImpl.getByUID(bean.getOwnerExtRefID());
					if (clientProxy != null) {
						bean.setClientSearchName(clientProxy.getSearchName());
						bean.setClientID(clientProxy.getClientID());
					}
				}
			}
			return dayBookResults;
		}
		return null;
	}

	public void savePrivateAsset(PrivateAssetBean privateAsset) throws Exception {
		logger.info("entering savePrivateAsset() " + privateAsset.getUid());
		Object[] args = { privateAsset };
		Object[] results = synchronousServiceCall("savePrivateAsset", args, new Class[] { PrivateAssetBean.class }, false);
		if (results.length > 0) {
			System.out.println("Results = " + results + results[0].getClass());
			PrivateAssetBean updatedPrivateAsset = (PrivateAssetBean) results[0];
			// Only the UID from the server's copy is written back into the caller's bean, so a
			// newly saved asset gets its assigned UID and no other field changes.
			privateAsset.setUid(updatedPrivateAsset.getUid());
		}
	}
	private String controllerName = null;

	public String getControllerName() throws RuntimeException {
		// Cached after the first non-null answer. An empty reply leaves it null, and the next call
		// asks again.
		if (controllerName == null) {
			System.out.println("entering getControllerName() ");
			Object[] args = {};
			Object[] results = synchronousServiceCall("getControllerName", args, new Class[] { String.class }, false);
			if (results.length > 0) {
				System.out.println("Results = " + results + results[0].getClass());
				controllerName = (String) results[0];
			}
		}
		return controllerName;
	}
	private Map<Long, PrivateAssetBean> privateAssetCache = new HashMap<Long, PrivateAssetBean>();

	public PrivateAssetBean getPrivateAsset(Long privateAssetUID, boolean useCache) throws RuntimeException {
		// The cache is read only when useCache is true, but every fetch writes to it, so a forced
		// reload refreshes the entry.
		if (useCache && privateAssetCache.containsKey(privateAssetUID)) return privateAssetCache.get(privateAssetUID);
		System.out.println("entering getPrivateAsset() Uid: " + privateAssetUID);
		Object[] args = { privateAssetUID };

		Object[] results = synchronousServiceCall("getPrivateAsset", args, new Class[] { PrivateAssetBean.class }, false);
		PrivateAssetBean privateAsset = null;
		if (results.length > 0) {
			privateAsset = (PrivateAssetBean) results[0];
			privateAssetCache.put(privateAssetUID, privateAsset);
		}
		return privateAsset;

	}

	public List<PrivateAssetBean> getPrivateAssetBySearchCriteria(String shortName, String criteria, String companyId) throws Exception {
		System.out.println("entering getPrivateAsset() name: " + shortName);
		List<PrivateAssetBean> resultList = null;
		Object[] args = { shortName, criteria, companyId };

		// The remote operation is getPrivateAssetByShortName, with the criteria and company ID as
		// extra arguments. Null is returned when there is no reply.
		Object[] results = synchronousServiceCall("getPrivateAssetByShortName", args, new Class[] { PrivateAssetBean[].class }, true);
		if (results.length > 0 && results[0] != null) {
			System.out.println("results = " + results + results[0].getClass());
			resultList = (List<PrivateAssetBean>) results[0];
		}
		return resultList;
	}

	public void savePrivateAssetPrice(PrivateAssetPriceBean privateAssetprice) throws Exception {
		logger.info("entering savePrivateAssetPrice() " + privateAssetprice.getUid());
		Object[] args = { privateAssetprice };
		Object[] results = synchronousServiceCall("savePrivateAssetPrice", args, new Class[] { PrivateAssetPriceBean.class }, false);
		if (results.length > 0) {
			System.out.println("Results = " + results + results[0].getClass());
			PrivateAssetPriceBean updatedPrivateAssetPrice = (PrivateAssetPriceBean) results[0];
			// As with savePrivateAsset, only the UID assigned by the server is copied back into
			// the caller's price bean.
			privateAssetprice.setUid(updatedPrivateAssetPrice.getUid());
		}

	}

	public void deletePrivateAssetPrice(PrivateAssetPriceBean privateAssetPrice) throws Exception {
		// A null price or a UID below 1 returns without calling the service.
		if (privateAssetPrice == null || privateAssetPrice.getUid() < 1) return;
		
		logger.info("entering deletePrivateAssetPrice() " + privateAssetPrice.getUid());
		Object[] args = { privateAssetPrice.getUid() };
		asynchronousServiceCall("deletePrivateAssetPrice", args);
	}

	public List getPrivateAssetPrices(long privateAssetUid, Date fromDate, int rowStart, int rowEnd) throws Exception {
		logger.info("entering getPrivateAssetPrices() " + privateAssetUid);
		List<PrivateAssetPriceBean> resultList = null;

		// Unlike most dates in this class, fromDate is sent as a Date rather than a formatted
		// string, together with the first and last row to return.
		Object[] args = { privateAssetUid, fromDate, rowStart, rowEnd };

		Object[] results = synchronousServiceCall("getPrivateAssetPrices", args, new Class[] { PrivateAssetPriceBean[].class }, true);

		if (results.length > 0) {
			System.out.println("Results = " + results + results[0].getClass());
			resultList = (List<PrivateAssetPriceBean>) results[0];
			for (PrivateAssetPriceBean priceBean : resultList) {
				// The effective-date string of each price is parsed with DateUtils into the Date
				// field.
				priceBean.setEffectiveDateInstance(DateUtils.parseString(priceBean.getEffectiveDate()));
			}
		}
		return resultList;

	}

	public List<PerformanceMovementBean> getPerformanceCapitalFlowsRequest(PerformanceReturnCompRequest request) throws Exception {
		logger.info("entering getPerformanceCapitalFlowsRequest() " + request.getHoldingUIDs());
		// The holding UIDs are stripped of single quotes in place before the request is sent.
		normaliseUIDarray(request.getHoldingUIDs());
		Object[] args = { request };
		Object[] results = synchronousServiceCall("getPerformanceCapitalFlowsRequest", args, new Class[] { PerformanceMovementBean[].class }, true);
		if (results.length > 0) {
			System.out.println("Results = " + results + results[0].getClass());

			List<PerformanceMovementBean> resultList = (List<PerformanceMovementBean>) results[0];
			for (PerformanceMovementBean bean : resultList) {
				bean.setEffectiveDateObj(DateUtils.parseString(bean.getEffectiveDate()));
			}
			return resultList;
		}
		return new ArrayList<PerformanceMovementBean>(0);
	}

	public List<PerformanceMovementBean> getPerformanceReturnComponentMovements(PerformanceReturnCompRequest request) throws Exception {
		logger.info("entering getPerformanceReturnComponentMovements() " + request.getHoldingUIDs());
		normaliseUIDarray(request.getHoldingUIDs());
		// Both the holding and the asset UID arrays are normalised, in the request object itself.
		normaliseUIDarray(request.getAssetUIDs());
		Object[] args = { request };
		Object[] results = synchronousServiceCall("getPerformanceReturnComponentsRequest", args, new Class[] { PerformanceMovementBean[].class }, true);
		if (results.length > 0) {
			System.out.println("Results = " + results + results[0].getClass());

			List<PerformanceMovementBean> resultList = (List<PerformanceMovementBean>) results[0];
			for (PerformanceMovementBean bean : resultList) {
				bean.setEffectiveDateObj(DateUtils.parseString(bean.getEffectiveDate()));
			}
			return resultList;
		}
		return new ArrayList<PerformanceMovementBean>(0);
	}

	private void normaliseUIDarray(String[] uidarray) {
		// Every single quote is removed from each element in place. For example, "'123'" becomes
		// "123", and an element without quotes is left as it was.
		for (int i = 0; i < uidarray.length; i++) {
			uidarray[i] = uidarray[i].replaceAll("'", "");
		}
	}

	public CrossCurrencyTransferInfoBean getCrossCurrencyTransferInfo(long movementUID, long valuationCcyUID) throws Exception {
		logger.info("entering getCrossCurrencyTransferInfo() " + movementUID);

		Object[] args = { movementUID, valuationCcyUID };
		Object[] results = synchronousServiceCall("getCrossCurrencyTransferInfo", args, new Class[] { CrossCurrencyTransferInfoBean.class }, false);
		if (results.length > 0) {
			System.out.println("Results = " + results + results[0].getClass());
			return (CrossCurrencyTransferInfoBean) results[0];
		}
		return null;
	}

	public FxGainLossInfoBean getFxGainLossInfo(long holdingUID, long valuationCcyUID, String fromDate, String toDate) throws Exception {
		logger.info("entering getFxGainLossInfo() " + holdingUID);

		// The from and to dates are passed through unchanged as the strings the caller supplied.
		Object[] args = { holdingUID, valuationCcyUID, fromDate, toDate };
		Object[] results = synchronousServiceCall("getFxGainLossInfo", args, new Class[] { FxGainLossInfoBean.class }, false);
		if (results.length > 0) {
			System.out.println("Results = " + results + results[0].getClass());
			return (FxGainLossInfoBean) results[0];
		}
		return null;
	}

	public RealisedGainLossInfoBean getRealisedGainLossApportionedInfo(long holdingUID, long valuationCcyUID, String fromDate, String toDate) throws Exception {
		logger.info("entering getRealisedGainLossApportionedInfo() " + holdingUID);

		Object[] args = { holdingUID, valuationCcyUID, fromDate, toDate };
		Object[] results = synchronousServiceCall("getRealisedGainLossApportionedInfo", args, new Class[] { RealisedGainLossInfoBean.class }, false);
		if (results.length > 0) {
			System.out.println("Results = " + results + results[0].getClass());
			return (RealisedGainLossInfoBean) results[0];
		}
		return null;
	}

	public UnrealisedGainLossInfoBean getUnrealisedGainLossInfo(long holdingUID, long valuationCcyUID, String fromDate, String toDate) throws Exception {
		logger.info("entering getUnrealisedGainLossInfo() " + holdingUID);

		Object[] args = { holdingUID, valuationCcyUID, fromDate, toDate };
		Object[] results = synchronousServiceCall("getUnrealisedGainLossInfo", args, new Class[] { UnrealisedGainLossInfoBean.class }, false);
		if (results.length > 0) {
			System.out.println("Results = " + results + results[0].getClass());
			return (UnrealisedGainLossInfoBean) results[0];
		}
		return null;
	}

	public void logApplicationEvent(String eventDetail, int eventType) throws Exception {
		System.out.println("log application event " + eventDetail);

		Object[] args = { eventDetail,eventType };
		// The event detail and type are sent without waiting for a result. A fault still reaches
		// the caller as a RuntimeException.
		asynchronousServiceCall("logApplicationEvent", args);
	}

	public Long[] verifyMovementsFirstOnHolding(Long[] movementUIDs) throws Exception {
		Object[] args = { movementUIDs };
		Object[] results = synchronousServiceCall("verifyMovementsFirstOnHolding", args, new Class[] { Long[].class }, false);
		if (results.length > 0) {
			System.out.println("results = " + results + results[0].getClass());
			return (Long[]) results[0];
		}
		return null;
	}

	public String modifyMovementOpeningBalances(MovementsOpeningBalanceModifyRequest request) throws Exception {
		Object[] args = { request };
		Object[] results = synchronousServiceCall("modifyMovementOpeningBalances", args, new Class[] { String.class }, false);
		if (results.length > 0) {
			System.out.println("results = " + results + results[0].getClass());
			return (String) results[0];
		}
		return null;
	}

	public Double getMarketPriceForMovement(long movementUID) throws Exception {
		Object[] args = { movementUID };
		Object[] results = synchronousServiceCall("getMarketPriceForMovement", args, new Class[] { Double.class }, false);
		if (results.length > 0) {
			System.out.println("results = " + results + results[0].getClass());
			return (Double) results[0];
		}
		// An empty reply gives 0 rather than null.
		return 0d;
	}

	public MovementHistoryResults getMovementHistory(MovementHistoryRequest request) throws Exception {
		Object[] args = { request };
		Object[] results = synchronousServiceCall("getMovementHistory", args, new Class[] { MovementHistoryResults.class }, false);
		if (results.length > 0) {
			System.out.println("results = " + results + results[0].getClass());
			return (MovementHistoryResults) results[0];
		}
		return null;
	}

	public List<AssetBean> assetSearch(String searchToken, boolean nameSearch, String exchangeUID) {
		String codeToken = "";
		String nameToken = "";
		// The search token goes into either the name slot or the code slot, and the other slot is
		// sent as an empty string.
		if (nameSearch) {
			nameToken = searchToken;
		} else {
			codeToken = searchToken;
		}
		try {
			Object[] args = { codeToken, nameToken, exchangeUID };
			Object[] results = synchronousServiceCall("assetSearch", args, new Class[] { AssetBean[].class }, true);

			System.out.println("results = " + results + results[0].getClass());
			return (List<AssetBean>) results[0];
		} catch (Throwable e) {
			logger.error(e.getMessage(), e);
			return new ArrayList<AssetBean>();
		}
	}

	public List<AssetValueBean> getMarketPriceAndIncomeForAssets(long valuationCurrencyUID, List<AssetM2IDBean> assetM2IDs) {

		// The asset IDs are sent as an array, together with the valuation currency UID.
		Object[] args = { valuationCurrencyUID, assetM2IDs.toArray(new AssetM2IDBean[0]) };
		Object[] results = synchronousServiceCall("getMarketPriceAndIncomeForAssets", args, new Class[] { AssetValueBean[].class }, true);

		System.out.println("results = " + results + results[0].getClass());
		return (List<AssetValueBean>) results[0];
	}

	public List<AssetClassBean> groupM2AssetsByClassificationScheme(long schemeUID, long groupingUID, String[] assetM2IDs) {

		Object[] args = { schemeUID, groupingUID, assetM2IDs };
		Object[] results = synchronousServiceCall("groupM2AssetsByClassificationScheme", args, new Class[] { AssetClassBean[].class }, true);

		// A null or missing value yields an empty list, so callers never get null.
		if (results.length > 0 && results[0] != null) {
			return (List<AssetClassBean>) results[0];
		} else {
			return new ArrayList<AssetClassBean>();
		}
	}
	/**
	 * Cash assets keyed by symbol code. The map is filled once from getCashAssets and is never
	 * cleared.
	 */
	private Map<String, AssetM2IDBean> assetM2IDIndex = new HashMap<String, AssetM2IDBean>();

	public Map<String, AssetM2IDBean> getCashAssets() {
		// The map is filled only while it is empty. If the service returns no assets, the next
		// call asks again.
		if (assetM2IDIndex.isEmpty()) {
			Object[] results = synchronousServiceCall("getCashAssets", null, new Class[] { AssetM2IDBean[].class }, false);

			AssetM2IDBean[] beans = (AssetM2IDBean[]) results[0];
			for (AssetM2IDBean assetM2IDBean : beans) {
				// When two assets share a symbol code, the one that comes later in the reply
				// replaces the earlier one.
				assetM2IDIndex.put(assetM2IDBean.getSymbolCode(), assetM2IDBean);
			}
		}
		return assetM2IDIndex;
	}

	public RowBean[] getPortfolioSearchResults(PortfolioSearchRequest request, String controllerCode, String ownerExtRef) {
		Object[] args = { request, controllerCode, ownerExtRef };
		// The rows are groupings and portfolio rows named by their xsi:type, in place of the RowBean interface.
		Object[] results = polymorphicServiceCall("getPortfolioSearchResultsByOwner", args, RowBean[].class, "http://client.m2web.ralbera.com/xsd",
				new Class[] { com.ralbera.m2web.client.RowGroupingBean.class, com.ralbera.m2web.client.PortfolioRowBean.class });
		System.out.println("results = " + results + results[0].getClass());
		return (RowBean[]) results[0];
	}

	public List<AssetClassSchemeBean> getAssetClassificationSchemes() {
		Object[] results = synchronousServiceCall("getAssetClassificationSchemesForController", null, new Class[] { AssetClassSchemeBean[].class }, true);
		if (results.length > 0 && results[0] != null) {
			return (List<AssetClassSchemeBean>) results[0];
		} else {
			return new ArrayList<AssetClassSchemeBean>();
		}

	}
	private List<ModelBean> models;

	public List<ModelBean> getModels() {
		if (models == null) {
			User user = CRMControl.getDataSource().getUser();
			// The request is scoped by the logged-in user's company UID and user UID.
			Object[] args = { user.getCompany().getUIDAsLong(), user.getUIDAsLong() };
			Object[] results = synchronousServiceCall("getModelsForControllerAndCompany", args, new Class[] { ModelBean[].class }, true);

			System.out.println("results = " + results + results[0].getClass());
			List<ModelBean> tempList = (List<ModelBean>) results[0];
			// The reply is sorted by ModelBean's natural order and copied into a new ArrayList,
			// which is cached for the rest of this instance.
			Collections.sort(tempList);
			models = new ArrayList<ModelBean>(tempList);
		}
		return models;
	}

	public List<ModelItemBean> getModelItems(long modelUID) {
		Object[] args = { modelUID };
		Object[] results = synchronousServiceCall("getModelItems", args, new Class[] { ModelItemBean[].class }, true);

		System.out.println("results = " + results + results[0].getClass());
		List<ModelItemBean> items = (List<ModelItemBean>) results[0];
		// Items are sorted by their natural order on every call and are not cached.
		Collections.sort(items);
		return items;
	}

	public ModelBean saveModel(ModelBean model) {
		// The model is saved under the logged-in user's company, and the server's copy is
		// returned.
		Object[] args = { model, CRMControl.getDataSource().getUser().getCompany().getUIDAsLong() };
		Object[] results = synchronousServiceCall("saveModel", args, new Class[] { ModelBean.class }, false);

		System.out.println("results = " + results + results[0].getClass());
		return (ModelBean) results[0];
	}

	public UnrealisedGroupingBean[] getUnrealisedGainsLossesReport(String asAtDate, String valCcy, boolean isNet, boolean isHistory, boolean isGroupByAccount, long accountUID, boolean isShowZeroPositions, long ownerUID) {
		Object[] results = null;
		try {
			// The last argument tells the service whether the current user is a support user.
			Object[] args = { asAtDate, valCcy, isNet, isHistory, isGroupByAccount, accountUID, isShowZeroPositions, ownerUID, CRMControl.getDataSource().isSupportUser() };
			results = synchronousServiceCall("getUnrealisedGainsLossesReportV2", args, new Class[] { UnrealisedGroupingBean[].class }, false);
			logger.info("Entering to getUnrealisedGainsLossesReport");
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		// A failure caught above, or a null report, yields an empty array. The overload taking a
		// request lets failures propagate instead.
		if (results == null || results[0] == null) return new UnrealisedGroupingBean[0];
		return (UnrealisedGroupingBean[]) results[0];
	}

	public void matchManyManySettlementItems(String[] movementUids) throws Exception {
		// The current user's login ID is sent with the movement UIDs, and no result is read.
		Object[] args = { movementUids, CRMControl.getDataSource().getUser().getUserID() };
		asynchronousServiceCall("matchManyManySettlementItems", args);
	}

	public void unmatchSettledItems(String[] movementUids) throws Exception {
		Object[] args = { movementUids, CRMControl.getDataSource().getUser().getUserID() };
		asynchronousServiceCall("unmatchSettledItems", args);
	}

	public List<CorporateActionBean> getCorporateActions(long assetM2Id, String exchangeCode) {
		Object[] args = { assetM2Id, exchangeCode };
		Object[] results = synchronousServiceCall("getCorporateActions", args, new Class[] { CorporateActionBean[].class }, true);
		if (results.length > 0) {
			return (List<CorporateActionBean>) results[0];
		} else {
			return new ArrayList<CorporateActionBean>(0);
		}
	}
	private Map<Long, SubAccountBean> subAccounts = null;

	public SubAccountBean getSubAccount(long uid) {
		logger.info("entering getSubAccount() " + uid);
		// The map is created on the first call, so the first lookup always asks the service.
		if (subAccounts == null) {
			subAccounts = new HashMap<Long, SubAccountBean>();
		} else {
			if (subAccounts.containsKey(uid)) {
				return subAccounts.get(uid);
			}
		}

		Object[] args = { uid };
		Object[] results = synchronousServiceCall("getSubAccount", args, new Class[] { SubAccountBean.class }, false);
		if (results.length > 0) {
			SubAccountBean subAccount = (SubAccountBean) results[0];
			// The cache key is the UID inside the returned bean, not the uid that was requested.
			subAccounts.put(subAccount.getUid(), subAccount);
			return subAccount;
		} else {
			return null;
		}
	}

	public UsageStatisticsActivationResults getM2WebActivationUsageStatistics(long controllerUID) {
		Object[] args = { controllerUID };
		Object[] results = synchronousServiceCall("getM2WebActivationUsageStatistics", args, new Class[] { UsageStatisticsActivationResults.class }, false);
		System.out.println("results = " + results + results[0].getClass());
		return (UsageStatisticsActivationResults) results[0];
	}

	public List<MovementConversionResultBean> convertMovements(MovementConvertionRequest request) throws Exception {
		Object[] args = { request, CRMControl.getDataSource().getUser().getUserID() };
		Object[] results = synchronousServiceCall("convertMovements", args, new Class[] { MovementConversionResultBean[].class }, true);

		return (List<MovementConversionResultBean>) results[0];
	}

	public List<AssetGroupingBean> getHeldAssetsByScheme(long assetClassSchemeId, String classGroupItem, long ownerExtRef) throws Exception {
		Object[] args = { assetClassSchemeId, classGroupItem, ownerExtRef };
		Object[] results = synchronousServiceCall("getHeldAssetsByScheme", args, new Class[] { AssetGroupingBean[].class }, true);
		System.out.println("results = " + results + results[0].getClass());
		return (List<AssetGroupingBean>) results[0];
	}
	private List<ControllerAccountBean> controllerAccounts = null;
	/**
	 * Index from the account UID, as a decimal string, to the account. For example, UID 15 is
	 * stored under "15". It is filled by getControllerAccounts.
	 */
	private Map<String,ControllerAccountBean> controllerAccountIndexByM2Id = new HashMap<String, ControllerAccountBean>();

	public ControllerAccountBean getControllerAccountByM2Id(String m2id) {
		// The index is filled only by getControllerAccounts, so it is loaded on first use.
		if (controllerAccounts == null) getControllerAccounts();

		return controllerAccountIndexByM2Id.get(m2id);
	}

	public List<ControllerAccountBean> getControllerAccounts() {
		if (controllerAccounts == null) {
			Object[] args = {};
			Object[] results = synchronousServiceCall("getControllerAccounts", args, new Class[] { ControllerAccountBean[].class }, true);
			System.out.println("results = " + results + results[0].getClass());
			if (results[0] == null) return new ArrayList<ControllerAccountBean>();
			controllerAccounts = (List<ControllerAccountBean>) results[0];

			// also remove those that are hidden from advisor.
			boolean isNormalUser = !CRMControl.getDataSource().isSupportUser();
			for (int i = controllerAccounts.size() - 1; i >= 0; i--) {
				ControllerAccountBean account = controllerAccounts.get(i);
				// The index gets every account before the visibility check, so
				// getControllerAccountByM2Id still finds accounts that were removed from the list.
				controllerAccountIndexByM2Id.put(""+account.getUid(), account);
				if (isNormalUser) {
					if (account.getVisibility() == 1) {
						controllerAccounts.remove(i);
						ControllerAccountImpl.removeAccount(account.getUid());
					}
				}
			}
		}
		return controllerAccounts;
	}
	private List<MandateAssetGroupBean> mandateAssetGroups;
	private AssetClassificationScheme assetGroupScheme;

	/**
	 * These fields are set only by the caller, with no server call, and the two getters below
	 * return them unchanged.
	 */
	public void setMandateAssetGroups(List<MandateAssetGroupBean> assetGroups, AssetClassificationScheme assetGroupScheme) {
		mandateAssetGroups = assetGroups;
		this.assetGroupScheme = assetGroupScheme;
	}

	public List<MandateAssetGroupBean> getMandateAssetGroups() {
		return mandateAssetGroups;
	}

	public AssetClassificationScheme getMandateAssetGroupScheme() {
		return assetGroupScheme;
	}

	public void updateMovementPerformanceDetails(Movement movement) {
		Object[] args = { movement };
		asynchronousServiceCall("updateMovementPerformanceDetails", args);
	}

	public void updateMovementCapitalFlow(long uid, String username, String capflow) throws Exception {
		Object[] args = { uid, username, capflow };
		asynchronousServiceCall("updateMovementCapitalFlow", args);
	}
	private ClientIDGenerateBean[] clientIdGenerators;

	public ClientIDGenerateBean[] getClientIdGenerators() {
		if (clientIdGenerators == null) {
			try {
				// The request is scoped by the logged-in user's company code.
				Object[] args = { CRMControl.getDataSource().getUser().getCompany().getCode() };
				Object[] results = synchronousServiceCall("getClientIdGenerators", args, new Class[] { ClientIDGenerateBean[].class }, false);
				clientIdGenerators = (ClientIDGenerateBean[]) results[0];
				// A null array is replaced with an empty one, so after a successful call the
				// service is not asked again.
				if (clientIdGenerators == null) clientIdGenerators = new ClientIDGenerateBean[0];
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
		}
		return clientIdGenerators;
	}

	public String getNextClientIdNumber(long generateUid) {
		Object[] args = { generateUid };
		Object[] results = synchronousServiceCall("getNextClientIdNumber", args, new Class[] { String.class }, false);
		return (String) results[0];
	}
	private Map<Long, ExternalSystemBean> interfaceFeedSystems = null;
	private Map<Long, ExternalSystemBean> paymentFeedSystems = null;
	private Map<Long, ExternalSystemBean> manualFeedSystems = null;
	private Map<Long,String> interfaceFileTypes = new HashMap<Long, String>();

	public Map<Long, ExternalSystemBean> getInterfaceFeedSystems() {
		if (interfaceFeedSystems == null) {
			// External systems with capability "I" are loaded first and indexed by UID.
			List<ExternalSystemBean> feeds = getInterfaceFeeds("I");
			interfaceFeedSystems = new HashMap<Long, ExternalSystemBean>();
			for (ExternalSystemBean feed : feeds) {
				interfaceFeedSystems.put(feed.getUid(), feed);
			}
			// also included manual feeds here
			feeds = getInterfaceFeeds("M");
			// Feeds with capability "M" go into the same map, so an "M" system with the same UID
			// as an "I" system replaces it.
			for (ExternalSystemBean feed : feeds) {
				interfaceFeedSystems.put(feed.getUid(), feed);
			}
		}
		return interfaceFeedSystems;
	}

	public ExternalSystemBean getPaymentFeedSystemByUid(long extSysM2Id) {
		if (paymentFeedSystems == null) {
			// Payment feeds are the systems with capability "J". They are loaded once, and later
			// calls only look up the UID.
			List<ExternalSystemBean> feeds = getInterfaceFeeds("J");
			paymentFeedSystems = new HashMap<Long, ExternalSystemBean>();
			for (ExternalSystemBean feed : feeds) {
				paymentFeedSystems.put(feed.getUid(), feed);
			}
		}
		return paymentFeedSystems.get(extSysM2Id);
	}

	private List<ExternalSystemBean> getInterfaceFeeds(String capability) {
		Object[] args = { capability };
		// All three capability lookups go through this one operation. An empty reply gives an
		// empty list.
		Object[] results = synchronousServiceCall("getExternalSystemsByCapability", args, new Class[] { ExternalSystemBean[].class }, true);
		if (results.length > 0) {
			return (List<ExternalSystemBean>) results[0];
		}
		return new ArrayList<ExternalSystemBean>();
	}

	public String getInterfaceFileTypeByUid(long uid) {
		// The file type is cached per UID only after a reply arrives. Without a reply, null is
		// returned and the next call asks again.
		if (!interfaceFileTypes.containsKey(uid)) {
			Object[] args = { uid };
			Object[] results = synchronousServiceCall("getInterfaceFileTypeByUid", args, new Class[] { String.class }, false);
			if (results.length > 0) {
				interfaceFileTypes.put(uid, (String) results[0]);
			}
		}
		return interfaceFileTypes.get(uid);
	}

	public void transferOwnerAccount(long ownerAccountUid, long newOwnerExtRef) {
		Object[] args = { ownerAccountUid, newOwnerExtRef };
		asynchronousServiceCall("transferOwnerAccount", args);
	}

	public List<HoldingBean> getCashHoldings(String ownerExtRef, long ownerAccountM2Id) {
		Object[] args = { ownerExtRef, ownerAccountM2Id, null };
		Object[] results = synchronousServiceCall("getCashHoldingForControlledOwnerAccount", args, new Class[] { HoldingBean[].class }, true);
		if (results.length > 0) {
			return (List<HoldingBean>) results[0];
		} else {
			return new ArrayList<HoldingBean>();
		}
	}

	public CashBalanceBean[] getAccountCashBalances(Long[] ownerAccountM2Ids) {
		Object[] args = { ownerAccountM2Ids };
		Object[] results = synchronousServiceCall("getAccountCashBalances", args, new Class[] { CashBalanceBean[].class }, false);
		if (results.length > 0) {
			return (CashBalanceBean[]) results[0];
		} else {
			return null;
		}
	}
	private Map<Long, CompanyBean> companyIndex = new HashMap<Long, CompanyBean>();

	public CompanyBean getCompanyByM2Id(long m2id) {
		// Companies are cached per M2 ID once a reply arrives. Without a reply, the map has no
		// entry, so null is returned and the next call retries.
		if (!companyIndex.containsKey(m2id)) {
			Object[] args = { m2id };
			Object[] results = synchronousServiceCall("getCompanyByM2Id", args, new Class[] { CompanyBean.class }, false);
			if (results.length > 0) {
				companyIndex.put(m2id, (CompanyBean) results[0]);
			}
		}
		return companyIndex.get(m2id);
	}

	public List<PaymentBean> checkPaymentMovements(PaymentBean[] payments) {
		List<PaymentBean> completedPayments = new ArrayList<PaymentBean>();

		try {
			Object[] args = { payments };

			Object[] results = synchronousServiceCall("checkPaymentMovements", args, new Class[] { PaymentBean[].class }, false);
			if (results.length > 0) {
				PaymentBean[] resultPayments = (PaymentBean[]) results[0];
				for (PaymentBean payment : resultPayments) {
					// A payment counts as completed only when the service has set a nonzero
					// movement ID on it.
					if (payment.getMovementM2id() != 0) {
						completedPayments.add(payment);
						// Each completed payment is stamped with the current user's UID and name,
						// the current time formatted by DateUtils, the standard completion
						// indicator and the completed status.
						User user = CRMControl.getDataSource().getUser();
						payment.setCompletedByUser(user.getUIDAsLong());
						payment.setCompletedByUserName(user.getName());
						payment.setCompletedDatetime(DateUtils.formatDate(new Date()));
						payment.setCompletedIndicator(AdvisorLiterals.PaymentCompletionIndicator.Standard.value());
						payment.setStatus(AdvisorLiterals.PaymentStatusType.Completed.value());

						// The stamps are copied onto the caller's matching input payment, so the
						// array passed in also shows which payments completed.
						updateInputPayment(payments, payment);
						logger.info("Confirmed payment " + payment.getUid() + " completed.");
					}
				}
			} else {
				// An empty reply returns the empty list without showing any message.
				return completedPayments;
			}
			if (!completedPayments.isEmpty()) {
				// Completed payments are saved through the advisor client as one array, and the
				// count is reported to the user later.
				WebServiceClientFactory.getAdvisorClient().savePayments(completedPayments.toArray(new PaymentBean[0]));
				CRMControl.getCRMFrame().handleMessageLater("Confirmed completed " + completedPayments.size() + " payments.");
			}else {
				CRMControl.getCRMFrame().handleMessageLater("No payments were confirmed as completed.");
			}
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
			CRMControl.getCRMFrame().handleMessageLater("Could not complete payment transaction checks due to an error.\n\n"+e.getMessage());
		}

		return completedPayments;
	}
	private ControllerLoginBean controller;

	public ControllerLoginBean getController() {
		// Cached after the first reply. An empty reply leaves it null, so the next call asks
		// again.
		if (controller == null) {
			Object[] args = {};
			Object[] results = synchronousServiceCall("getController", args, new Class[] { ControllerLoginBean.class }, false);
			if (results.length > 0) {
				controller = (ControllerLoginBean) results[0];
			}
		}
		return controller;
	}

	private void updateInputPayment(PaymentBean[] inputPayments, PaymentBean completedPayment) {
		PaymentBean payment = null;
		for (PaymentBean currentPayment : inputPayments) {
			// Payments are matched by UID, and the first input payment with the same UID is
			// updated.
			if (currentPayment.getUid() == completedPayment.getUid()) {
				payment = currentPayment;
				break;
			}
		}

		// A completed payment without a matching input payment is only logged at debug level, and
		// no input is changed.
		if (payment == null)
		{
			// notify developer of missing payment.
			logger.debug("Can't find completed payment in input list. Completed payment UID: " + completedPayment.getUid());
			return;
		}

		payment.setCompletedByUser(completedPayment.getCompletedByUser());
		payment.setCompletedByUserName(completedPayment.getCompletedByUserName());
		payment.setCompletedDatetime(completedPayment.getCompletedDatetime());
		payment.setCompletedIndicator(completedPayment.getCompletedIndicator());
		payment.setStatus(completedPayment.getStatus());
	}

	public String getPerformanceAlgorithm(long ownerExtRef) {
		// "M" is the answer when the owner reference is 0 or negative, when the reply has no
		// values, or when the call fails, because the catch block below ignores every exception.
		String result = "M";
		if (ownerExtRef > 0) {
			try {
				Object[] args = { CRMControl.getDataSource().getUser().getCompany().getM2Id(), ownerExtRef };
				Object[] results = synchronousServiceCall("getPerformanceAlgorithm", args, new Class[] { String.class }, false);
				if (results.length > 0) {
					result = (String) results[0];
				}
			} catch (Exception ex) {
			}
		}
		return result;
	}

	public String initialiseFulfillmentsSession(Long movementUid) throws Exception {
		M2DataSource dataSource = CRMControl.getDataSource();
		User user = dataSource.getUser();

		// The user object's toString form is sent as the first argument, together with the
		// movement UID, and the returned string is passed back.
		Object[] args = { user.toString(), movementUid };
		Object[] results = synchronousServiceCall("initialiseFulfillmentsSession", args, new Class[] { String.class }, false);
		return (String) results[0];
	}

	public ClientContactBean[] getClientContacts(Long ownerExtRef) throws Exception {
		Object[] args = { ownerExtRef };
		Object[] results = synchronousServiceCall("getClientContacts", args, new Class[] { ClientContactBean[].class }, false);
		if (results != null && results.length > 0) {
			return (ClientContactBean[]) results[0];
		} else {
			return null;
		}
	}

	public void saveClientContact(ClientContactBean contact, Long ownerExtRef) throws Exception {
		Object[] args = { contact, ownerExtRef };
		Object[] results = synchronousServiceCall("saveClientContact", args, new Class[] { ClientContactBean.class }, false);
		if (results != null && results.length > 0) {
			ClientContactBean bean = (ClientContactBean) results[0];
			// Only the UID assigned by the server is copied back into the caller's contact bean.
			contact.setUid(bean.getUid());
		}
	}

	public void deleteClientContact(ClientContactBean contact, Long ownerExtRef) throws Exception {
		Object[] args = { contact, ownerExtRef };
		asynchronousServiceCall("deleteClientContact", args);
	}
	private PrivateAssetIssuerBean[] privateAssetIssuerBeans;

	public PrivateAssetIssuerBean saveAssetIssuer(PrivateAssetIssuerBean issuer) throws Exception {
		Object[] args = { issuer };
		Object[] results = synchronousServiceCall("saveAssetIssuer", args, new Class[] { PrivateAssetIssuerBean.class }, false);
		if (results != null && results.length > 0) {
			PrivateAssetIssuerBean bean = (PrivateAssetIssuerBean) results[0];
			// The issuer cache is cleared after a save, so the next getAssetIssuers call loads the
			// list again, including the new issuer.
			privateAssetIssuerBeans = null;
			return bean;
		} else {
			return null;
		}
	}

	public PrivateAssetIssuerBean[] getAssetIssuers() throws Exception {
		// The array is cached once loaded and is cleared only by saveAssetIssuer.
		if (privateAssetIssuerBeans != null) return privateAssetIssuerBeans;

		Object[] args = {};
		Object[] results = synchronousServiceCall("getAssetIssuers", args, new Class[] { PrivateAssetIssuerBean[].class }, false);
		if (results != null && results.length > 0) {
			privateAssetIssuerBeans = (PrivateAssetIssuerBean[]) results[0];
			return privateAssetIssuerBeans;
		} else {
			return null;
		}
	}

	public PrivateAssetBean[] getPrivateAssets(long companyM2Id, long assetTypeUid, long clientExtRef) {
		Object[] args = { companyM2Id, assetTypeUid, clientExtRef };
		Object[] results = synchronousServiceCall("getPrivateAssets", args, new Class[] { PrivateAssetBean[].class }, false);
		if (results != null && results.length > 0) {
			return (PrivateAssetBean[]) results[0];
		} else {
			return null;
		}
	}

	public PrivateAssetBean[] getPrivateAssets(PrivateAssetSearchBean searchBean) {
		Object[] args = { searchBean };
		Object[] results = synchronousServiceCall("getPrivateAssetsByRequest", args, new Class[] { PrivateAssetBean[].class }, false);
		if (results != null && results.length > 0) {
			return (PrivateAssetBean[]) results[0];
		} else {
			return null;
		}
	}

	public PrivateAssetEventBean[] getPrivateAssetEvents(long investAssetUID) {
		Object[] args = { investAssetUID };
		Object[] results = synchronousServiceCall("getPrivateAssetEvents", args, new Class[] { PrivateAssetEventBean[].class }, false);
		if (results != null && results.length > 0) {
			return (PrivateAssetEventBean[]) results[0];
		} else {
			return null;
		}
	}

	public PrivateAssetEventBean savePrivateAssetEvent(PrivateAssetEventBean event) throws Exception {
		Object[] args = { event };
		Object[] results = synchronousServiceCall("savePrivateAssetEvent", args, new Class[] { PrivateAssetEventBean.class }, false);
		if (results != null && results.length > 0) {
			return (PrivateAssetEventBean) results[0];
		} else {
			return null;
		}
	}

	public TermDepositHoldingInfoBean getTermDepositHoldingInfo(long movementHeaderUid) throws Exception {
		Object[] args = { movementHeaderUid };
		Object[] results = synchronousServiceCall("getTermDepositHoldingInfo", args, new Class[] { TermDepositHoldingInfoBean.class }, false);
		if (results != null && results.length > 0) {
			return (TermDepositHoldingInfoBean) results[0];
		} else {
			return null;
		}
	}

	public List<OwnerAccountBean> getOwnerAccountsByClient(long ownerExtRef) throws Exception {
		logger.info("entering getOwnerAccountsByClient " + ownerExtRef);
		Object[] args = { ownerExtRef, CRMControl.getDataSource().isSupportUser() };
		Object[] results = synchronousServiceCall("getOwnerAccountsByClient", args, new Class[] { OwnerAccountBean[].class }, true);
		if (results != null && results.length > 0) {
			return (List<OwnerAccountBean>) results[0];
		} else {
			return null;
		}
	}

	public void saveControlledOwnerAccount(OwnerAccountBean accountBean) throws Exception {
		logger.info("entering saveControlledOwnerAccount " + accountBean.getUid());
		Object[] args = { accountBean };
		asynchronousServiceCall("saveControlledOwnerAccount", args);
	}

	public void matchOpenItems(MatchItemPairBean[] matchPairs) throws Exception {
		Object[] args = { matchPairs, CRMControl.getDataSource().getUser().getUserID() };
		asynchronousServiceCall("matchOpenItems", args);
	}

	public void unmatchOpenItems(MatchItemPairBean[] matchPairs) throws Exception {
		Object[] args = { matchPairs, CRMControl.getDataSource().getUser().getUserID() };
		asynchronousServiceCall("unmatchOpenItems", args);
	}

	public HoldingMatchResult matchOpenItemsOnAccount(long ownerAccountId, String ccy) throws Exception {
		Object[] args = { ownerAccountId, ccy };
		Object[] results = synchronousServiceCall("matchOpenItemsOnAccount", args, new Class[] { HoldingMatchResult.class }, false);
		return (HoldingMatchResult) results[0];
	}

	public HoldingMatchResult matchSettlementsOnAccount(long ownerAccountId, String ccy) throws Exception {
		Object[] args = { ownerAccountId, ccy };
		Object[] results = synchronousServiceCall("matchSettledItemsOnAccount", args, new Class[] { HoldingMatchResult.class }, false);
		return (HoldingMatchResult) results[0];
	}

	public void matchSettledItemsOnController(long controllerAccountId) {
		Object[] args = { controllerAccountId };
		try {
			asynchronousServiceCall("matchSettledItemsOnController", args);
		} catch (Exception ex) {
			logger.error(ex.getMessage(), ex);
		}
	}

	public void matchOpenItemsOnController(long controllerAccountId) throws Exception {
		Object[] args = { controllerAccountId };
		asynchronousServiceCall("matchOpenItemsOnController", args);
	}

	public HoldingMatchResult matchOwnerOpenItems(long ownerExtRef) throws Exception {
		Object[] args = { ownerExtRef };
		Object[] results = synchronousServiceCall("matchOwnerOpenItems", args, new Class[] { HoldingMatchResult.class }, false);
		return (HoldingMatchResult) results[0];
	}

	public HoldingMatchResult matchOwnerSettlements(long ownerExtRef) throws Exception {
		Object[] args = { ownerExtRef };
		Object[] results = synchronousServiceCall("matchOwnerSettlementItems", args, new Class[] { HoldingMatchResult.class }, false);
		return (HoldingMatchResult) results[0];
	}

	public void transferOwnerHolding(long holdingUid, long newOwnerAccountUid) throws Exception {
		Object[] args = { holdingUid, newOwnerAccountUid };
		asynchronousServiceCall("transferOwnerHolding", args);
	}

	@Deprecated
	public List<CentralAuditLogBean> getAuditLogsByObject(AdvisorLiterals.M2TableCentral auditedTableId, long auditedItemId) {
		logger.info("entering getAuditLogsByObject " + auditedTableId + " item:" + auditedItemId);
		Object[] args = { auditedTableId.value(), auditedItemId };
		Object[] results = synchronousServiceCall("getAuditLogsByObject", args, new Class[] { CentralAuditLogBean[].class }, true);
		if (results != null && results.length > 0) {
			return (List<CentralAuditLogBean>) results[0];
		} else {
			return null;
		}
	}

	public List<AuditLogBean> getAuditLogs(AdvisorLiterals.M2TableCentral auditedTableId, long auditedItemId) {
		logger.info("entering getAuditLogs " + auditedTableId + " item:" + auditedItemId);
		Object[] args = { auditedTableId.value(), auditedItemId };
		Object[] results = synchronousServiceCall("getAuditLogs", args, new Class[] { AuditLogBean[].class }, true);
		if (results != null && results.length > 0) {
			return (List<AuditLogBean>) results[0];
		} else {
			return null;
		}
	}
	/**
	 * This cache is static, so it is shared by every client instance, and its entries are never
	 * cleared.
	 */
	private static Map<String, List<AssetBean>> marketIndices = new HashMap<String, List<AssetBean>>();

	public List<AssetBean> getMarketIndices(String exchangeCode) {
		logger.info("entering getMarketIndices " + exchangeCode);
		String allExchanges = "ALL";
		// A null exchange code is cached under the key "ALL", while a given code is cached under
		// itself.
		if (exchangeCode == null) {
			if (marketIndices.containsKey(allExchanges)) return marketIndices.get(allExchanges);
		} else {
			if (marketIndices.containsKey(exchangeCode)) return marketIndices.get(exchangeCode);
		}
		Object[] args = { exchangeCode };
		Object[] results = synchronousServiceCall("getMarketIndices", args, new Class[] { AssetBean[].class }, true);
		if (results != null && results.length > 0) {
			List<AssetBean> resultList = (List<AssetBean>) results[0];

			String exchangeKey = exchangeCode;
			if (exchangeCode == null) exchangeKey = allExchanges;

			marketIndices.put(exchangeKey, resultList);
			return resultList;
		} else {
			return null;
		}
	}

	public String matchCapitalFlows(String startDate, String endDate, long ownerExtRef, Long[] accountIds, String ccy, boolean cashOnly, int match, boolean reportOnly) throws Exception {
		Object[] results = synchronousServiceCall("matchCapitalFlows", new Object[] { startDate, endDate, ownerExtRef, accountIds, ccy, cashOnly, match, reportOnly },
				new Class[] { String.class }, false);
		return (String) results[0];
	}

	public CostBaseAnalysis analyseCostBase(long ownerExtRef, long holdingUid) throws Exception {
		return (CostBaseAnalysis) synchronousServiceCall("analyseCostBase", new Object[] { ownerExtRef, holdingUid }, new Class[] { CostBaseAnalysis.class }, false)[0];
	}

	public CostBaseAnalysis analyseCostBase(long ownerExtRef, long sourceHoldingId, String symbol) throws Exception {
		return (CostBaseAnalysis) synchronousServiceCall("analyseCostBaseBySymbol", new Object[] { ownerExtRef, sourceHoldingId, symbol }, new Class[] { CostBaseAnalysis.class }, false)[0];
	}

	public CostBaseAnalysis analyseCostBaseForMovement(long ownerExtRef, long movementUid) throws Exception {
		return (CostBaseAnalysis) synchronousServiceCall("analyseCostBaseForMovement", new Object[] { ownerExtRef, movementUid }, new Class[] { CostBaseAnalysis.class }, false)[0];
	}

	public void shuffleCostBaseSupercessions(CostBaseShuffleRequest request) throws Exception {
		asynchronousServiceCall("shuffleHoldingCostBase", new Object[] { request });
	}

	public void sendAdminNotification(AdminNotificationBean notificationBean) throws Exception {
		Object[] args = { notificationBean };
		asynchronousServiceCall("sendAdminNotification", args);
	}

	public String getSecuritySpec(String classType, long itemId) {
		logger.info("entering getSecuritySpec");
		Object[] args = { classType, itemId };
		Object[] results = synchronousServiceCall("getSecuritySpec", args, new Class[] { String[].class }, true);
		if (results != null && results.length > 0) {
			List<String> resultList = (List<String>) results[0];
			// The reply is a string array, but only its first element is returned.
			return resultList.get(0);
		} else {
			return null;
		}
	}
	private List<ContactMethodDefBean> contactMethodDefs;

	public List<ContactMethodDefBean> getContactMethodDefs() {
		logger.info("entering getContactMethodDefs");
		// The definitions are cached after the first non-empty reply, and the two lookups below
		// share them.
		if (contactMethodDefs != null) return contactMethodDefs;

		Object[] args = {};
		Object[] results = synchronousServiceCall("getContactMethodDefs", args, new Class[] { ContactMethodDefBean[].class }, true);
		if (results != null && results.length > 0) {
			contactMethodDefs = (List<ContactMethodDefBean>) results[0];
			return contactMethodDefs;
		} else {
			return null;
		}
	}

	public ContactMethodDefBean getContactMethodDefByType(String type) {
		if (contactMethodDefs == null) getContactMethodDefs();
		// A linear scan returns the first definition whose method type equals the given type, or
		// null if none does.
		for (ContactMethodDefBean method : contactMethodDefs) {
			if (method.getMethodType().equals(type)) {
				return method;
			}
		}
		return null;
	}

	public List<ContactMethodDefBean> getContactMethodDefsByFormat(Set<Integer> formats) {
		if (contactMethodDefs == null) getContactMethodDefs();
		List<ContactMethodDefBean> results = new ArrayList<ContactMethodDefBean>();
		for (ContactMethodDefBean method : contactMethodDefs) {
			// Definitions are kept when their format is in the given set, in their cached order,
			// and a new list is returned each time.
			if (formats.contains(method.getMethodFormat())) {
				results.add(method);
			}
		}
		return results;
	}

	public List<Long> getMissingMirroredMovementUids(long ownerAccountId, String currencyCode) throws Exception {
		Object[] args = { ownerAccountId, currencyCode };
		Object[] results = synchronousServiceCall("getMissingMirroredMovementUids", args, new Class[] { Long[].class }, true);
		if (results != null && results.length > 0) {
			return (List<Long>) results[0];
		} else {
			return new ArrayList<Long>(0);
		}
	}

	public InitiateResponse initiate(String company, String userId) throws Exception {
		HttpClient httpClient = getHttpClient();

		// The user ID is appended to the admin service URL as the id query parameter. The company
		// argument is not sent.
		GetMethod get = new GetMethod(m2AdminServiceUrl + "/initiate?id=" + userId);

		try {
			// The connection timeout of 10000 ms is set on the connection manager that this
			// HttpClient shares, so it also applies to later requests.
			httpClient.getHttpConnectionManager().getParams().setConnectionTimeout(10000);
			int status = httpClient.executeMethod(get);
			if (status == 200) {
				Gson gson = new Gson();
				// A 200 reply body is read as JSON into an InitiateResponse with Gson.
				InitiateResponse resultBean = gson.fromJson(get.getResponseBodyAsString(), InitiateResponse.class);
				// When the response reports an error, its message is logged and shown to the user,
				// and null is returned.
				if (resultBean.isError()) {
					logger.error(resultBean.getMessage());
					CRMControl.getCRMFrame().handleMessage(resultBean.getMessage());
					return null;
				} else {
					return resultBean;
				}
			} else {
				// Any other status is logged and shown as "HTTP" followed by the status code and
				// its standard reason text, and the method then returns null.
				String msg = "HTTP " + status + " - " + HttpStatus.getStatusText(status);
				logger.error("Initiating user failed: " + msg);
				CRMControl.getCRMFrame().handleMessage("Initiating user failed: " + msg);
			}
		} finally {
			// The connection is released back to the manager whether the request succeeded, failed
			// or threw.
			get.releaseConnection();
			get = null;
			System.gc();
		}
		return null;
	}
	private HttpClient reusableHttpClient;

	private HttpClient getHttpClient() {
		// One HttpClient with a multithreaded connection manager is built on first use and kept
		// for later initiate calls.
		if (reusableHttpClient == null) {
			MultiThreadedHttpConnectionManager connectionManager = new MultiThreadedHttpConnectionManager();

			reusableHttpClient = new HttpClient(connectionManager);

			/**
			 * Set Proxy Server
			 */
			String sUSE_PROXY_SERVER = System.getProperty("USE_PROXY_SERVER");
			if (sUSE_PROXY_SERVER != null && sUSE_PROXY_SERVER.equalsIgnoreCase("true")) {
				String sProxyServerName = System.getProperty("PROXY_SERVER_NAME");
				int iProxyServerPort = Integer.parseInt(System.getProperty("PROXY_SERVER_PORT"));

				// The proxy reads the same system properties as initProxyServer, and
				// PROXY_SERVER_PORT must parse as an int when the proxy is on.
				reusableHttpClient.getHostConfiguration().setProxy(sProxyServerName, iProxyServerPort);
				String sPROXY_SERVER_AUTHENTICATION = System.getProperty("PROXY_SERVER_AUTHENTICATION");
				if (sPROXY_SERVER_AUTHENTICATION != null && sPROXY_SERVER_AUTHENTICATION.equalsIgnoreCase("true")) {
					/**
					 * Is Proxy Server requiring Authentication?
					 */
					String sRealm = System.getProperty("PROXY_SERVER_REALM");
					String sUserName = System.getProperty("PROXY_SERVER_USER");
					String sPassword = System.getProperty("PROXY_SERVER_PASSWORD");
					/**
					 * Configure HttpClient to use given Credentials.
					 *
					 */
					Credentials oProxyCredentials = new UsernamePasswordCredentials(sUserName, sPassword);

					// The proxy credentials are registered for the configured realm and proxy
					// host.
					reusableHttpClient.getState().setProxyCredentials(sRealm, sProxyServerName, oProxyCredentials);

				}
			}
		}
		return reusableHttpClient;
	}

	public void mirrorMovements(Long[] movementUids, long toOwnerAccountId) throws Exception {
		Object[] args = { movementUids, toOwnerAccountId };
		asynchronousServiceCall("mirrorMovements", args);
	}

	public List<UnreconciledCalcBean> getPerformanceUnreconciledCalcs(PerformanceReturnCompRequest request) throws Exception {
		Object[] args = { request };
		Object[] results = synchronousServiceCall("getPerformanceUnreconciledCalcs", args, new Class[] { UnreconciledCalcBean[].class }, true);
		if (results != null && results.length > 0) {
			return (List<UnreconciledCalcBean>) results[0];
		}
		return null;
	}
	private String defaultExchange;

	public String getDefaultExchangeForCompany() {
		if (defaultExchange == null) {
			// 0 is the only argument sent, and the code is cached once a non-null value comes
			// back.
			Object[] args = { 0 };
			Object[] results = synchronousServiceCall("getDefaultExchangeCode", args, new Class[] { String.class }, false);
			defaultExchange = (String) results[0];
		}
		return defaultExchange;
	}

	public void enrichOldTDs(String companyCode) {
		Object[] args = { companyCode };
		asynchronousServiceCall("enrichOldTDs", args);
	}

	public String getCentralServiceRPCURL() throws Exception {
		Object[] args = {};
		Object[] results = synchronousServiceCall("getCentralServiceRPCURL", args, new Class[] { String.class }, false);
		return (String) results[0];
	}

	public Long[] getApplicableCompanyAccounts() {
		Object[] args = { CRMControl.getDataSource().getUser().getCompany().getM2Id() };
		Object[] results = synchronousServiceCall("getApplicableCompanyAccounts", args, new Class[] { Long[].class }, false);
		if (results.length > 0) {
			return (Long[]) results[0];
		} else {
			return new Long[0];
		}
	}

	public CglAllocViewBean[] getCglAllocationViewsByOwner(long ownerExtRef, String controllerCode) {
		Object[] args = { ownerExtRef, controllerCode };
		Object[] results = synchronousServiceCall("getCglAllocationViewsByOwner", args, new Class[] { CglAllocViewBean[].class }, false);
		if (results.length > 0) {
			return (CglAllocViewBean[]) results[0];
		} else {
			return new CglAllocViewBean[0];
		}
	}

	public UnrealisedGroupingBean[] getUnrealisedGainsLossesReport(UnrealisedGainsLossesRequest request) {
		String asAtDate = request.getAsAtDate();
		String valCcy = request.getValCcy();
		boolean isNet = request.isNet();
		boolean isHistory = request.isHistory();
		boolean isGroupByAccount = request.isIsGroupByAccount();
		long accountUID = request.getAccountUID();
		boolean isShowZeroPositions = request.isShowZeroPositions();
		long ownerUID = request.getOwnerExtRef();
		// The request's fields are unpacked into the same nine arguments the other overload sends,
		// with the support-user flag fixed to false.
		Object[] args = { asAtDate, valCcy, isNet, isHistory, isGroupByAccount, accountUID, isShowZeroPositions, ownerUID, false };

		Object[] results = synchronousServiceCall("getUnrealisedGainsLossesReportV2", args, new Class[] { UnrealisedGroupingBean[].class }, false);

		// A null report becomes an empty array. A failure is not caught here, unlike in the other
		// overload.
		if (results[0] == null) return new UnrealisedGroupingBean[0];
		return (UnrealisedGroupingBean[]) results[0];
	}

	public RealisedGainsLossesResults getRealisedGainsLossesByCGLView(RealisedGainsLossesRequest request) {
		Object[] args = { request };
		Object[] results = synchronousServiceCall("getRealisedGainsLossesByCGLView", args, new Class[] { RealisedGainsLossesResults.class }, false);
		return (RealisedGainsLossesResults) results[0];
	}

	public UnrealisedGainsLossesResults getUnrealisedGainsLossesByCGLView(UnrealisedGainsLossesRequest request) {
		Object[] args = { request };
		Object[] results = synchronousServiceCall("getUnrealisedGainsLossesByCGLView", args, new Class[] { UnrealisedGainsLossesResults.class }, false);
		return (UnrealisedGainsLossesResults) results[0];
	}

	public RealisedGroupingBean[] getRealisedGainsLossesByAvgCost(RealisedGainsLossesRequest request) {
		Object[] args = { request };
		Object[] results = synchronousServiceCall("getRealisedGainsLossesByAvgCost", args, new Class[] { RealisedGroupingBean[].class }, false);
		return (RealisedGroupingBean[]) results[0];
	}

	public IncomeAUGroupingBean[] calculateAUIncome(IncomeAURequest request) throws Exception {
		Object[] args = { request };
		Object[] results = synchronousServiceCall("calculateAUIncome", args, new Class[] { IncomeAUGroupingBean[].class }, false);
		return (IncomeAUGroupingBean[]) results[0];
	}

	public FxRateBatchBean getFxRates(FxRateRequestBean request) throws Exception {
		Object[] results = synchronousServiceCall("getFxRates", new Object[] { request }, new Class[] { FxRateBatchBean.class }, false);
		return (FxRateBatchBean) results[0];
	}

	public MoneyMarketAssetBean[] getMoneyMarketData(Long[] privateAssetUids, String effDate) throws Exception {
		Object[] args = { privateAssetUids, effDate };
		Object[] results = synchronousServiceCall("getMoneyMarketData", args, new Class[] { MoneyMarketAssetBean[].class }, false);
		if (results.length > 0) {
			return (MoneyMarketAssetBean[]) results[0];
		}else {
			return new MoneyMarketAssetBean[0];
		}
	}

	public List<DataBean> getClientLanguages() throws Exception {
		// The cache is refilled whenever it is empty, so an empty answer is asked for again on
		// every call.
		if(clientLanguageCache.isEmpty()) {
			Object[] args = {};
			Object[] results = synchronousServiceCall("getClientLanguages", args, new Class[] { DataBean[].class }, true);
			clientLanguageCache = (List<DataBean>) results[0];
		}
		return clientLanguageCache;
	}

	public void saveClientLanguage(long ownerExtRef, String language) throws Exception {
		Object[] args = { ownerExtRef, language };
		asynchronousServiceCall("saveClientLanguage", args);
	}

	private List<DataBean> clientLanguageCache = new ArrayList<DataBean>();

	public void convertAssetOutToDirectConsolidate(long mvmtId) throws Exception {
		Object[] args = { mvmtId };
		asynchronousServiceCall("convertAssetOutToDirectConsolidate", args);
	}

	private Map<Long, SubAccountBean[]> subAccountsByCtrlAccount = new HashMap<Long, SubAccountBean[]>();

	public SubAccountBean[] getSubAccountsByControllerAccount(long controllerAccountId) throws Exception {
		// Sub-accounts are cached per controller account ID once a reply arrives, including a null
		// array, and are then returned without another call.
		if (!subAccountsByCtrlAccount.containsKey(controllerAccountId)) {
			Object[] args = { controllerAccountId };
			Object[] results = synchronousServiceCall("getSubAccountsByControllerAccount", args, new Class[] { SubAccountBean[].class }, false);
			if (results.length > 0) {
				subAccountsByCtrlAccount.put(controllerAccountId, (SubAccountBean[]) results[0]);
			}
		}
		return subAccountsByCtrlAccount.get(controllerAccountId);
	}
}

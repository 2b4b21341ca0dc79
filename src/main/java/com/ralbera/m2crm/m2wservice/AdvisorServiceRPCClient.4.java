package com.ralbera.m2crm.m2wservice;
import com.ralbera.controller.client.ClientXRefBean;
import com.ralbera.controller.compliance.ClientActionBean;
import com.ralbera.controller.compliance.ClientAlertBean;
import com.ralbera.controller.compliance.ExecutiveAlertBean;
import com.ralbera.controller.compliance.ObjectNoteBean;
import com.ralbera.controller.compliance.SoaDispatchSummaryBean;
import com.ralbera.controller.compliance.SummaryAlertBean;
import com.ralbera.controller.instructions.InstructionBean;
import com.ralbera.controller.instructions.InstructionComponentBean;
import com.ralbera.controller.instructions.InstructionDefBean;
import com.ralbera.controller.instructions.InstructionDefComponentBean;
import com.ralbera.controller.instructions.InstructionRequestBean;
import com.ralbera.controller.library.LibraryObjectDataBean;
import com.ralbera.controller.library.LibraryObjectTagBean;
import com.ralbera.controller.mapping.domain.dto.ClientExtensionBean;
import com.ralbera.controller.mapping.domain.dto.ClientIdReservedBean;
import com.ralbera.controller.mapping.domain.dto.ControllerSettingsBean;
import com.ralbera.controller.milestones.MilestoneTaskDefBean;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data_crm.ClientProxyImpl;
import com.ralbera.m2crm.data_crm.ExecutiveImpl;
import com.ralbera.m2crm.home.homedetail.AlertSummaryResolver;
import com.ralbera.m2crm.util.DateUtils;
import com.ralbera.m2web.client.instructions.InstructionComponentM2Bean;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.commons.httpclient.HttpClient;
import org.apache.log4j.Logger;

/**
 * Client-side wrapper over the advisor service. Several lookups are cached in instance fields and
 * never expire, so a reload needs a new instance or an explicit reload path. Synchronous calls
 * return an Object[] whose first element holds the result; when the last argument of
 * synchronousServiceCall is true, the cast here is to a List rather than to the declared array
 * type.
 */
public class AdvisorServiceRPCClient extends ServiceClientAbstract {

	private static final Logger logger = Logger.getLogger(AdvisorServiceRPCClient.class);

	private List<ClientIdReservedBean> clientIdReservations;
	private ControllerSettingsBean controllerSettingsBean;

	public List<ClientIdReservedBean> getClientIdReservations() {
		// The reservations are cached only after a non-empty reply. An empty or null reply returns
		// a fresh empty list and leaves the cache null, so the next call asks the service again.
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

	public void resetC2InterfaceCache() {
		try {
			asynchronousServiceCall("resetC2InterfaceCache", new Object[0]);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	public long[] filterClientsByComplianceGroup(Long[] clientUids,
			long groupUid) {
		// groupUid autoboxes to Long in the argument array, while clientUids is sent as a boxed
		// Long[].
		Object args[] = { clientUids, groupUid };
		Object ret[] = synchronousServiceCall(
				"filterClientsByComplianceGroup", args,
				new Class[] { long[].class }, false);
		if (ret != null && ret.length > 0) {
			return (long[]) ret[0];
		}
		return new long[0];
	}

	public ClientExtensionBean[] loadClientExtensions(Long[] clientUids) {
		Object[] args = { clientUids };
		Object[] returns = synchronousServiceCall("loadClientExtensions", args,
				new Class[] { ClientExtensionBean[].class }, false);
		if (returns != null && returns.length > 0) {
			return (ClientExtensionBean[]) returns[0];
		}
		return new ClientExtensionBean[0];
	}

	public ControllerSettingsBean getControllerSettings() {
		// Once set, the settings are never refetched. A null or empty reply leaves the field null,
		// so this method can return null and will retry on the next call. Only an exception
		// installs default settings, and those defaults then stay for the life of this client.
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

	public void documentDispatchDeleted(long documentDispatchUid) {
		Object[] args = { documentDispatchUid };
		asynchronousServiceCall("documentDispatchDeleted", args);
	}

	private void printAlertsReport(int priority) throws Exception {
		// This report covers the first summaries only, with the trailing 1 passed on every lookup.
		// Output goes to standard out as comma-separated lines: one header line per executive,
		// then one indented line per client.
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
				// A missing executive, or one whose UID is 0, is skipped together with all of its
				// client lines.
				if (exec != null && exec.getUIDAsLong() != 0l) {
					line.append(
							alertResolver.getPriorityText(summaryAlert
									.getPriority())).append(",");
					line.append(summaryName).append(",");
					// Commas inside names are replaced or removed so they do not shift the CSV
					// columns. Executive names get a space in place of each comma; client search
					// names have commas dropped.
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

	public void recalculateMandateSoaDispatchDates(long ownerId) {
		try {
			asynchronousServiceCall("recalculateMandateSoaDispatchDates",
					new Object[] { ownerId });
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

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
			// On any Throwable the error goes to the CRM frame and null is returned. Callers must
			// tell null (failure) apart from an empty array (no matches).
			return null;
		} finally {
			logger.info("exiting searchForClientContactActions");
		}
	}

	public void saveObjectNote(final ObjectNoteBean objectNote) {
		logger.info("entering saveObjectNote");
		Object[] args = new Object[] { objectNote };
		asynchronousServiceCall("saveObjectNote", args);
	}

	public ObjectNoteBean[] getObjectNotesByTypeAndDateRange(int type,
			Date dateFrom, Date dateTo) {
		logger.info("entering getObjectNotesByTypeAndDateRange " + type + ", "
				+ dateFrom + "," + dateTo);
		try {
			// Dates are sent as strings formatted by DateUtils, not as Date objects.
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
			// null means failure, as opposed to an empty array.
			return null;
		} finally {
			logger.info("exiting getObjectNotesByTypeAndDateRange");
		}
	}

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
				// The flat reply is grouped by object id. Notes keep the order the service
				// returned them in within each list, and ids with no notes are absent from the map
				// rather than mapped to an empty list.
				Map<Long, List<ObjectNoteBean>> resultIndex = new HashMap<Long, List<ObjectNoteBean>>();
				ObjectNoteBean[] flatResults = (ObjectNoteBean[]) rets[0];
				for (ObjectNoteBean objectNoteBean : flatResults) {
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
			// null means failure; an empty map means no notes.
			return null;
		} finally {
			logger.info("exiting getObjectNotesByTypeAndObject");
		}
	}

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

	public LibraryObjectDataBean getThumbnailData(long libraryObjectUid)
			throws Exception {
		Object[] args = { libraryObjectUid };
		Object[] ret = synchronousServiceCall("getThumbnailData", args,
				new Class[] { LibraryObjectDataBean.class }, false);

		// There is no length or null check here. An empty reply throws
		// ArrayIndexOutOfBoundsException, and a null bean is passed straight to
		// inflateLibraryObjectData.
		LibraryObjectDataBean dataBean = (LibraryObjectDataBean) ret[0];

		inflateLibraryObjectData(dataBean);

		return dataBean;
	}

	public List<LibraryObjectTagBean> getLibraryObjectTags(
			long libraryObjectUid) {
		Object[] args = { libraryObjectUid };
		Object[] ret = synchronousServiceCall("getLibraryObjectTags", args,
				new Class[] { LibraryObjectTagBean[].class }, true);
		return (List<LibraryObjectTagBean>) ret[0];
	}

	private Map<String, LibraryObjectTagBean> userLibraryTagMap = null;
	private Map<Long, LibraryObjectTagBean> companyLibraryTagMap = null;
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
				// The map is built only when the call succeeds. On an exception the method returns
				// an empty list and leaves the map null, so the next call retries. Duplicate tag
				// strings collapse into a single entry.
				String[] tags = (String[]) ret[0];
				userLibraryTagMap = new HashMap<String, LibraryObjectTagBean>();

				if (tags != null)
					for (String tag : tags) {
						LibraryObjectTagBean tagBean = new LibraryObjectTagBean();
						tagBean.setTagData(tag);
						tagBean
								.setTagType(9);
						userLibraryTagMap.put(tag, tagBean);
					}
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
				return new ArrayList<LibraryObjectTagBean>();
			}
		}
		// A new list is returned each time, so callers can change it without touching the cache.
		// The order follows the HashMap and is not stable.
		return new ArrayList<LibraryObjectTagBean>(userLibraryTagMap.values());
	}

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
		// The result array is not checked for null here, unlike the earlier methods.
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
		// Both an empty reply and any exception end in an empty list, so a caller cannot tell a
		// failure from having no cross-references.
		return new ArrayList<>(0);
	}

	public void deleteExternalCrossRef(long clientXRefUid, long ownerUid) {
		Object[] args = new Object[] { clientXRefUid, ownerUid };
		asynchronousServiceCall("deleteExternalCrossRef", args);
	}

	public void saveExternalCrossRef(ClientXRefBean clientXRef) {
		Object[] args = new Object[] { clientXRef };
		Object[] results = synchronousServiceCall("saveExternalCrossRef", args,
				new Class[] { ClientXRefBean.class }, false);
		if (results.length > 0) {
			ClientXRefBean xref = (ClientXRefBean) results[0];
			// The server-assigned uid and creation audit fields are copied back onto the caller's
			// bean. The user name, however, comes from the local data source user, not from the
			// reply.
			clientXRef.setUid(xref.getUid());
			clientXRef.setCreatedByUserName(CRMControl.getDataSource()
					.getUser().toString());
			clientXRef.setCreatedDateTime(xref.getCreatedDateTime());
			clientXRef.setCreatedUserUid(xref.getCreatedUserUid());
		}
	}

	public List<ClientXRefBean> saveExternalCrossRefs(
			List<ClientXRefBean> clientXRefList) throws Exception {
		Object[] args = new Object[] { clientXRefList
				.toArray(new ClientXRefBean[0]) };
		Object[] results = synchronousServiceCall("saveExternalCrossRefs",
				args, new Class[] { ClientXRefBean[].class }, true);
		return (List<ClientXRefBean>) results[0];
	}

	public void transferOwnerAccount(long ownerAccountUid,
			long ownerAccountNewOwnerUid) {
		Object[] args = new Object[] { ownerAccountUid,
				ownerAccountNewOwnerUid };
		asynchronousServiceCall("transferOwnerAccount", args);
	}

	public List<String> transferClientData(long oldOwnerUid,
			long newOwnerUid, boolean forceClientTransfer) {
		Object[] args = new Object[] { oldOwnerUid, newOwnerUid,
				forceClientTransfer };
		// The service method name, transferOwnerData, differs from the Java method name. The reply
		// is a list of strings whose contents are defined by the service.
		Object[] results = synchronousServiceCall("transferOwnerData", args,
				new Class[] { String[].class }, true);
		if (results.length > 0) {
			return (List<String>) results[0];
		}
		return new ArrayList<>();
	}

	public void processMandateProductAlerts(long ownerUid) {
		try {
			Object[] args = new Object[] { ownerUid };
			asynchronousServiceCall("processMandateProductAlerts", args);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	private Date mandateProductStartDate = null;

	public Date getMandateProductStartDate() {
		if (mandateProductStartDate == null) {
			// The date is parsed once from the controller settings and then cached. If parsing
			// yields null, it is parsed again on every call.
			mandateProductStartDate = DateUtils
					.parseString(getControllerSettings()
							.getMandateAdviceProductGroupStartDate());
		}
		return mandateProductStartDate;
	}

	private Map<Long, InstructionDefBean> instructionDefinitions = null;
	private List<InstructionComponentM2Bean> m2components;
	private Map<Long, InstructionComponentM2Bean> m2InstructionComponentIndex = null;

	public InstructionComponentM2Bean getM2InstructionComponent(long m2CompUid) {
		// The index is built from the M2 component list only once; components added after that are
		// not found. The component list comes from the M2 central client rather than from this
		// service.
		if (m2InstructionComponentIndex == null) {
			// build the uid index from the cached M2 component list
			m2InstructionComponentIndex = new HashMap<Long, InstructionComponentM2Bean>();
			getM2InstructionComponents();
			for (InstructionComponentM2Bean m2Comp : m2components) {
				m2InstructionComponentIndex.put(m2Comp.getUid(), m2Comp);
			}
		}
		if (!m2InstructionComponentIndex.containsKey(m2CompUid)) {
			// When the uid is missing, a message is printed and null is returned.
			System.out.println("whoops");
		}
		return m2InstructionComponentIndex.get(m2CompUid);
	}

	public List<InstructionComponentM2Bean> getM2InstructionComponents() {
		if (m2components == null) {
			m2components = WebServiceClientFactory.getM2CentralClient()
					.getM2InstructionComponents();
		}
		return m2components;
	}

	private Map<String, InstructionBean> instructionIndex = new HashMap<String, InstructionBean>();
	private HttpClient reusableHttpClient;
	private String todoServiceUrl;
	private String ipUrl;

	@SuppressWarnings("unchecked")
	public List<InstructionBean> getInstructionBeans(
			InstructionRequestBean request) {
		Object[] args = new Object[] { request };
		Object[] result = synchronousServiceCall("getInstructions", args,
				new Class[] { InstructionBean[].class }, true);
		if (result.length > 0) {
			List<InstructionBean> instructions = (List<InstructionBean>) result[0];
			for (InstructionBean instruction : instructions) {
				// Every instruction fetched through a request is added to the shared index, and a
				// later entry overwrites an earlier one with the same key.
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

	public InstructionBean getInstructionByUid(long instructionUid,
			boolean isReload) {
		if (instructionUid <= 0l) {
			return null;
		}
		// When the index holds both forms of a uid, the issued form wins. A planned entry is found
		// only when no issued entry is cached.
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
			// A reload fetches with "getInstruction", and the result is stored under the key that
			// matches its own planned flag. That key can differ from the one that was looked up.
			result = (InstructionBean) results[0];
			instructionIndex.put(getInstructionIndexKey(result), result);
		}
		return result;
	}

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

	private void setInstructionDefinitions(
			List<InstructionDefBean> instructionDefs) {
		// This map replaces the cache before the components are linked. If a component lookup
		// throws partway through, the cache is left partly linked.
		instructionDefinitions = new HashMap<Long, InstructionDefBean>();
		for (InstructionDefBean def : instructionDefs) {
			instructionDefinitions.put(def.getUid(), def);
		}
		// link each component definition to its M2 instruction component
		for (InstructionDefBean def : instructionDefinitions.values()) {
			InstructionDefComponentBean[] components = def.getComponents();
			// A null return from getComponents would throw a NullPointerException here. Components
			// whose M2 id is unknown get a null M2 component.
			for (InstructionDefComponentBean component : components) {
				component.setM2Component(getM2InstructionComponent(component
						.getInstructionComponentGlobalM2id()));
			}
		}
	}

	public List<InstructionDefBean> getInstructionDefinitions() {
		if (instructionDefinitions == null) {
			// An empty map is assigned before the call so that getInstructionDefinitionByUid
			// always sees a non-null map after calling this method, even when the fetch fails.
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
		// Returns a copy in HashMap order; changing the list does not affect the cache.
		return new ArrayList<InstructionDefBean>(instructionDefinitions
				.values());
	}

	public InstructionDefBean getInstructionDefinitionByUid(
			long instructionDefinitionId) {
		if (instructionDefinitions == null) {
			// loading all definitions so they can be iterated over to set
			// components too
			getInstructionDefinitions();
		}
		// A miss forces one full reload. Because nothing records the miss, an id that does not
		// exist triggers another full reload every time it is requested.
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

	public InstructionBean saveInstruction(InstructionBean instruction) {
		logger.info("saveInstruction " + instruction.getSummary());
		Object[] args = new Object[] { instruction };
		Object[] results = synchronousServiceCall("saveInstruction", args,
				new Class[] { InstructionBean.class }, false);
		if (results != null && results.length > 0) {
			InstructionBean result = (InstructionBean) results[0];
			// Only issued instructions are re-indexed after a save. The key is built from the bean
			// that was passed in, so a new instruction whose uid has not been assigned yet is
			// stored under that unassigned uid, not the uid the server returned. Planned
			// instructions keep whatever entry was cached before.
			if (!instruction.isPlannedInstruction()) {
				instructionIndex.put(getInstructionIndexKey(instruction),
						result);
			}
			return result;
		}
		return null;
	}

	public InstructionComponentBean saveInstructionComponent(
			InstructionComponentBean component) {
		logger.info("saveInstructionComponent " + component.getUid());
		Object[] args = new Object[] { component };
		Object[] results = synchronousServiceCall("saveInstructionComponent",
				args, new Class[] { InstructionComponentBean.class }, false);
		if (results != null && results.length > 0) {
			InstructionComponentBean result = (InstructionComponentBean) results[0];
			return result;
		}
		return null;
	}

}

package com.ralbera.m2crm.m2wservice;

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
import com.ralbera.controller.library.LibraryObjectBean;
import com.ralbera.controller.library.LibrarySpecifiedDocumentBean;
import com.ralbera.controller.mapping.domain.dto.AdvisorUser;
import com.ralbera.controller.mapping.domain.dto.AdvisorUserDetail;
import com.ralbera.controller.mapping.domain.dto.ClientExtensionBean;
import com.ralbera.controller.mapping.domain.dto.ClientIdReservedBean;
import com.ralbera.controller.mapping.domain.dto.ComplianceGroupBean;
import com.ralbera.controller.mapping.domain.dto.ControllerSettingsBean;
import com.ralbera.controller.mapping.domain.dto.InterfaceFeedReference;
import com.ralbera.controller.mapping.domain.dto.UserPrivilege;
import com.ralbera.controller.milestones.MilestoneBean;
import com.ralbera.controller.milestones.MilestoneDefBean;
import com.ralbera.controller.milestones.MilestoneTaskBean;
import com.ralbera.controller.milestones.MilestoneTaskDefBean;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.alerts.AlertsController;
import com.ralbera.m2crm.compliance.client_knowledge.ClientAlertSummaryBean;
import com.ralbera.m2crm.compliance.milestones.MilestoneTaskManager;
import com.ralbera.m2crm.util.DateUtils;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.log4j.Logger;

/**
 * This is a client for the advisor service. Each wrapper packs its arguments into an Object[] and
 * calls the named remote method. Synchronous calls read results[0]; asynchronous calls return
 * nothing. The caches here live for the life of the instance and are never cleared.
 */
public class AdvisorServiceRPCClient extends ServiceClientAbstract {
	private static final Logger logger = Logger.getLogger(AdvisorServiceRPCClient.class);

	private Map<Long, AdvisorUserDetail> userCache = new HashMap<Long, AdvisorUserDetail>();

	private List<LibraryObjectBean> supervisorLibraryObjectsCache = null;

	private Map<Long, LibraryObjectBean> libraryObjectCache = new HashMap<Long, LibraryObjectBean>();

	private List<LibrarySpecifiedDocumentBean> libSpecDocs = null;
	private Map<Long, LibrarySpecifiedDocumentBean> libSpecDocsIndex = new HashMap<Long, LibrarySpecifiedDocumentBean>();

	/**
	 * SimpleDateFormat keeps mutable state, so this shared static instance is only reliable when
	 * used from one thread at a time.
	 */
	private static final DateFormat localFormat = new SimpleDateFormat("dd/MM/yyyy");

	/**
	 * The last argument of synchronousServiceCall appears to request a List instead of an array,
	 * because each such result is cast to List. milestoneDefUid and sort are not sent.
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

	public void internalDeleteMilestoneDef(long milestoneDefUid) {
		// The delete call sends a formatted timestamp along with the uid.
		String timestamp = DateUtils.formatDateTime(new Date());
		Object[] args = { milestoneDefUid, timestamp };
		asynchronousServiceCall("deleteMilestoneDef", args);
	}

	public void internalDeleteMilestoneTaskDef(long milestoneTaskDefUid) {
		Object[] args = { milestoneTaskDefUid };
		asynchronousServiceCall("deleteMilestoneTaskDef", args);
	}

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

	private int controllerComplianceRuleSet = -1;

	/**
	 * The result is cached in the field, with -1 meaning not yet loaded. A successful call also
	 * preloads schemes, instruction definitions, library documents, advice groups, milestone
	 * definitions and supervisor library objects.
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
			// Compliance reference data is loaded only when the rule set is positive; 0 or a
			// negative value skips the load. If the rule-set call fails or returns nothing, the
			// field stays -1, so both calls are retried on the next invocation.
			if (controllerComplianceRuleSet > 0) {
				try {
					// load data
					Object[] args = new Object[] { getSuperVisorLibraryRequest() };
					Object[] results = synchronousServiceCall("getGeneralComplianceData", args,
							new Class[] { GeneralComplianceData.class }, false);
					if (results != null && results.length > 0) {
						GeneralComplianceData complianceData = (GeneralComplianceData) results[0];
						MandateProductSchemeBean[] schemes = complianceData.getActiveProductSchemes();
						// Scheme, spec-doc, advice-group, milestone and library arrays are
						// iterated without null checks. A null array aborts the rest of the load,
						// and only the message is logged.
						for (MandateProductSchemeBean scheme : schemes) {
							// This appends to productSchemes, which getActiveProductSchemes also
							// fills. Once it is non-empty, that method skips its own service call.
							productSchemes.add(scheme);
						}
						List<InstructionDefBean> defs = new ArrayList<InstructionDefBean>();
						InstructionDefBean[] defBeans = complianceData.getInstructionDefinitions();
						if (defBeans != null) {
							for (InstructionDefBean defBean : defBeans) {
								defs.add(defBean);
							}
							setInstructionDefinitions(defs);
						}
						LibrarySpecifiedDocumentBean[] specDocs = complianceData.getLibrarySpecifiedDocuments();
						// The spec-doc list is replaced on each load, but libSpecDocsIndex is only
						// added to. Entries whose uid has disappeared stay in the index.
						libSpecDocs = new ArrayList<LibrarySpecifiedDocumentBean>();
						for (LibrarySpecifiedDocumentBean libSpecDoc : specDocs) {
							libSpecDocs.add(libSpecDoc);
							libSpecDocsIndex.put(libSpecDoc.getUid(), libSpecDoc);
						}

						MandateAdviceGroupBean[] adviceGroups = complianceData.getMandateAdviceGroups();
						for (MandateAdviceGroupBean group : adviceGroups) {
							// This fills the same index that loadAdviceGroups fills. Once it is
							// non-empty, loadAdviceGroups and getMandateAdviceGroupByUid skip
							// their fetch.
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

						// Milestone definitions and task definitions go to the task manager
						// together, so both arrays must be present. A null array throws before
						// this point, and the error is only logged.
						new MilestoneTaskManager().setStaticData(milestoneDefs, milestoneTaskDefs);

						supervisorLibraryObjectsCache = new ArrayList<LibraryObjectBean>();
						LibraryObjectBean[] supLibObjs = complianceData.getSupervisorLibraryObjects();
						for (LibraryObjectBean bean : supLibObjs) {
							supervisorLibraryObjectsCache.add(bean);
							libraryObjectCache.put(bean.getUid(), bean);
						}
					}
				} catch (Exception e) {
					logger.error(e.getMessage());
				}
			}
		}
		return controllerComplianceRuleSet;
	}

	private List<ComplianceGroupBean> complianceGroups = null;

	/**
	 * The list is fetched once. On failure or an empty reply, an empty list is cached, so the
	 * service is not asked again for this instance.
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
	 * The uid the server assigns is copied back onto the caller's bean. Any failure is swallowed,
	 * and the bean keeps its old uid.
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
	 * This only searches groups already loaded by getComplianceGroups. It returns null if they
	 * were never loaded or if no uid matches.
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
	 * As with saveClientExtension, the saved uid is written back to the argument, and errors are
	 * ignored.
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

	public List<ClientAlertSummaryBean> getClientAlertsByOwner(long ownerCrmId) {
		try {
			Object[] args = { ownerCrmId };
			Object[] results = synchronousServiceCall("getClientAlertsByOwner", args,
					new Class[] { ClientAlertBean[].class }, true);
			if (results != null && results.length > 0) {
				// The raw alert list is turned into per-client summaries, passing null as the
				// second argument.
				return AlertsController.instance().summarizeAlerts((List<ClientAlertBean>) results[0], null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new ArrayList<ClientAlertSummaryBean>();
	}

	public void generateKycIncompleteAlert(long ownerCrmId) {
		try {
			Object[] args = { ownerCrmId };
			asynchronousServiceCall("generateKycIncompleteAlert", args);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	public void generateClientAlerts(long ownerCrmId) {
		try {
			Object[] args = { ownerCrmId };
			asynchronousServiceCall("generateClientAlerts", args);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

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
	 * This prints the three priority levels 1, 2 and 3 in order. An exception at any level stops
	 * the later levels silently.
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

	private DateFormat dueDateFormat = new SimpleDateFormat("yyyy-MMM");

	private String getAlertDueDate(ClientAlertBean alert) {
		String dueDate = alert.getDueDate();
		if (dueDate != null && dueDate.length() > 0) {
			Date date = DateUtils.parseString(dueDate);
			// One is subtracted from the day count returned by DateUtils. If the result is more
			// than 31, it is shown as a month label such as "2024-Mar"; otherwise it is shown as a
			// count such as "5 days". A missing due date gives "??".
			int dayCount = DateUtils.getCountOfDaysInPeriod(new Date(), date) - 1;
			if (dayCount > 31)
				return dueDateFormat.format(date);
			else
				return (new StringBuilder().append(dayCount).append(" days")).toString();
		} else {
			return "??";
		}
	}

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

	public List<ClientAlertBean> getClientAlertsDetail(int priority, int alertType, long milestoneDefId,
			long executiveId) {
		try {
			Object[] args = { priority, alertType, milestoneDefId, executiveId };
			Object[] results = synchronousServiceCall("getClientAlertsDetail", args,
					new Class[] { ClientAlertBean[].class }, true);
			if (results != null && results.length > 0) {
				List<ClientAlertBean> resultList = (List<ClientAlertBean>) results[0];
				for (ClientAlertBean clientAlertBean : resultList) {
					// The server result is tagged with the alert type that was requested, which
					// overwrites whatever type each bean already had.
					clientAlertBean.setAlertType(alertType);
				}

				return resultList;
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		return new ArrayList<ClientAlertBean>();
	}

	private List<MandateProductSchemeBean> productSchemes = new ArrayList<MandateProductSchemeBean>();

	/**
	 * This caches on non-empty. An empty reply is therefore requested again on every call. A
	 * successful fetch also preloads the advice groups.
	 */
	public List<MandateProductSchemeBean> getActiveProductSchemes() {
		if (productSchemes.isEmpty()) {
			try {
				Object[] args = {};
				Object[] results = synchronousServiceCall("getActiveProductSchemes", args,
						new Class[] { MandateProductSchemeBean[].class }, true);
				if (results != null && results.length > 0) {
					productSchemes = (List<MandateProductSchemeBean>) results[0];
					loadAdviceGroups();// preload
				}
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
		}
		return productSchemes;
	}

	private Map<Long, MandateAdviceGroupBean> productAdviceByUidIndex = new HashMap<Long, MandateAdviceGroupBean>();
	private List<ClientIdReservedBean> clientIdReservations;
	private ControllerSettingsBean controllerSettingsBean;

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
	 * If the index is empty, the load goes through getActiveProductSchemes. The groups are only
	 * fetched when the scheme list is also empty.
	 */
	public MandateAdviceGroupBean getMandateAdviceGroupByUid(long uid) {
		if (productAdviceByUidIndex.isEmpty())
			getActiveProductSchemes();
		return productAdviceByUidIndex.get(uid);
	}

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
	 * A null or empty list means the products for the document event are deleted. Otherwise each
	 * product is stamped with the event uid, unless that uid is 0, and then saved.
	 */
	public void saveMandatedSoaProducts(List<MandateSoaProductGroupBean> soaProducts, long documentEventUid) {
		if (soaProducts != null && !soaProducts.isEmpty()) {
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

	public List<MandateSoaProductGroupBean> getMandatedSoaProducts(Long[] soaDocumentEventIds) {
		Object[] args = { soaDocumentEventIds };
		Object[] results = synchronousServiceCall("getMandatedSoaProducts", args,
				new Class[] { MandateSoaProductGroupBean[].class }, true);
		if (results != null && results.length > 0) {
			return (List<MandateSoaProductGroupBean>) results[0];
		}
		return new ArrayList<MandateSoaProductGroupBean>(0);
	}

	public void updateMandatedSoaProducts(long ownerCrmId, long soaCreatedDocEventId, long soaDispatchedDocEventId,
			Date eventDate, Date effectiveDate) {
		String eventDateStr = DateUtils.formatDate(eventDate);
		String effectiveDateStr = DateUtils.formatDate(effectiveDate);
		// A date that formats as empty is sent as null, not as an empty string.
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
			// Only failures raised while the call is being dispatched reach this handler, because
			// the call is asynchronous.
			CRMControl.getCRMFrame()
					.handleError("There was an error while updating the mandate SoA products.\n\n" + e.getMessage());
		}
	}

	/**
	 * This returns the day after the latest record-of-advice date in dd/MM/yyyy, for example
	 * 31/12/2023 gives 01/01/2024. If the date is missing or any error occurs, today's date
	 * formatted by DateUtils is returned.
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
					cal.add(Calendar.DAY_OF_YEAR, 1);
					return localFormat.format(cal.getTime());
				}
			}
		} catch (Exception e) {
		}
		return DateUtils.formatDate(new Date());
	}

	/**
	 * Any failure gives an empty list, not an exception.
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
	 * Unlike the summaries call, failures here reach the caller.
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

	public void deleteClientAlerts(long ownerCrmUid) {
		Object[] args = { ownerCrmUid };
		asynchronousServiceCall("deleteClientAlerts", args);
	}

	private void loadAdvisorUserDetail(Long uid) {
		Object[] args = { uid };
		Object[] results = synchronousServiceCall("getAdvisorUserDetail", args, new Class[] { AdvisorUserDetail.class },
				false);
		// The results are dereferenced without a null check. Empty arrays are put in place of null
		// linked users, feeds and privileges before the detail is cached under the given uid.
		if (results.length > 0) {
			System.out.println("results = " + results + results[0].getClass());
			AdvisorUserDetail result = (AdvisorUserDetail) results[0];
			if (result.getLinkedUsers() == null)
				result.setLinkedUsers(new AdvisorUser[0]);
			if (result.getInterfaceFeeds() == null)
				result.setInterfaceFeeds(new InterfaceFeedReference[0]);
			if (result.getPrivileges() == null)
				result.setPrivileges(new UserPrivilege[0]);
			userCache.put(uid, (AdvisorUserDetail) results[0]);
		}
	}

	public void fixupContacts() {
		Object[] args = {};
		asynchronousServiceCall("fixupContacts", args);
	}

	public void generateAllClientAlerts() {
		Object[] args = {};
		asynchronousServiceCall("generateAllClientAlerts", args);
	}
}

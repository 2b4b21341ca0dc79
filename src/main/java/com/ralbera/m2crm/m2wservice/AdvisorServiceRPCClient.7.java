package com.ralbera.m2crm.m2wservice;

import com.ralbera.controller.client.ClientPortfolioBean;
import com.ralbera.controller.client.ClientXRefBean;
import com.ralbera.controller.client.DetailedClientArgBean;
import com.ralbera.controller.client.DetailedClientBean;
import com.ralbera.controller.client.DetailedComplianceBean;
import com.ralbera.controller.common.ReferenceDataBean;
import com.ralbera.controller.common.ResultBean;
import com.ralbera.controller.compliance.ClientAlertBean;
import com.ralbera.controller.entity.ContactMethodBean;
import com.ralbera.controller.entity.EntityContactBean;
import com.ralbera.controller.instructions.InstructionBean;
import com.ralbera.controller.instructions.PayeeDetailBean;
import com.ralbera.controller.instructions.PlannedInstructionDocReceiptBean;
import com.ralbera.controller.instructions.ToDoBean;
import com.ralbera.controller.instructions.ToDoDetailBean;
import com.ralbera.controller.instructions.ToDoRequest;
import com.ralbera.controller.manual_input.ManualInputLogBean;
import com.ralbera.controller.manual_input.ManualInputPositionBean;
import com.ralbera.controller.manual_input.ManualInputSourceBean;
import com.ralbera.controller.mapping.domain.dto.OwnerFeeAgreement;
import com.ralbera.controller.milestones.MilestoneBean;
import com.ralbera.controller.milestones.MilestoneDefTaskReceiptBean;
import com.ralbera.controller.milestones.MilestoneInfoItemDefBean;
import com.ralbera.controller.milestones.MilestoneTaskBean;
import com.ralbera.controller.milestones.MilestoneTaskCheckItemBean;
import com.ralbera.controller.milestones.MilestoneTaskDefBean;
import com.ralbera.controller.milestones.MilestoneTaskDefCheckItemBean;
import com.ralbera.controller.milestones.MilestoneTaskReceiptBean;
import com.ralbera.controller.milestones.MilestoneToDoTransferBean;
import com.ralbera.controller.reports.ReportSettingsBean;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2web.client.home.PortfolioAssetBean;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.apache.log4j.Logger;

/**
 * Client-side wrapper that turns each call into a named remote operation on the advisor service.
 * Synchronous calls pass the expected result types plus a flag; where that flag is true, the code
 * casts results[0] to a List, otherwise to the declared type itself.
 */
public class AdvisorServiceRPCClient extends ServiceClientAbstract {
    private final static Logger logger = Logger.getLogger(AdvisorServiceRPCClient.class);

    /**
     * Keyed by "P-" plus a planned instruction id. getInstructionForTodo reads it before any
     * remote lookup, so an entry stored here wins over the service copy.
     */
    private Map<String, InstructionBean> instructionIndex = new HashMap();
    
    /*
     * Public methods
     */
    public List<PayeeDetailBean> getPayeeDetailsByClient(long ownerUid, AdvisorLiterals.PayeeUsageType usageType) throws Exception {
    	// The usage type is sent as its value() rather than the enum, so only that value goes over
    	// the wire.
    	Object[] args = new Object[] { ownerUid, usageType.value() };
    	Object[] results = synchronousServiceCall("getPayeeDetailsByClient", args, new Class[] { PayeeDetailBean[].class }, true);
        
    	if (results != null && results.length > 0) {
        	// The result type is declared as an array but the flag is true, so results[0] is cast
        	// straight to a List.
        	return (List<PayeeDetailBean>)results[0];
        } else {
        	return new ArrayList<PayeeDetailBean>(0);
        }
    }
    
    public void savePayeeDetails(PayeeDetailBean payeeDetail) throws Exception {
    	Object[] args = new Object[] { payeeDetail };
        Object[] results = synchronousServiceCall("savePayeeDetails", args, new Class[] { PayeeDetailBean.class }, false);
        // The uid is copied back only when the service returns a bean. Otherwise payeeDetail keeps
        // whatever uid it had, 0 for a new record.
        if (results != null && results.length > 0) {
        	PayeeDetailBean result = (PayeeDetailBean)results[0];
        	payeeDetail.setUid(result.getUid());
        }
    }

    public void deletePayeeDetails(long payeeDetailUid) {
    	Object[] args = new Object[] { payeeDetailUid };
        // Fire-and-forget: nothing comes back, so the caller cannot tell whether the delete
        // succeeded.
        asynchronousServiceCall("deletePayeeDetails", args);
    }
    
    public void transferInstructionToToDo(MilestoneToDoTransferBean transferBean) {
    	Object[] args = new Object[] { transferBean };
        asynchronousServiceCall("transferInstructionToToDo", args);
    }
   
    /*
     * Milestone related methods
     */
    public void internalSaveMilestoneDefTaskReceipts(MilestoneTaskDefBean taskDef, List<MilestoneDefTaskReceiptBean> taskReceiptBeans) {
        // The task definition uid and the full receipt list go together. The returned list then
        // replaces the one on taskDef, which picks up any uids the service assigned.
        Object[] args = new Object[]  { taskDef.getUid(), taskReceiptBeans.toArray(new MilestoneDefTaskReceiptBean[0]) };
        Object[] results = synchronousServiceCall("saveMilestoneDefTaskReceipts", args, new Class[] { MilestoneDefTaskReceiptBean[].class }, true);
        // No null or length check here, unlike the getters. An empty or null results array fails
        // with an exception instead of leaving taskDef alone.
        taskDef.setTaskDefReceipts((List<MilestoneDefTaskReceiptBean>)results[0]);
    }

    public void internalSaveMilestoneTaskDefCheckItems(MilestoneTaskDefBean taskDef, List<MilestoneTaskDefCheckItemBean> checkItems) {
        Object[] args = new Object[] { taskDef.getUid(), checkItems.toArray(new MilestoneTaskDefCheckItemBean[0]) };
        Object[] results = synchronousServiceCall("saveMilestoneTaskDefCheckItems", args, new Class[]  { MilestoneTaskDefCheckItemBean[].class }, true);
        // Replaces taskDef's check items wholesale with the service result. Same unchecked
        // results[0] access as the receipt save.
        taskDef.setCheckItems((List<MilestoneTaskDefCheckItemBean>)results[0]);
    }

    public void internalSaveMilestoneInfoItemDefs(MilestoneTaskDefBean taskDef, List<MilestoneInfoItemDefBean> infoItemDefs) {
        Object[] args = new Object[] { taskDef.getUid(), infoItemDefs.toArray(new MilestoneInfoItemDefBean[0]) };
        Object[] results = synchronousServiceCall("saveMilestoneInfoItemDefs", args, new Class[]  { MilestoneInfoItemDefBean[].class }, true);
        // Replaces taskDef's info item definitions with the service result, with no guard on
        // results.
        taskDef.setInfoItemDefs((List<MilestoneInfoItemDefBean>)results[0]);
    }    

    public void internalSaveMilestoneTaskReceipts(MilestoneTaskBean task, List<MilestoneTaskReceiptBean> taskReceiptBeans) {
        Object[] args = new Object[] { task.getUid(), taskReceiptBeans.toArray(new MilestoneTaskReceiptBean[0]) };
        Object[] results = synchronousServiceCall("saveMilestoneTaskReceipts", args, new Class[] { MilestoneTaskReceiptBean[].class }, true);
        // Replaces task's receipts with the service result, again without checking results.
        task.setTaskReceipts((List<MilestoneTaskReceiptBean>)results[0]);
    }    
    
    public List<MilestoneDefTaskReceiptBean> internalGetMilestoneDefTaskReceipts(long milestoneDefTaskUid) {
        Object[] args = new Object[] { milestoneDefTaskUid };
        Object[] results = synchronousServiceCall("getMilestoneDefTaskReceipts", args, new Class[] { MilestoneDefTaskReceiptBean[].class }, true);
        // A null or empty reply becomes an empty mutable list, so callers can iterate without a
        // null check.
        if (results != null && results.length > 0) {
        	return (List<MilestoneDefTaskReceiptBean>)results[0];
        }
        return new ArrayList<MilestoneDefTaskReceiptBean>();
    }
    
    public List<MilestoneTaskDefCheckItemBean> internalGetMilestoneTaskDefCheckItems(long milestoneDefTaskUid) {
        Object[] args = new Object[] { milestoneDefTaskUid };
        Object[] results = synchronousServiceCall("getMilestoneTaskDefCheckItems", args, new Class[] { MilestoneTaskDefCheckItemBean[].class }, true);
        if (results != null && results.length > 0) {
        	return (List<MilestoneTaskDefCheckItemBean>)results[0];
        }
        return new ArrayList<MilestoneTaskDefCheckItemBean>();
    }

    
    public List<MilestoneInfoItemDefBean> internalGetMilestoneInfoItemDefs(long milestoneDefTaskUid) {
        Object[] args = new Object[] { milestoneDefTaskUid };
        Object[] results = synchronousServiceCall("getMilestoneInfoItemDefs", args, new Class[] { MilestoneInfoItemDefBean[].class }, true);
        if (results != null && results.length > 0) {
        	return (List<MilestoneInfoItemDefBean>)results[0];
        }
        return new ArrayList<MilestoneInfoItemDefBean>();    	
	}
    
    
    public List<MilestoneTaskReceiptBean> internalGetMilestoneTaskReceipts(long milestoneTaskUid) {
        Object[] args = new Object[] { milestoneTaskUid };
        Object[] results = synchronousServiceCall("getMilestoneTaskReceipts", args, new Class[] { MilestoneTaskReceiptBean[].class }, true);
        if (results != null && results.length > 0) {
        	return (List<MilestoneTaskReceiptBean>)results[0];
        }
        return new ArrayList<MilestoneTaskReceiptBean>();    	
    }

    public void autoStartNextMilestoneTask(long milestoneTaskUid) {
        Object[] args = new Object[] { milestoneTaskUid };
        // An empty result class array means no return value is read, but the call still blocks
        // until the service replies.
        synchronousServiceCall("autoStartNextMilestoneTask", args, new Class[0], false);
    }
    
    public List<MilestoneTaskCheckItemBean> internalGetMilestoneTaskCheckItems(long milestoneTaskUid) {
        Object[] args = new Object[] { milestoneTaskUid };
        Object[] results = synchronousServiceCall("getMilestoneTaskCheckItems", args, new Class[] { MilestoneTaskCheckItemBean[].class }, true);
        if (results != null && results.length > 0) {
        	return (List<MilestoneTaskCheckItemBean>)results[0];
        }
        return new ArrayList<MilestoneTaskCheckItemBean>();    	
    }    

    public void saveMilestoneTaskCheckItem(MilestoneTaskCheckItemBean checkItemBean, String auditDescription) throws Exception {
        Object[] args = new Object[] { checkItemBean, auditDescription };
        Object[] results = synchronousServiceCall("saveMilestoneTaskCheckItem", args, new Class[] { MilestoneTaskCheckItemBean.class }, false);
        // Assumes the service always returns the saved bean; a null or empty reply throws here.
        // Only the uid is copied back, and the other fields on checkItemBean stay as the caller
        // set them.
        checkItemBean.setUid(((MilestoneTaskCheckItemBean)results[0]).getUid());
    }    

    public void deleteMilestoneCheckItem(MilestoneTaskCheckItemBean checkItem) throws Exception {
        Object[] args = new Object[] { checkItem.getUid() };
        asynchronousServiceCall("deleteMilestoneCheckItem", args);
        // The uid is reset right after the delete is queued, not after it completes, so the bean
        // reads as unsaved even if the remote delete later fails.
        checkItem.setUid(0L);
    }

    public void forceMilestoneCompleted(long milestoneId, long instructionId) throws Exception {
    	Object[] args = new Object[] { milestoneId, instructionId };
        asynchronousServiceCall("forceMilestoneCompleted", args);
    }

    /*
     * Other
     */
    public List<ClientXRefBean> getExternalCrossRefsBulk(String[] externalIDs) throws Exception {
    	// All failures, including the remote call itself, are logged and swallowed. Callers get an
    	// empty list and never an exception, despite the throws clause.
    	try {
	    	Object[] args = new Object[] { externalIDs };
	    	Object[] results = synchronousServiceCall("getExternalCrossRefsBulk", args, new Class[] { ClientXRefBean[].class }, true);
	        // Checks length but not null. A null results array throws here and is caught by the
	        // handler below.
	        if (results.length > 0) {
	        	return (List<ClientXRefBean>)results[0];
	        }
    	} catch (Exception e) {
    		logger.error(e.getMessage(), e);
    	}
    	
        return new ArrayList<ClientXRefBean>(0);
    }
    
    public long[] checkDuplicateUniqueMessages(Long[] checksums) throws Exception  {
		Object[] args = new Object[] { checksums };
    	// The checksums go out as boxed Longs but come back as a primitive long[]. With the flag
    	// false, results[0] is used as the array directly.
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
    	Object[] args = new Object[] { docReceipt };
        Object[] results = synchronousServiceCall("savePlannedInstructionDocReceipt", args, new Class[] { PlannedInstructionDocReceiptBean.class }, false);
        if (results != null && results.length > 0) {
        	docReceipt.setUid(((PlannedInstructionDocReceiptBean)results[0]).getUid());
        }
	}
    
    public List<PlannedInstructionDocReceiptBean> getPlannedInstructionDocReceipts(long plannedInstrId) throws Exception {
		Object[] args = new Object[] { plannedInstrId };
        Object[] results = synchronousServiceCall("getPlannedInstructionDocReceipts", args, new Class[] { PlannedInstructionDocReceiptBean[].class }, true);
        if (results != null && results.length > 0) {
        	return (List<PlannedInstructionDocReceiptBean>)results[0];
        }
        return new ArrayList<PlannedInstructionDocReceiptBean>(0);         
	}
    
    public ReportSettingsBean getReportCoverSetting(long id) {
    	try {
    		// Reads the whole cover-settings list and scans it in order, returning the first
    		// template whose uid equals id. No match, or any error, yields null.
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
    	// Precedence: generated-from instruction, then auth instruction, then planned instruction.
    	// Only the first id greater than 0 is used. If all three are 0 or less, the result is
    	// null.
    	if (detail.getGeneratedFromInstructionId() > 0) {
    		return getInstructionByUid(detail.getGeneratedFromInstructionId());
    	} else {
        	if (detail.getAuthInstructionId() > 0) {	
        		// The second argument is passed only on the auth-instruction path. The
        		// generated-from path uses the one-argument overload.
        		return getInstructionByUid(detail.getAuthInstructionId(), true);
        	} else {
        		if (detail.getPlannedInstructionId() > 0) {
        			String key = "P-" + detail.getPlannedInstructionId();
        			// A planned instruction already in instructionIndex is returned as is, without
        			// calling the service.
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
    
    /*
     * Reference data, cached per type
     */
    private Map<Integer, Map<String, ReferenceDataBean>> referenceDataBeansByType;

    /**
     * Caches reference data per type for the life of this client; later calls for the same type
     * never reach the service again. Within a type, beans are keyed by getId(), so a duplicate id
     * keeps the last bean returned. A null or empty reply caches nothing, so the method returns
     * null and the next call tries again. The lazy setup of the map and the check-then-put have no
     * locking.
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
    
    public Map<String, ReferenceDataBean> getCashActiveExceptions(String[] accountNumbers) throws Exception {
        Map<String, ReferenceDataBean> result = new HashMap<String, ReferenceDataBean>();

        // The reference data type is fixed to CashActiveExceptions and sent ahead of the account
        // numbers. Results are not cached, unlike getReferenceDataByType.
        Object[] args = new Object[] { AdvisorLiterals.ReferenceDataType.CashActiveExceptions.value(), accountNumbers };
        Object[] results = synchronousServiceCall("getCashActiveExceptions", args, new Class[] { ReferenceDataBean[].class }, true);
        if (results != null && results.length > 0) {
        	List<ReferenceDataBean> referenceData = (List<ReferenceDataBean>)results[0];
		
	        // Keyed by getId(), so a later bean with the same id overwrites an earlier one.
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
    	Object[] args = new Object[] {  };
    	Object[] results = synchronousServiceCall("getManualInputSources", args, new Class[] { ManualInputSourceBean[].class }, true);
        // Checks length without a null check. A null reply throws, unlike the milestone getters.
        if (results.length > 0) {
        	return (List<ManualInputSourceBean>)results[0];
        }
        return new ArrayList<ManualInputSourceBean>(0);
    }
    
    public void saveManualInput(ManualInputSourceBean sourceBean, ManualInputLogBean logBean) throws Exception {
    	Object[] args = new Object[] { sourceBean, logBean };
        Object[] results = synchronousServiceCall("saveManualInput", args, new Class[] { ManualInputSourceBean.class }, false);
        // The uid is copied back only when the service returns a bean. logBean is sent but never
        // updated locally.
        if (results.length > 0) {
	    	long uid = ((ManualInputSourceBean)results[0]).getUid();
	    	sourceBean.setUid(uid);
        }
    }    

    public List<ManualInputLogBean> getManualInputLogs(long manualInputSourceUid) throws Exception {
    	Object[] args = new Object[] { manualInputSourceUid };
        Object[] results = synchronousServiceCall("getManualInputLogs", args, new Class[] { ManualInputLogBean[].class }, true);
        if (results.length > 0) {
        	return (List<ManualInputLogBean>)results[0];
        }
        return new ArrayList<ManualInputLogBean>(0);
    }

    public List<ClientPortfolioBean> getClientPortfolioBeans(long accountM2Id, String asAtDate) throws Exception {
    	Object[] args = new Object[] { accountM2Id, asAtDate };
        Object[] results = synchronousServiceCall("getClientPortfolios", args, new Class[] { ClientPortfolioBean[].class }, true);
        if (results.length > 0) {
        	return (List<ClientPortfolioBean>)results[0];
        }
        return new ArrayList<ClientPortfolioBean>(0);
    }
    
    public List<ManualInputPositionBean> getManualInputPositions(long manualInputSourceId, ClientPortfolioBean portfolio, String asAtDate) throws Exception {
    	Object[] args = new Object[] { manualInputSourceId, portfolio, asAtDate };
        Object[] results = synchronousServiceCall("getManualInputPositions", args, new Class[] { ManualInputPositionBean[].class }, true);
        if (results.length > 0) {
        	return (List<ManualInputPositionBean>)results[0];
        }
        return new ArrayList<ManualInputPositionBean>(0);
    }

    /**
     * Overload on the asset portfolio type. It calls getManualInputPositionsByAsset instead of
     * getManualInputPositions, so the argument type chooses the remote operation.
     */
    public List<ManualInputPositionBean> getManualInputPositions(long manualInputSourceId, PortfolioAssetBean portfolio, String asAtDate) throws Exception {
    	Object[] args = new Object[] { manualInputSourceId, portfolio, asAtDate };
        Object[] results = synchronousServiceCall("getManualInputPositionsByAsset", args, new Class[] { ManualInputPositionBean[].class }, true);
        if (results.length > 0) {
        	return (List<ManualInputPositionBean>)results[0];
        }
        return new ArrayList<ManualInputPositionBean>(0);
    }

    public void saveManualInputPositions(ManualInputPositionBean[] positions) throws Exception {
    	Object[] args = new Object[] { positions };
        // Asynchronous, so any uids the service assigns are not written back to positions.
        asynchronousServiceCall("saveManualInputPositions", args);
    }
      
    public ResultBean validateExternalCrossRefs(List<ClientXRefBean> clientXRefList) throws Exception {
    	// The list is sent as an array. With the flag false, the single ResultBean is cast
    	// directly. An empty reply returns null, not an empty result.
    	Object[] args = new Object[] { clientXRefList.toArray(new ClientXRefBean[0]) };
        Object[] results = synchronousServiceCall("validateExternalCrossReferences", args, new Class[] { ResultBean.class }, false);
        if (results.length > 0) {
        	return (ResultBean)results[0]; 
        }
        return null;
    }
    
    public void deleteManualInputPosition(long uid) {
    	Object[] args = new Object[] { uid };
        asynchronousServiceCall("deleteManualInputPosition", args);
    }

	
	/*
	 * Top level data objects - detailed client / compliance
	 */
	public DetailedComplianceBean getDetailedCompliance(long CRMUID) {
		// Always returns null; no service call is made.
		DetailedComplianceBean DetailedCompliance = null;
         return DetailedCompliance;
	}

	public DetailedClientBean getDetailedClient(long CRMUID) throws Exception {
		long iStart = System.currentTimeMillis();
				
		DetailedClientArgBean m2DetailedClientArgBean = new DetailedClientArgBean();
        m2DetailedClientArgBean.setOwnerCrmId(CRMUID);

		ToDoRequest request = new ToDoRequest();
        request.setIncludeUserSubscriptions(false);
        request.setSummaryOnly(true);
        request.setOwnerId(CRMUID);
        m2DetailedClientArgBean.setToDoRequest(request);
        // Payee details inside the detailed client are limited to the RegisteredPayee usage type.
        m2DetailedClientArgBean.setUsageType(AdvisorLiterals.PayeeUsageType.RegisteredPayee.value());
        
        Object[] args = {m2DetailedClientArgBean};
        Object[] results = synchronousServiceCall("getDetailedClient", args, new Class[] {DetailedClientBean.class}, false);
        // Assumes the reply holds a non-null bean; an empty reply throws here.
        DetailedClientBean result = (DetailedClientBean)results[0];
        
        //Get profiling with combined data
        long iDetailedEnd = System.currentTimeMillis();
        long iDetailedElapsed = iDetailedEnd-iStart;
        // Elapsed time covers only argument setup and the remote call, measured before the arrays
        // are normalised. It goes to standard output, not to the logger.
        System.out.println("Remote client detail bean: " + iDetailedElapsed + " ms");

        // Each collection the service left null becomes an empty array of its own component type.
        // Callers can then read lengths and iterate every one of them without null checks.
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
        if (array == null) {
            // Array.newInstance builds the array with clazz's component type, so the cast to T[]
            // works at runtime. A generic Object[] would fail when cast to, say,
            // ClientAlertBean[].
            return (T[]) Array.newInstance(clazz, 0);
        } else {
            return array;
        }
    }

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
		Object[] args = {ownerId, status};
		Object[] results = synchronousServiceCall("getEntityContacts", args, new Class[] { EntityContactBean[].class }, true);
        if (results.length > 0) { 
			return (List<EntityContactBean>)results[0];
        }
        return new ArrayList<EntityContactBean>(0);
	}
	
	public List<EntityContactBean> saveEntityContacts(List<EntityContactBean> entityContactBeans) {
		Object[] args = {entityContactBeans.toArray(new EntityContactBean[0])};
		Object[] results = synchronousServiceCall("saveEntityContacts", args, new Class[] { EntityContactBean[].class }, true);
        if (results.length > 0) {
			return (List<EntityContactBean>)results[0];
        }
        return new ArrayList<EntityContactBean>(0);
	}

    public EntityContactBean saveEntityContact(EntityContactBean entityContactBean) {
    	// Logs the created timestamp before the save, so the log shows the value as the client
    	// sent it.
    	logger.info("entity contact date save " + entityContactBean.getCreatedDatetime());
		Object[] args = {entityContactBean};
		Object[] results = synchronousServiceCall("saveEntityContact", args, new Class[] { EntityContactBean.class }, false);
		EntityContactBean result = (EntityContactBean)results[0];
		// The uid is adopted only for a new contact (uid 0); an existing uid is never overwritten.
		// Other server-side changes appear only on the returned bean, not on the argument.
		if (entityContactBean.getUid() == 0) {
			entityContactBean.setUid(result.getUid());
		}
        return result;
	}
    
	public void saveEntityContactSortOrders(Long[] entityContactUids) {
		Object[] args = {entityContactUids};
		// Synchronous with no result read. The array order is sent as given and appears to carry
		// the new sort sequence.
		synchronousServiceCall("saveEntityContactSortOrders", args, new Class[0], false);
	}
	
	public void deleteEntityContact(long entityContactUid) {
		Object[] args = {entityContactUid};
        asynchronousServiceCall("deleteEntityContact", args);
	}
	
	public void saveObjectDataField(
			String dataFieldCode, long uid, String value) {
		Object[] args = {dataFieldCode, uid, value};
		// Blocks until the service replies, even though no return value is read.
		synchronousServiceCall("saveObjectDataField", args, new Class[0], false);
	}

	public ContactMethodBean saveContactMethod(ContactMethodBean method) {
		Object[] args = {method};
		Object[] results = synchronousServiceCall("saveContactMethod", args, new Class[] { ContactMethodBean.class }, false);
		ContactMethodBean result = (ContactMethodBean)results[0];
		// As with entity contacts, only a new method with uid 0 takes the server uid. The caller
		// should use the returned bean for the saved state.
		if (method.getUid() == 0) {
			method.setUid(result.getUid());
		}
        return result;
	}

	public void deleteContactMethod(ContactMethodBean contactMethod) {
		// The whole bean is sent rather than its uid, unlike deleteEntityContact, and its uid is
		// not reset afterwards.
		Object[] args = {contactMethod};
        asynchronousServiceCall("deleteContactMethod", args);
	}
}

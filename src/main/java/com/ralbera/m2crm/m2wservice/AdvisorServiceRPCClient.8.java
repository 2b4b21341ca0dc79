package com.ralbera.m2crm.m2wservice;

import com.ralbera.controller.client.ClientXRefBean;
import com.ralbera.controller.client.CrmEntitySearchRequestBean;
import com.ralbera.controller.client.CrmEntitySearchResultBean;
import com.ralbera.controller.client.TinByContactBin;
import com.ralbera.controller.common.KeyValueBean;
import com.ralbera.controller.compliance.ComplianceLogEventBean;
import com.ralbera.controller.compliance.ComplianceLogEventRequest;
import com.ralbera.controller.compliance.MandateAssetAllocBean;
import com.ralbera.controller.compliance.MandateClientBean;
import com.ralbera.controller.entity.EntityListBean;
import com.ralbera.controller.entity.ObjectTagBean;
import com.ralbera.controller.fee.FeeScheduleBean;
import com.ralbera.controller.library.LibraryObjectBean;
import com.ralbera.controller.library.LibraryObjectTagBean;
import com.ralbera.controller.library.NotifierBean;
import com.ralbera.controller.library.TagCapabilityBean;
import com.ralbera.controller.library.TagGroupBean;
import com.ralbera.controller.library.TagRulesResult;
import com.ralbera.controller.milestones.MilestoneDefTaskAuthoriseBean;
import com.ralbera.controller.movements.DailyMovementBean;
import com.ralbera.controller.movements.DailyMovementRequest;
import com.ralbera.controller.movements.ExpectedMovementBean;
import com.ralbera.controller.movements.UnverifiedBean;
import com.ralbera.controller.reports.RecurringPaymentsReportLineBean;
import com.ralbera.controller.reports.RecurringPaymentsReportRequest;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.log4j.Logger;

public class AdvisorServiceRPCClient extends ServiceClientAbstract {

	private final static Logger logger = Logger.getLogger(AdvisorServiceRPCClient.class);

	/** Library Tags available to all (Company owned), keyed by UID */
	private Map<Long, LibraryObjectTagBean> companyLibraryTagMap = null;
	/** Library Tags available to user, keyed by UID */
	private Map<Long, LibraryObjectTagBean> userLevelLibraryTagMap = null;

	/** Cached tag capabilities */
	private List<TagCapabilityBean> tagCapabilities;

	public void saveContactMethodSortOrders(Long[] contactMethodUids)
	{
		Object[] params = new Object[]{contactMethodUids };
		synchronousServiceCall("saveContactMethodSortOrders", params, new Class[] {} ,false);
	}

	public List<NotifierBean> getNotifiersByIssersAndType(long issuerUid, int usageType) {
		// Servers whose version string starts with "6.0" or "5" get an empty list with no remote
		// call.
		String serverVersion = CRMControl.getDataSource().getServerVersion();
		// Not available on 5.x and 6.0 servers
		if (serverVersion.startsWith("6.0") || serverVersion.startsWith("5"))
			return new ArrayList<NotifierBean>();
		try {
			Object[] params = {issuerUid, usageType};
			Object[] results = synchronousServiceCall("getNotifiersByIssersAndType", params, new Class[] {NotifierBean[].class}, false);
			if (results != null && results.length > 0) {
				NotifierBean[] x = (NotifierBean[])results[0];
				return Arrays.asList(x);
			}
		}
		catch(Exception ex) {
			logger.error(ex.getMessage(), ex);
		}
		return new ArrayList<NotifierBean>();
	}

	public NotifierBean saveNotifier(NotifierBean notifier) {
		Object[] params = {notifier};
		Object[] results = synchronousServiceCall("saveNotifier", params, new Class[] {NotifierBean[].class}, false);
		NotifierBean[] theResults = (NotifierBean[])results[0];
		// The server's UID is copied back only when the notifier was unsaved (UID 0), so an
		// existing notifier keeps its own UID.
		if (theResults.length>0 && notifier.getUid()==0) notifier.setUid(theResults[0].getUid());
		return notifier;
	}
	public Long[] getIssuersByNotifier(NotifierBean notifier) {
		Object[] params = {notifier.getUid()};
		Object[] results = synchronousServiceCall("getIssuersByNotifier", params, new Class[] {Long[].class}, false);
		Long[] theResults = (Long[])results[0];
		return theResults;
	}
	public String getSecurityParameter() {
		Object[] params = {};
		Object[] results = synchronousServiceCall("getSecurityParameter", params, new Class[] {String.class}, false);
		if (results!=null && results.length>0){
			return (String)results[0];
		}
		return null;
	}

	public void saveObjectTag(ObjectTagBean tagBean) throws Exception
	{
		Object[] params = { tagBean };
		Object[] results = synchronousServiceCall("saveObjectTag", params, new Class[] { ObjectTagBean.class }, false);
		tagBean.setUid(((ObjectTagBean)results[0]).getUid());
	}

	public List<ObjectTagBean> getObjectTags(int tableId, long itemId) throws Exception
	{
		try
		{
			Object[] params = { tableId, itemId };
			// With the last argument true the first result is cast to a List rather than an array;
			// the methods that pass false cast to the array type instead.
			Object[] results = synchronousServiceCall("getObjectTags", params, new Class[] { ObjectTagBean[].class }, true);
			return (List<ObjectTagBean>) results[0];
		}
		catch (Exception e)
		{
			logger.error(e.getMessage(), e);
			// Only a missing server operation is absorbed as an empty list; any other failure is
			// logged and then rethrown to the caller.
			if (e.getMessage().contains("Operation not found"))
			{
				// The server lacks this operation; do not propagate the error.
				return new ArrayList<ObjectTagBean>(0);
			}
			throw e;
		}
	}

	public boolean deleteObjectTag(ObjectTagBean tagBean) throws Exception
	{
		Object[] params = { tagBean };
		Object[] results = synchronousServiceCall("deleteObjectTag", 
				params, new Class[] { Boolean.class }, false);

		return (Boolean)results[0];
	}

	public ExpectedMovementBean saveExpectedMovement(ExpectedMovementBean expectedMovementBean) throws Exception
	{
		Object[] params = { expectedMovementBean };
		Object[] results = synchronousServiceCall("saveExpectedMovement", params, new Class[] { ExpectedMovementBean.class }, false);
		
		final ExpectedMovementBean result = (ExpectedMovementBean)results[0];
		// A UID already set on the caller's bean is left as it is, and the caller's bean is
		// returned rather than the server's copy.
		if (expectedMovementBean.getUid() == 0)
		{
			// Propagate only newly assigned primary key UIDs
			expectedMovementBean.setUid(result.getUid());
		}

		return expectedMovementBean;
	}

	public void deleteNotifier(NotifierBean notifier) {
		Object[] params = {notifier};
		asynchronousServiceCall("deleteNotifier", params);
	}

	public List<TagCapabilityBean> getTagCapabilities() {
		if (tagCapabilities == null) {
			try {
				Object[] results = synchronousServiceCall("getTagCapabilities", new Object[]{}, new Class[]{TagCapabilityBean[].class}, true);
				// A null or empty reply still sets the cache to an empty list, so the server is
				// asked only once per client instance, and a failed lookup is not retried.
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


	public void saveTagDefinition(LibraryObjectTagBean tag) throws Exception
	{
		Object[] results = synchronousServiceCall("saveObjectTagDefinition", new Object[]{tag}, new Class[]{LibraryObjectTagBean.class}, false);
		final LibraryObjectTagBean result = (LibraryObjectTagBean) results[0];

		// Propagate newly assigned primary key UIDs
		tag.setUid(result.getUid());

		// Tags of types other than CompanyCreated and UserCreated are saved but added to neither
		// cache.
		if (tag.getTagType() == AdvisorLiterals.LibraryTagType.CompanyCreated.value())
			companyLibraryTagMap.put(tag.getUid(), tag);
		else if (tag.getTagType() == AdvisorLiterals.LibraryTagType.UserCreated.value()) {
			// Throws NullPointerException when getUserLevelTagDefinitions has not run yet, since
			// that call creates this map.
			userLevelLibraryTagMap.put(tag.getUid(), tag);
		}
	}

	public void deleteTagDefinition(LibraryObjectTagBean tag) throws Exception {
		// The cache entry is removed right away, without waiting for the asynchronous server
		// delete to finish.
		asynchronousServiceCall("deleteTagDefinition", new Object[]{tag});

		// Unlike saveTagDefinition, every type except CompanyCreated is removed from the
		// user-level map.
		if (tag.getTagType() == AdvisorLiterals.LibraryTagType.CompanyCreated.value()) {
			companyLibraryTagMap.remove(tag.getUid());
		}
		else {
			userLevelLibraryTagMap.remove(tag.getUid());
		}
	}

	public List<LibraryObjectTagBean> getUserLevelTagDefinitions() throws Exception {
		// The map is created only after a successful call, so after a failure the next call asks
		// the server again.
		if (userLevelLibraryTagMap == null) {
			try {
				Object[] params = new Object[0];
				Object[] results = synchronousServiceCall("getUserLevelTagData", params, new Class[] { LibraryObjectTagBean[].class }, false); 
				LibraryObjectTagBean[] tags = (LibraryObjectTagBean[]) results[0];
				// A null tag array still creates an empty map, which stops any further server
				// lookups.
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
		// The cached beans are copied into a new list, so sorting and changes made by callers
		// leave the map alone; the beans themselves are still shared.
		List<LibraryObjectTagBean> results = new ArrayList<LibraryObjectTagBean>(userLevelLibraryTagMap.values());
		Collections.sort(results);
		return results;
	}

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

	public List<MilestoneDefTaskAuthoriseBean> internalGetMilestoneTaskDefAuthoriseConfig(long milestoneTaskDefId) {
		Object[] params = { milestoneTaskDefId };
		Object[] results = synchronousServiceCall("getMilestoneTaskDefAuthoriseConfig", params, new Class[] { MilestoneDefTaskAuthoriseBean[].class }, true);
		if (results != null && results.length > 0) {
			return (List<MilestoneDefTaskAuthoriseBean>)results[0];
		}
		return new ArrayList<MilestoneDefTaskAuthoriseBean>();
	}

	public List<MilestoneDefTaskAuthoriseBean> internalSaveMilestoneTaskDefAuthoriseConfig(List<MilestoneDefTaskAuthoriseBean> milestoneTaskDefAuthoriseBeans) {
		// The list is sent as an array; an empty list is sent as an empty array.
		Object[] params = { milestoneTaskDefAuthoriseBeans.toArray((new MilestoneDefTaskAuthoriseBean[0])) };
		Object[] results = synchronousServiceCall("saveMilestoneTaskDefAuthoriseConfig", params, new Class[] { MilestoneDefTaskAuthoriseBean[].class }, true);
		if (results != null && results.length > 0) {
			return (List<MilestoneDefTaskAuthoriseBean>)results[0];
		}
		return new ArrayList<MilestoneDefTaskAuthoriseBean>();
	}

	public List<TagGroupBean> getTagGroups() {
		// An empty index means nothing has loaded yet, so a server that returns no groups is asked
		// again on every call.
		if (tagGroupIndex.size() == 0) {
			try {
				Object[] params = new Object[0];
				Object[] results = synchronousServiceCall("getTagGroups", params, new Class[] { TagGroupBean[].class }, true);
				// The returned list replaces the cached list, and saveTagGroup and deleteTagGroup
				// later add to and remove from it in place.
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
		// Callers receive the cached list itself, not a copy, so the same list is shared with the
		// cache.
		return tagGroupBeans;
	}

	private Map<Long, TagGroupBean> tagGroupIndex = new HashMap<Long, TagGroupBean>();
	private List<TagGroupBean> tagGroupBeans = new ArrayList<TagGroupBean>();

    private List<LibraryObjectBean> myNewsItems;

	public void saveTagGroup(TagGroupBean tagGroup) throws Exception {
		// This must be read before the save, because the UID is overwritten from the server result
		// below.
		boolean isNew = tagGroup.getUid() == 0;
		Object[] params = {tagGroup};
		Object[] results = synchronousServiceCall("saveTagGroup", params, new Class[] { TagGroupBean.class }, false);
		final TagGroupBean result = (TagGroupBean) results[0];

		// Propagate assigned UID
		tagGroup.setUid(result.getUid());
		// Only new groups are added; an existing group keeps its current cache entry, which may be
		// another object with the same UID.
		if (isNew) {
			tagGroupIndex.put(tagGroup.getUid(), tagGroup);
			tagGroupBeans.add(tagGroup);
		}
	}

	public void deleteTagGroup(long id, boolean deleteTag) throws Exception {
		asynchronousServiceCall("deleteTagGroup", new Object[] {id, deleteTag});

		// The bean is removed from the list by equality, using the instance the index held.
		TagGroupBean tagGroup = tagGroupIndex.remove(id);
		if (tagGroup != null) {
			tagGroupBeans.remove(tagGroup);
		}
	}

	public TagGroupBean getTagGroup(long id) {
		// This triggers the lazy load, so a lookup on an empty cache costs one server round trip.
		if (tagGroupIndex.isEmpty()) getTagGroups();
		return tagGroupIndex.get(id);
	}

	public void createUnverifiedRecord(UnverifiedBean verifyBean) throws Exception {
		asynchronousServiceCall("createUnverifiedRecord", new Object[] { verifyBean });
	}

	public List<CrmEntitySearchResultBean> getClientSearchResult(CrmEntitySearchRequestBean request) {
		Object[] params = { request };
		Object[] results = synchronousServiceCall("crmEntitySearch", params, new Class[] { CrmEntitySearchResultBean[].class }, true);
		if (results != null && results.length > 0) {
			return (List<CrmEntitySearchResultBean>)results[0];
		}
		return new ArrayList<CrmEntitySearchResultBean>();
	}

	public List<CrmEntitySearchResultBean> getClientSearchResult(Long[] crmIds) {
		Object[] params = { crmIds };
		Object[] results = synchronousServiceCall("crmEntitySearchFix", params, new Class[] { CrmEntitySearchResultBean[].class }, true);
		if (results != null && results.length > 0) {
			return (List<CrmEntitySearchResultBean>)results[0];
		}
		return new ArrayList<CrmEntitySearchResultBean>();
	}

	public List<RecurringPaymentsReportLineBean> getRecurringPaymentsReportData(RecurringPaymentsReportRequest request) {
		Object[] params = { request };
		Object[] results = synchronousServiceCall("getRecurringPaymentsReportData", params, new Class[] { RecurringPaymentsReportLineBean[].class }, true);
		if (results != null && results.length > 0) {
			return (List<RecurringPaymentsReportLineBean>)results[0];
		}
		return new ArrayList<RecurringPaymentsReportLineBean>();
	}

	public EntityListBean saveSearchCriteria(EntityListBean searchCriteria) {
		Object[] params = {searchCriteria};
		Object[] results = synchronousServiceCall("saveSearchCriteria", params, new Class[]{EntityListBean.class}, false);
		if (results != null && results.length > 0) {
			return (EntityListBean)results[0];
		}
		return new EntityListBean();

	}

	public void deleteSearchCriteria(long uid) {
		Object[] params = {uid};
		asynchronousServiceCall("deleteSearchCriteria", params);
	}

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

	public long[] getSearchClientsUid(EntityListBean list) {
		Object[] params = { list };
		Object[] results = synchronousServiceCall("getSearchClientsUid", params, new Class[] { long[].class }, false);
		long[] theResults = (long[])results[0];
		return theResults;
	}

	public MandateAssetAllocBean saveAssetAllocMandate(MandateAssetAllocBean assetAllocMandate) {
		Object[] params = { assetAllocMandate };
		Object[] results = synchronousServiceCall("saveAssetAllocMandate", params, new Class[] { MandateAssetAllocBean.class }, false);

		return (MandateAssetAllocBean)results[0];
	}

	public void deleteAssetAllocMandate(long assetAllocMandateUid, long ownerCrmId) {
		Object[] params = { assetAllocMandateUid, ownerCrmId };
		asynchronousServiceCall("deleteAssetAllocMandate", params);
	}

	public List<MandateClientBean> getClientMandateAssetAlloc( long ownerCrmId) {
		Object[] params = { ownerCrmId };
		Object[] results = synchronousServiceCall("getClientMandateAssetAlloc", params, new Class[] { MandateClientBean[].class }, true);
		if (results != null && results.length > 0) {
			return (List<MandateClientBean>)results[0];
		}
		return new ArrayList<MandateClientBean>();
	}


	/**
	 * fromDate and toDate are not sent to the server; only the request object is passed.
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

	public MandateAssetAllocBean calculateMandateAssetAllocPercentages(long ownerCrmId, MandateAssetAllocBean assetAlloc) {
		Object[] params = { ownerCrmId, assetAlloc };
		Object[] results = synchronousServiceCall("calculateMandateAssetAllocPercentages", params, new Class[] { MandateAssetAllocBean.class }, false);
		return (MandateAssetAllocBean)results[0];
	}



	public Map<String, String> getSubAccountMappings(String[] clientM2Ids) {
		Object[] params = {clientM2Ids};
		Object[] results = synchronousServiceCall("getSubAccountMappings", params, new Class[] { KeyValueBean[].class }, true);
		Map<String, String> result = new HashMap<String, String>();
		// Duplicate names in the reply keep the last value, since later puts replace earlier ones.
		if(results.length > 0) {
			System.out.println("results = " +  results + results[0].getClass());
			List<KeyValueBean> resultList = (List<KeyValueBean>)results[0];
			if(resultList != null) {
				for(KeyValueBean keyValue : resultList) {
					result.put(keyValue.getName(), keyValue.getValue());
				}
				return result;
			}
		}
		// An empty reply and a null list both reach this warning, and both return an empty map.
		logger.warn("nothing foud for getSubAccountMappings() ");
		return result;
	}

	public void terminateMilestone(long milestoneId, long instructionId, int milestoneFinalStatus) throws Exception {
		Object[] params = { milestoneId, instructionId, milestoneFinalStatus };
		asynchronousServiceCall("terminateMilestone", params);
	}

	public DailyMovementBean[] getDailyMovements(DailyMovementRequest request) {
		Object[] params = { request };
		Object[] results = synchronousServiceCall("getDailyMovements", params, new Class[] { DailyMovementBean[].class }, false);
		if (results.length > 0) {
			return (DailyMovementBean[]) results[0];
		}
		return new DailyMovementBean[0];
	}

	public void saveFeeSchedule(FeeScheduleBean scheduleBean) throws Exception {
		// A null schedule is ignored without a server call or an error.
		if (scheduleBean != null) {
			logger.info("Saving fee schedule: " + scheduleBean.getUid());
			Object[] params = { scheduleBean };
			synchronousServiceCall("saveFeeSchedule", params, new Class[] { FeeScheduleBean.class }, false);
			logger.info("Exiting fee schedule saving: " + scheduleBean.getUid());
		}
	}

	public List<TagRulesResult> getTagRulesForTags(List<Long> documentTagIds) {
		// Ids are sent as a boxed Long array, so a null element goes to the server as it is.
		Object[] params = {documentTagIds.toArray(new Long[0])};
		Object[] results = synchronousServiceCall("getTagRulesForTags", params, new Class[] { TagRulesResult[].class }, true);
		if (results.length > 0) {
			return (List<TagRulesResult>)results[0];
		}
		return new ArrayList<TagRulesResult>();
	}

	public TinByContactBin saveTinForContact(TinByContactBin tinByContact) {
		// A null argument returns null with no remote call.
		if (tinByContact != null) {
			logger.info("Saving TinByContactBin: " + tinByContact.getUid());
			Object[] params = { tinByContact };
			Object[] results = synchronousServiceCall("saveTinForContact", params, new Class[] { TinByContactBin.class }, false);
			logger.info("Exiting TinByContactBin saving: " + tinByContact.getUid());
			return (TinByContactBin) results[0];
		}
		return null;
	}

	public void deleteTinForContact(TinByContactBin tinByContact) {
		Object[] params = {tinByContact};
		asynchronousServiceCall("deleteTinForContact", params);
	}

	public List<TinByContactBin> loadAllTinForContact(long entityContactId){
		Object[] params = {entityContactId};
		Object[] results = synchronousServiceCall("loadAllTinForContact", params, new Class[] { TinByContactBin[].class }, true);
		if (results.length > 0) {
			return (List<TinByContactBin>)results[0];
		}
		return new ArrayList<TinByContactBin>();
	}

	public List<Long> createMandatoryComplianceMilestones(long ownerId) throws Exception {
		Object[] params = { ownerId };
		Object[] results = synchronousServiceCall("createMandatoryComplianceMilestones", params, new Class[] { Long[].class }, true);
		if (results.length > 0) {
			return (List<Long>)results[0];
		}
		return new ArrayList<Long>();
	}

	public List<LibraryObjectBean> getMyNewsItems() throws Exception {
		// The result is cached for the life of this client; a null or empty reply leaves it null,
		// so the server is asked again next time and null may be returned.
		if(myNewsItems == null) {
			Object[] params = new Object[0];
			Object[] results = synchronousServiceCall("getMyNewsItems", params, new Class[] { LibraryObjectBean[].class }, true);
			if (results.length > 0) {
				// Stored as the server's list, so later callers all share this one instance.
				myNewsItems = (List<LibraryObjectBean>)results[0];
			}
		}
		return myNewsItems;
	}

}

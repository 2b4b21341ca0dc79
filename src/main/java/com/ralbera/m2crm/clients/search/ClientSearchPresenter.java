/*
 * Connects the advanced client search panel to the result container. It loads reference lists for
 * the panel's choice boxes, turns the panel's inputs into a search request for the advisor web
 * service, and replays a saved list by decoding its stored JSON criteria back into the panel.
 * Results and errors go to the container view given to the constructor. The search panel is
 * attached separately through setSearchView and must be set before notifySearch or addAsset run,
 * since both read it directly. setCriteria skips filling the panel when it is absent but still
 * reruns the saved search.
 */
package com.ralbera.m2crm.clients.search;

import com.google.gson.Gson;
import com.ralbera.controller.client.CrmEntitySearchRequestBean;
import com.ralbera.controller.client.CrmEntitySearchResultBean;
import com.ralbera.controller.entity.EntityListBean;
import com.ralbera.controller.library.LibraryObjectTagBean;
import com.ralbera.controller.mapping.domain.dto.ComplianceGroupBean;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.data_crm.ExecutiveImpl;
import com.ralbera.m2crm.library.tag.TagPanel;
import com.ralbera.m2crm.m2wservice.ObjectTagModel;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import jxl.biff.BaseCellFeatures;

import org.apache.log4j.Logger;

public class ClientSearchPresenter {

    /**
     * Receives every search result and error message, from new searches and from replayed saved
     * lists.
     */
    private ClientEntityListMaintenancePanel containerView;
    private static final Logger moLogger = Logger.getLogger(ClientSearchPresenter.class);
    /**
     * Null until setSearchView is called; notifySearch, setSearchParameter and addAsset read it
     * without a null check.
     */
    private ClientAdvancedSearchPanel searchView;

    public ClientSearchPresenter(ClientEntityListMaintenancePanel resultPanel) {
        containerView = resultPanel;
    }

    /**
     * Fetches the reference items for the given key from the CRM data source; on any exception the
     * error is logged and null is returned instead of a list.
     */
    public List getCBItemlists(String refItem) {
        List data = null;
        try {
            data = CRMControl.getDataSource().getRefItemList(refItem);
        } catch (Exception e) {
            moLogger.error(e.getMessage(), e);
        }
        return data;
    }

    /**
     * Loads and sorts the executive list, then removes the first executive whose UID is 0. Returns
     * null if loading failed.
     */
    public List getCBExecutiveList() {
        List data = null;
        try {
            data = CRMControl.getDataSource().getExecutiveList();
        } catch (Exception e) {
            moLogger.error(e.getMessage(), e);
        }
        if (data != null) {
            Collections.sort((List<ExecutiveImpl>) data);
            // Drop the first executive with UID 0 from the list
            Iterator itr = data.iterator();
            while (itr.hasNext()) {
                Object exec = itr.next();
                if (exec instanceof ExecutiveImpl) {
                    ExecutiveImpl executive = (ExecutiveImpl) exec;
                    if (executive.getUIDAsLong() == 0) {
                        itr.remove();
                        break;
                    }
                }
            }
        }
        return data;
    }

    /**
     * Sorting uses the beans' natural order and happens only when the web service call succeeded;
     * otherwise null is returned.
     */
    public List<ComplianceGroupBean> getComplianceGroups() {
        List data = null;
        try {
            data = WebServiceClientFactory.getAdvisorClient().getComplianceGroups();
        } catch (Exception e) {
            moLogger.error(e.getMessage(), e);
        }
        if (data != null) {
            Collections.sort((List<ComplianceGroupBean>) data);
        }
        return data;
    }

    public List getCountryLists() {
        List data = null;
        try {
            data = CRMControl.getDataSource().getCountryList();
        } catch (Exception e) {
            moLogger.error(e.getMessage(), e);
        }
        return data;
    }

    /**
     * Runs the search as a task on the CRM frame. The progress label is read from searchView on
     * the calling thread, while the request is built from the panel inside the task.
     */
    public void notifySearch() {
        CRMControl.getCRMFrame().startTask(new Runnable() {
            public void run() {
                try {
                    CrmEntitySearchRequestBean searchRequest = new CrmEntitySearchRequestBean();
                    // Must run before the web service call, because the request starts empty and
                    // only this step copies the panel's criteria into it.
                    setSearchParameter(searchRequest);
                    List<CrmEntitySearchResultBean> results = null;
                    results = WebServiceClientFactory.getAdvisorClient().getClientSearchResult(searchRequest);
                    // A new search is not tied to a saved list, so it gets the fixed title "Result
                    // Grid" and a null list bean.
                    containerView.addResult(searchRequest, results, "Result Grid", null);

                } catch (Exception e) {
                    moLogger.error(e.getMessage(), e);
                    containerView.displayMessage("Error in search:" + e.getMessage());
                }
            }
        }, "Load Search Result", searchView.getProgressLabel());

    }

    public void setSearchView(ClientAdvancedSearchPanel searchView) {
        this.searchView = searchView;
    }

    /**
     * Replays a saved list. Its JSON criteria are decoded into a request, shown read-only in the
     * panel, and then either rerun as a dynamic search or fetched as the fixed set of stored
     * client ids.
     */
    public void setCriteria(EntityListBean searchCriteria) {
        //To avoid pointer exception
        if (searchCriteria == null) {
            return;
        }
        Gson decoder = new Gson();
        // The decoded request is also reused below as the criteria passed to addResult, so it is
        // needed even when there is no panel to fill.
        CrmEntitySearchRequestBean request = decoder.fromJson(searchCriteria.getSearchParamJSON(), CrmEntitySearchRequestBean.class);
        if (searchView != null) {
            searchView.setAdminMethodRef(request.getAdminMethodRef());
            searchView.setAgeFrom(Integer.toString(request.getAgeFrom()));
            searchView.setAgeTo(Integer.toString(request.getAgeTo()));
            searchView.setBeneficialOwner(AdvisorLiterals.BeneficialOwnerType.getByValue(request.getBeneficialOwner()));
            searchView.setComplianceType(request.getComplianceGroupId());
            searchView.setContactChooseAll(request.isContactChooseAll());
            searchView.setCountry(request.getM2CountryId());
            searchView.setCashBalance(request.getCashBalance());
            searchView.setEntityChooseAll(request.isEntityChooseAll());

            searchView.setAssetIncludeAll(request.isAssetsChooseAll());

            List<LibraryObjectTagBean> contactTagsSelected = new ArrayList<LibraryObjectTagBean>();
            List<LibraryObjectTagBean> allContactTagDefinitions = new ArrayList<LibraryObjectTagBean>();
            try {
                ObjectTagModel._instance().getObjectTagDefinitions(AdvisorLiterals.TagCapabilityDef.Contacts, allContactTagDefinitions);
            } catch (Exception ex) {
                BaseCellFeatures.logger.error(ex.getMessage(), ex);
                searchView.displayMessage("An error occurred while retrieving previous contact tag criteria.\n\n" + ex.getMessage());
                // Returning here leaves the remaining panel fields unset and skips rerunning the
                // search entirely.
                return;
            }
            // Saved tags are matched to the current definitions by uid, so the panel receives live
            // definition objects. For example, saved uids [4, 9] against definitions [4, 7] yield
            // only definition 4, and saved tags with no current definition are dropped.
            for (int i = 0; i < request.getContactTagsSelected().length; i++) {
                for (LibraryObjectTagBean tagDefinition : allContactTagDefinitions) {
                    if (request.getContactTagsSelected()[i].getUid() == tagDefinition.getUid()) {

                        contactTagsSelected.add(tagDefinition);
                    }
                }
            }
            searchView.setContactTagsSelected(contactTagsSelected);

            List<LibraryObjectTagBean> entityTagsSelected = new ArrayList<LibraryObjectTagBean>();
            List<LibraryObjectTagBean> allEntityTagDefinitions = new ArrayList<LibraryObjectTagBean>();
            try {
                ObjectTagModel._instance().getObjectTagDefinitions(AdvisorLiterals.TagCapabilityDef.Entities, allEntityTagDefinitions);
            } catch (Exception ex) {
                BaseCellFeatures.logger.error(ex.getMessage(), ex);
                searchView.displayMessage("An error occurred while retrieving previous entity tag criteria.\n\n" + ex.getMessage());
                return;
            }
            // Entity tags use the same uid matching as contact tags, against the entity tag
            // definitions.
            for (int i = 0; i < request.getEntityTagsSelected().length; i++) {
                for (LibraryObjectTagBean tagDefinition : allEntityTagDefinitions) {
                    if (request.getEntityTagsSelected()[i].getUid() == tagDefinition.getUid()) {

                        entityTagsSelected.add(tagDefinition);
                    }
                }
            }
            searchView.setEntityTagsSelected(entityTagsSelected);

            searchView.setOwnerstatusRef(request.getOwnerStatusRef());
            searchView.setExecutiveId(request.getExecutiveId());
            searchView.setBranchRef(request.getBranchRef());
            searchView.setClientTypeRef(request.getClientTypeRef());
            searchView.setDepartmentRef(request.getDepartmentRef());
            searchView.setManamagementMethodRef(request.getManagementMethodRef());
            searchView.setCashOnlyAccounts(request.isCashOnlyAccounts());
            searchView.setTradingCashAccounts(request.isTradingCashAccounts());
            
            
            searchView.setAssetIncludeAll(request.isAssetsChooseAll());
            searchView.setAssetCode(request.getAssetCode());
            searchView.setCurrency(request.getCurrency());
            searchView.setPostCode(request.getPostCode());
            searchView.setContactSearchType(request.getContactSearchType());
            searchView.setPortfolioClient(request.isPortfolioClientType());
            searchView.setFamilyGroup(request.isFamilyGroupType());
            searchView.setOtherEntity(request.isOtherEntityType());
            // A replayed list is shown read-only, so all fields and the search action are
            // disabled.
            boolean canEdit = false;
            searchView.setEnabledAllFields(canEdit);
            searchView.setSearchEnabled(canEdit);
        }

        // Dynamic lists store criteria and are re-executed against current data. Any other type is
        // treated as a fixed list of client ids.
        if (searchCriteria.getType() == AdvisorLiterals.SearchStatus.Dynamic.value()) {
            List<CrmEntitySearchResultBean> result = null;
            try {
                result = WebServiceClientFactory.getAdvisorClient().getClientSearchResult(request);
            } catch (Exception ex) {
                moLogger.error(ex);
                containerView.displayMessage("Error in rerunning previous dynamic search");
            }
            containerView.addResult(request, result, searchCriteria.getName(), searchCriteria);
            return;
        } else {
            List<CrmEntitySearchResultBean> result = null;
            try {
                // Each stored client id is boxed into a Long so the service can fetch exactly
                // those clients instead of searching.
                Long[] longResult = new Long[searchCriteria.getClientCrmIds().length];
                for (int i = 0; i < searchCriteria.getClientCrmIds().length; i++) {
                    longResult[i] = new Long(searchCriteria.getClientCrmIds()[i]);
                }
                result = WebServiceClientFactory.getAdvisorClient().getClientSearchResult(longResult);
            } catch (Exception ex) {
                moLogger.error(ex);
                containerView.displayMessage("Error in rerunning previous fix search");
            }
            containerView.addResult(request, result, searchCriteria.getName(), searchCriteria);
            return;
        }

    }

    /**
     * Copies every criterion from the panel into the request. It also adds the company UID of the
     * logged-in user, which the panel does not supply.
     */
    private void setSearchParameter(CrmEntitySearchRequestBean searchRequest) {
        searchRequest.setOwnerStatusRef(searchView.getOwnerstatusRef());
        searchRequest.setExecutiveId(searchView.getExecutiveId());
        searchRequest.setBranchRef(searchView.getBranchRef());
        searchRequest.setDepartmentRef(searchView.getDepartmentRef());
        searchRequest.setClientTypeRef(searchView.getClientTypeRef());
        searchRequest.setEntityChooseAll(searchView.getEntityChooseAll());
        searchRequest.setContactSearchType(searchView.getContactSearchType());
        LibraryObjectTagBean[] entityTagsLibraryObjects = getLibraryObjectTagBean(searchView.getEntityTagsSelected());
        searchRequest.setEntityTagsSelected(entityTagsLibraryObjects);
        searchRequest.setAssetsChooseAll(searchView.getAssetIncludeAll());
        searchRequest.setAssetCode(searchView.getAssetCode());
        searchRequest.setCashBalance(searchView.getCashBalance());
        // The panel returns a beneficial owner enum, but the request stores its raw value.
        // setCriteria converts it back with getByValue.
        searchRequest.setBeneficialOwner(searchView.getBeneficialOwner().value());
        searchRequest.setM2CountryId(searchView.getCountry());
        searchRequest.setPostCode(searchView.getPostCode());
        searchRequest.setAgeFrom(searchView.getAgeFrom());
        searchRequest.setAgeTo(searchView.getAgeTo());
        LibraryObjectTagBean[] contactTagsLibraryObjects = getLibraryObjectTagBean(searchView.getContactTagsSelected());
        searchRequest.setContactTagsSelected(contactTagsLibraryObjects);
        searchRequest.setComplianceGroupId(searchView.getComplianceType());
        searchRequest.setManagementMethodRef(searchView.getManagementMethodRef());
        searchRequest.setAdminMethodRef(searchView.getAdminMethodRef());
        searchRequest.setContactChooseAll(searchView.getContactChooseAll());
        searchRequest.setTradingCashAccounts(searchView.getTradingCashAccounts());
        searchRequest.setCashOnlyAccounts(searchView.getCashOnlyAccounts());
        searchRequest.setCurrency(searchView.getCurrencyType());
        searchRequest.setCompanyId(CRMControl.getDataSource().getUser().getCompany().getUIDAsLong());
        searchRequest.setPortfolioClientType(searchView.getPortfolioClient());
        searchRequest.setFamilyGroupType(searchView.getFamilyGroup());
        searchRequest.setOtherEntityType(searchView.getOtherEntity());
    }

    public void addAsset() {
        searchView.showManualAssetWizard(300);
    }

    /**
     * Converts panel tags into request beans in the same order, producing a zero-length array for
     * an empty list. Each bean copies its source tag and takes the tag's text as its data.
     */
    public LibraryObjectTagBean[] getLibraryObjectTagBean(List<TagPanel.Tag> tags) {
        LibraryObjectTagBean[] tagBeans = new LibraryObjectTagBean[tags.size()];
        int i = 0;
        for (TagPanel.Tag tag : tags) {
            LibraryObjectTagBean tagObject = new LibraryObjectTagBean();
            tagObject.copyOf(tag.getSourceTag());
            tagObject.setTagData(tag.getText());

            // Mandatory tags also record the yes/no choice. A mandatory tag with its option
            // selected gets feature MandatoryYesNo and default "Yes", and "No" when it is not
            // selected.
            if (tag.isMandatory()) {
                String selectedOption;
                if (tag.getSelectedOption()) {
                    selectedOption = "Yes";
                } else {
                    selectedOption = "No";
                }
                tagObject.setTagFeature(AdvisorLiterals.TagFeatureType.MandatoryYesNo.value());
                tagObject.setTagDefault(selectedOption);

            }
            tagBeans[i] = tagObject;
            i++;
        }
        return tagBeans;
    }
}

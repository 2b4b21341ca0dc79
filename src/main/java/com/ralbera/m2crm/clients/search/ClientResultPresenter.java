/*
 * Drives a client search result view: it holds the search request, the rows shown and the saved
 * list definition, and pushes them into the view. addResult loads rows and sets which buttons the
 * user may use, then addClient and setExcludeClient change the rows and the visible count.
 * saveResult sends the request and the included owner ids to the advisor web service, and
 * deleteList removes the saved list. Saving and notifying need setRequest and
 * addSearchResultChangeListener to have been called, and failures in web service calls are caught,
 * logged and shown through the view.
 */
package com.ralbera.m2crm.clients.search;

import com.google.gson.Gson;
import com.ralbera.controller.client.CrmEntitySearchRequestBean;
import com.ralbera.controller.client.CrmEntitySearchResultBean;
import com.ralbera.controller.client.DetailedClientBean;
import com.ralbera.controller.entity.ContactMethodBean;
import com.ralbera.controller.entity.EntityContactBean;
import com.ralbera.controller.entity.EntityListBean;
import com.ralbera.controller.mapping.domain.dto.AdvisorUser;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.data_crm.UserImpl;
import com.ralbera.m2crm.gui.ModificationListener;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.regional.user.ApplicationPrivilege;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class ClientResultPresenter implements ModificationListener {
    ClientSearchResultView view;
    private CrmEntitySearchRequestBean request;
    private List<CrmEntitySearchResultBean> instances;
    private List<SearchResultChangeListener> resultChangeListeners;
    /**
     * The saved list being shown: null for an unsaved search, created by saveResult on the first
     * save and then replaced by the bean the service returns.
     */
    EntityListBean searchCriteria;
    private static final Logger moLogger = Logger.getLogger(ClientResultPresenter.class);
    /**
     * Read once when the presenter is built; support users get save, edit and delete disabled in
     * the view, and saveResult does nothing for them.
     */
    private final boolean isSupportUser = CRMControl.getDataSource().isSupportUser();
    /**
     * Set only in addResult when a list is loaded, and false otherwise.
     */
    private boolean editAllowed = false;
    /**
     * Number of rows counted as included; addClient adds one and setExcludeClient moves it down or
     * up.
     */
    private int entitiesCount;
    private ApplicationPrivilege listPriv;

    public ClientResultPresenter(ClientSearchResultView resultPanel) {
        view = resultPanel;
        instances = new ArrayList<>();
    }

    /**
     * Adds one client by its CRM uid; if a row with that owner id is already there, nothing
     * changes.
     */
    public void addClient(ClientProxy oClient) {
        try {
            for (CrmEntitySearchResultBean result : instances) {
                if (result.getOwnerId() == Long.parseLong(oClient.getCRMUID())) {
                    return;
                }
            }
            // Fetches the client's details from the service; the new row carries only the owner
            // id.
            DetailedClientBean clientDetail = WebServiceClientFactory.getAdvisorClient().getDetailedClient(Long.parseLong(oClient.getCRMUID()));
            CrmEntitySearchResultBean newResult = new CrmEntitySearchResultBean();
            newResult.setOwnerId(Long.parseLong(oClient.getCRMUID()));

            EntityContactBean[] contacts = clientDetail.getEntityContacts();
            for (int i = 0; i < contacts.length; i++) {
                if (contacts[i].getContactMethods() != null) {
                    for (int j = 0; j < contacts[i].getContactMethods().length; j++) {
                        ContactMethodBean contactMethod = contacts[i].getContactMethods()[j];
                        if (contactMethod.getContactType() != null && !contactMethod.getContactType().equals("H") && !contactMethod.getContactType().equals("B") && !contactMethod.getContactType().equals("M") && !contactMethod.getContactType().equals("M")
                                && !contactMethod.getContactType().equals("C") && !contactMethod.getContactType().equals("A") && !contactMethod.getContactType().equals("10")) {
                            if (contactMethod.getContactType().equals("E")) {
                            }
                        }
                    }
                }
            }
            instances.add(newResult);
            instances = instances;
            // The whole list is handed to the view again without tag columns, and the new row is
            // selected.
            view.addResult(instances, false, false);
            view.selectResult(newResult);
            entitiesCount++;
            view.setTotalEntitiesCount(entitiesCount);
        } catch (Exception e) {
            moLogger.error(e.getMessage(), e);
            view.displayMessage("Error in adding client:" + e.getMessage());
        }
    }

    /**
     * Does nothing without a request or for a support user; otherwise builds or updates the list
     * definition and saves it.
     */
    public void saveResult() {
        Gson encoder = new Gson();
        if (request != null && !isSupportUser) {
            try {
                if (searchCriteria == null) {
                    searchCriteria = new EntityListBean();
                }

                searchCriteria.setName(view.getSearchName());
                // Names of 1 to 20 characters are accepted, and anything else stops the save with
                // a message.
                if (searchCriteria.getName().length() > 20 || searchCriteria.getName().length() == 0) {
                    view.displayMessage("Please enter a List Name before saving the list");
                    return;
                }
                searchCriteria.setCompanyWide((int) view.getAccessType());
                searchCriteria.setNotes(view.getNotes());

                // The search request itself is stored on the list as Gson JSON.
                searchCriteria.setSearchParamJSON(encoder.toJson(request));

                // Only rows not marked excluded are saved: owner ids 11, 12 (excluded) and 13 give
                // the array [11, 13].
                if (instances != null) {
                    List<Long> clientCrmIds = new ArrayList<>();
                    for (CrmEntitySearchResultBean clientResult : instances) {
                        if (!clientResult.isExcluded()) {
                            clientCrmIds.add(clientResult.getOwnerId());
                        }
                    }
                    long[] clientCrmIdsArray = new long[clientCrmIds.size()];
                    int i = 0;
                    for (Long crmUid : clientCrmIds) {
                        if (crmUid != null) {
                            clientCrmIdsArray[i] = crmUid;
                            i++;
                        }
                    }
                    searchCriteria.setClientCrmIds(clientCrmIdsArray);
                }
                
                // The list type follows the status chosen in the view, and anything but Dynamic is
                // saved as Static.
                if (view.getStatus() == AdvisorLiterals.SearchStatus.Dynamic) {
                    searchCriteria.setType(AdvisorLiterals.SearchStatus.Dynamic.value());
                } else {
                    searchCriteria.setType(AdvisorLiterals.SearchStatus.Static.value());
                }
                searchCriteria.setControlledByUid(view.getControlledByUid());
                long uid = CRMControl.getDataSource().getUser().getUIDAsLong();
                searchCriteria.setUserId(uid);
                // The bean returned by the service replaces the local one, so later saves and
                // deleteList use its values, such as the uid and dates.
                searchCriteria = WebServiceClientFactory.getAdvisorClient().saveSearchCriteria(searchCriteria);

                String creationStr = "";
                String updatedStr = "";
                
                // Each label shows the date followed by the user id of the list's user from
                // getUserId; a null or empty date leaves that label blank.
                if (searchCriteria.getCreatedDateTime() != null && !searchCriteria.getCreatedDateTime().equals("")) {
                    creationStr = searchCriteria.getCreatedDateTime() + " " + UserImpl.getByUID(Long.toString(searchCriteria.getUserId())).getUserID();
                }
                
                if (searchCriteria.getUpdatedDateTime() != null && !searchCriteria.getUpdatedDateTime().equals("")) {                
                    updatedStr = searchCriteria.getUpdatedDateTime() + " " + UserImpl.getByUID(Long.toString(searchCriteria.getUserId())).getUserID();
                }
                
                view.setListCreatedLA(creationStr);
                view.setListUpdatedLA(updatedStr);
                view.setDeleteEnabled(!isSupportUser);                
                // Listeners are told with true, as deleteList also does.
                notifyChangeListeners(true);
            } catch (Exception e) {
                moLogger.error("Error in saving search result:" + e.getMessage());
                view.displayMessage("Error in saving search result:" + e.getMessage());
            }
        }
    }

    /**
     * Needs addSearchResultChangeListener to have set the list first.
     */
    public void notifyChangeListeners(boolean savedResult) {
        for (SearchResultChangeListener listener : resultChangeListeners) {
            listener.notifySearchChangeListener(savedResult);
        }
    }

    public void setRequest(CrmEntitySearchRequestBean request) {
        this.request = request;
    }

    /**
     * Records the list being shown, fills the header fields from it or clears them for an unsaved
     * search, sets which buttons are enabled, then replaces the rows with resultList.
     */
    public void addResult(List<CrmEntitySearchResultBean> resultList, EntityListBean searchCriteria, boolean hasEntityTags, boolean hasContactTags) {
        this.searchCriteria = searchCriteria;
        try {
            if (searchCriteria != null) {
                view.setAccessType(AdvisorLiterals.SearchCriteriaPermission.getByValue(searchCriteria.getCompanyWide()));
                view.setSearchName(searchCriteria.getName());
                view.setNotes(searchCriteria.getNotes());
                view.highLightField(false);
                view.setListCreatedLA(searchCriteria.getCreatedDateTime());
                view.setListUpdatedLA(searchCriteria.getUpdatedDateTime());
                view.setAccessType(AdvisorLiterals.SearchCriteriaPermission.getByValue(searchCriteria.getCompanyWide()));
                view.setControlledBy(searchCriteria.getControlledByUid());
                
                // Editing is allowed for the controlling user, the owning user, or a user with the
                // lists maintenance privilege. editAllowed is set afresh for each loaded list.
                editAllowed = (searchCriteria.getControlledByUid() == CRMControl.getDataSource().getUser().getUIDAsLong()) || (searchCriteria.getUserId() == CRMControl.getDataSource().getUser().getUIDAsLong()) || CRMControl.getDataSource().getUser().hasListsMaintenancePrivilege();
                
                // A support user gets all three disabled even when editAllowed is true.
                view.setDeleteEnabled(!isSupportUser && editAllowed);
                view.setSaveEnabled(!isSupportUser && editAllowed);
                view.setEditEnabled(!isSupportUser && editAllowed);
            } else {                
                view.setSearchName("");
                view.setNotes("");
                view.setListCreatedLA("");
                view.setListUpdatedLA("");
                // highLightField is true for an unsaved search and false when a list is loaded.
                view.highLightField(true);
                view.setSaveEnabled(!isSupportUser);
                view.setDeleteEnabled(false);
                view.setEditEnabled(!isSupportUser);
            }

            // The existing list object is cleared and refilled rather than replaced, and the count
            // resets to the new size; a null resultList throws and is reported below.
            if (instances != null) {
                instances.clear();
            }
            instances.addAll(resultList);
            view.addResult(instances, hasEntityTags, hasContactTags);
            entitiesCount = resultList.size();
            view.setTotalEntitiesCount(entitiesCount);
        } catch (Exception e) {
            moLogger.error("Error in adding result " + e.getMessage(), e);
            view.displayMessage("Error in adding result " + e.getMessage());
        }
    }

    /**
     * Deletes the loaded list by its uid, then notifies listeners and closes the view; with no
     * list loaded the call fails and only a message is shown.
     */
    public void deleteList() {
        try {
            WebServiceClientFactory.getAdvisorClient().deleteSearchCriteria(searchCriteria.getUid());
            notifyChangeListeners(true);
            view.close();
        } catch (Exception e) {
            moLogger.error("Error in delete list " + e.getMessage());
            view.displayMessage("Error in delete list " + e.getMessage());
        }

    }

    /**
     * Keeps the caller's list object itself, so listeners added to it later are also notified.
     */
    public void addSearchResultChangeListener(List<SearchResultChangeListener> resultChangeListeners) {
        this.resultChangeListeners = resultChangeListeners;

    }

    /**
     * Replaces the first row with the same owner id by the given bean and moves the count by its
     * flag: from 10, excluding a row gives 9 and including it again gives 10. A null bean does
     * nothing, and with no match only the unchanged count is sent to the view.
     */
    public void setExcludeClient(CrmEntitySearchResultBean bean) {
        if (bean != null) {
            int i = 0;
            for (CrmEntitySearchResultBean result : instances) {
                if (result == null) {
                    continue;
                }
                if (result.getOwnerId() == bean.getOwnerId()) {
                    instances.set(i, bean);
                    if (bean.isExcluded()) entitiesCount--;
                    else entitiesCount++;
                    break;
                }
                i++;
            }
            view.setTotalEntitiesCount(entitiesCount);
        }
    }

    @Override
    public void modificationStateChanged(boolean bModified) {
        // Saving is enabled only after a change, and never for a support user.
        view.setSaveEnabled(bModified && !isSupportUser);
    }
    
    /**
     * Returns the other users of the current user's company; if the service call fails, a message
     * is shown and the list comes back empty.
     */
    public List<AdvisorUser> getUsers() {
    List<AdvisorUser> results = new ArrayList<>();         
    List<AdvisorUser> users =  null;
        try {
            users = WebServiceClientFactory.getAdvisorClient().getAdvisorUsers();
        }catch(Exception ex) {
            moLogger.error(ex.getMessage());
            view.displayMessage("Error in initializing controlled by combobox:" + ex.getMessage());            
        }
        if (users != null) {
            for (int i = 0; i < users.size(); i++) {
                AdvisorUser user = users.get(i);
                if (user.getCompanyUID() == CRMControl.getDataSource().getUser().getCompany().getUIDAsLong() && user.getUid() != CRMControl.getDataSource().getUser().getUIDAsLong()) {
                    results.add(user);
                }
            }            
        }        
        return results;                
}  
    
    /**
     * Looks up the privilege with this code and keeps it in listPriv; when none matches or the
     * call fails, the value from an earlier successful lookup, or null, is returned.
     */
    public ApplicationPrivilege getListSupervisorPriv() {
        try {
        List<ApplicationPrivilege> privs = WebServiceClientFactory.getM2WebClient().getApplicationPrivileges();
        for (ApplicationPrivilege priv : privs) {
            if (priv.getCode().equals("M2A-Lists-Supvr")) {
                listPriv = priv;
                break;
            }
        }
        }catch(Exception ex) {
            moLogger.error(ex.getMessage());
            view.displayMessage("Error in get list maintenance privilege:" + ex.getMessage());            
        }
        return listPriv;
        }
}

/*
 * Declares the operations a client search result screen exposes: showing results and messages,
 * reading and writing the saved list's name, notes, access type, status and controller, and
 * enabling or disabling its save, delete and edit actions.
 */
package com.ralbera.m2crm.clients.search;

import com.ralbera.controller.client.CrmEntitySearchResultBean;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;

import java.util.List;

public interface ClientSearchResultView {

    /**
     * The two flags tell the view whether to show listed assets and whether the results come from
     * a saved list.
     */
    public void addResult(List<CrmEntitySearchResultBean> results, boolean showListAssets, boolean isSavedList);

    public void displayMessage(String message);

    public void deleteList();

    public String getSearchName();

    public long getAccessType();

    public String getNotes();

    public AdvisorLiterals.SearchStatus getStatus();

    public long getControlledByUid();

    public void close();

    public void setListCreatedLA(String la);

    public void setListUpdatedLA(String la);

    public void setSaveEnabled(boolean enable);

    public void setDeleteEnabled(boolean enable);

    public void setEditEnabled(boolean enable);

    public void setSearchName(String name);

    public void setNotes(String notes);

    public void selectResult(CrmEntitySearchResultBean uidSelected);

    public void setAccessType(AdvisorLiterals.SearchCriteriaPermission spc);

    public void setTotalEntitiesCount(int totalEntities);

    public void setControlledBy(long executiveId);

    /**
     * Toggles highlighting of a field on the view according to the flag.
     */
    void highLightField(boolean highlight);
}

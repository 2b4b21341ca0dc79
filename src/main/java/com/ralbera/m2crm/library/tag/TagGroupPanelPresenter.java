/*
 * Keeps the tag groups that belong to the current user's company and edits them for a tag group
 * panel. The constructor loads the groups from the advisor web service, passes only the Contacts
 * and Entities capabilities to the view, and draws the table. Only one group is current at a time:
 * addNewTagsGroup or setCurrTagsGroup picks it, the package-level setters check and edit it, and
 * saveTagsGroup or deleteTagsGroup writes it through the web service. After a successful save or
 * delete, the whole list goes to every registered listener.
 */
package com.ralbera.m2crm.library.tag;

import com.ralbera.controller.library.TagCapabilityBean;
import com.ralbera.controller.library.TagGroupBean;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.m2wservice.ObjectTagModel;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class TagGroupPanelPresenter {

    private TagGroupPanelView view;
    /**
     * The group being edited. It is null when nothing is selected, after clearSelection, and after
     * a delete. Most setters below use it without a null check.
     */
    private TagGroupBean currTagGroup;
    /**
     * May hold unsaved groups added by addNewTagsGroup; isNewModel treats any entry whose uid is 0
     * as unsaved.
     */
    private List<TagGroupBean> tagGroupList = new ArrayList<>();
    private static final Logger logger = Logger.getLogger(TagGroupPanelPresenter.class);
    private final List<TagGroupPanelListener> listeners;
    private List<TagCapabilityBean> tagGroupsCapabilities = new ArrayList<>();
    /**
     * deleteTagsGroup adds up tag counts from this presenter and companyTagsPresenter for any
     * saved group, so both must be set before that call.
     */
    private TagDefinitionPanelPresenter controllerTagsPresenter;
    private TagDefinitionPanelPresenter companyTagsPresenter;

    /**
     * Creates and initialises a new instance of <code>TagGroupPanelPresenter</code>.
     * @param view The view panel.
     */
    public TagGroupPanelPresenter(TagGroupPanelView view) {
        // Assigned first because getTagsGroup reports a failed load through the view.
        this.view = view;
        // Loads tagGroupList before anything else; if the web service call fails the list stays
        // empty and the table is redrawn with the empty list.
        getTagsGroup();
        listeners = new ArrayList<>();
        List<TagCapabilityBean> tgapabilities = ObjectTagModel._instance().getTagCapabilities();
        for (TagCapabilityBean capBean : tgapabilities) {
            // Keeps only the Contacts and Entities capabilities as usages offered to the view and
            // drops every other capability type.
            if (capBean.getCapabilityType() == AdvisorLiterals.TagCapabilityDef.Contacts.value() || (capBean.getCapabilityType() == AdvisorLiterals.TagCapabilityDef.Entities.value())) {
                tagGroupsCapabilities.add(capBean);
            }
        }

        view.setTagGroupCapability(tagGroupsCapabilities);
        // The applicable-to control is shown only to a master company user.
        if (CRMControl.getDataSource().getUser().isMasterCompany()){
            view.setApplicableToVisible(true);
        }else{
            view.setApplicableToVisible(false);
        }
        view.redisplayTable(tagGroupList);
    }

    /**
     * Retrieves the tag groups belonging to the current user's company.
     */
    private void getTagsGroup() {
        try {
            // The service returns the groups of all companies; only groups whose company id equals
            // the current user's company UID are kept.
            List<TagGroupBean> tagGroupListAllCompanies = WebServiceClientFactory.getAdvisorClient().getTagGroups();
            // The list is replaced rather than cleared, so if getTagGroups throws, the previous
            // contents stay in place.
            tagGroupList = new ArrayList<>();
            for (TagGroupBean tagGroupDefinition : tagGroupListAllCompanies) {
                if (tagGroupDefinition.getCompanyId() == CRMControl.getDataSource().getUser().getCompany().getUIDAsLong()) {
                    tagGroupList.add(tagGroupDefinition);
                }
            }
        } catch (Exception ex) {
            logger.error(ex.getMessage(), ex);
            view.displayMessage("Error in retrieving tags Group " + ex.getMessage());
        }
    }

    /**
     * Deletes a tag group and all the subtags.
     */
    public void deleteTagsGroup() {
        try {
            if(currTagGroup ==  null) {
                return;
            }
            // Only a saved group (uid > 0) is checked for tags. It is refused while the two
            // presenters together count any tag in it; for example, 0 + 2 = 2 blocks the delete.
            if (currTagGroup.getUid() > 0) {
                int totalTags = controllerTagsPresenter.getNumberOfTagsInGroup(currTagGroup.getUid());
                totalTags += companyTagsPresenter.getNumberOfTagsInGroup(currTagGroup.getUid());
                if (totalTags > 0) {
                    view.displayMessage("Please remove all tags from tag group first.");
                    return;
                }
            }

            boolean result = view.displayConfirmation("Deleting this tag group will permanently remove it and subtags from the system, do you wish to continue?");
            if (result) {
                // An unsaved group (uid 0) exists only in the local list, so the service call is
                // skipped and the group is only removed locally.
                if (currTagGroup.getUid() != 0) {
                    WebServiceClientFactory.getAdvisorClient().deleteTagGroup(currTagGroup.getUid(), true);
                }
                tagGroupList.remove(currTagGroup);
                currTagGroup = null;
                // Listeners are notified after the group has left the list, so they receive the
                // list without it.
                notifyTagGroupDeleted();

                view.redisplayTable(tagGroupList);
            }
        } catch (Exception ex) {
            logger.error(ex.getMessage(), ex);
            view.displayMessage("Error in deleting Tag Group: " + ex.getMessage());
        }
    }

    /**
     * Saves the tag group and updates the table.
     */
    public void saveTagsGroup() {
        try {
            if (currTagGroup != null) {
                // Company id and visibility usage are always taken from the current user and the
                // view at save time, overwriting what the bean held.
                currTagGroup.setCompanyId(CRMControl.getDataSource().getUser().getCompany().getUIDAsLong());
                currTagGroup.setVisibilityUsage(view.getVisibilityUsage());
                // A new group is removed before the service call and added back only after the
                // call returns, so it ends up last in the list; if the call throws, it stays out
                // of the list.
                boolean isNew = currTagGroup.getUid() == 0L;
                if (isNew) {
                    tagGroupList.remove(currTagGroup);
                }
                WebServiceClientFactory.getAdvisorClient().saveTagGroup(currTagGroup);
                if (isNew) {
                    tagGroupList.add(currTagGroup);
                }
                view.redisplayTable(tagGroupList);
                view.redisplayTable(null);
                // Reached only when the save did not throw.
                notifyTagGroupChanged();
            }
        } catch (Exception ex) {
            logger.error(ex.getMessage(), ex);
            view.displayMessage("Error in saving tags Group " + ex.getMessage());
        }
    }

    /**
     * Adds a new tag group onto the table. 
     */
    public void addNewTagsGroup() {
        clearSelection();
        currTagGroup = new TagGroupBean();
        currTagGroup.setMandatory("N");
        currTagGroup.setMultiples(1);
        currTagGroup.setShortname("");
        // Parses the company UID string, so a non-numeric UID throws NumberFormatException out of
        // this method, which has no catch.
        currTagGroup.setCompanyId(Long.parseLong(CRMControl.getDataSource().getUser().getCompany().getUID()));
        currTagGroup.setName("");
        // The blank group is only added to the local list; nothing is sent until saveTagsGroup.
        tagGroupList.add(currTagGroup);
    }

    /**
     * Clears the current selection.
     */
    public void clearSelection() {
        currTagGroup = null;
        view.redisplayTable(null);
    }

    /**
     * Determines whether a new tag group has been created.
     * @return Returns true if there is a new group that has been added that has not been saved yet.
     */
    public boolean isNewModel() {
        // Returns true at the first group with uid 0; an empty list gives false.
        if (tagGroupList != null) {
            for (TagGroupBean tagGroup : tagGroupList) {
                if (tagGroup.getUid() == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Sets the selected tag group.
     * @param selectedTagGroup 
     */
    public void setCurrTagsGroup(TagGroupBean selectedTagGroup) {
        // Accepts null, which makes save, delete and setCapability do nothing.
        currTagGroup = selectedTagGroup;
    }

    /**
     * Add a listener
     * @param listener 
     */
    public void addListener(TagGroupPanelListener listener) {
        listeners.add(listener);
    }

    /**
     * Trigger tagGroupChanged notifications
     */
    public void notifyTagGroupChanged() {
        for (TagGroupPanelListener listener : listeners) {
            // Every listener receives the same list object, not a copy.
            listener.tagGroupChanged(tagGroupList);
        }
    }

    /**
     * Trigger tagGroupDeleted notifications
     */
    public void notifyTagGroupDeleted() {
        for (TagGroupPanelListener listener : listeners) {
            listener.tagGroupDeleted(tagGroupList);
        }
    }

    /**
     * Internal form methods with validation below
     */
    void setName(String newName) {
        // Rejects only the exact empty string. A blank such as " " passes, null throws
        // NullPointerException from equals, and a current group is required.
        if (newName.equals("")) {
            throw new IllegalArgumentException("Name cannot be empty");
        }
        currTagGroup.setName(newName);
    }

    void setShortname(String newShortName) {
        if (newShortName.equals("")) {
            throw new IllegalArgumentException("Shortname cannot be empty");
        }
        currTagGroup.setShortname(newShortName);
    }

    void setCompanyId(long uidAsLong) {
        currTagGroup.setCompanyId(uidAsLong);
    }

    void setMandatory(String newMandatory) {
        currTagGroup.setMandatory(newMandatory);
    }

    public void setMultiple(String newMultiple) {
        // Non-numeric text such as "x" throws NumberFormatException; "2" stores 2.
        currTagGroup.setMultiples(Integer.parseInt(newMultiple));
    }

    /**
     * Does nothing when no group is current; otherwise a value of 0, meaning no usage was chosen,
     * is rejected.
     */
    public void setCapability(long tagCapability) throws Exception {
        if (currTagGroup != null) {
            if (tagCapability == 0) {
                throw new IllegalArgumentException("A minimum one usage must be selected for each tag group definition");
            }
            currTagGroup.setCapability(tagCapability);
        }
    }
    
    public long getTagCapability(List<TagCapabilityBean> selectedCapabilities) {
        // Lets ObjectTagModel combine the selected capabilities into one long; setCapability
        // accepts any non-zero result.
        return ObjectTagModel._instance().getTagCapability(selectedCapabilities);
    }
    
    public void setControllerTagsPresenter(TagDefinitionPanelPresenter paControllerTagsPresenter) {
        this.controllerTagsPresenter = paControllerTagsPresenter;
    }
    
    public void setCompanyTagsPresenter(TagDefinitionPanelPresenter paCompanyTagsPresenter) {
        this.companyTagsPresenter = paCompanyTagsPresenter;
    }
}

/*
 * Base Swing panel that shows one entity's tags in a TagPanel supplied by a subclass and sends tag
 * changes to a TagPanelPresenter that uses this panel as its view. displayTagPanel loads the
 * entity's tags, fills the panel and asks the presenter to check them against the client. A click
 * on the add button opens a modal AddTagPanel popup, and its handler saves the added tags on a
 * task started through the CRM frame. addMandatoryTags collects the mandatory definitions the
 * entity lacks and shows them in a second popup, whose handler saves the chosen tags for the
 * caller's table. Each popup is held in a field that stays non-null while it is open, so a second
 * request is ignored until the close handler clears the field.
 */
package com.ralbera.m2crm.instructions.view.panels;

import com.ralbera.controller.entity.ObjectTagBean;
import com.ralbera.controller.library.LibraryObjectTagBean;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.M2UserInterface;
import com.ralbera.m2crm.clients.proposals.wizards.WizardPanel;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data_crm.AdvisorLiterals.LibraryTagType;
import com.ralbera.m2crm.data_crm.AdvisorLiterals.M2Table;
import com.ralbera.m2crm.data_crm.AdvisorLiterals.TagCapabilityDef;
import com.ralbera.m2crm.data_crm.AdvisorLiterals.TagFeatureType;
import com.ralbera.m2crm.library.tag.AddTagPanel;
import com.ralbera.m2crm.library.tag.MissingMandatoryTagPanel;
import com.ralbera.m2crm.library.tag.TagPanel;
import com.ralbera.m2crm.library.tag.TagPanel.Tag;
import com.ralbera.m2crm.library.tag.TagPanelListener;
import com.ralbera.m2crm.library.tag.TagPanelPresenter;
import com.ralbera.m2crm.library.tag.TagPanelView;
import com.ralbera.m2crm.m2wservice.AdvisorServiceRPCClient;
import com.ralbera.m2crm.m2wservice.ObjectTagModel;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.util.WizardPanelListener;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Subclasses supply the tag panel, the selected client proxy and the modified flag; init must be
 * called before events from the tag panel reach this listener.
 */
public abstract class PanelWithTags extends JPanel implements TagPanelListener, TagPanelView {

    private static final Logger logger = Logger.getLogger(ClientPortfolioFormComponentPanel.class);
    private List<ObjectTagBean> entityTags;
    private AddTagPanel addContactTagPanel;
    private WizardPanel addTagDialog;
    private MissingMandatoryTagPanel addMandatoryTagPanel;
    private WizardPanel addMandatoryTagDialog;
    /**
     * Built in the constructor with this panel as its view and shared by every handler; its client
     * id is set before each load or save.
     */
    private final TagPanelPresenter tagPresenter;
    /**
     * Read only when an AddTagPanel is created, so a change takes effect on the next add dialog,
     * not on one already open.
     */
    private boolean allowNewTags = true;

    public PanelWithTags() {
        this.tagPresenter = new TagPanelPresenter(this);
    }

    /**
     * Registers this panel as the listener on the subclass's tag panel, so add, delete and click
     * events arrive here, then stores the flag used by later add dialogs.
     */
    public void init(boolean allowNewTags) {
        getTagPanel().addTagPanelListener(this);

        allowNewTags(allowNewTags);
    }

    public void displayMessage(String errorMsg) {
        CRMControl.getCRMFrame().handleMessage(errorMsg);
    }

    public void createtag() {


        if (addContactTagPanel == null) {
            // The tags already on the panel are passed to the new AddTagPanel as the prior
            // selection.
            List<Tag> tagsPreviouslySelected = getTagPanel().getTagsOnly();

            addContactTagPanel = new AddTagPanel(tagsPreviouslySelected, TagCapabilityDef.Entities,  getSelectedClientProxy());
            addContactTagPanel.allowNewTags(allowNewTags);
            addContactTagPanel.setPanelListener(new AddTagHandler());

            Color panelColor = Color.white;

            // The popup position is the tag panel's screen position relative to the root pane's
            // screen position.
            int popupx = getTagPanel().getLocationOnScreen().x - getRootPane().getLocationOnScreen().x;
            int popupy = getTagPanel().getLocationOnScreen().y - getRootPane().getLocationOnScreen().y;

            // Shifts the 375-pixel-wide popup left if it would pass the root pane's right edge:
            // with popupx 700 and a width of 1000, 700 + 375 = 1075, excessX is 75 and the popup
            // starts at 625, so its right edge is at 1000; if it fits, excessX is 0.
            int excessX = popupx + 375 > getTagPanel().getRootPane().getWidth() ? (popupx + 375 - getTagPanel().getRootPane().getWidth()) : 0;

            this.addTagDialog = new WizardPanel(addContactTagPanel, panelColor, popupx - excessX, popupy, 375, 270);
            this.addTagDialog.setPadding(0);
            this.addTagDialog.setArcWidth(0);
            this.addTagDialog.setAllowDragging(false);
            this.addTagDialog.setModal(true);
            CRMControl.getM2UserInterface();
            this.addTagDialog.setBackPaneColour(M2UserInterface.BACKPANE_COLOUR);
            this.addTagDialog.start(CRMControl.getCRMFrame().getFloatingPanelAttachPoint());
        }

    }

    /**
     * Called on each operation rather than cached, so every call reaches whatever panel the
     * subclass returns at that moment.
     */
    public abstract TagPanel getTagPanel();

    /**
     * Used for the AddTagPanel and for the client id on clicks and mandatory saves; those paths
     * call getClient() on it, so they need a proxy that has a client.
     */
    public abstract ClientProxy getSelectedClientProxy();

    /**
     * Called with true only after tags come back from the add dialog.
     */
    public abstract void setModified(boolean modified);

    /**
     * Both close paths stop the dialog and null both fields; this is what lets createtag open a
     * new dialog later.
     */
    private class AddTagHandler implements WizardPanelListener<Tag> {
        public void notifyPanelClosed() {
            PanelWithTags.this.addTagDialog.stop(null);

            PanelWithTags.this.addTagDialog = null;
            PanelWithTags.this.addContactTagPanel = null;
        }

        public void notifyPanelClosedWithObjectsAdded(final List<Tag> addedTags) {
            // Edits and then repopulates the panel's tags for the Owner table; the dialog teardown
            // and setModified below follow the startTask call and do not use the task's results.
            CRMControl.getCRMFrame().startTask(new Runnable() {
                public void run() {
                    tagPresenter.editTags(addedTags, getTagPanel(), M2Table.Owner.value());
                    tagPresenter.populateTags(addedTags, getTagPanel(), M2Table.Owner.value());
                }
            }, "Add Tag and Tag Group");
            PanelWithTags.this.addTagDialog.stop(null);

            PanelWithTags.this.addTagDialog = null;
            PanelWithTags.this.addContactTagPanel = null;

            setModified(true);

        }
    }

    @Override
    public void notifyTagAddClicked() {
        createtag();
    }

    @Override
    public void notifyTagDeleted(LibraryObjectTagBean tag) {
        try {
            // A null tag is ignored, and any exception is only logged, so a failed delete shows
            // the user nothing.
            if (tag != null) {
                ObjectTagBean tagToBeDeleted = new ObjectTagBean();
                tagToBeDeleted.setTagData(tag.getTagData());
                // The row is keyed by the presenter's current client id, i.e. the entity last set
                // by displayTagPanel or a click handler.
                tagToBeDeleted.setObjectItemId(tagPresenter.getClientId());
                // The delete uses the Owner table and the presenter's current client id,
                // as loading and saving do.
                tagToBeDeleted.setObjectTableId(M2Table.Owner.value());
                tagToBeDeleted.setUid(tag.getUid());
                tagPresenter.deleteTag(tagToBeDeleted);
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
    }

    public TagPanelPresenter getTagPresenter() {
        return tagPresenter;
    }

    public void displayTagPanel(long entityId) {
        // Uses the client currently selected in the CRM frame.
        displayTagPanel(entityId, CRMControl.getCRMFrame().getSelectedClient());

    }

    public void displayTagPanel(long entityId, Client client) {

        // An id of 0 means no entity: the panel is cleared and the presenter's client id is left
        // as it was.
        if (entityId == 0) {
            getTagPanel().clear();
            return;
        }
        // The client id is set before any other presenter call in this method.
        tagPresenter.setClientID(entityId);
        entityTags = tagPresenter.getTags(M2Table.Owner.value());
        getTagPanel().clear();
        for (ObjectTagBean tag : entityTags) {
            // Each tag's stored type number is mapped to a LibraryTagType, whose color is used for
            // that tag on the panel.
            LibraryTagType tagType = LibraryTagType.getByIntValue(tag.getTagType());
            getTagPanel().addTag(tagType.color(), tag.getTagData(), tag, true, true);
        }
        // The presenter then works from the panel's own tag list, and checkEntityTags gets the raw
        // beans together with the client.
        tagPresenter.populateTags(getTagPanel().getTagsOnly(), getTagPanel(), M2Table.Owner.value());
        tagPresenter.checkEntityTags(entityTags, client);
        getTagPanel().repaint();
    }

    /**
     *	Saves a clicked mandatory tag, or updates the selected tags when a tag group is clicked
     */

    @Override
    public void notifyTagClicked(final Tag tag) {
        CRMControl.getCRMFrame().startTask(new Runnable() {
            public void run() {

                if (tag != null) {
                    // The client id comes from the selected client proxy, so a click acts on the
                    // currently selected client.
                    tagPresenter.setClientID(getSelectedClientProxy().getClient().getCRMUIDAsLong());
                    // A mandatory plain tag is saved on its own; a group tag rebuilds the whole
                    // selection; any other tag does nothing.
                    if (tag.isMandatory() && !tag.isTagGroup()) {
                        List<Tag> tagsToBeSaved = new ArrayList<Tag>();
                        tagsToBeSaved.add(tag);
                        tagPresenter.saveTags(tagsToBeSaved, M2Table.Owner.value());
                    } else if (tag.isTagGroup()) {  // Code to update the existing tags for the entity
                        List<Tag> currentSelectedTags = getTagPanel().getTags();
                        List<Tag> newSelectedTags = new ArrayList<Tag>();
                        // Plain tags are kept, tags from other groups contribute their selected
                        // sub-tags, and the clicked group is replaced by its new sub-tags, or
                        // dropped if none are selected: with panel order A, G1, G2 and G1 now
                        // selecting x and z, the result is A, x, z, then G2's sub-tags.
                        for (Tag currentSelectedTag : currentSelectedTags) {
                            if (currentSelectedTag.getSourceGroup() != null) {
                                if (currentSelectedTag.getSourceGroup().getUid() == tag.getSourceGroup().getUid()) {
                                    if (tag.getSelectedSubTags().size() > 0) {
                                        newSelectedTags.addAll(tag.getSelectedSubTags());
                                    }
                                } else {
                                    newSelectedTags.addAll(currentSelectedTag.getSelectedSubTags());
                                }
                            } else {
                                newSelectedTags.add(currentSelectedTag);
                            }
                        }

                        // The rebuilt list is sent to editTags and then to populateTags, both for
                        // the Owner table.
                        tagPresenter.editTags(newSelectedTags, getTagPanel(), M2Table.Owner.value());
                        tagPresenter.populateTags(newSelectedTags, getTagPanel(), M2Table.Owner.value());
                    }
                }
            }
        }, "Mandatory Tag and Tag Group Clicked");
    }

    public void allowNewTags(boolean allow) {
        allowNewTags = allow;
    }

    /**
     * This method is used to display the mandatory Tag panel to the user
     *
     * @param mandatoryTagDefinitions the mandatory tag definitions still missing
     * @param table the table the tags are saved for
     */
    public void addMandatoryTagsDialog(List<LibraryObjectTagBean> mandatoryTagDefinitions, M2Table table) {


        // Only one mandatory-tag dialog can be open; further calls do nothing until the handler
        // clears this field.
        if (addMandatoryTagDialog == null) {

            addMandatoryTagPanel = new MissingMandatoryTagPanel(mandatoryTagDefinitions, TagCapabilityDef.Entities, table.value());
            addMandatoryTagPanel.setPanelListener(new MandatoryEntityTagHandler(table));

            Color panelColor = Color.white;

            int popupx = getTagPanel().getLocationOnScreen().x - getRootPane().getLocationOnScreen().x;
            int popupy = getTagPanel().getLocationOnScreen().y - getRootPane().getLocationOnScreen().y;
            // Same right-edge shift as the add dialog: with popupx 800 and a width of 1000, 800 +
            // 324 = 1124, so excessX is 124 and the popup starts at 676.
            int excessX = popupx + 324 > getRootPane().getWidth() ? (popupx + 324 - getRootPane().getWidth()) : 0;

            this.addMandatoryTagDialog = new WizardPanel(addMandatoryTagPanel, panelColor, popupx - excessX, popupy, 325, 240);
            this.addMandatoryTagDialog.setPadding(0);
            this.addMandatoryTagDialog.setArcWidth(0);
            this.addMandatoryTagDialog.setAllowDragging(false);
            this.addMandatoryTagDialog.setModal(true);
            CRMControl.getM2UserInterface();
            this.addMandatoryTagDialog.setBackPaneColour(M2UserInterface.BACKPANE_COLOUR);
            this.addMandatoryTagDialog.start(CRMControl.getCRMFrame().getFloatingPanelAttachPoint());

        }
    }

    /**
     *	Handles closing of the mandatory tag dialog and saves the mandatory tags/tag groups that were added.
     */

    private class MandatoryEntityTagHandler implements WizardPanelListener<Tag> {
        /**
         * The table whose value is used both to save the chosen tags and to repopulate the panel.
         */
        private final M2Table table;

        private MandatoryEntityTagHandler(M2Table table) {
            this.table = table;
        }

        public void notifyPanelClosed() {
            // The null check makes a close notification that arrives after the dialog is already
            // gone harmless.
            if (addMandatoryTagDialog != null) {
                addMandatoryTagDialog.stop(null);

                addMandatoryTagDialog = null;
                addMandatoryTagPanel = null;
            }

        }

        public void notifyPanelClosedWithObjectsAdded(final List<Tag> mandatoryTags) {
            if (addMandatoryTagDialog != null) {
                // The save is handed to startTask before the dialog is stopped and the fields are
                // cleared.
                addMandatoryTags(mandatoryTags);
                addMandatoryTagDialog.stop(null);

                addMandatoryTagDialog = null;
                addMandatoryTagPanel = null;
            }
        }


         public void addMandatoryTags(final List<Tag> mandatoryTags) {
            CRMControl.getCRMFrame().startTask(new Runnable() {
                public void run() {
                    // A null list saves nothing; otherwise the client id is taken from the
                    // currently selected client.
                    if (mandatoryTags != null) {

                        tagPresenter.setClientID(getSelectedClientProxy().getClient().getCRMUIDAsLong());
                        tagPresenter.saveTags(mandatoryTags, table.value());
                        // The panel's existing tags are merged with the newly saved ones before
                        // repopulating, so existing tags stay shown; if the panel returns null,
                        // only the mandatory tags are passed.
                        List<Tag> existingTags = getTagPanel().getTagsOnly();
                        if (existingTags != null) {
                            existingTags.addAll(mandatoryTags);
                            tagPresenter.populateTags(existingTags, getTagPanel(), table.value());
                        } else {
                            tagPresenter.populateTags(mandatoryTags, getTagPanel(), table.value());
                        }
                    }
                }
            }, "Add Mandatory Tag and Tag Group");
        }
    }

    /**
     * This method collects the mandatory tag definitions missing from the entity and shows them in a dialog
     *
     * @param currentEntityTags the tags the entity already has
     * @param client the selected client, may be null
     * @param table the table the tags are saved for
     */
    public void addMandatoryTags(List<ObjectTagBean> currentEntityTags, Client client, M2Table table) {
        List<LibraryObjectTagBean> tagDefinitions = new ArrayList<LibraryObjectTagBean>();
        try {
            // Any failure while loading definitions shows a message and ends the method without a
            // dialog.
            ObjectTagModel._instance().getObjectTagDefinitions(TagCapabilityDef.Entities, tagDefinitions);
        } catch (Exception e) {
            displayMessage("Error in getting entity tag defintion" + e.getMessage());
            return;
        }
        List<LibraryObjectTagBean> mandatoryTagDefinitions = new ArrayList<LibraryObjectTagBean>();
        long myCompanyId = CRMControl.getDataSource().getUser().getCompany().getUIDAsLong();
        boolean includeMandatoryTag;
        boolean includeMandatoryTagGroup;
        Map<Long, List<LibraryObjectTagBean>> mandatoryTagGroupLists = new HashMap<Long, List<LibraryObjectTagBean>>();
        AdvisorServiceRPCClient rpcClient = WebServiceClientFactory.getAdvisorClient();
        // The client's company is 0 when no client is given, which also satisfies the last clause
        // of the company filter below.
        long clientCompany = (client != null) ? client.getClientProxy().getCompanyId(): 0;

        for (LibraryObjectTagBean tagDefinition : tagDefinitions) {
            long tagGroupId = tagDefinition.getTagGroupId();
            // A definition counts as mandatory if its feature is MandatoryYesNo, or if it has a
            // non-zero group whose group record, fetched through the RPC client, is marked Y in
            // any case; the group is fetched only when the first test fails.
            if ((tagDefinition.getTagFeature() == TagFeatureType.MandatoryYesNo.value()) || ((tagGroupId != 0) && (rpcClient.getTagGroup(tagGroupId).getMandatory().equalsIgnoreCase("Y")))) {

                // The company filter: with user company 5 and client company 7, a definition of
                // company 7 or 5 fails, because the third clause needs both companies to equal it,
                // while a company 0 definition passes.
                if ((tagDefinition.getCompanyId() == 0 ||
                        (client == null && tagDefinition.getCompanyId() == myCompanyId) ||
                        (client != null && tagDefinition.getCompanyId() == clientCompany && tagDefinition.getCompanyId() == myCompanyId)
                        || clientCompany == 0)) {
                    includeMandatoryTag = false;
                    includeMandatoryTagGroup = false;

                    // When the entity has tags, a plain mandatory definition is kept only if no
                    // entity tag's document tag id equals its uid, and group definitions are
                    // collected per group id for the second pass; with no tags, every definition
                    // that passes is kept directly.
                    if (currentEntityTags != null && currentEntityTags.size() != 0) { // Only definitions the entity does not have yet are needed
                        if ((tagDefinition.getTagFeature() == TagFeatureType.MandatoryYesNo.value())) {
                                for (ObjectTagBean tag : currentEntityTags) {
                                    if (tag.getDocumentTagId() == tagDefinition.getUid()) {
                                        includeMandatoryTag = true;
                                        break;
                                    }
                                }
                                if (!includeMandatoryTag) {
                                    mandatoryTagDefinitions.add(tagDefinition);
                                }
                        } else {
                            List<LibraryObjectTagBean> subList = mandatoryTagGroupLists.get(tagGroupId);
                            if (subList == null) {
                                subList = new ArrayList<LibraryObjectTagBean>();
                                mandatoryTagGroupLists.put(tagGroupId, subList);
                            }
                            subList.add(tagDefinition);
                        }
                    } else {  // To just show the mandatory definitions
                        mandatoryTagDefinitions.add(tagDefinition);
                    }
                }
            }
        }

        // A group's definitions are all added only when no entity tag carries that group id, so
        // one tag from a mandatory group satisfies the whole group.
        for (Map.Entry<Long, List<LibraryObjectTagBean>> entry : mandatoryTagGroupLists.entrySet()) {
            Long key = entry.getKey();
            includeMandatoryTagGroup = false;
            if (currentEntityTags == null) {
                mandatoryTagDefinitions.addAll(entry.getValue());
            } else {
                for (ObjectTagBean entityTag : currentEntityTags) {
                    if (entityTag.getTagGroupId() == key) {
                        includeMandatoryTagGroup = true;
                        break;
                    }
                }
                if (!includeMandatoryTagGroup) {
                    mandatoryTagDefinitions.addAll(entry.getValue());
                }
            }
        }
        try{
            // The dialog opens only if something is missing; errors while building it are shown
            // and logged.
            if (mandatoryTagDefinitions.size() > 0) {
                addMandatoryTagsDialog(mandatoryTagDefinitions, table);
            }
        } catch(Exception ex){
            displayMessage("Error in creating mandatory tag dialog:" + ex.getMessage());
            logger.error(ex);
        }
    }

    @Override
    public void removeTag(LibraryObjectTagBean tag) {
    }

}

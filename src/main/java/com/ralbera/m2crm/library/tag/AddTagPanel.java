/*
 * Swing panel for choosing tags of one capability for an object, with optional creation of a new
 * user-level tag. The constructor builds the components, stores the tags already on the object and
 * calls init. init fills the embedded TagPanel through LibraryController and registers this panel
 * as its TagPanelListener and as the ModificationMgr listener for the new-tag field. Each tag
 * click flows into notifyTagClicked, which records the selection and sets saveEnabled. The confirm
 * button then gathers every selected tag for the WizardPanelListener. setPanelListener must be
 * called before close or confirm, and setDocInfoPanel before any tag of type 8 is chosen.
 */
package com.ralbera.m2crm.library.tag;

import com.ralbera.controller.library.LibraryObjectTagBean;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data_crm.AdvisorLiterals.LibraryTagType;
import com.ralbera.m2crm.data_crm.AdvisorLiterals.TagCapabilityDef;
import com.ralbera.m2crm.gui.ModificationListener;
import com.ralbera.m2crm.gui.ModificationMgr;
import com.ralbera.m2crm.library.DocumentInfoPanel;
import com.ralbera.m2crm.library.LibraryController;
import com.ralbera.m2crm.library.receipt.SelectContactMethodDialog;
import com.ralbera.m2crm.library.tag.TagPanel.Tag;
import com.ralbera.m2crm.m2wservice.ObjectTagModel;
import com.ralbera.m2crm.util.WizardPanelListener;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;

import org.apache.log4j.Logger;

/**
 *
 * This class is the Add Tag Panel, It allows the user to create dynamic tag, or
 * select tags from a selection from a TagPanel.
 */
public class AddTagPanel extends javax.swing.JPanel implements TagPanelListener,
        ModificationListener {

    /**
     * The list of tags where are previousely added to the document.
     */
    private List<Tag> tagsPreviouslySelected = null;
    /**
     * Tags chosen in this session that were not in tagsPreviouslySelected. notifyTagClicked and
     * saveNewTag append to it, and so does populateTags, which receives it. Entries are not
     * removed on deselection; their isSelected flag tracks the state, and confirmAddTag filters by
     * it.
     */
    private List<Tag> tagsSelected = new ArrayList<Tag>();
    private static final Logger logger = Logger.getLogger(AddTagPanel.class);
    private DocumentInfoPanel docInfoPanel;
    /**
     * Null until setPanelListener is called; both the close and the confirm handlers call it.
     */
    private WizardPanelListener<Tag> panelListener;
    private final TagCapabilityDef tagCapability;
    /**
     * The Modification Manager which handles the modifications to the text
     * field which allows the user to add new dynamic tags.
     */
    private final ModificationMgr moModificationMgr = new ModificationMgr();
    // This is true if this Panel is used for searching.
    // Then multi-select tags will not be enabled and no new tags can be created.
    private boolean isSearch = false;
    // True once the selection has changed; only then can the selection be confirmed
    private boolean saveEnabled = false;

    /** Creates new form AddTagPanel
     @param tagsPreviouslySelected
     @param tagCapability
     @param selectedClient
     */
    public AddTagPanel(List<Tag> tagsPreviouslySelected,
            TagCapabilityDef tagCapability, ClientProxy selectedClient) {
        // Assigned before initComponents because the TagPanel built there receives tagCapability;
        // in the other order it would get null.
        this.tagCapability = tagCapability;

        initComponents();

        // Stored after the components exist but before init, because init hands this list to
        // populateTags.
        this.tagsPreviouslySelected = tagsPreviouslySelected;

        init(selectedClient);
        laSelectTag.setText("Select the tags to add to this "
                + tagCapability.description() + " :");
    }

    /** Creates new form AddTagPanel
     @param tagsPreviouslySelected
     @param tagCapability
     @param displayText
     @param isSearch
     @param selectedClient
     */
    public AddTagPanel(List<Tag> tagsPreviouslySelected,
            TagCapabilityDef tagCapability, String displayText, boolean isSearch, ClientProxy selectedClient) {
        this.tagCapability = tagCapability;

        initComponents();

        this.tagsPreviouslySelected = tagsPreviouslySelected;
        // Must be set before init, which reads it to turn off multi-select and new-tag creation.
        this.isSearch = isSearch;

        init(selectedClient);
        // Replaces the default heading text set in initComponents; the wording depends on whether
        // the panel picks search criteria or tags to attach.
        if (this.isSearch) {
            laSelectTag.setText("Select "
                    + tagCapability.description()
                    + " tags as search critera");
        } else {
            laSelectTag.setText("Select the tags to be added to this "
                    + tagCapability.description() + " :");
        }
    }

    /**
     * Set the object which listens to the panel finalisation methods (i.e
     * notification when the user attempts to close this panel).
     @param panelListener
     */
    public void setPanelListener(WizardPanelListener<Tag> panelListener) {
        this.panelListener = panelListener;
    }

    /**
     * Wires the panel together once the components exist. It loads the tags, sets up scrolling,
     * attaches the modification manager to the new-tag field and then applies the search-mode and
     * support-user limits.
     */
    private void init(ClientProxy selectedClient) {
        paLibraryTags.addTagPanelListener(this);

        // If loading fails, the stack trace is printed and construction continues with whatever
        // the TagPanel already holds.
        try {
            LibraryController.instance().populateTags(paLibraryTags, tagsSelected,
                    tagsPreviouslySelected, false, true,
                    tagCapability, selectedClient);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each scroll step moves the view by 10 pixels.
        paTagScroller.getVerticalScrollBar().setUnitIncrement(10);

        // The arrow icons are chosen from the scrollbar's visibility at this moment, before its
        // size is zeroed below.
        displayTagScrollIcons();
        // A zero preferred size keeps the scrollbar from taking space. The up and down arrow
        // labels passed to the TagPanel stand in for it.
        paTagScroller.getVerticalScrollBar().setPreferredSize(new Dimension(0,
                0));

        // The manager watches tfNewMyTag. setModified(false) then disables save and cancel until
        // the user types.
        moModificationMgr.addListener(this);
        moModificationMgr.addSource(tfNewMyTag);
        setModified(false);

        // Disabling multi-select tags if requested
        paLibraryTags.isMultiSelect(!isSearch);

        // Disabling user creation of new tags for support users and in search mode
        if (CRMControl.getDataSource().isSupportUser() || isSearch) {
            // Support users and search mode both lose the create label and the plus button.
            allowNewTags(false);
        }
        // By default we hide the "new tag" objects in the edit box
        showNewTag(false);
    }

    /**
     * Only the create label and plus button are toggled here; the text field and its save and
     * cancel buttons are controlled separately by showNewTag.
     */
    public void allowNewTags(boolean allow) {
        laCreateNew.setVisible(allow);
        laAddTag.setVisible(allow);
    }

    /**
     * Part of TagPanelListener; this panel takes no action on add clicks.
     */
    public void notifyTagAddClicked() {
        // Nothing happens here.
    }

    /**
     * Part of TagPanelListener; deletions are not tracked here.
     */
    public void notifyTagDeleted(LibraryObjectTagBean tag) {
        // Nothing happens here.
    }

    /**
     * Copies a clicked tag's selection state into whichever list already holds it, matching by
     * source-tag uid rather than object identity. Example: if uid 42 is in tagsPreviouslySelected,
     * its flag is copied and the method returns. If it is only in tagsSelected, that entry is
     * updated. Otherwise the tag is added only when it is now selected, so deselecting an unknown
     * tag changes nothing. Any match enables confirmation, even when the click returns the tag to
     * its earlier state.
     */
    public void notifyTagClicked(Tag tag) {
        // Show the panel allowing the user to select a different
        // contact method if they have clicked on one.
        if (tag.getSourceTag() != null && tag.getSourceTag().getTagType()
                == 8) {
            // Tags whose source type is 8 open a SelectContactMethodDialog on the main frame. The
            // choice goes to docInfoPanel, so setDocInfoPanel must have been called first.
            SelectContactMethodDialog methodDialog = new SelectContactMethodDialog(
                    CRMControl.getCRMFrame(), true);
            docInfoPanel.setSelectedContactMethod(methodDialog.selectContactMethod());
        }

        // If previously selected, the confirm button becomes active.
        if (tagsPreviouslySelected != null) {
            for (Tag previouslySelectedTag : tagsPreviouslySelected) {
                // Entries without a source tag are skipped, so they can never be matched here.
                if (previouslySelectedTag.getSourceTag() != null
                        && previouslySelectedTag.getSourceTag().getUid()
                        == tag.getSourceTag().getUid()) {
                    previouslySelectedTag.isSelected = tag.isSelected;
                    laConfirmAddTag.setBackground(TagPanel.CONFIRM_SELECTION_COLOR);
                    saveEnabled = true;
                    return;
                }
            }
        }

        // Only reached when the uid matched nothing in tagsPreviouslySelected, so a tag is never
        // tracked in both lists through clicks.
        for (Tag selectedTag : tagsSelected) {
            if (selectedTag.getSourceTag().getUid() == tag.getSourceTag().getUid()) {
                selectedTag.isSelected = tag.isSelected;
                laConfirmAddTag.setBackground(TagPanel.CONFIRM_SELECTION_COLOR);
                saveEnabled = true;
                return;
            }
        }

        // The confirm button turns to the highlight colour before the tag joins tagsSelected, and
        // saveEnabled stays true from then on.
        if (tag.isSelected) {
            laConfirmAddTag.setBackground(TagPanel.CONFIRM_SELECTION_COLOR);
            saveEnabled = true;
            tagsSelected.add(tag);
        }
    }

    /**
     * Shows the arrow images only while the tag list overflows the scroller; otherwise the arrow
     * labels are left blank.
     */
    private void displayTagScrollIcons() {
        if (paTagScroller.getVerticalScrollBar().isVisible()) {
            laScrollUp.setIcon(new ImageIcon(getClass().getResource("/com/ralbera/m2crm/arrowu.png")));
            laScrollDown.setIcon(new ImageIcon(getClass().getResource("/com/ralbera/m2crm/arrowd.png")));
        } else {
            laScrollUp.setIcon(null);
            laScrollDown.setIcon(null);
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        // Creates every component before any of them is configured, because the TagPanel
        // constructor needs both arrow labels already built.
        laSelectTag = new javax.swing.JLabel();
        laScrollUp = new javax.swing.JLabel();
        laScrollDown = new javax.swing.JLabel();
        paTagScroller = new javax.swing.JScrollPane();
        // Receives the two arrow labels and tagCapability; the value true is passed as it stands.
        paLibraryTags = new TagPanel(true, laScrollUp, laScrollDown, tagCapability);
        laClose = new javax.swing.JLabel();
        tfNewMyTag = new javax.swing.JTextField();
        laCreateNew = new javax.swing.JLabel();
        laCancel = new javax.swing.JLabel();
        laSave = new javax.swing.JLabel();
        laAddTag = new javax.swing.JLabel();
        laConfirmAddTag = new javax.swing.JLabel();

        setBackground(new java.awt.Color(255, 255, 255));
        // Caps the panel at 377 by 241 pixels.
        setMaximumSize(new java.awt.Dimension(377, 241));

        // Default heading; both constructors overwrite it once init has run.
        laSelectTag.setText("Select the tags to add to this document :");

        laScrollUp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ralbera/m2crm/arrowu.png"))); // NOI18N
        laScrollUp.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        laScrollUp.setIconTextGap(0);
        laScrollUp.setMaximumSize(new java.awt.Dimension(6, 15));
        laScrollUp.setMinimumSize(new java.awt.Dimension(6, 15));
        laScrollUp.setPreferredSize(new java.awt.Dimension(6, 15));

        laScrollDown.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ralbera/m2crm/arrowd.png"))); // NOI18N
        laScrollDown.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        laScrollDown.setIconTextGap(0);
        laScrollDown.setMaximumSize(new java.awt.Dimension(6, 15));
        laScrollDown.setMinimumSize(new java.awt.Dimension(6, 15));
        laScrollDown.setPreferredSize(new java.awt.Dimension(6, 15));

        paTagScroller.setBackground(new java.awt.Color(255, 255, 255));
        paTagScroller.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        // Tags only scroll vertically; any width beyond 341 pixels is cut off.
        paTagScroller.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        paTagScroller.setDoubleBuffered(true);
        paTagScroller.setMaximumSize(new java.awt.Dimension(341, 133));
        paTagScroller.setPreferredSize(new java.awt.Dimension(341, 133));

        paLibraryTags.setBackground(new java.awt.Color(255, 255, 255));
        paLibraryTags.setMaximumSize(new java.awt.Dimension(341, 133));

        javax.swing.GroupLayout paLibraryTagsLayout = new javax.swing.GroupLayout(paLibraryTags);
        paLibraryTags.setLayout(paLibraryTagsLayout);
        paLibraryTagsLayout.setHorizontalGroup(
            paLibraryTagsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 341, Short.MAX_VALUE)
        );
        // The tag area starts 138 pixels tall, matching the scroller height set in the outer
        // layout.
        paLibraryTagsLayout.setVerticalGroup(
            paLibraryTagsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 138, Short.MAX_VALUE)
        );

        // The TagPanel is the scroller's view, so its growing height is what makes the vertical
        // scrollbar, and with it the arrow icons, appear.
        paTagScroller.setViewportView(paLibraryTags);

        laClose.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 12));
        laClose.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        laClose.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ralbera/m2crm/perfect-square.png"))); // NOI18N
        laClose.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        // The close label discards the session; see laCloseMouseClicked.
        laClose.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                laCloseMouseClicked(evt);
            }
        });

        laCreateNew.setText("Create new myTag");

        laCancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ralbera/m2crm/NOK-Cross-20px.png"))); // NOI18N
        laCancel.setToolTipText("");
        laCancel.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        laCancel.setVerifyInputWhenFocusTarget(false);
        laCancel.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                laCancelMouseClicked(evt);
            }
        });

        laSave.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ralbera/m2crm/OK-Tick-20px.png"))); // NOI18N
        laSave.setToolTipText("");
        laSave.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        laSave.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                laSaveMouseClicked(evt);
            }
        });

        laAddTag.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ralbera/m2crm/blue-plus16x16px.png"))); // NOI18N
        // The tooltip text is kept as it stands; this button reveals the new-tag field.
        laAddTag.setToolTipText("Add a new Contact Method");
        laAddTag.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        laAddTag.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                laAddTagMouseClicked(evt);
            }
        });

        // The grey background marks confirmation as idle; the click and save paths switch it to
        // TagPanel.CONFIRM_SELECTION_COLOR once saveEnabled becomes true.
        laConfirmAddTag.setBackground(new java.awt.Color(105, 105, 105));
        laConfirmAddTag.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11)); // NOI18N
        laConfirmAddTag.setForeground(new java.awt.Color(255, 255, 255));
        laConfirmAddTag.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        laConfirmAddTag.setText("Confirm Selection");
        laConfirmAddTag.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        laConfirmAddTag.setOpaque(true);
        laConfirmAddTag.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                laConfirmAddTagMouseClicked(evt);
            }
        });

        // There are four rows: heading and close; the tag scroller with its arrow column; the
        // create label with the plus button; and the new-tag field, cancel, save and the
        // right-aligned confirm button.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(11, 11, 11)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(laSelectTag, javax.swing.GroupLayout.PREFERRED_SIZE, 209, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(laClose))
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(paTagScroller, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addGap(4, 4, 4)
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                    .addComponent(laScrollUp, javax.swing.GroupLayout.PREFERRED_SIZE, 11, javax.swing.GroupLayout.PREFERRED_SIZE)
                                    .addComponent(laScrollDown, javax.swing.GroupLayout.PREFERRED_SIZE, 11, javax.swing.GroupLayout.PREFERRED_SIZE)))
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(laCreateNew)
                                .addGap(6, 6, 6)
                                .addComponent(laAddTag)))
                        .addGap(0, 10, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(tfNewMyTag, javax.swing.GroupLayout.PREFERRED_SIZE, 131, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(laCancel)
                        .addGap(6, 6, 6)
                        .addComponent(laSave)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(laConfirmAddTag, javax.swing.GroupLayout.PREFERRED_SIZE, 130, javax.swing.GroupLayout.PREFERRED_SIZE))))
        );
        // The arrows sit 120 pixels apart, so 9 + 120 + 9 = 138 spans the scroller's height
        // exactly.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(laSelectTag, javax.swing.GroupLayout.PREFERRED_SIZE, 18, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(laClose))
                .addGap(11, 11, 11)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(paTagScroller, javax.swing.GroupLayout.PREFERRED_SIZE, 138, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(laScrollUp, javax.swing.GroupLayout.PREFERRED_SIZE, 9, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(120, 120, 120)
                        .addComponent(laScrollDown, javax.swing.GroupLayout.PREFERRED_SIZE, 9, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addGap(9, 9, 9)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(laCreateNew)
                    .addComponent(laAddTag))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(laConfirmAddTag, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, 26, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                .addComponent(tfNewMyTag, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addComponent(laCancel))
                            .addComponent(laSave))
                        .addContainerGap())))
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Any open sub-tag dialog is stopped before the listener is told the panel closed. No tags are
     * passed, so the session's choices are dropped.
     */
    private void laCloseMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_laCloseMouseClicked
        paLibraryTags.stopSubTagsDialog();

        panelListener.notifyPanelClosed();
    }//GEN-LAST:event_laCloseMouseClicked

    /**
     * Clears the draft and resets the modification state, which disables save and cancel again.
     */
    private void laCancelMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_laCancelMouseClicked

        tfNewMyTag.setText("");
        setModified(false);

    }//GEN-LAST:event_laCancelMouseClicked

    /**
     * The field is cleared after saveNewTag whether or not the save worked, since saveNewTag
     * reports its own errors and does not rethrow.
     */
    private void laSaveMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_laSaveMouseClicked
        saveNewTag();
        tfNewMyTag.setText("");
        setModified(false);

        // Focus moves to the plus button so the now-empty field loses it.
        laAddTag.grabFocus();
    }//GEN-LAST:event_laSaveMouseClicked

    /**
     * Reveals the field, cancel and save, which init hid.
     */
    private void laAddTagMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_laAddTagMouseClicked
        showNewTag(true);
        tfNewMyTag.grabFocus();
    }//GEN-LAST:event_laAddTagMouseClicked

    /**
     * Does nothing until a selection change has set saveEnabled.
     */
    private void laConfirmAddTagMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_laConfirmAddTagMouseClicked
        confirmAddTag();
    }//GEN-LAST:event_laConfirmAddTagMouseClicked

    /**
     * Always returns an empty string.
     */
    public String getTagName() {
        return "";
    }

    public DocumentInfoPanel getDocInfoPanel() {
        return docInfoPanel;
    }

    public void setDocInfoPanel(DocumentInfoPanel docInfoPanel) {
        this.docInfoPanel = docInfoPanel;
    }

    /**
     * Called by ModificationMgr. Save and cancel are enabled only while the field holds unsaved
     * edits.
     */
    public void modificationStateChanged(boolean bModified) {
        laSave.setEnabled(bModified);
        laCancel.setEnabled(bModified);
    }

    /**
     * When the manager already holds bModified it raises no change, so the buttons are updated
     * directly to keep them in step. Otherwise the new state is given to the manager, on which
     * this panel is registered as listener in init.
     */
    public void setModified(boolean bModified) {
        if (moModificationMgr.isModified() == bModified) {
            modificationStateChanged(bModified);
        } else {
            moModificationMgr.setModified(bModified);
        }
    }

    /**
     * Builds a user-created tag bean from the field text, the user and the user's company. It
     * rejects a name that matches an existing user-level definition, saves the bean and adds it to
     * the TagPanel. It then finds the added tag by uid and selects it for this session. Any
     * failure, including the duplicate check, ends in the catch block and is shown to the user.
     */
    private void saveNewTag() {
        try {
            LibraryObjectTagBean currentLibraryTagBean =
                    new LibraryObjectTagBean();
            currentLibraryTagBean.setCapability(tagCapability.value());
            currentLibraryTagBean.setTagData(tfNewMyTag.getText());
            currentLibraryTagBean.setTagType(LibraryTagType.UserCreated.value());
            currentLibraryTagBean.setUserId(
                    CRMControl.getDataSource().getUser().getUIDAsLong());
            currentLibraryTagBean.setCompanyId(
                    CRMControl.getDataSource().getUser().getCompany().
                    getUIDAsLong());


            LibraryTagType tagType;
            List<LibraryObjectTagBean> userOriginalTags =
                    ObjectTagModel._instance().getUserLevelTagDefinitions();

            // The comparison ignores case, so "Urgent" is rejected when "urgent" already exists.
            for (LibraryObjectTagBean userOriginalTag : userOriginalTags) {
                if (userOriginalTag.getTagData().equalsIgnoreCase(
                        currentLibraryTagBean.getTagData())) {
                    // Thrown inside the try so that its message reaches the user through the catch
                    // block below.
                    throw new IllegalArgumentException(
                            "You have already defined a tag with the same name");
                }
            }

            ObjectTagModel._instance().saveTagDefinition(currentLibraryTagBean);


            // The type is read back from the bean to pick the colour the TagPanel draws the tag
            // in.
            tagType = LibraryTagType.getByIntValue(
                    currentLibraryTagBean.getTagType());

            paLibraryTags.addTag(tagType.color(), currentLibraryTagBean.getTagData(),
                    currentLibraryTagBean, true, true);

            laConfirmAddTag.setBackground(TagPanel.CONFIRM_SELECTION_COLOR);

            // Confirmation is enabled as soon as the tag is saved, even if the loop below finds no
            // matching tag.
            saveEnabled = true;

            // The match uses the bean's uid as it stands after saveTagDefinition returns.
            List<Tag> addedTags = paLibraryTags.getTagsOnly();
            for (Tag addedTag : addedTags) {

                // Tag groups and null entries are skipped; only the plain tag with the new uid is
                // added to tagsSelected.
                if (addedTag != null && !addedTag.isTagGroup
                        && currentLibraryTagBean.getUid() == addedTag.getSourceTag().getUid()) {
                    tagsSelected.add(addedTag);
                    laConfirmAddTag.setBackground(TagPanel.CONFIRM_SELECTION_COLOR);
                    // Same type-8 contact-method prompt as in notifyTagClicked, again relying on
                    // docInfoPanel being set.
                    if (addedTag.getSourceTag() != null && addedTag.getSourceTag().
                            getTagType() == 8) {
                        SelectContactMethodDialog methodDialog =
                                new SelectContactMethodDialog(CRMControl.getCRMFrame(), true);
                        docInfoPanel.setSelectedContactMethod(methodDialog.selectContactMethod());
                    }
                }
            }


        } catch (Exception e) {
            // The error is logged with its stack trace, then shown through the frame's deferred
            // message handler. Any steps that already ran, such as the definition save, are not
            // undone.
            logger.error(e.getMessage(), e);
            CRMControl.getCRMFrame().handleMessageLater("Error in saving new dynamic tag:" + e.getMessage());
        }
    }

    /**
     * The text field, cancel and save buttons are always shown or hidden together.
     */
    private void showNewTag(boolean visibility) {
        tfNewMyTag.setVisible(visibility);
        laCancel.setVisible(visibility);
        laSave.setVisible(visibility);
    }

    /**
     * Asks the user to confirm the tags, with the dialog owned by whatever frame or dialog holds
     * this panel's root pane. Any other owner yields false. Search mode skips the question and
     * returns true.
     */
    private boolean confirmTag() {
        // IF we are in search mode we do not want to put up this dialog.
        if (!isSearch) {
            if (getRootPane().getParent() instanceof JFrame) {
                return CRMControl.getM2UserInterface().confirmNew(
                        "Do you wish to confirm the tags?",
                        "",
                        (JFrame) getRootPane().getParent(),
                        "No",
                        "Yes");
            } else if (getRootPane().getParent() instanceof JDialog) {
                return CRMControl.getM2UserInterface().confirmNew(
                        "Do you wish to confirm the tags?",
                        "",
                        (JDialog) getRootPane().getParent(),
                        "No",
                        "Yes");
            } else {
                return false;
            }
        }

        return true;
    }

    /**
     * Collects the final selection and hands it to the listener. Selected tags from the earlier
     * list come first; a selected group contributes its selected sub-tags instead of itself. Then
     * come the selected tags from this session. Example: earlier A selected, group G with subs x
     * and y selected, B deselected; session C selected, D deselected. The listener receives [A, x,
     * y, C].
     */
    private void confirmAddTag() {

        if (saveEnabled) {
            List<Tag> tagsToBeSaved = new ArrayList<Tag>();

            // Any open sub-tag dialog is stopped before the sub-tag selections are read.
            paLibraryTags.stopSubTagsDialog();

            if (tagsPreviouslySelected != null) {
                for (Tag tagToBeAdded : tagsPreviouslySelected) {
                    if (tagToBeAdded.isSelected) {
                        if (tagToBeAdded.isTagGroup()) {
                            tagsToBeSaved.addAll(tagToBeAdded.getSelectedSubTags());
                        } else {
                            tagsToBeSaved.add(tagToBeAdded);
                        }
                    }
                }
            }
            if (tagsSelected != null) {
                for (Tag tagToBeAdded : tagsSelected) {
                    if (tagToBeAdded.isSelected) {
                        tagsToBeSaved.add(tagToBeAdded);
                    }
                }
            }

            // The panel does not close itself; the listener is expected to act on the list.
            panelListener.notifyPanelClosedWithObjectsAdded(tagsToBeSaved);
        }
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel laAddTag;
    private javax.swing.JLabel laCancel;
    private javax.swing.JLabel laClose;
    private javax.swing.JLabel laConfirmAddTag;
    private javax.swing.JLabel laCreateNew;
    private javax.swing.JLabel laSave;
    private javax.swing.JLabel laScrollDown;
    private javax.swing.JLabel laScrollUp;
    private javax.swing.JLabel laSelectTag;
    /**
     * Holds and draws the tags and reports clicks back through notifyTagClicked.
     */
    private com.ralbera.m2crm.library.tag.TagPanel paLibraryTags;
    private javax.swing.JScrollPane paTagScroller;
    /**
     * Text of a new tag to create; watched by moModificationMgr to enable save and cancel.
     */
    private javax.swing.JTextField tfNewMyTag;
    // End of variables declaration//GEN-END:variables
}

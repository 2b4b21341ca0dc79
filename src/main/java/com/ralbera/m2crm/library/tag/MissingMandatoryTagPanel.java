/*
 * Lets the user complete mandatory tag definitions and confirm them. The class serves both as the
 * view that `TagPanelPresenter` fills and as the listener of the `TagPanel` it shows. `init` has
 * the presenter populate `paMandatoryTags` and subscribes to its events. Each `notifyTagClicked`
 * updates `tagsSelected`, then checks whether its size equals the number of required single tags
 * plus required groups. Only when it does does the confirm label take the confirm colour and
 * enable saving; clicking it then hands `tagsSelected` to the wizard listener. The close label
 * reports a plain close, so the listener must be set before either label is clicked.
 */
package com.ralbera.m2crm.library.tag;

import com.ralbera.controller.entity.ObjectTagBean;
import com.ralbera.controller.library.LibraryObjectTagBean;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.util.WizardPanelListener;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

public class MissingMandatoryTagPanel extends javax.swing.JPanel implements TagPanelListener, TagPanelView {

    /**
     * Tags chosen so far; `confirmTag` passes this same list object to the listener rather than a
     * copy made here.
     */
    private List<TagPanel.Tag> tagsSelected = new ArrayList<TagPanel.Tag>();
    private static final Logger logger = Logger.getLogger(MissingMandatoryTagPanel.class);
    private WizardPanelListener<TagPanel.Tag> panelListener;
    /**
     * Given to the `TagPanel` constructor inside `initComponents`, so it must be assigned before
     * that call.
     */
    private AdvisorLiterals.TagCapabilityDef tagCapability;
    /**
     * Null when the no-argument constructor is used, in which case `init` adds no tags or
     * listener.
     */
    private List<LibraryObjectTagBean> mandatoryTagDefinitions;
    /**
     * Compared with the entity-contact table value to choose the heading text; it is 0 unless the
     * three-argument constructor supplies it.
     */
    private int tagType;
    /**
     * Gate for `confirmTag`, recomputed at the end of each tag or group click that is handled.
     */
    private boolean enabledSaving;

    /** Creates new form MissingMandatoryTagPanel */
    public MissingMandatoryTagPanel() {
        // Leaves the definitions, capability and tag type unset, so only the scroller settings and
        // scroll icons are applied.
        initComponents();
        init();
    }
    
    public MissingMandatoryTagPanel(List<LibraryObjectTagBean> tagsMandatory) {
        initComponents();
        // Assigned after `initComponents` but before `init`, because `init` reads it to populate
        // the tags.
        mandatoryTagDefinitions = tagsMandatory;
        init();
    }

    public MissingMandatoryTagPanel(List<LibraryObjectTagBean> tagsMandatory, AdvisorLiterals.TagCapabilityDef tagCapability, int tagType) {
        
        // Must precede `initComponents`, which passes it to the new `TagPanel`; assigning it later
        // would hand that panel a null capability.
        this.tagCapability = tagCapability;
        initComponents();
        mandatoryTagDefinitions = tagsMandatory;
        this.tagType = tagType;
        init();
    }

    public void setPanelListener(WizardPanelListener<TagPanel.Tag> panelListener){
        this.panelListener = panelListener;
    }
    
    private void init(){
        if (mandatoryTagDefinitions != null) {
            // The presenter receives this panel as its view.
            TagPanelPresenter tagPresenter = new TagPanelPresenter(this);
            if (tagType == AdvisorLiterals.M2Table.EntityContact.value()){
                laSelectTag.setText("Complete Mandatory Contact Tags");
            }else{
                laSelectTag.setText("Complete Mandatory Entity Tags");
            }
            // Fills `paMandatoryTags` from the definitions and type; subscribing afterwards routes
            // its clicks to `notifyTagClicked`.
            tagPresenter.populateMandatoryTagDefinitions(mandatoryTagDefinitions, paMandatoryTags, tagType);
            paMandatoryTags.addTagPanelListener(this);
        }
        // set scrollbar unit increment
        paTagScroller.getVerticalScrollBar().setUnitIncrement(10);
        // set the scroll icons
        displayTagScrollIcons();
        // A zero-sized vertical bar is not drawn, while the pane can still scroll by the 10-pixel
        // unit set above.
        paTagScroller.getVerticalScrollBar().setPreferredSize(new Dimension(0, 0));
    }

    /**
     * Shows the up and down arrow icons only while the vertical scroll bar reports itself visible,
     * and clears both otherwise.
     */
    private void displayTagScrollIcons() {
        if (paTagScroller.getVerticalScrollBar().isVisible()) {
            laScrollUp.setIcon(new ImageIcon(this.getClass().getResource("/com/ralbera/m2crm/arrowu.png")));
            laScrollDown.setIcon(new ImageIcon(this.getClass().getResource("/com/ralbera/m2crm/arrowd.png")));
        } else {
            laScrollUp.setIcon(null);
            laScrollDown.setIcon(null);
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        laSelectTag = new javax.swing.JLabel();
        laScrollUp = new javax.swing.JLabel();
        laScrollDown = new javax.swing.JLabel();
        paTagScroller = new javax.swing.JScrollPane();
        // Built with the two scroll labels and whatever `tagCapability` holds at this moment,
        // which is why the three-argument constructor sets it first.
        paMandatoryTags = new TagPanel(true, laScrollUp, laScrollDown, tagCapability);
        laClose = new javax.swing.JLabel();
        laConfirmAddTag = new javax.swing.JLabel();

        setBackground(new java.awt.Color(255, 255, 255));
        // Fixed at 324 by 210 pixels for both the maximum and preferred sizes.
        setMaximumSize(new java.awt.Dimension(324, 210));
        setPreferredSize(new java.awt.Dimension(324, 210));

        laSelectTag.setText("Complete Mandatory Tags :"); // NOI18N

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
        paTagScroller.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        paTagScroller.setDoubleBuffered(true);
        paTagScroller.setMaximumSize(new java.awt.Dimension(341, 133));
        paTagScroller.setPreferredSize(new java.awt.Dimension(341, 133));

        paMandatoryTags.setBackground(new java.awt.Color(255, 255, 255));
        paMandatoryTags.setMaximumSize(new java.awt.Dimension(341, 133));

        javax.swing.GroupLayout paMandatoryTagsLayout = new javax.swing.GroupLayout(paMandatoryTags);
        paMandatoryTags.setLayout(paMandatoryTagsLayout);
        paMandatoryTagsLayout.setHorizontalGroup(
            paMandatoryTagsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 283, Short.MAX_VALUE)
        );
        paMandatoryTagsLayout.setVerticalGroup(
            paMandatoryTagsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 133, Short.MAX_VALUE)
        );

        paTagScroller.setViewportView(paMandatoryTags);

        laClose.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 12)); // NOI18N
        laClose.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        laClose.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ralbera/m2crm/perfect-square.png"))); // NOI18N
        laClose.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        laClose.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                laCloseMouseClicked(evt);
            }
        });

        // Starting grey marks confirming as unavailable; `notifyTagClicked` restores this grey
        // whenever the selection is incomplete.
        laConfirmAddTag.setBackground(new java.awt.Color(105, 105, 105));
        laConfirmAddTag.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11)); // NOI18N
        laConfirmAddTag.setForeground(new java.awt.Color(255, 255, 255));
        laConfirmAddTag.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        laConfirmAddTag.setText("Confirm Tags"); // NOI18N
        laConfirmAddTag.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        laConfirmAddTag.setOpaque(true);
        laConfirmAddTag.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                laConfirmAddTagMouseClicked(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(paTagScroller, javax.swing.GroupLayout.PREFERRED_SIZE, 283, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(laScrollUp, javax.swing.GroupLayout.PREFERRED_SIZE, 11, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(laScrollDown, javax.swing.GroupLayout.PREFERRED_SIZE, 11, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(laSelectTag, javax.swing.GroupLayout.PREFERRED_SIZE, 179, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(laClose))
                    .addGroup(layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(laConfirmAddTag, javax.swing.GroupLayout.PREFERRED_SIZE, 130, javax.swing.GroupLayout.PREFERRED_SIZE))))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(10, 10, 10)
                        .addComponent(laSelectTag))
                    .addComponent(laClose))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(laScrollUp, javax.swing.GroupLayout.PREFERRED_SIZE, 9, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(115, 115, 115)
                        .addComponent(laScrollDown, javax.swing.GroupLayout.PREFERRED_SIZE, 9, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(paTagScroller, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(laConfirmAddTag, javax.swing.GroupLayout.PREFERRED_SIZE, 26, javax.swing.GroupLayout.PREFERRED_SIZE))
        );
    }// </editor-fold>//GEN-END:initComponents

private void laCloseMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_laCloseMouseClicked
    // Reports a close with no tags, whatever has been selected.
    panelListener.notifyPanelClosed();
}//GEN-LAST:event_laCloseMouseClicked

private void laConfirmAddTagMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_laConfirmAddTagMouseClicked
    confirmTag();
}//GEN-LAST:event_laConfirmAddTagMouseClicked

    /**
     * Add clicks and deletions from the tag panel cause no action in this panel.
     */
    public void notifyTagAddClicked() {
    }

    
    public void notifyTagDeleted(LibraryObjectTagBean tag) {
    }

    public void notifyTagClicked(TagPanel.Tag tag) {
        // Plain mandatory tags are tracked one entry per source uid; groups are handled in the
        // branch below.
        if (tag.isMandatory() && !tag.isTagGroup()) {
            // check for tag exist?
            for (TagPanel.Tag selectedTag : tagsSelected) {
                // If the tag is already listed, only its tag data is copied across, and the return
                // skips the confirm-state check at the end.
                if (selectedTag.getSourceTag().getUid() == tag.getSourceTag().getUid()) {
                    selectedTag.getSourceTag().setTagData(tag.getSourceTag().getTagData());
                    return;
                }
            }
            // add clicked tag if selected
            if (tag.isSelected) {
                tagsSelected.add(tag);
            }
        } else if (tag.isTagGroup()) {
            // try-remove tag group
            long tagGroupId = tag.getSourceGroup().getUid();
            for (Iterator<TagPanel.Tag> it = tagsSelected.iterator(); it.hasNext();) {
                if (it.next().getSourceTag().getTagGroupId() == tagGroupId) {
                    // Removing through the iterator keeps the iteration valid while every old
                    // entry of the group is dropped.
                    it.remove();
                }
            }
            // add selected subtags
            tagsSelected.addAll(tag.getSelectedSubTags());
        }

        // check for unselected required tags
        if (isAllMandatoryTagsSelected()) {
            // The whole selection count matches the requirement, so confirming is switched on and
            // the label shows the confirm colour.
            laConfirmAddTag.setBackground(TagPanel.CONFIRM_SELECTION_COLOR);
            enabledSaving = true;
        } else {
            laConfirmAddTag.setBackground(new java.awt.Color(105, 105, 105));
            enabledSaving = false;
        }
    }

    public void removeTag(LibraryObjectTagBean tag) {
    }

    /**
     * Shows the message through the main frame with an empty title, using the frame as its parent.
     */
    public void displayMessage(String errorMsg) {
        CRMControl.getCRMFrame().handleMessageNew("", errorMsg, CRMControl.getCRMFrame());
    }

    /**
     * Counts each definition with group id 0 as one requirement and each distinct nonzero group as
     * one. For example, group ids 0, 0, 5, 5 and 9 give 4, and the method is true only when
     * exactly 4 tags are listed.
     */
    private boolean isAllMandatoryTagsSelected() {
        int mandatoryTagCount = 0;
        // Used only as a set of group ids already counted, so repeated members of a group add
        // nothing.
        Map<Long, Boolean> tagGroupMap = new HashMap<Long, Boolean>();
        
        for(LibraryObjectTagBean mandatoryTagDefinition : mandatoryTagDefinitions){
            long tagGroupId = mandatoryTagDefinition.getTagGroupId();
            if (tagGroupId == 0l) {
                mandatoryTagCount++;
            } else {
                if (!tagGroupMap.containsKey(tagGroupId)){
                    tagGroupMap.put(tagGroupId, true);
                    mandatoryTagCount++;
                }
            }
        }
        // Compares counts only, so a group whose selection adds two sub-tags counts twice toward
        // the total.
        return (tagsSelected.size() == mandatoryTagCount);
    }

    private void confirmTag() {
        // Does nothing unless the last handled click left the selection complete.
        if (enabledSaving) {
            panelListener.notifyPanelClosedWithObjectsAdded(tagsSelected);  // confirm tag
        }
    }

    /**
     * The view callback for adding mandatory tags performs no work in this panel.
     */
    @Override
    public void addMandatoryTags(List<ObjectTagBean> entityTags, Client client, AdvisorLiterals.M2Table table) {
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel laClose;
    private javax.swing.JLabel laConfirmAddTag;
    private javax.swing.JLabel laScrollDown;
    private javax.swing.JLabel laScrollUp;
    private javax.swing.JLabel laSelectTag;
    private com.ralbera.m2crm.library.tag.TagPanel paMandatoryTags;
    private javax.swing.JScrollPane paTagScroller;
    // End of variables declaration//GEN-END:variables
    
}

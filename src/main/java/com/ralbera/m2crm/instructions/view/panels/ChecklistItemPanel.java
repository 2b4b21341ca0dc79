/*
 * Small form for defining one new checklist item by name, owned by the ChecklistMilestoneTaskPanel
 * passed to the constructor. Add validates that the name is not blank, then builds a
 * MilestoneTaskCheckItemBean holding the typed name and passes it to the owner's saveNewCheckItem.
 * Cancel and the 'X' header label both hand control back through the owner's
 * stopChecklistItemDialog without saving. The name is capped at 45 characters by a
 * TextFieldLimiter document, and the last saved bean can be read back through getChecklistItem.
 */
package com.ralbera.m2crm.instructions.view.panels;

import com.ralbera.controller.milestones.MilestoneTaskCheckItemBean;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.gui.TextFieldLimiter;

import javax.swing.GroupLayout;
import javax.swing.LayoutStyle;

import org.apache.log4j.Logger;

public class ChecklistItemPanel extends javax.swing.JPanel {

    private static final Logger logger = Logger.getLogger(ChecklistItemPanel.class);

    /**
     * Creates new form ChecklistItemPanel
     */
    public ChecklistItemPanel(ChecklistMilestoneTaskPanel checklistTaskPanel) {
        initComponents();
        this.checklistTaskPanel = checklistTaskPanel;
        // Must follow initComponents, which creates edItemName. Replacing the field's document
        // applies the 45-character cap to everything typed afterwards.
        edItemName.setDocument(new TextFieldLimiter(45));
    }

    /**
     * Stays null until an Add passes validation. Each later successful Add replaces it with a
     * fresh bean, and each one is saved again through the owner.
     */
    private MilestoneTaskCheckItemBean checklistItem = null;
    /**
     * Final and set once in the constructor; every close and save action goes through it.
     */
    private final ChecklistMilestoneTaskPanel checklistTaskPanel;

    public MilestoneTaskCheckItemBean getChecklistItem() {
        return checklistItem;
    }

    /**
     * Public so the owner can check the form too. On failure it reports through the CRM frame and
     * moves focus back to the name field so the user can correct it.
     */
    public boolean validateInfoItem() {

        // The trim means a name of only spaces, such as '   ', is rejected just like an empty one.
        if (edItemName.getText().trim().isEmpty()) {
            CRMControl.getCRMFrame().handleError("Please enter an Item name.");
            edItemName.requestFocus();
            return false;
        }
        return true;
    }

    private void addItem() {

        if (validateInfoItem()) {
            checklistItem = new MilestoneTaskCheckItemBean();
            // Stores the untrimmed text, so '  Tray ' passes validation and is saved with its
            // spaces.
            checklistItem.setObjectName(edItemName.getText());
            // The owner receives the bean right after it is stored in checklistItem, so
            // getChecklistItem already returns it during that call.
            checklistTaskPanel.saveNewCheckItem(checklistItem);
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        typeGroup = new javax.swing.ButtonGroup();
        paHeader = new javax.swing.JPanel();
        laHeader = new javax.swing.JLabel();
        laStopDialog = new javax.swing.JLabel();
        pbCancel = new com.ralbera.fancy.FancyButton();
        pbAdd = new com.ralbera.fancy.FancyButton();
        laItemName = new javax.swing.JLabel();
        edItemName = new javax.swing.JTextField();

        setBackground(new java.awt.Color(255, 255, 255));

        // Green header strip with a black line border; its labels below use white bold text.
        paHeader.setBackground(new java.awt.Color(101, 212, 155));
        paHeader.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));

        laHeader.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11));
        laHeader.setForeground(new java.awt.Color(255, 255, 255));
        laHeader.setText("Define Checklist Item");

        laStopDialog.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 13));
        laStopDialog.setForeground(new java.awt.Color(255, 255, 255));
        laStopDialog.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        laStopDialog.setText("X");
        laStopDialog.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        // The 'X' label acts as a close button through a click listener and a hand cursor, not a
        // real button.
        laStopDialog.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                laStopDialogMouseClicked(evt);
            }
        });

        GroupLayout paHeaderLayout = new GroupLayout(paHeader);
        paHeader.setLayout(paHeaderLayout);
        // The title grows from a preferred 260 pixels and pushes the fixed 20-pixel close label to
        // the right edge.
        paHeaderLayout.setHorizontalGroup(
                paHeaderLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(paHeaderLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(laHeader, GroupLayout.DEFAULT_SIZE, 260, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(laStopDialog, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap())
        );
        // A fixed 19-pixel top gap and a stretchable bottom gap of at least 22 set the header's
        // height.
        paHeaderLayout.setVerticalGroup(
                paHeaderLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(paHeaderLayout.createSequentialGroup()
                        .addGap(19, 19, 19)
                        .addGroup(paHeaderLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(laHeader)
                                .addComponent(laStopDialog))
                        .addContainerGap(22, Short.MAX_VALUE))
        );

        pbCancel.setText("Cancel");
        pbCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbCancelActionPerformed(evt);
            }
        });

        pbAdd.setText("Add");
        pbAdd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbAddActionPerformed(evt);
            }
        });

        laItemName.setText("Item Name");

        edItemName.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                edItemNameActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The header spans the full width. Below it, Cancel sits at the left and Add is pushed
        // right by a stretchable gap, ending 20 pixels from the edge. The name row holds the label
        // and a 198-pixel field.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(paHeader, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(layout.createSequentialGroup()
                                        .addComponent(pbCancel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(pbAdd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addGap(20, 20, 20))
                                .addGroup(layout.createSequentialGroup()
                                        .addComponent(laItemName)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addComponent(edItemName, GroupLayout.PREFERRED_SIZE, 198, GroupLayout.PREFERRED_SIZE)
                                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
        );
        // The order from top to bottom is header, an 18-pixel gap, the name row, a stretchable gap
        // preferring 32 pixels, then the buttons on a shared baseline.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(paHeader, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(laItemName)
                                .addComponent(edItemName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 32, Short.MAX_VALUE)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(pbCancel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(pbAdd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addContainerGap())
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Closing with 'X' does exactly what Cancel does, so any change to the close behaviour belongs
     * in the owner's stopChecklistItemDialog.
     */
    private void laStopDialogMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_laStopDialogMouseClicked
        checklistTaskPanel.stopChecklistItemDialog();
    }//GEN-LAST:event_laStopDialogMouseClicked

    private void pbCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_pbCancelActionPerformed
        checklistTaskPanel.stopChecklistItemDialog();
    }//GEN-LAST:event_pbCancelActionPerformed

    /**
     * The only path to addItem; pressing Enter in the name field triggers no save.
     */
    private void pbAddActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_pbAddActionPerformed
        addItem();
    }//GEN-LAST:event_pbAddActionPerformed

    private void edItemNameActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_edItemNameActionPerformed
        
    }//GEN-LAST:event_edItemNameActionPerformed
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JTextField edItemName;
    private javax.swing.JLabel laHeader;
    private javax.swing.JLabel laItemName;
    private javax.swing.JLabel laStopDialog;
    private javax.swing.JPanel paHeader;
    private com.ralbera.fancy.FancyButton pbAdd;
    private com.ralbera.fancy.FancyButton pbCancel;
    private javax.swing.ButtonGroup typeGroup;
    // End of variables declaration//GEN-END:variables
}

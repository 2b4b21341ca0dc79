/*
 * Builds a small button bar that swaps between two rows of NavigationButtons on a CardLayout: an
 * add/edit/remove row for browsing and a cancel/save row for editing. Pressing Edit switches to
 * the cancel/save row by itself. Within the class, only displayAddEditRemoveButtons and bcInit
 * switch back. Callers attach one ActionListener to all five buttons through addActionListener.
 * They control which actions are allowed with the setCan methods, each of which stores a flag and
 * enables or disables the matching button at once. The three word buttons get their labels from
 * Translator while the panel is built.
 */
package com.ralbera.m2crm.gui;

import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;

public class CancelEditSaveButton
    extends javax.swing.JPanel
    implements TranslationObserver
{
    // navigation
    public static final String ACTION_ADD = "+";
    /**
     * The remove and add buttons keep these symbols as their text, because the constructor
     * translates only the three word buttons.
     */
    public static final String ACTION_REMOVE = "-";
    
    // editing
    public static final String ACTION_EDIT = "Edit";
    /**
     * initComponents writes these words onto the buttons, and the constructor then replaces them
     * with the translated texts.
     */
    public static final String ACTION_SAVE = "Save";
    public static final String ACTION_CANCEL = "Cancel";

    /**
     * Translated button texts. The constructor fills them in before the buttons exist and copies
     * them onto the buttons right after initComponents.
     */
    private String editText = ACTION_EDIT;
    private String saveText = ACTION_SAVE;
    private String cancelText = ACTION_CANCEL;
    
    /** Creates the add/edit/remove and cancel/save button panel */
    public CancelEditSaveButton()
    {
        // Each label is looked up by identifier through Translator. These calls need no
        // components, so they can run before initComponents.
        editText = translate("LAB1284");
        saveText = translate("LAB1285");
        cancelText = translate("LAB1286");
        
        initComponents();
        // The texts must be applied after initComponents, which creates the buttons and gives them
        // fixed default words. Earlier, the button fields would still be null. Without this step,
        // the defaults would remain.
        pbEdit.setText(editText);
        pbSave.setText(saveText);
        pbCancel.setText(cancelText);
    }
    
    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        pButtonsPanel = new javax.swing.JPanel();
        pUpdateCreatePanel = new javax.swing.JPanel();
        pbRemove = new com.ralbera.fancy.NavigationButton();
        pbEdit = new com.ralbera.fancy.NavigationButton();
        pbAdd = new com.ralbera.fancy.NavigationButton();
        pCancelSavePanel = new javax.swing.JPanel();
        pbCancel = new com.ralbera.fancy.NavigationButton();
        pbSave = new com.ralbera.fancy.NavigationButton();

        setLayout(new java.awt.GridBagLayout());

        // Only one of the two button rows is visible at a time. CardLayout starts by showing the
        // first card added, addEditRemove.
        pButtonsPanel.setLayout(new java.awt.CardLayout());

        // Right alignment with zero gaps makes the buttons sit flush against each other in one
        // strip.
        pUpdateCreatePanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 0, 0));

        pbRemove.setText(ACTION_REMOVE);
        // The symbol buttons get a fixed 20x20 size, while the word buttons below use 40x20.
        pbRemove.setMaximumSize(new java.awt.Dimension(20, 20));
        pbRemove.setMinimumSize(new java.awt.Dimension(20, 20));
        pbRemove.setPreferredSize(new java.awt.Dimension(20, 20));
        pbRemove.setRightBorder(false);
        pbRemove.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbRemoveActionPerformed(evt);
            }
        });

        pUpdateCreatePanel.add(pbRemove);

        pbEdit.setLabel(ACTION_EDIT);
        pbEdit.setMaximumSize(new java.awt.Dimension(40, 20));
        pbEdit.setMinimumSize(new java.awt.Dimension(40, 20));
        pbEdit.setPreferredSize(new java.awt.Dimension(40, 20));
        pbEdit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbEditActionPerformed(evt);
            }
        });

        pUpdateCreatePanel.add(pbEdit);

        pbAdd.setText("+");
        pbAdd.setLeftBorder(false);
        pbAdd.setMaximumSize(new java.awt.Dimension(20, 20));
        pbAdd.setMinimumSize(new java.awt.Dimension(20, 20));
        pbAdd.setPreferredSize(new java.awt.Dimension(20, 20));
        pbAdd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbAddActionPerformed(evt);
            }
        });

        pUpdateCreatePanel.add(pbAdd);

        // The card names used here are the keys that displayCancelSaveButtons and
        // displayAddEditRemoveButtons pass to CardLayout.show.
        pButtonsPanel.add(pUpdateCreatePanel, "addEditRemove");

        pCancelSavePanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 0, 0));

        pbCancel.setText("Cancel");
        pbCancel.setMaximumSize(new java.awt.Dimension(40, 20));
        pbCancel.setMinimumSize(new java.awt.Dimension(40, 20));
        pbCancel.setPreferredSize(new java.awt.Dimension(40, 20));
        pbCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbCancelActionPerformed(evt);
            }
        });

        pCancelSavePanel.add(pbCancel);

        pbSave.setText("Save");
        pbSave.setLeftBorder(false);
        pbSave.setMaximumSize(new java.awt.Dimension(40, 20));
        pbSave.setMinimumSize(new java.awt.Dimension(40, 20));
        pbSave.setPreferredSize(new java.awt.Dimension(40, 20));
        pbSave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbSaveActionPerformed(evt);
            }
        });

        pCancelSavePanel.add(pbSave);

        pButtonsPanel.add(pCancelSavePanel, "cancelSave");

        // There is a single cell, and the card panel fills the width of this panel.
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        add(pButtonsPanel, gridBagConstraints);

    }//GEN-END:initComponents

    /**
     * Cancel, Save, Remove and Add do nothing inside the panel. Their effect comes only from
     * listeners registered through addActionListener.
     */
    private void pbCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_pbCancelActionPerformed
    }//GEN-LAST:event_pbCancelActionPerformed

    private void pbSaveActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_pbSaveActionPerformed
    }//GEN-LAST:event_pbSaveActionPerformed

    private void pbRemoveActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_pbRemoveActionPerformed
    }//GEN-LAST:event_pbRemoveActionPerformed

    /**
     * Edit is the only button whose own handler acts: it switches the card to the cancel/save row.
     * Any external listeners on pbEdit are notified as well.
     */
    private void pbEditActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_pbEditActionPerformed
        displayCancelSaveButtons();
    }//GEN-LAST:event_pbEditActionPerformed

    private void pbAddActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_pbAddActionPerformed
    }//GEN-LAST:event_pbAddActionPerformed

    /**
     * The same listener is registered on all five buttons, so one handler receives every action
     * and has to tell the buttons apart, for example by the event source.
     */
    public void addActionListener(java.awt.event.ActionListener listener) {
        pbCancel.addActionListener(listener);
        pbSave.addActionListener(listener);
        pbEdit.addActionListener(listener);
        pbAdd.addActionListener(listener);
        pbRemove.addActionListener(listener);
    }
    
    /**
     * Removes the listener from each of the five buttons, undoing addActionListener.
     */
    public void removeActionListener(java.awt.event.ActionListener listener) {
        pbCancel.removeActionListener(listener);
        pbSave.removeActionListener(listener);
        pbEdit.removeActionListener(listener);
        pbAdd.removeActionListener(listener);
        pbRemove.removeActionListener(listener);
    }
    
    // Initialize the buttons depending on what can and cannot be done.
    private void bcInit() {
        // Resets to the browsing row and reapplies every stored flag to its button. This brings
        // the enabled states back in line with the flags even if the public button fields were
        // changed directly.
        displayAddEditRemoveButtons();
        pbEdit.setEnabled(canEdit);
        pbRemove.setEnabled(canRemove);
        pbAdd.setEnabled(canAdd);
        pbCancel.setEnabled(canCancel);
        pbSave.setEnabled(canSave);
    }
    
    /**
     * Permission flags, all true by default. Each setter stores its flag and enables or disables
     * the button in the same call, keeping the two in step.
     */
    private boolean canEdit = true;
    private boolean canAdd = true;
    private boolean canRemove = true;
    private boolean canCancel = true;
    private boolean canSave = true;
    
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    public javax.swing.JPanel pButtonsPanel;
    /**
     * The components are public, so callers can reach the buttons directly. Enabled states changed
     * that way are not reflected in the canEdit to canSave flags.
     */
    public javax.swing.JPanel pCancelSavePanel;
    public javax.swing.JPanel pUpdateCreatePanel;
    public com.ralbera.fancy.NavigationButton pbAdd;
    public com.ralbera.fancy.NavigationButton pbCancel;
    public com.ralbera.fancy.NavigationButton pbEdit;
    public com.ralbera.fancy.NavigationButton pbRemove;
    public com.ralbera.fancy.NavigationButton pbSave;
    // End of variables declaration//GEN-END:variables
    
    public void displayCancelSaveButtons() {
        // Casts the card panel's layout to the CardLayout that initComponents installed, then
        // shows the card by the name it was added under.
        java.awt.CardLayout layout
            = (java.awt.CardLayout) pButtonsPanel.getLayout();
        layout.show(pButtonsPanel, "cancelSave");
    }
    
    public void displayAddEditRemoveButtons() {
        java.awt.CardLayout layout
            = (java.awt.CardLayout) pButtonsPanel.getLayout();
        layout.show(pButtonsPanel, "addEditRemove");
    }
    
    public boolean isCanEdit() {
        return canEdit;
    }
    
    /**
     * Example: setCanEdit(false) greys out Edit and records false, which isCanEdit then returns.
     */
    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
        pbEdit.setEnabled(canEdit);
    }
    
    public boolean isCanAdd() {
        return canAdd;
    }
    
    public void setCanAdd(boolean canAdd) {
        this.canAdd = canAdd;
        pbAdd.setEnabled(canAdd);
    }
    
    public boolean isCanRemove() {
        return canRemove;
    }
    
    public void setCanRemove(boolean canRemove) {
        this.canRemove = canRemove;
        pbRemove.setEnabled(canRemove);
    }
    
    public boolean isCanCancel() {
        return canCancel;
    }
    
    public void setCanCancel(boolean canCancel) {
        this.canCancel = canCancel;
        pbCancel.setEnabled(canCancel);
    }
    
    public boolean isCanSave() {
        return canSave;
    }
    
    public void setCanSave(boolean canSave) {
        this.canSave = canSave;
        pbSave.setEnabled(canSave);
    }
    
    /******************** translation ********************/
    
    public void languageSet(String sLanguageCode) {
    }
    
    /**
     * Every label lookup in this class goes through this wrapper with an identifier key.
     */
    private String translate(String sIdentifier) {
        return Translator.translate(sIdentifier);
    }
}

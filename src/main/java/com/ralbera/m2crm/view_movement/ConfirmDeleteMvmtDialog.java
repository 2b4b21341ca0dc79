/*
 * Asks the user to confirm deleting movements and to give a reason. The constructor is private, so
 * showConfirmationDialog is the only way to use it. That method builds the dialog as modal, so
 * setVisible(true) blocks until Cancel, Confirm, Enter in the reason field or closing the window
 * hides it. The button handlers record the choice in a flag, and the static method packs that flag
 * and the typed reason into a CancelReason. Translated texts go into string fields first and are
 * then copied onto the components in bcInit.
 */
package com.ralbera.m2crm.view_movement;

import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.GUIManager;
import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.mvmts.CancelReason;

import javax.swing.DebugGraphics;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class ConfirmDeleteMvmtDialog extends JDialog implements TranslationObserver
{

    /**
     * Creates new form ConfirmDeleteMvmtDialog
     */
    private ConfirmDeleteMvmtDialog(java.awt.Frame parent, boolean modal)
    {
        super(parent, modal);

        initComponents();

        bcInit();
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() { // GEN-BEGIN:initComponents
        edDeleteReason = new JTextField();
        lbDeleteReason = new JLabel();
        pbCancel = new FancyButton();
        pbConfirm = new FancyButton(100);

        // Closing through the window frame skips both handlers, so the flag stays false and the
        // result reports no deletion.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Confirm Delete Movement/s");
        setResizable(false);
        // Pressing Enter in the reason field confirms, the same as the Confirm button.
        edDeleteReason.addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(java.awt.event.ActionEvent evt)
                {
                    edDeleteReasonActionPerformed(evt);
                }
            });

        lbDeleteReason.setText("Reason for Delete");

        pbCancel.setText("Cancel");
        pbCancel.setDefaultCapable(false);
        pbCancel.addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(java.awt.event.ActionEvent evt)
                {
                    pbCancelActionPerformed(evt);
                }
            });

        pbConfirm.setText("Confirm Delete");
        pbConfirm.setDebugGraphicsOptions(DebugGraphics.NONE_OPTION);
        pbConfirm.setDefaultCapable(false);
        pbConfirm.setMargin(new java.awt.Insets(0, 5, 0, 5));
        pbConfirm.setMaximumSize(new java.awt.Dimension(100, 20));
        pbConfirm.setMinimumSize(new java.awt.Dimension(100, 20));
        pbConfirm.addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(java.awt.event.ActionEvent evt)
                {
                    pbConfirmActionPerformed(evt);
                }
            });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING, false)
                    .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                        .add(lbDeleteReason)
                        .addPreferredGap(LayoutStyle.UNRELATED)
                        .add(edDeleteReason, GroupLayout.PREFERRED_SIZE, 241, GroupLayout.PREFERRED_SIZE))
                    .add(layout.createSequentialGroup()
                        .add(pbCancel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(pbConfirm, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(edDeleteReason, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(lbDeleteReason))
                .add(18, 18, 18)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(pbCancel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(pbConfirm, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(14, Short.MAX_VALUE))
        );

        pack();
    } // GEN-END:initComponents
    // </editor-fold>

    private void pbCancelActionPerformed(java.awt.event.ActionEvent evt) { // GEN-FIRST:event_pbCancelActionPerformed
        // Hiding the modal dialog returns control to showConfirmationDialog, which then reads the
        // flag.
        mbCanDeleteMovement = false;
        setVisible(false);
    }

    private void pbConfirmActionPerformed(java.awt.event.ActionEvent evt) { // GEN-FIRST:event_pbConfirmActionPerformed
        // Records the confirmation before hiding, because showConfirmationDialog reads the flag as
        // soon as setVisible returns.
        mbCanDeleteMovement = true;
        setVisible(false);
    }

    private void edDeleteReasonActionPerformed(java.awt.event.ActionEvent evt) { // GEN-FIRST:event_edDeleteReasonActionPerformed
        pbConfirmActionPerformed(evt);
    } // GEN-LAST:event_edDeleteReasonActionPerformed

    /**
     * Initialises the dialog
     */
    private void bcInit()
    {
        // Translation must come before the texts below are applied, or the English defaults would
        // show. The dialog was packed in initComponents and is not packed again, so its size stays
        // the one computed for those defaults.
        internationalize();

        // Centre itself in the parent
        GUIManager.centerInParent(this);

        setTitle(msDialogTitle);
        lbDeleteReason.setText(msLabel);
        pbCancel.setText(msCancel);
        pbConfirm.setText(msConfirm);
    }

    public String getDeleteReason()
    {
        // Returns the typed text as it is, possibly empty; nothing here requires a reason.
        return edDeleteReason.getText();
    }

    /**
     * Set if the user has pressed the Confirm Delete Movement button.
     */
    private boolean mbCanDeleteMovement = false;

    /**
     * @return boolean True if the user has pressed the Confirm Delete Movement
     * button.
     */
    private boolean canDeleteMovement()
    {
        // Is false by default, true only after Confirm or Enter.
        return mbCanDeleteMovement;
    }

    public static CancelReason showConfirmationDialog(java.awt.Frame oParent)
    {
        // Passing true makes the dialog modal, so the next call blocks until the dialog is hidden.
        ConfirmDeleteMvmtDialog oConfirmDeleteMvmtDialog = new ConfirmDeleteMvmtDialog(oParent, true);
        oConfirmDeleteMvmtDialog.setVisible(true);
        // Disposing releases the window but keeps the component objects, so the flag and reason
        // text can still be read below.
        oConfirmDeleteMvmtDialog.dispose();
        CancelReason oCancelReason = new CancelReason();
        oCancelReason.bCanCancel = oConfirmDeleteMvmtDialog.canDeleteMovement();
        // For example, typing "duplicate" and pressing Enter gives bCanCancel true and
        // sCancelReason "duplicate"; Cancel gives false with whatever text was typed.
        oCancelReason.sCancelReason = oConfirmDeleteMvmtDialog.getDeleteReason();
        return oCancelReason;
    }

    @Override
    public void languageSet(String string)
    {
        // Refreshes only the stored strings; the components receive them only in bcInit, which
        // runs during construction.
        internationalize();
    }

    private String translate(String sIdentifier)
    {
        return Translator.translate(sIdentifier);
    }

    /**
     * English defaults, used as-is when a field is not translated.
     */
    private String msCancel = "Cancel";
    private String msDialogTitle = "Confirm Delete Movement/s";
    private String msConfirm = "Confirm Delete";
    private String msLabel = "Reason for Delete";
    private javax.swing.JTextField edDeleteReason;
    private javax.swing.JLabel lbDeleteReason;
    private FancyButton pbCancel;
    private FancyButton pbConfirm;

    private void internationalize()
    {
        // The confirm button shares its key with the delete title used by ConfirmDeleteDialog.
        msCancel = translate("LAB0031");
        msDialogTitle = translate("LAB1192");
        msConfirm = translate("LAB1069");
        msLabel = translate("LAB1193");
    }

}

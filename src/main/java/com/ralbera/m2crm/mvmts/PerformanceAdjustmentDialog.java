/*
 * Builds a dialog that shows one movement as read-only text above a combo of performance
 * overrides, with Back and Continue buttons. adjustMovement has to run first: it stores the
 * movement, fills the combo and shows the dialog, and the Continue handler reads that stored
 * movement. Continue fetches the movement again from the data source and edits a copy of it. It
 * builds an audit reason and hands both versions to MovementBusinessLogic.modifyMovement. On
 * success it also sets the override on the local movement, so the caller's object matches the
 * server. Back disposes of the dialog, while a successful or unchanged Continue only hides it.
 */
package com.ralbera.m2crm.mvmts;

import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.GUIManager;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.Movement;
import com.ralbera.m2crm.data.PerformanceOverride;
import com.ralbera.m2crm.data_crm.MovementImpl;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

/**
 * Adjust Performance Details of the Movements screen: shows one movement and lets the user choose
 * its performance override among those allowed for its type; Continue saves the change to the
 * server movement with an audit reason.
 */
public class PerformanceAdjustmentDialog extends javax.swing.JDialog {

    private static Logger moLogger = Logger.getLogger(PerformanceAdjustmentDialog.class);

    /**
     * Set by adjustMovement; the Continue handler dereferences it, so it must be set before the
     * dialog can be used.
     */
    private Movement movement = null;

    public PerformanceAdjustmentDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }

    /**
     * Lays out a two-row grid, with labels in column 0 at zero weight and fields in column 1
     * taking all extra width, above a right-aligned button row; pack then sizes the dialog to fit
     * them.
     */
    private void initComponents() {
        laMovement = new JLabel();
        edMovement = new JTextField();
        laOverride = new JLabel();
        cbOverride = new JComboBox();
        pbBack = new FancyButton();
        pbContinue = new FancyButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(translate("TIT0071"));

        laMovement.setText(translate("LAB2769"));
        edMovement.setEditable(false);
        edMovement.setColumns(30);
        laOverride.setText(translate("LAB0158"));

        // Overrides are shown by name.
        cbOverride.setRenderer(new DefaultListCellRenderer() {
            public Component getListCellRendererComponent(JList list, Object value, int index,
                    boolean isSelected, boolean cellHasFocus) {
                // Any value that is not a PerformanceOverride, such as null when nothing is
                // selected, goes to the default renderer unchanged.
                Object oText = value instanceof PerformanceOverride ? ((PerformanceOverride) value).getName() : value;
                return super.getListCellRendererComponent(list, oText, index, isSelected, cellHasFocus);
            }
        });

        pbBack.setText(translate("LAB0029"));
        pbBack.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Back hides and also disposes, unlike Continue, which only hides the dialog.
                setVisible(false);
                dispose();
            }
        });

        pbContinue.setText(translate("LAB0058"));
        pbContinue.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbContinueActionPerformed(evt);
            }
        });

        JPanel paFields = new JPanel(new GridBagLayout());
        paFields.add(laMovement, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 5, 5), 0, 0));
        paFields.add(edMovement, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 5, 10), 0, 0));
        paFields.add(laOverride, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 5, 5), 0, 0));
        paFields.add(cbOverride, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 10), 0, 0));

        JPanel paButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        paButtons.add(pbBack);
        paButtons.add(pbContinue);

        getContentPane().setLayout(new java.awt.BorderLayout());
        getContentPane().add(paFields, java.awt.BorderLayout.CENTER);
        getContentPane().add(paButtons, java.awt.BorderLayout.SOUTH);
        pack();
    }

    /**
     * Entry point: shows the movement with the overrides allowed for it, its current one selected.
     */
    public void adjustMovement(Movement movement) {
        this.movement = movement;
        // The movement is shown as date, type and description joined by single spaces.
        edMovement.setText(movement.getDate() + " " + movement.getType() + " " + movement.getDescription());

        // Clearing first stops overrides from an earlier call building up when the dialog is
        // reused.
        cbOverride.removeAllItems();
        List overrides = MovementBusinessLogic.getPerformanceOverridesForMvmt(movement);
        for (int i = 0; i < overrides.size(); i++) {
            cbOverride.addItem(overrides.get(i));
        }
        PerformanceOverride current = movement.getPerformanceOverride();
        // The loop does not stop at the first match, so among equal items the last one is
        // selected. When the current override is null or not in the list, the first item added
        // stays selected, because the default combo model selects the first element added.
        for (int i = 0; i < cbOverride.getItemCount(); i++) {
            if (current != null && current.equals(cbOverride.getItemAt(i))) {
                cbOverride.setSelectedIndex(i);
            }
        }

        // Centering comes before setVisible, which blocks until the dialog closes when it is
        // modal.
        GUIManager.centerInParent(this);
        setVisible(true);
    }

    /**
     * Saves a changed override on a copy of the server movement; an unchanged one just closes.
     */
    private void pbContinueActionPerformed(java.awt.event.ActionEvent evt) {
        PerformanceOverride newOverride = (PerformanceOverride) cbOverride.getSelectedItem();
        // An empty selection, or one equal to the movement's present override, closes the dialog
        // without calling the server.
        if (newOverride == null || newOverride.equals(movement.getPerformanceOverride())) {
            setVisible(false);
            return;
        }

        try {
            // The movement is read again by UID and copied, so serverMvmt keeps the before state
            // for modifyMovement while only the copy gets the new override.
            MovementImpl serverMvmt = (MovementImpl) CRMControl.getDataSource().getMovementRequest(movement.getUID());
            MovementImpl movementEdit = (MovementImpl) serverMvmt.copy();
            movementEdit.setPerformanceOverride(newOverride);

            // A missing or blank code is recorded as NULL. For example, going from no override to
            // one with code X gives "Performance override from NULL to X by", then the user's name
            // and the movement UID.
            String sOriginal = "NULL";
            if (serverMvmt.getPerformanceOverride() != null
                    && serverMvmt.getPerformanceOverride().getCode().trim().length() > 0) {
                sOriginal = serverMvmt.getPerformanceOverride().getCode();
            }
            String sNew = newOverride.getCode().trim().length() > 0 ? newOverride.getCode() : "NULL";
            String sReason = "Performance override from " + sOriginal + " to " + sNew + " by "
                    + CRMControl.getDataSource().getUser().getName() + " " + movementEdit.getUID();

            if (MovementBusinessLogic.modifyMovement(serverMvmt, movementEdit, sReason)) {
                ((MovementImpl) movement).setPerformanceOverride(newOverride);
                setVisible(false);
            } else {
                // On failure the dialog stays open, so the user can retry or choose Back.
                CRMControl.getCRMFrame().handleError("Movement update failed. Please refresh and try again.");
            }
        } catch (Exception ex) {
            // Exceptions are logged with their stack trace and shown with a translated prefix; the
            // dialog stays open.
            moLogger.error(ex.getMessage(), ex);
            CRMControl.getCRMFrame().handleError(translate("LAB1662") + " " + ex.getMessage());
        }
    }

    private String translate(String sIdentifier) {
        return Translator.translate(sIdentifier);
    }

    /**
     * The widget fields are created only in initComponents, which the constructor calls.
     */
    private JLabel laMovement;
    private JTextField edMovement;
    private JLabel laOverride;
    private JComboBox cbOverride;
    private FancyButton pbBack;
    private FancyButton pbContinue;
}

/*
 * Shows a dialog that lets the user pick one delivery method reference item from a combo box. The
 * constructor builds the controls, fills the combo from the reference list, sizes the dialog and
 * centres it on the parent. selectContactMethod clears the result and shows the dialog. OK stores
 * the combo's selection and Cancel stores null. Both buttons hide the dialog, so the caller reads
 * the result after the dialog closes.
 */
package com.ralbera.m2crm.library.receipt;

import com.ralbera.fancy.FancyButton;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.data.RefItem;
import com.ralbera.m2crm.data_crm.RefItemImpl;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Asks the user for the contact method (delivery method reference item) of a contact event that
 * a received document records.
 */
public class SelectContactMethodDialog extends JDialog {

    private static Logger moLogger = Logger.getLogger(SelectContactMethodDialog.class);

    private JPanel paMain = new JPanel();
    private JPanel paButtons = new JPanel();
    private JLabel laMethod = new JLabel();
    private JComboBox cbMethod = new JComboBox();
    private FancyButton pbOk = new FancyButton(100);
    private FancyButton pbCancel = new FancyButton(100);
    /**
     * Result of the last showing: OK sets it from the combo, and Cancel and each new
     * selectContactMethod call clear it.
     */
    private RefItem moSelectedMethod = null;

    public SelectContactMethodDialog(Frame oParent, boolean bModal) {
        super(oParent, bModal);
        // Any exception while building or loading is only logged, so the dialog can still be shown
        // with what was built, possibly with an empty combo.
        try {
            jbInit();
            loadMethods();
            pack();
            setLocationRelativeTo(oParent);
        } catch (Exception e) {
            moLogger.error("Exception", e);
        }
    }

    /**
     * Shows the dialog and returns the chosen contact method, or null when cancelled.
     */
    public RefItem selectContactMethod() {
        // Reset first, so that closing the dialog from its window frame, which fires neither
        // button, returns null and not the previous pick.
        moSelectedMethod = null;
        // setVisible blocks until the dialog is hidden only when it is modal; a non-modal dialog
        // returns here at once with null.
        setVisible(true);
        return moSelectedMethod;
    }

    private void jbInit() throws Exception {
        setTitle(Translator.translate("TIT0060"));
        laMethod.setText(Translator.translate("LAB0674"));
        pbOk.setText(Translator.translate("LAB0147"));
        pbCancel.setText(Translator.translate("LAB0031"));
        pbOk.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // getSelectedItem returns null when the combo is empty, so OK then gives the same
                // result as Cancel.
                moSelectedMethod = (RefItem) cbMethod.getSelectedItem();
                setVisible(false);
            }
        });
        pbCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                moSelectedMethod = null;
                setVisible(false);
            }
        });

        paMain.setLayout(new GridBagLayout());
        paMain.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        paMain.add(laMethod, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        paMain.add(cbMethod, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 150, 0));
        paButtons.setLayout(new GridBagLayout());
        paButtons.add(pbCancel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 0), 0, 0));
        paButtons.add(pbOk, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
            GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(paMain, BorderLayout.CENTER);
        getContentPane().add(paButtons, BorderLayout.SOUTH);
    }

    private void loadMethods() {
        // Items are added in list order, and the combo selects the first one added, so pressing OK
        // without touching the combo returns that first method.
        List oMethods = RefItemImpl.getRefItemList(RefItemImpl.DLVRYMTHD);
        for (int i = 0; i < oMethods.size(); i++) {
            cbMethod.addItem(oMethods.get(i));
        }
    }
}

/*
 * Before the dialog is shown, the caller sets the mode with setAction, the client with
 * setSelectedClient and any existing agreement with setOwnerFeeAgreement, which copies that
 * agreement into the fields. Save runs pbOkActionPerformed. It builds a clone of the selected
 * agreement, or a new one, then fills it through extractFields, or for removal only marks it
 * Deleted. It saves the agreement through the advisor web service and only then records it as the
 * result and hides. Cancel clears the result, and a failed check or save keeps the dialog open.
 */
package com.ralbera.m2crm.clientinfo;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.mapping.domain.dto.OwnerFeeAgreement;
import com.ralbera.fancy.FancyButton;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.clientinfo.table.FeesTableModel;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.util.DateUtils;

import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

/**
 * Modal dialog of the client's fee tab that adds (action 1), edits (action 2) or removes
 * (action 3) one fee agreement: name, type, frequency, amount or percentage, start date and notes.
 * The agreement saved is handed back through getOwnerFeeAgreement, which stays null when the
 * dialog is cancelled.
 */
public class FeeDialogBox extends JDialog {

    private static final Logger logger = Logger.getLogger(FeeDialogBox.class);

    /**
     * Edit (2) has no constant: any action other than 3 takes the add/edit path, and add and edit
     * are told apart by whether selectedAgreement is null.
     */
    private static final int ACTION_ADD = 1;
    private static final int ACTION_REMOVE = 3;

    /** Frequency names; each agreement stores the first letter. */
    private static final String[] FREQUENCIES = { "Mthly", "Qtrly", "Hyrly", "Yrly", "Adhoc" };

    private int action = ACTION_ADD;
    /**
     * Read only when a new agreement is saved; left unset, that save throws and the error is
     * reported through the catch in pbOkActionPerformed.
     */
    private Client selectedClient;
    /**
     * Never changed here: every save works on its clone, so a cancelled or failed save leaves it
     * as given.
     */
    private OwnerFeeAgreement selectedAgreement;
    /**
     * Set only after saveFeeAgreement returns without throwing.
     */
    private OwnerFeeAgreement resultAgreement;

    private JTextField tfFeeName;
    private JComboBox cbFeeType;
    private JComboBox cbFrequency;
    private JTextField tfAmount;
    private JTextField tfStartDate;
    private JTextArea taNotes;
    private FancyButton pbOk;
    private FancyButton pbCancel;

    public FeeDialogBox(Frame parent, boolean modal, String title) {
        super(parent, modal);
        setTitle(title);
        initComponents();
    }

    private void initComponents() {
        // Closing from the window frame leaves resultAgreement as it is, so a caller sees null
        // just as with Cancel unless a save already succeeded.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        JPanel paMain = new JPanel(new GridBagLayout());
        paMain.setBackground(Color.white);

        tfFeeName = new JTextField();
        // Index i holds fee type id i + 1. setAction, setOwnerFeeAgreement and extractFields all
        // rely on this mapping.
        cbFeeType = new JComboBox(new String[] { FeesTableModel.getFeeTypeNameById(1),
                FeesTableModel.getFeeTypeNameById(2), FeesTableModel.getFeeTypeNameById(3) });
        cbFrequency = new JComboBox(FREQUENCIES);
        tfAmount = new JTextField();
        // Defaults to today, written with the same M2Formatter that extractFields parses with.
        tfStartDate = new JTextField(M2Formatter.formatDate(new Date()));
        taNotes = new JTextArea(4, 20);
        taNotes.setLineWrap(true);
        taNotes.setWrapStyleWord(true);

        pbOk = new FancyButton(90);
        pbOk.setText("Save");
        pbOk.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                pbOkActionPerformed();
            }
        });
        pbCancel = new FancyButton(90);
        pbCancel.setText("Cancel");
        pbCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Hides rather than disposes, so the caller can still read getOwnerFeeAgreement
                // afterwards.
                resultAgreement = null;
                setVisible(false);
            }
        });

        addRow(paMain, 0, "Fee Name", tfFeeName);
        addRow(paMain, 1, "Fee Type", cbFeeType);
        addRow(paMain, 2, "Frequency", cbFrequency);
        addRow(paMain, 3, "Amount / %", tfAmount);
        addRow(paMain, 4, "Start Date", tfStartDate);
        // Notes take row 5 with weighty 1.0, so extra height goes to the notes area; the buttons
        // span both columns on row 6.
        paMain.add(new JLabel("Notes"), new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(5, 10, 0, 5), 0, 0));
        paMain.add(new JScrollPane(taNotes), new GridBagConstraints(1, 5, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, new Insets(5, 5, 0, 10), 0, 0));
        JPanel paButtons = new JPanel();
        paButtons.setBackground(Color.white);
        paButtons.add(pbCancel);
        paButtons.add(pbOk);
        paMain.add(paButtons, new GridBagConstraints(0, 6, 2, 1, 1.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(10, 5, 10, 5), 0, 0));
        getContentPane().add(paMain);
    }

    /**
     * Label in column 0 at its natural size, field in column 1 stretched across the remaining
     * width.
     */
    private void addRow(JPanel panel, int row, String label, JComponent field) {
        panel.add(new JLabel(label), new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(5, 10, 0, 5), 0, 0));
        panel.add(field, new GridBagConstraints(1, row, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 10), 0, 0));
    }

    /**
     * action is 1 add, 2 edit or 3 remove; feeType (1 flat, 2 AUM, 3 performance) preselects the
     * type of a new agreement when above 0.
     */
    public void setAction(int action, int feeType) {
        this.action = action;
        // feeType 2 selects index 1. Zero or less keeps the current choice, and a value above 3
        // makes setSelectedIndex throw IllegalArgumentException.
        if (feeType > 0) {
            cbFeeType.setSelectedIndex(feeType - 1);
        }
        // Remove mode makes every field read-only and relabels the button, but the field values
        // are left as they are.
        boolean editable = action != ACTION_REMOVE;
        tfFeeName.setEditable(editable);
        cbFeeType.setEnabled(editable);
        cbFrequency.setEnabled(editable);
        tfAmount.setEditable(editable);
        tfStartDate.setEditable(editable);
        taNotes.setEditable(editable);
        pbOk.setText(action == ACTION_REMOVE ? "Remove" : "Save");
    }

    public void setSelectedClient(Client client) {
        this.selectedClient = client;
    }

    /**
     * The agreement to edit or remove; null when adding.
     */
    public void setOwnerFeeAgreement(OwnerFeeAgreement agreement) {
        this.selectedAgreement = agreement;
        if (agreement == null) {
            return;
        }
        tfFeeName.setText(agreement.getFeeName());
        // A type id outside 1..3 leaves the combo unchanged, while the amount below still falls to
        // the percent PA return branch.
        if (agreement.getTypeId() >= 1 && agreement.getTypeId() <= 3) {
            cbFeeType.setSelectedIndex(agreement.getTypeId() - 1);
        }
        // Matches on the stored first letter, e.g. 'Q' selects "Qtrly". The five names start with
        // different letters, so at most one matches; no match keeps the previous selection.
        for (String frequency : FREQUENCIES) {
            if (frequency.charAt(0) == agreement.getFrequency()) {
                cbFrequency.setSelectedItem(frequency);
            }
        }
        if (agreement.getTypeId() == 1) {
            tfAmount.setText(String.valueOf(agreement.getFlatFeeAmount()));
        } else if (agreement.getTypeId() == 2) {
            tfAmount.setText(String.valueOf(agreement.getAumPerformancePercent()));
        } else {
            tfAmount.setText(String.valueOf(agreement.getPercentPAReturn()));
        }
        // If the stored string does not parse, the field is left empty, and Save then fails the
        // date check until a date is typed.
        Date startDate = DateUtils.parseDateTimeString(agreement.getStartDateTimeString());
        tfStartDate.setText(startDate == null ? "" : M2Formatter.formatDate(startDate));
        taNotes.setText(agreement.getNotes());
    }

    /**
     * The agreement saved or removed, or null when the dialog was cancelled.
     */
    public OwnerFeeAgreement getOwnerFeeAgreement() {
        return resultAgreement;
    }

    private void pbOkActionPerformed() {
        try {
            OwnerFeeAgreement agreement;
            if (action == ACTION_REMOVE) {
                // With nothing to remove, the button does nothing and the dialog stays open.
                if (selectedAgreement == null) {
                    return;
                }
                agreement = selectedAgreement.clone();
                // Removal is a save with Deleted status through the same saveFeeAgreement call;
                // the fields are not validated.
                agreement.setStatusId(AdvisorLiterals.FeeTypes.Deleted.value());
            } else {
                agreement = selectedAgreement == null ? new OwnerFeeAgreement() : selectedAgreement.clone();
                if (!extractFields(agreement)) {
                    // extractFields has already shown the message, so the dialog stays open for
                    // correction.
                    return;
                }
                // Only new agreements get the client uid, creator and Active status; an edited
                // clone keeps the ones it already had.
                if (selectedAgreement == null) {
                    agreement.setClientUid(selectedClient.getCRMUIDAsLong());
                    agreement.setCreateUserName(CRMControl.getDataSource().getUser().getName());
                    agreement.setStatusId(AdvisorLiterals.FeeTypes.Active.value());
                }
            }
            // Saving comes first: if it throws, resultAgreement and visibility are untouched and
            // the catch reports the error.
            WebServiceClientFactory.getAdvisorClient().saveFeeAgreement(agreement);
            resultAgreement = agreement;
            setVisible(false);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            CRMControl.getCRMFrame().handleError("Error in saving fee agreement:" + e.getMessage());
        }
    }

    /**
     * Copies the fields into the agreement; false, after a message, when the amount or date is
     * not valid.
     */
    private boolean extractFields(OwnerFeeAgreement agreement) {
        double amount;
        try {
            // "12.5" gives 12.5. An empty field or "5%" throws NumberFormatException and is
            // rejected.
            amount = Double.parseDouble(tfAmount.getText().trim());
        } catch (NumberFormatException e) {
            CRMControl.getCRMFrame().handleError("Please enter a valid fee amount.");
            return false;
        }
        Date startDate = M2Formatter.parseDateString(tfStartDate.getText().trim());
        if (startDate == null) {
            CRMControl.getCRMFrame().handleError("Please enter a valid start date.");
            return false;
        }
        // Combo index 0 gives type id 1.
        int typeId = cbFeeType.getSelectedIndex() + 1;
        agreement.setFeeName(tfFeeName.getText().trim());
        agreement.setTypeId(typeId);
        // Stores the first letter, e.g. "Hyrly" gives 'H'.
        agreement.setFrequency(((String) cbFrequency.getSelectedItem()).charAt(0));
        if (typeId == 1) {
            agreement.setFlatFeeAmount(amount);
        } else if (typeId == 2) {
            agreement.setAumPerformancePercent(amount);
        } else {
            agreement.setPercentPAReturn(amount);
        }
        // Written back as a date-time string, the form setOwnerFeeAgreement reads with
        // parseDateTimeString.
        agreement.setStartDateTimeString(DateUtils.formatDateTime(startDate));
        // Notes are stored untrimmed, unlike the name, amount and date.
        agreement.setNotes(taNotes.getText());
        return true;
    }
}

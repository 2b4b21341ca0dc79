/*
 * Edits one registered payee with a BSB bank account in a small form and hands the result to the
 * PaymentPresenter. The caller sets the client and, for an edit, the payee bean, then calls
 * displayPayeeDetail to fill the fields. Save checks the three required fields, writes every field
 * into the payee and its bank account, and passes the payee to savePayeeDetails. Cancel only asks
 * the presenter to stop the edit.
 */
package com.ralbera.m2crm.clientinfo;

import com.ralbera.controller.instructions.BsbAccountBeanImpl;
import com.ralbera.controller.instructions.PayeeDetailBean;
import com.ralbera.fancy.FancyButton;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.clientinfo.payment.PaymentPresenter;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.data_crm.AdvisorLiterals.RegisteredPayeeType;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Pop-up panel of the client's Payments tab that creates or edits one registered payee with a
 * BSB bank account: BSB, account number, payee name, reference and whether the payee is the
 * client or a third party. Saving and closing go through the PaymentPresenter.
 */
public class PayeeDetailsMaintenancePanel extends JPanel {

    /**
     * Receives both the save and the cancel, so this panel never closes itself.
     */
    private final PaymentPresenter presenter;
    /**
     * Only read when Save builds a new payee, to set its owner uid, so it must be set before that
     * save.
     */
    private Client client;
    /**
     * Null means Save builds a new payee; otherwise Save writes straight into this very bean.
     */
    private PayeeDetailBean payeeDetail;

    private JLabel laTitle;
    private JLabel laBsb;
    private JTextField edBsb;
    private JLabel laAccountNumber;
    private JTextField edAccountNumber;
    private JLabel laPayeeName;
    private JTextField edPayeeName;
    private JLabel laReference;
    private JTextField edReference;
    private JLabel laPayeeType;
    private JComboBox cbPayeeType;
    private FancyButton pbSave;
    private FancyButton pbCancel;

    public PayeeDetailsMaintenancePanel(PaymentPresenter presenter) {
        this.presenter = presenter;
        initComponents();
    }

    private void initComponents() {
        laTitle = new JLabel("Registered Payee");
        laTitle.setFont(new Font("Tahoma", Font.BOLD, 12));
        laBsb = new JLabel("BSB");
        edBsb = new JTextField();
        laAccountNumber = new JLabel("Account Number");
        edAccountNumber = new JTextField();
        laPayeeName = new JLabel("Payee Name");
        edPayeeName = new JTextField();
        laReference = new JLabel("Reference");
        edReference = new JTextField();
        laPayeeType = new JLabel("Payee Type");
        // Holds only RegisteredPayeeType values, which the cast in pbSaveActionPerformed relies
        // on; Third Party stays selected unless displayPayeeDetail shows a payee of a known type.
        cbPayeeType = new JComboBox(new Object[] { RegisteredPayeeType.Self, RegisteredPayeeType.ThirdParty });
        cbPayeeType.setSelectedItem(RegisteredPayeeType.ThirdParty);

        pbSave = new FancyButton(90);
        pbSave.setText("Save");
        pbSave.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pbSaveActionPerformed();
            }
        });
        pbCancel = new FancyButton(90);
        pbCancel.setText("Cancel");
        pbCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                presenter.stopPayeeDetailsEdit();
            }
        });

        setBackground(Color.white);
        setLayout(new GridBagLayout());
        setPreferredSize(new Dimension(380, 220));
        // The title spans both columns of row 0; addRow fills rows 1 to 5 and the buttons take row
        // 6.
        add(laTitle, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(5, 5, 5, 5), 0, 0));
        addRow(1, laBsb, edBsb);
        addRow(2, laAccountNumber, edAccountNumber);
        addRow(3, laPayeeName, edPayeeName);
        addRow(4, laReference, edReference);
        addRow(5, laPayeeType, cbPayeeType);
        JPanel paButtons = new JPanel();
        paButtons.setBackground(Color.white);
        paButtons.add(pbCancel);
        paButtons.add(pbSave);
        // Weights of 1.0 give this cell all spare space, so the SOUTHEAST anchor keeps Cancel and
        // Save in the bottom-right corner of the panel.
        add(paButtons, new GridBagConstraints(0, 6, 2, 1, 1.0, 1.0, GridBagConstraints.SOUTHEAST,
                GridBagConstraints.NONE, new Insets(10, 5, 5, 5), 0, 0));
    }

    /**
     * Labels sit in column 0 at their natural size; fields go in column 1 with weightx 1.0 and
     * horizontal fill, so only the fields stretch when the panel widens.
     */
    private void addRow(int row, JLabel label, JComponent field) {
        add(label, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(3, 5, 0, 5), 0, 0));
        add(field, new GridBagConstraints(1, row, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(3, 5, 0, 5), 0, 0));
    }

    public void setClient(Client client) {
        this.client = client;
    }

    /**
     * The payee to edit; without one the panel creates a new payee.
     */
    public void setPayeeDetail(PayeeDetailBean payeeDetail) {
        this.payeeDetail = payeeDetail;
    }

    /**
     * Shows the payee being edited in the fields.
     */
    public void displayPayeeDetail() {
        // With no payee set, the fields keep whatever text and selection they already hold.
        if (payeeDetail == null) {
            return;
        }
        BsbAccountBeanImpl bsbAccount = payeeDetail.getBankAccountBean();
        // Without a bank account, the BSB and account number fields keep their current text.
        if (bsbAccount != null) {
            edBsb.setText(bsbAccount.getBsb());
            edAccountNumber.setText(bsbAccount.getAccountNumber());
        }
        edPayeeName.setText(payeeDetail.getPayeeName());
        edReference.setText(payeeDetail.getReference());
        // An indicator with no matching type gives null, and the combo then keeps its current
        // selection.
        RegisteredPayeeType type = RegisteredPayeeType.getValue(payeeDetail.getPayeeTypeIndicator());
        if (type != null) {
            cbPayeeType.setSelectedItem(type);
        }
    }

    /**
     * BSB, account number and payee name are needed; a new payee is created for the client.
     */
    private void pbSaveActionPerformed() {
        String bsb = edBsb.getText().trim();
        String accountNumber = edAccountNumber.getText().trim();
        String payeeName = edPayeeName.getText().trim();
        // Reference is not required; for example, a BSB of only spaces trims to empty and stops
        // the save here with a message.
        if (bsb.length() == 0 || accountNumber.length() == 0 || payeeName.length() == 0) {
            CRMControl.getCRMFrame().handleError("Please enter the BSB, account number and payee name.");
            return;
        }
        // An existing payee is changed in place, so the presenter receives the same bean the panel
        // was given.
        PayeeDetailBean payee = payeeDetail;
        BsbAccountBeanImpl bsbAccount;
        if (payee == null) {
            payee = new PayeeDetailBean();
            // A new payee is owned by the client's CRM uid and marked with the registered payee
            // usage type; setClient must have been called first.
            payee.setOwnerUid(client.getCRMUIDAsLong());
            payee.setUsageType(AdvisorLiterals.PayeeUsageType.RegisteredPayee.value());
            bsbAccount = new BsbAccountBeanImpl();
        } else {
            bsbAccount = payee.getBankAccountBean();
            if (bsbAccount == null) {
                bsbAccount = new BsbAccountBeanImpl();
            }
        }
        bsbAccount.setBsb(bsb);
        bsbAccount.setAccountNumber(accountNumber);
        // Set back on the payee so that a newly created account is attached to it.
        payee.setBankAccountBean(bsbAccount);
        payee.setPayeeName(payeeName);
        payee.setReference(edReference.getText().trim());
        payee.setPayeeTypeIndicator(((RegisteredPayeeType) cbPayeeType.getSelectedItem()).code());
        presenter.savePayeeDetails(payee);
    }
}

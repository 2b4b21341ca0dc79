/*
 * Swing panel for picking a platform payee from a combo box and showing that payee's alias, bank
 * account and notes, next to a read-only controller account. setPayToComponentPanel must come
 * first, because preselectPayee fills the combo lazily through that panel's presenter. A selection
 * in the combo then runs payeeSelected, which copies the payee's details into the text fields.
 * When a preselected payee is not among the loaded payees, the combo holds a single text entry
 * instead of payee beans. The getPlatformPayee getters then read from the presenter's BSB platform
 * model rather than from the selection.
 */
package com.ralbera.m2crm.instructions.view.panels;

import com.ralbera.controller.instructions.BsbAccountBeanImpl;
import com.ralbera.controller.instructions.PayeeDetailBean;
import com.ralbera.gui.M2ComboBox;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.data_crm.ControllerAccountImpl;
import com.ralbera.m2crm.gui.M2Task;
import com.ralbera.m2crm.instructions.model.AdvisorComponentLiterals;
import com.ralbera.m2crm.instructions.view.PaymentPanel;
import com.ralbera.m2crm.library.receipt.DocumentReceiptController;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import org.apache.log4j.Logger;

public class BSBPlatformTabPanel extends JPanel implements PaymentPanel {
    private static final Logger logger = Logger.getLogger(BSBPlatformTabPanel.class);

    /**
     * Source of the presenter and model; null until setPayToComponentPanel is called, and
     * preselectPayee, setPlatformRecipientsList and the fallback branches of the getters
     * dereference it.
     */
    private PayToComponentPanel payToComponentPanel;
    /**
     * True only while setPlatformRecipientsList adds items, so the item listener does not load
     * payee details for selections that addItem makes on its own, since JComboBox selects the
     * first item added to an empty list.
     */
    private boolean initialisationInProgress;
    /**
     * Set only when setControllerAccount finds a matching account; a null or unmatched UID leaves
     * the previous value in place.
     */
    private String controllerAccountUID;

    public BSBPlatformTabPanel() {
        initComponents();
        // Runs after initComponents because the combo is created there; keeps the computed height
        // but replaces the preferred width with 50.
        Dimension d = cbPlatform.getPreferredSize();
        cbPlatform.setPreferredSize(new Dimension(50, d.height));
    }

    /**
     * Both account fields are filled only from code (setControllerAccount, payee selection,
     * setAccountExtReference), so the user cannot type into them.
     */
    public void init(){
        edControllerAccount.setEditable(false);
        edRecipientAccounts.setEditable(false);

    }

    private void initComponents() {
        paBankAC = new JPanel();
        laRecipientName = new JLabel();
        laClientNote = new JLabel();
        edClientNote = new JTextField();
        laClientId = new JLabel();
        edClientName = new JTextField();
        laAccountName = new JLabel();
        laRecipientNote = new JLabel();
        edRecipientNote = new JTextField();
        cbPlatform = new M2ComboBox();
        edControllerAccount = new JTextField();
        edRecipientAccounts = new JTextField();

        paBankAC.setBackground(new Color(255, 255, 255));

        laRecipientName.setText("Recipient Alias");

        laClientNote.setText("Note - Client A/C");

        laClientId.setText("Recipient");

        edClientName.setEditable(false);

        laAccountName.setText("Account");

        laRecipientNote.setText("Note - Recipient");

        // Minimum and maximum are both 256 wide and 20 high, which pins the combo's size range
        // inside the layout.
        cbPlatform.setMaximumSize(new Dimension(256, 20));
        cbPlatform.setMinimumSize(new Dimension(256, 20));
        cbPlatform.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                cbPlatformItemStateChanged(evt);
            }
        });
        cbPlatform.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cbPlatformActionPerformed(evt);
            }
        });

        // Four-space placeholder; getControllerAccount returns it unchanged if
        // setControllerAccount never finds a match.
        edControllerAccount.setText("    ");
        edControllerAccount.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                edControllerAccountActionPerformed(evt);
            }
        });

        // Rows of the inner panel, top to bottom: Recipient with the combo, alias, controller
        // account beside recipient account, client note, recipient note; labels sit in a
        // right-aligned column.
        GroupLayout paBankACLayout = new GroupLayout(paBankAC);
        paBankAC.setLayout(paBankACLayout);
        paBankACLayout.setHorizontalGroup(
                paBankACLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(paBankACLayout.createSequentialGroup()
                                .addGap(16, 16, 16)
                                .addGroup(paBankACLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                        .addGroup(paBankACLayout.createSequentialGroup()
                                                .addGap(37, 37, 37)
                                                .addComponent(laClientId)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(cbPlatform, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                        .addGroup(paBankACLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                .addGroup(GroupLayout.Alignment.TRAILING, paBankACLayout.createSequentialGroup()
                                                        .addComponent(laRecipientNote)
                                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                        .addComponent(edRecipientNote, GroupLayout.PREFERRED_SIZE, 256, GroupLayout.PREFERRED_SIZE))
                                                .addGroup(paBankACLayout.createSequentialGroup()
                                                        .addGroup(paBankACLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                                                .addComponent(laRecipientName, GroupLayout.PREFERRED_SIZE, 74, GroupLayout.PREFERRED_SIZE)
                                                                .addComponent(laAccountName)
                                                                .addComponent(laClientNote))
                                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                        .addGroup(paBankACLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                                                .addGroup(GroupLayout.Alignment.LEADING, paBankACLayout.createSequentialGroup()
                                                                        .addComponent(edControllerAccount, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                                                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                                        .addComponent(edRecipientAccounts))
                                                                .addComponent(edClientNote, GroupLayout.DEFAULT_SIZE, 256, Short.MAX_VALUE)
                                                                .addComponent(edClientName)))))
                                .addContainerGap(97, Short.MAX_VALUE))
        );

        paBankACLayout.setVerticalGroup(
                paBankACLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(paBankACLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(paBankACLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(laClientId)
                                        .addComponent(cbPlatform, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(paBankACLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(laRecipientName)
                                        .addComponent(edClientName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(paBankACLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(laAccountName)
                                        .addComponent(edControllerAccount, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(edRecipientAccounts, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(paBankACLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(edClientNote, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(laClientNote))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(paBankACLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(edRecipientNote, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(laRecipientNote))
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The outer panel only wraps paBankAC at its preferred size in both directions.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(paBankAC, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(paBankAC, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        );
    }

    private void cbPlatformActionPerformed(ActionEvent evt) {
    }

    private void cbPlatformItemStateChanged(ItemEvent evt) {

        // Deselection events are ignored and payee fields are only loaded for the newly chosen
        // item.
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            // During list filling the selections made by addItem and setSelectedItem(null) are
            // skipped here.
            if (!initialisationInProgress) {
                // Filters out the fallback text entry and a null selection, so payeeSelected only
                // ever receives a PayeeDetailBean.
                if (cbPlatform.getSelectedItem() instanceof PayeeDetailBean) {
                    PayeeDetailBean payee = (PayeeDetailBean) cbPlatform.getSelectedItem();
                    payeeSelected(payee);
                }
            }
        }
    }

    private void edControllerAccountActionPerformed(ActionEvent evt) {
    }

    private JLabel laAccountName;
    private JLabel laClientId;
    private JLabel laClientNote;
    private JLabel laRecipientName;
    private JLabel laRecipientNote;
    private JPanel paBankAC;
    private M2ComboBox cbPlatform;
    private JTextField edClientName;
    private JTextField edControllerAccount;
    private JTextField edClientNote;
    private JTextField edRecipientNote;
    private JTextField edRecipientAccounts;

    /**
     * The combo's enabled state follows the flag, but its edit field stays enabled and only its
     * editability changes; the alias and account fields are not touched here.
     */
    public void setEditable(boolean editable) {
        cbPlatform.setEnabled(editable);
        cbPlatform.getEditField().setEnabled(true);
        cbPlatform.getEditField().setEditable(editable);
        edClientNote.setEditable(editable);
        edClientNote.setEditable(editable);
        edRecipientNote.setEditable(editable);
    }

    public JTextField getClientNoteTextField() {
        return edClientNote;
    }

    /**
     * A null payee returns before the progress image is shown, so every show is matched by the
     * hide in the task's finally block, which also runs when reading the payee throws.
     */
    public void payeeSelected(final PayeeDetailBean payee) {
        if (payee == null)
            return;
        DocumentReceiptController.instance().showProgressImage();

        M2Task task = new M2Task(new Runnable() {
            public void run() {
                try {

                    edClientName.setText(payee.getPayeeAlias());
                    edRecipientAccounts.setText(payee.getBankAccountBean().toString());
                    // A null reference keeps whatever recipient note was already in the field
                    // rather than clearing it.
                    if (payee.getReference() != null)
                        edRecipientNote.setText(payee.getReference());

                } catch (Exception ex) {
                    logger.error("Exception during Payee selection", ex);
                } finally {
                    DocumentReceiptController.instance().hideProgressImage();
                }
            }
        }, null, "BSB Platform Payee selected");
        task.execute();

    }

    /**
     * Searches the data source's controller accounts for the first whose UID equals the argument,
     * then shows that account's toString and stores the UID; with a null or unknown UID nothing
     * changes.
     */
    public void setControllerAccount(String controllerAccountUID) {
        if (controllerAccountUID != null) {
            List<ControllerAccountImpl> controllerAccounts = CRMControl.getDataSource().getControllerAccounts();
            for (ControllerAccountImpl account : controllerAccounts) {
                if (controllerAccountUID.equals(account.getUID())) {
                    edControllerAccount.setText(account.toString());
                    this.controllerAccountUID = controllerAccountUID;
                    return;
                }
            }
        }
    }

    public String getClientNote() {
        return edClientNote.getText();
    }

    public String getRecipientNote() {
        return edRecipientNote.getText();
    }

    /**
     * Returns the displayed account text; getControllerAccountM2Id returns the stored UID instead.
     */
    public String getControllerAccount() {
        return edControllerAccount.getText();
    }

    public String getControllerAccountM2Id() {
        return controllerAccountUID;
    }

    public String getAccountExtReference() {
        return edRecipientAccounts.getText();
    }

    public void setRecipientNote(String recipientNote) {
        edRecipientNote.setText(recipientNote);
    }

    public void setRecipientName(String recipientName) {
        edClientName.setText(recipientName);
    }

    public void setClientNote(String clientNote) {
        edClientNote.setText(clientNote);
    }

    public void setAccountExtReference(String accoutExtReference) {
        edRecipientAccounts.setText(accoutExtReference);
    }


    /**
     * Appends every element of the list to the box in list order, without removing existing items
     * or skipping duplicates.
     */
    protected void addInstances(JComboBox oBox, List oInstances) {
        for (int i = 0; i < oInstances.size(); i++) {
            Object oInstance = oInstances.get(i);
            oBox.addItem(oInstance);
        }
    }


    public void setPayToComponentPanel(PayToComponentPanel payToComponentPanel) {
        this.payToComponentPanel = payToComponentPanel;

    }

    public void preselectPayee(String payeeUid) {

        // The list is filled lazily on the first preselect, and refilled when only the fallback
        // text entry is present. payToComponentPanel must already be set by then, because filling
        // reads payees through its presenter.
        if (cbPlatform.getItemCount() > 0 && !(cbPlatform.getItemAt(0) instanceof PayeeDetailBean))
            cbPlatform.removeAllItems();
        // Also covers the case just above, since removing the fallback entry leaves the count at
        // zero.
        if (cbPlatform.getItemCount() <= 0)
            setPlatformRecipientsList();

        if (payeeUid != null) {
            // payeeUid must be decimal digits; Integer.parseInt throws NumberFormatException
            // otherwise, for example on an empty string.
            PayeeDetailBean payeeBean = getPayeeDetalisFromCombo(Integer.parseInt(payeeUid));
            if (payeeBean != null) {
                edClientName.setText(payeeBean.getPayeeAlias());
                // The listener is active again at this point, so changing the selection runs
                // payeeSelected and fills the account and note fields as well.
                cbPlatform.setSelectedItem(payeeBean);
            } else {
                // Unknown payee: the combo is rebuilt with one String entry built from the model,
                // for example name "Payee A" and reference "123" give "Payee A 123"; the getters
                // below recognise this entry by its String type.
                cbPlatform.removeAllItems();
                String payeeName = payToComponentPanel.getPresenter().getModel().getBsbPlatformModel().getPayeeName();
                edClientName.setText(payeeName);
                cbPlatform.addItem(payeeName + " " + payToComponentPanel.getPresenter().getModel().getBsbPlatformModel().getAccoutExtReference());
            }
        }
    }

    /**
     * Identifies this panel to PaymentPanel callers as the BSB platform payment method.
     */
    @Override
    public AdvisorComponentLiterals.PaymentMethodType getPaymentMethodType() {
        return AdvisorComponentLiterals.PaymentMethodType.AUBSBPLAT;
    }

    /**
     * Fills the combo with the presenter's payees of usage type PlatformPayee, then clears the
     * selection so no payee appears chosen until one is picked or preselected.
     */
    private void setPlatformRecipientsList() {
        initialisationInProgress = true;
        List<PayeeDetailBean> payees = payToComponentPanel.
                getPresenter().
                getPayeeDetails(AdvisorLiterals.PayeeUsageType.PlatformPayee);

        for (PayeeDetailBean payee : payees)
            cbPlatform.addItem(payee);

        cbPlatform.setSelectedItem(null);
        initialisationInProgress = false;
    }

    /**
     * Exposes the combo's edit field, the same field whose editability setEditable controls.
     */
    public JTextField getPlatformRecipientTextField() {
        return cbPlatform.getEditField();
    }

    /**
     * Linear scan returning the first item whose uid matches, or null; each item is cast to
     * PayeeDetailBean, so this relies on preselectPayee having removed any fallback String first.
     */
    private PayeeDetailBean getPayeeDetalisFromCombo(int uid) {

        int itemsCount = cbPlatform.getItemCount();
        for (int i = 0; i < itemsCount; i++) {
            PayeeDetailBean payee = (PayeeDetailBean) cbPlatform.getItemAt(i);
            if (uid == payee.getUid()) {
                return payee;
            }
        }

        return null;
    }

    public String getPlatformPayeeUid() {
        // The fallback text entry stands for the payee stored in the model, which is kept.
        if (cbPlatform.getSelectedItem() instanceof String)
            return payToComponentPanel.getPresenter().getModel().getBsbPlatformModel().getPayeeUid();
        PayeeDetailBean item = (PayeeDetailBean) cbPlatform.getSelectedItem();

        // No selection, as after setPlatformRecipientsList, yields an empty string rather than
        // null.
        if (item == null)
            return "";

        // Converts the numeric uid to its decimal text, for example 42 becomes "42".
        return ""+item.getUid();
    }

    public String getPlatformPayeeName() {
        // Same fallback rule as getPlatformPayeeUid: the text entry stands for the model's payee.
        if (cbPlatform.getSelectedItem() instanceof String)
            return payToComponentPanel.getPresenter().getModel().getBsbPlatformModel().getPayeeName();
        PayeeDetailBean item = (PayeeDetailBean) cbPlatform.getSelectedItem();

        // Empty string when nothing is selected.
        if (item == null)
            return "";

        return item.getPayeeName();
    }

    public String getPlatformPayeeAlias() {

        // The fallback entry returns the model's alias as stored, without the name substitution
        // applied to beans below.
        if (cbPlatform.getSelectedItem() instanceof String)
            return payToComponentPanel.getPresenter().getModel().getBsbPlatformModel().getPayeeAlias();
        PayeeDetailBean payee = (PayeeDetailBean) cbPlatform.getSelectedItem();

        if (payee == null)
            return "";

        // A bean with a null or empty alias reports its name instead, for example alias "" and
        // name "Payee A" give "Payee A".
        if (payee.getPayeeAlias() == null || payee.getPayeeAlias().isEmpty())
            return payee.getPayeeName();

        return payee.getPayeeAlias();
    }
}

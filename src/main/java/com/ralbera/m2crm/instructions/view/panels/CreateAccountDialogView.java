/*
 * Builds the create-account form: a reference field, an account number field, a disabled combo of
 * controller accounts, and Save/Cancel buttons, all driven by a TDOpenPaymentTaskPresenter.
 * setPresenter must be called before init(), because init(), setFocusPolicy() and
 * getExtReference() each ask the presenter whether the issuer is Australian. For an Australian
 * issuer, the reference field is relabelled BSB with a 6-digit limit and the account number field
 * is shown. Otherwise the account field is hidden and the reference may take up to 25 digits. Save
 * and Cancel forward straight to the presenter, which can read the entered values back through the
 * getters.
 */
package com.ralbera.m2crm.instructions.view.panels;

import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.GenericFilter;
import com.ralbera.m2crm.gui.FocusableWidget;
import com.ralbera.m2crm.instructions.presenter.TDOpenPaymentTaskPresenter;
import com.ralbera.m2crm.movement_entry.ComponentHolder;
import com.ralbera.m2crm.movement_entry.GenericFocusPolicy;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.JPanel;

public class CreateAccountDialogView extends JPanel implements FocusableWidget {

    /**
     * Tab-order policy that setFocusPolicy() installs on this panel; it receives one
     * ComponentHolder, filled during init().
     */
    final GenericFocusPolicy tabPolicy = new GenericFocusPolicy();
    private TDOpenPaymentTaskPresenter presenter;
    /**
     * Digit limits used only for Australian issuers: the reference field becomes a 6-digit BSB,
     * and the account field allows 10 digits.
     */
    private final int MAX_BSB_NUMBER_LENGTH = 6;
    private final int MAX_AU_BANK_ACCOUNT_NUMBER_LENGTH = 10;

    public CreateAccountDialogView() {
        initComponents();
    }

    /**
     * Must run after setPresenter, since the first step calls presenter.isAustralianIssuer() and
     * would throw a NullPointerException with no presenter set.
     */
    public void init() {

        // Reference length for non-Australian issuers; the Australian branch lowers it to 6.
        int maxExtRefLength = 25;

        if (presenter.isAustralianIssuer()) {
            // create a generic filter
            GenericFilter keyFilter = new GenericFilter(edAccountNumber);
            keyFilter.setAllowWhiteSpace(false);
            keyFilter.setAllowAlpha(false);
            keyFilter.setLength(MAX_AU_BANK_ACCOUNT_NUMBER_LENGTH);
            keyFilter.setAllowDigits(true);
            keyFilter.setAllowOther(false);
            keyFilter.setAudioOn(true);
            // Here the reference field doubles as the BSB entry, so its label changes and the
            // account field beside it is made visible.
            laRefTxt.setText("BSB");
            laAccount.setVisible(true);
            edAccountNumber.setVisible(true);
            maxExtRefLength = MAX_BSB_NUMBER_LENGTH;
        } else {
            // GroupLayout honours visibility by default, so the hidden label and field take no
            // space and the account column collapses.
            laAccount.setVisible(false);
            edAccountNumber.setVisible(false);
        }
        // create a generic filter
        GenericFilter keyFilter = new GenericFilter(edExtRef);
        keyFilter.setAllowWhiteSpace(false);
        keyFilter.setAllowAlpha(false);
        keyFilter.setLength(maxExtRefLength);
        keyFilter.setAllowDigits(true);
        keyFilter.setAllowOther(false);
        keyFilter.setAudioOn(true);
        // Focus order depends on whether the account field is shown, so it is built after the
        // visibility is decided above.
        setFocusPolicy();
    }

    private void setFocusPolicy() {
        // Components go into the holder in tab order: reference, account number (Australian
        // issuers only, matching its visibility), Save, then Cancel. The holder is registered with
        // tabPolicy before it is filled; both refer to the same object, so the later adds are
        // still seen by the policy.
        ComponentHolder oComponentHolder = new com.ralbera.m2crm.movement_entry.ComponentHolder();

        tabPolicy.add(oComponentHolder);
        oComponentHolder.add(edExtRef);
        if (presenter.isAustralianIssuer()) {
            oComponentHolder.add(edAccountNumber);
        }

        oComponentHolder.add(pbSave);
        oComponentHolder.add(pbCancel);
        
        // Installs the policy; the two calls below make this panel a focus cycle root and policy
        // provider, so Tab moves through the holder's components in the order added and stays
        // within the panel.
        setFocusTraversalPolicy(tabPolicy);

        setFocusCycleRoot(true);
        setFocusTraversalPolicyProvider(true);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        // Widgets start in their issuer-neutral state: the reference label reads External
        // Reference and the account field is present, and init() later relabels or hides them.
        edExtRef = new javax.swing.JTextField();
        pbSave = new com.ralbera.fancy.FancyButton();
        pbCancel = new com.ralbera.fancy.FancyButton();
        laHeaderText = new javax.swing.JLabel();
        cbContraMovementCtrlAccount = new javax.swing.JComboBox();
        laRefTxt = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        edAccountNumber = new javax.swing.JTextField();
        laAccount = new javax.swing.JLabel();

        pbSave.setText("Add new account now");
        pbSave.setFancySize(200);
        // Both buttons only forward to the presenter, so a presenter has to be set before either
        // is pressed.
        pbSave.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbSaveActionPerformed(evt);
            }
        });

        pbCancel.setText("Cancel");
        pbCancel.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbCancelActionPerformed(evt);
            }
        });

        laHeaderText.setBackground(new java.awt.Color(255, 255, 255));
        laHeaderText.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11));
        laHeaderText.setText("Header Text");

        // The controller-account combo is display only; its items and selection are set through
        // fillInvestmentControllerAccountsCombo and selectInvestementControllerAccount.
        cbContraMovementCtrlAccount.setEnabled(false);

        laRefTxt.setText("External Reference");

        jLabel4.setText("Issuer Account in M2");

        laAccount.setText("Account");

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        // The left column holds the combo, its label and Cancel. The right column holds the
        // reference and account fields side by side, with Save aligned to the trailing edge.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(laHeaderText, javax.swing.GroupLayout.PREFERRED_SIZE, 356, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(cbContraMovementCtrlAccount, javax.swing.GroupLayout.PREFERRED_SIZE, 145, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel4)
                            .addComponent(pbCancel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                .addGap(0, 0, Short.MAX_VALUE)
                                .addComponent(pbSave, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                    .addComponent(edExtRef)
                                    .addComponent(laRefTxt, javax.swing.GroupLayout.PREFERRED_SIZE, 103, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                    .addComponent(laAccount, javax.swing.GroupLayout.PREFERRED_SIZE, 114, javax.swing.GroupLayout.PREFERRED_SIZE)
                                    .addComponent(edAccountNumber, javax.swing.GroupLayout.PREFERRED_SIZE, 116, javax.swing.GroupLayout.PREFERRED_SIZE))))
                    .addGap(2, 2, 2)))
                .addContainerGap())
        );
        // Rows from the top: the header; the three labels on one baseline; the combo and both text
        // fields on one baseline; a stretchable gap of at least 15; then the button row.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(laHeaderText, javax.swing.GroupLayout.PREFERRED_SIZE, 22, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(laRefTxt)
                    .addComponent(jLabel4)
                    .addComponent(laAccount))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(cbContraMovementCtrlAccount, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(edExtRef, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(edAccountNumber, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 15, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(pbCancel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(pbSave, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
    }// </editor-fold>                        

    private void pbSaveActionPerformed(ActionEvent evt) {                                       
        getPresenter().handleCreateNewAccount();
    }                                      

    private void pbCancelActionPerformed(ActionEvent evt) {                                         
        getPresenter().handleCancelCreatingNewAccount();
    }                                        

    // Variables declaration - do not modify                     
    private javax.swing.JComboBox cbContraMovementCtrlAccount;
    private javax.swing.JTextField edAccountNumber;
    private javax.swing.JTextField edExtRef;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel laAccount;
    private javax.swing.JLabel laHeaderText;
    private javax.swing.JLabel laRefTxt;
    private com.ralbera.fancy.FancyButton pbCancel;
    private com.ralbera.fancy.FancyButton pbSave;

    // End of variables declaration                   
    public FancyButton getPbCancel() {
        return pbCancel;
    }

    public FancyButton getPbSave() {
        return pbSave;
    }

    public void setHeaderText(String text) {
        laHeaderText.setText(text);
    }

    public void setFocus() {
        // Uses requestFocusInWindow, unlike requestFocus() below, so the focused window is not
        // changed.
        edExtRef.requestFocusInWindow();
    }

    public String getIssuerName() {
        // Returns only the raw reference text, without the account number that getExtReference()
        // appends for Australian issuers.
        return edExtRef.getText();
    }

    /**
     * Redirects focus requests made on the panel to the reference field.
     */
    @Override
    public void requestFocus() {
        edExtRef.requestFocus();
    }

    /**
     * Appends each element in list order without clearing existing items, so repeated calls add
     * duplicates. Adding to an empty combo also selects that first item.
     */
    public void fillInvestmentControllerAccountsCombo(List accounts) {
        for (Object account : accounts) {
            cbContraMovementCtrlAccount.addItem(account);
        }
    }

    /**
     * The combo is not editable, so an object that is not already in its list leaves the selection
     * unchanged.
     */
    public void selectInvestementControllerAccount(Object accountToSelect) {
        cbContraMovementCtrlAccount.setSelectedItem(accountToSelect);
    }

    public void setPresenter(TDOpenPaymentTaskPresenter presenter) {
        this.presenter = presenter;
    }

    public TDOpenPaymentTaskPresenter getPresenter() {
        return presenter;
    }

    public Object getSelectedControllerAccount() {
        return cbContraMovementCtrlAccount.getSelectedItem();
    }

    /**
     * For an Australian issuer, joins BSB and account number with a hyphen: BSB 123456 and account
     * 1234567890 give 123456-1234567890, and an empty account still yields 123456-. Otherwise the
     * reference text is returned alone.
     */
    public String getExtReference() {
        if (presenter.isAustralianIssuer()) {
            return edExtRef.getText() + "-" + edAccountNumber.getText();
        } else {
            return edExtRef.getText();
        }
    }

    public void setExtReference(String extRef) {
        edExtRef.setText(extRef);
    }

    /**
     * The field is only visible for Australian issuers. Otherwise the text lands in the hidden
     * field, and getExtReference ignores it.
     */
    public void setAccountNumber(String accountNumber) {
        edAccountNumber.setText(accountNumber);
    }
}

/*
 * Swing form that collects bank payment details: recipient name, BSB, account number and two
 * notes. The constructor builds the components, restricts input on each field, then registers all
 * five fields with a ModificationMgr; its state changes are forwarded to the PayToComponentPanel's
 * submit button. The BSB is zero-padded to six digits when it loses focus, and account numbers set
 * from code are cut to their last ten characters. Getters and setters move text between callers
 * and the fields. setPayToComponentPanel must be called before the user edits any field.
 */
package com.ralbera.m2crm.instructions.view.panels;

import com.ralbera.gui.GenericFilter;
import com.ralbera.m2crm.gui.ModificationListener;
import com.ralbera.m2crm.gui.ModificationMgr;
import com.ralbera.m2crm.instructions.model.AdvisorComponentLiterals;
import com.ralbera.m2crm.instructions.presenter.impl.ClientSearchPresenterImpl;
import com.ralbera.m2crm.instructions.view.PaymentPanel;

import java.text.ParseException;

import javax.swing.GroupLayout;
import javax.swing.JFormattedTextField;
import javax.swing.LayoutStyle;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.MaskFormatter;

import org.apache.log4j.Logger;

public class BankACTabPanel extends javax.swing.JPanel implements ModificationListener, PaymentPanel {

    private static final Logger logger = Logger.getLogger(ClientSearchPresenterImpl.class);
    /**
     * The BSB limit must agree with the six '#' characters of the mask set in the constructor. The
     * account limit is used by both the key filter and setBankAccountNumber, so change each pair
     * together.
     */
    private final int MAX_BSB_NUMBER_LENGTH = 6;
    private final int MAX_AU_BANK_ACCOUNT_NUMBER_LENGTH = 10;
    /**
     * One maximum length shared by the recipient name and both note filters.
     */
    private final int MAX_BANK_TEXT_LENGTH = 32;

    /**
     * The constructor registers this panel as a listener and the five input fields as sources.
     */
    private ModificationMgr modifyMgr = new ModificationMgr();
    /**
     * Null until setPayToComponentPanel is called, and modificationStateChanged dereferences it.
     */
    private PayToComponentPanel payToComponentPanel;

    public BankACTabPanel() {
        // Must run first, because the fields configured below are created inside initComponents.
        initComponents();

        //Destination Account
        try {
            MaskFormatter formatter;
            // In MaskFormatter each '#' accepts one digit, so the BSB field takes exactly six
            // digits. A ParseException only comes from an invalid mask pattern; it is logged, and
            // the field then keeps its default formatter.
            formatter = new MaskFormatter("######");
            edBankAccountBSB.setFormatterFactory(new DefaultFormatterFactory(formatter));
        } catch (ParseException ex) {
            logger.error("Can not format input fields", ex);
        }

        //Account Number
        GenericFilter keyFilter = new GenericFilter(edBankAccountNumber);
        // Limited to digits and capped at MAX_AU_BANK_ACCOUNT_NUMBER_LENGTH, the same bound
        // setBankAccountNumber applies to values set from code.
        keyFilter.setAllowWhiteSpace(false);
        keyFilter.setAllowAlpha(false);
        keyFilter.setLength(MAX_AU_BANK_ACCOUNT_NUMBER_LENGTH);
        keyFilter.setAllowDigits(true);
        keyFilter.setAllowOther(false);
        keyFilter.setAudioOn(true);

        // Recipient Name, Client And Recipient Notes
        GenericFilter recipientNameFilter = new GenericFilter(edRecipientName);
        // The three text filters differ only in their extra characters: the recipient name also
        // admits '&', the two notes do not.
        recipientNameFilter.setLength(MAX_BANK_TEXT_LENGTH);
        recipientNameFilter.setAllowOther(false);
        recipientNameFilter.setIncludedChars("?.,()&".toCharArray());

        GenericFilter clientNotesKeyFilter = new GenericFilter(edClientNote);
        clientNotesKeyFilter.setLength(MAX_BANK_TEXT_LENGTH);
        clientNotesKeyFilter.setAllowOther(false);
        clientNotesKeyFilter.setIncludedChars("?.,()".toCharArray());

        GenericFilter recipientNotesKeyFilter = new GenericFilter(edRecipientNote);
        recipientNotesKeyFilter.setLength(MAX_BANK_TEXT_LENGTH);
        recipientNotesKeyFilter.setAllowOther(false);
        recipientNotesKeyFilter.setIncludedChars("?.,()".toCharArray());

        // Track edits so the submit button follows the modification state
        modifyMgr.addListener(this);
        // Only fields registered here affect the modification state, so a new input field must be
        // added here or its edits will not enable submit.
        modifyMgr.addSource(edRecipientName);
        modifyMgr.addSource(edBankAccountBSB);
        modifyMgr.addSource(edBankAccountNumber);
        modifyMgr.addSource(edClientNote);
        modifyMgr.addSource(edRecipientNote);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        paBankAC = new javax.swing.JPanel();
        laRecipientName = new javax.swing.JLabel();
        edRecipientName = new javax.swing.JTextField();
        laBSB = new javax.swing.JLabel();
        laBankAccountNumber = new javax.swing.JLabel();
        laClientNote = new javax.swing.JLabel();
        laRecipientNote = new javax.swing.JLabel();
        edClientNote = new javax.swing.JTextField();
        edRecipientNote = new javax.swing.JTextField();
        edBankAccountBSB = new javax.swing.JFormattedTextField();
        edBankAccountNumber = new javax.swing.JFormattedTextField();

        paBankAC.setBackground(new java.awt.Color(255, 255, 255));

        laRecipientName.setText("Recipient Name");

        edRecipientName.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                edRecipientNameActionPerformed(evt);
            }
        });

        laBSB.setText("BSB");


        laBankAccountNumber.setText("Account");

        laClientNote.setText("Note - Client A/C");


        laRecipientNote.setText("Note - Recipient");

        edBankAccountBSB.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                edBankAccountBSBFocusLost(evt);
            }
        });

        edBankAccountNumber.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                edBankAccountNumberFocusLost(evt);
            }
        });

        GroupLayout paBankACLayout = new GroupLayout(paBankAC);
        paBankAC.setLayout(paBankACLayout);
        // Labels form one right-aligned column and fields one left-aligned column. The inner
        // non-resizable group stretches the recipient name and client note to the fixed 256-pixel
        // width of the recipient note, while BSB (57) and account (97) keep their own fixed
        // widths.
        paBankACLayout.setHorizontalGroup(
                paBankACLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(paBankACLayout.createSequentialGroup().addContainerGap().addGroup(paBankACLayout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(laRecipientNote).addComponent(laClientNote).addComponent(laBankAccountNumber).addComponent(laBSB).addComponent(laRecipientName)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(paBankACLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(paBankACLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false).addComponent(edRecipientName).addComponent(edClientNote).addComponent(edRecipientNote, GroupLayout.PREFERRED_SIZE, 256, GroupLayout.PREFERRED_SIZE)).addComponent(edBankAccountBSB, GroupLayout.PREFERRED_SIZE, 57, GroupLayout.PREFERRED_SIZE).addComponent(edBankAccountNumber, GroupLayout.PREFERRED_SIZE, 97, GroupLayout.PREFERRED_SIZE)).addContainerGap(103, Short.MAX_VALUE)));
        // Rows stack in the order name, BSB, account, client note, recipient note, each label
        // baseline-aligned with its field.
        paBankACLayout.setVerticalGroup(
                paBankACLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(paBankACLayout.createSequentialGroup().addContainerGap().addGroup(paBankACLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(laRecipientName).addComponent(edRecipientName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(paBankACLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(laBSB).addComponent(edBankAccountBSB, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(paBankACLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(laBankAccountNumber).addComponent(edBankAccountNumber, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(paBankACLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(laClientNote).addComponent(edClientNote, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(paBankACLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(laRecipientNote).addComponent(edRecipientNote, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The inner panel fills this panel's width but keeps its preferred height.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(paBankAC, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(paBankAC, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE));
    }// </editor-fold>                        

    private void edRecipientNameActionPerformed(java.awt.event.ActionEvent evt) {                                                
    }                                               

    private void edBankAccountNumberFocusLost(java.awt.event.FocusEvent evt) {                                              
    }                                             

    private void edBankAccountBSBFocusLost(java.awt.event.FocusEvent evt) {                                           
        // Only the BSB field has this listener, so the event source is always that field.
        fillToMaxLength((JFormattedTextField) evt.getSource(), MAX_BSB_NUMBER_LENGTH);
    }                                          

    // Variables declaration - do not modify                     
    private javax.swing.JFormattedTextField edBankAccountBSB;
    private javax.swing.JFormattedTextField edBankAccountNumber;
    private javax.swing.JTextField edClientNote;
    private javax.swing.JTextField edRecipientName;
    private javax.swing.JTextField edRecipientNote;
    private javax.swing.JLabel laBSB;
    private javax.swing.JLabel laBankAccountNumber;
    private javax.swing.JLabel laClientNote;
    private javax.swing.JLabel laRecipientName;
    private javax.swing.JLabel laRecipientNote;
    private javax.swing.JPanel paBankAC;
    // End of variables declaration                   

    public String getRecipientName() {
        return edRecipientName.getText();
    }

    public void setRecipientName(String recipientName) {
        edRecipientName.setText(recipientName);

    }

    public String getBankAccountBSB() {
        return edBankAccountBSB.getText();
    }

    public void setBankAccountBSB(String bankAccountBSB) {
        edBankAccountBSB.setText(bankAccountBSB);
    }

    public String getBankAccountNumber() {
        return edBankAccountNumber.getText();
    }

    public void setBankAccountNumber(String bankAccountNumber) {
        // Keeps the last ten characters of a longer value: '123456789012' (12 characters) becomes
        // substring(2) = '3456789012'. Null or shorter values pass through unchanged.
        if (bankAccountNumber != null && bankAccountNumber.length() > MAX_AU_BANK_ACCOUNT_NUMBER_LENGTH) {
            bankAccountNumber = bankAccountNumber.substring(bankAccountNumber.length() - MAX_AU_BANK_ACCOUNT_NUMBER_LENGTH);
        }
        edBankAccountNumber.setText(bankAccountNumber);
    }

    public String getClientNote() {
        return edClientNote.getText();
    }

    public void setClientNote(String clientNote) {
        edClientNote.setText(clientNote);
    }

    public String getRecipientNote() {
        return edRecipientNote.getText();
    }

    public void setRecipientNote(String recipientNote) {
        edRecipientNote.setText(recipientNote);
    }

    /**
     * Switches all five input fields together; labels and modification tracking are left as they
     * are.
     */
    public void setEditable(boolean editable) {
        edBankAccountBSB.setEditable(editable);
        edBankAccountNumber.setEditable(editable);
        edClientNote.setEditable(editable);
        edRecipientName.setEditable(editable);
        edRecipientNote.setEditable(editable);
    }

    /**
     * Pads a numeric field to maxLength digits with leading zeros, or clears it. All spaces are
     * stripped first, because the mask shows unfilled places as spaces; for example '12    '
     * becomes '12' before parsing. Empty or non-numeric text makes parseLong throw, and the catch
     * empties the field.
     */
    private void fillToMaxLength(JFormattedTextField source, int maxLength) {
        String currentText = source.getText();
        currentText = currentText.trim().replace(" ", "");


        try {
            // If its numbers then align it with zero
            source.setText(String.format("%0" + Integer.toString(maxLength) + "d", Long.parseLong(currentText.trim())));
        }
        catch (Exception ex) {
            // Probably a user typed a non number
            source.setText("");


        }
    }

    private void acceptOnlyDigitsInAccountNumber() {
        if (edBankAccountNumber.getText() != null && !edBankAccountNumber.getText().matches("\\d+")) {
            edBankAccountNumber.setText("");
        }
    }

    /**
     * @return the edRecipientName
     */
    public javax.swing.JTextField getRecipientNameTextField() {
        // These return the live components rather than their text, so callers can attach listeners
        // or change them directly. Text set this way skips the trimming in setBankAccountNumber.
        return edRecipientName;
    }

    /**
     * @return the edBankAccountBSB
     */
    public javax.swing.JFormattedTextField getBankAccountBSBTextField() {
        return edBankAccountBSB;
    }

    /**
     * @return the edBankAccountNumber
     */
    public javax.swing.JFormattedTextField getBankAccountNumberTextField() {
        return edBankAccountNumber;
    }

    /**
     * @return the edClientNote
     */
    public javax.swing.JTextField getClientNoteTextField() {
        return edClientNote;
    }

    /**
     * @return the edRecipientNote
     */
    public javax.swing.JTextField getRecipientNoteTextField() {
        return edRecipientNote;
    }

    /**
     * Must be called before any tracked field is edited, since modificationStateChanged forwards
     * to the panel given here.
     */
    public void setPayToComponentPanel(final PayToComponentPanel payToComponentPanel) {
        this.payToComponentPanel = payToComponentPanel;
    }

    @Override
    public void modificationStateChanged(boolean bModified) {
        // Called by modifyMgr; the submit button's enabled state follows the reported bModified
        // value.
        payToComponentPanel.enableSubmitButton(bModified);
    }

    @Override
    public AdvisorComponentLiterals.PaymentMethodType getPaymentMethodType() {
        // A fixed constant that identifies this panel's payment method to callers that hold it as
        // a PaymentPanel.
        return AdvisorComponentLiterals.PaymentMethodType.AUBSB;
    }
}

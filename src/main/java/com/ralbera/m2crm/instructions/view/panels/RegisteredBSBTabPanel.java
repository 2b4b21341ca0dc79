/*
 * Lets the user pick a registered payee that has an AU BSB account, and shows that payee's BSB,
 * account number and two notes for a payment. setPayeeDetails loads the recipients combo, keeping
 * only payees with a BSB account. Choosing an entry runs cbRecipientsItemStateChanged, which
 * copies the payee's BSB, account and reference into the fields. The BSB and account fields are
 * never editable here and change only through that handler or the setters, while the combo and
 * notes follow setEditable. Changes to the combo or any of the four fields reach
 * modificationStateChanged via modifyMgr, which enables Submit on the PayToComponentPanel supplied
 * through setPayToComponentPanel.
 */
package com.ralbera.m2crm.instructions.view.panels;

import com.ralbera.controller.instructions.BsbAccountBeanImpl;
import com.ralbera.controller.instructions.PayeeDetailBean;
import com.ralbera.gui.GenericFilter;
import com.ralbera.gui.M2ComboBox;
import com.ralbera.m2crm.gui.ModificationListener;
import com.ralbera.m2crm.gui.ModificationMgr;
import com.ralbera.m2crm.instructions.model.AdvisorComponentLiterals;
import com.ralbera.m2crm.instructions.presenter.impl.ClientSearchPresenterImpl;
import com.ralbera.m2crm.instructions.view.PaymentPanel;

import java.awt.Color;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

/**
 * Panel to enter payment details when paying to a registered AU BSB account.
 */
public class RegisteredBSBTabPanel extends javax.swing.JPanel implements ModificationListener,PaymentPanel
{
    
    /**
     * Creates new form "Registered AU BSB" tab panel.
     */
    public RegisteredBSBTabPanel()
    {
        initComponents();
        // Runs before any setPayeeDetails call, which reads edClientNote.isEditable() as the
        // current editable state. Until setEditable(true) is called, the combo and notes stay
        // locked.
        setEditable(false);     // Initial panel state is non-editable.        
        
        // The account field filter disallows whitespace, alpha and other characters, allows
        // digits, caps length at MAX_AU_BANK_ACCOUNT_NUMBER_LENGTH (10) and turns audio on.
        GenericFilter keyFilter = new GenericFilter(edBankAccountNumber);
        keyFilter.setAllowWhiteSpace(false);
        keyFilter.setAllowAlpha(false);
        keyFilter.setLength(MAX_AU_BANK_ACCOUNT_NUMBER_LENGTH);
        keyFilter.setAllowDigits(true);
        keyFilter.setAllowOther(false);
        keyFilter.setAudioOn(true);
        
        // Both note filters cap length at MAX_BANK_TEXT_LENGTH (32), disallow other characters and
        // add ?.,() as included characters. Their remaining settings are left at the filter's
        // defaults.
        GenericFilter clientNotesKeyFilter = new GenericFilter(edClientNote);
        clientNotesKeyFilter.setLength(MAX_BANK_TEXT_LENGTH);
        clientNotesKeyFilter.setAllowOther(false);
        char includeChars[] = "?.,()".toCharArray();
        clientNotesKeyFilter.setIncludedChars(includeChars);

        GenericFilter recipientNotesKeyFilter = new GenericFilter(edRecipientNote);
        recipientNotesKeyFilter.setLength(MAX_BANK_TEXT_LENGTH);
        recipientNotesKeyFilter.setAllowOther(false);
        // Creates a fresh array for the second filter, so the two filters do not share one char
        // array.
        includeChars = "?.,()".toCharArray();
        recipientNotesKeyFilter.setIncludedChars(includeChars);
        
        // The BSB and account fields are watched too, even though only code fills them.
        modifyMgr.addListener(this);
        modifyMgr.addSource(cbRecipients);
        modifyMgr.addSource(edBankAccountBSB);
        modifyMgr.addSource(edBankAccountNumber);
        modifyMgr.addSource(edClientNote);
        modifyMgr.addSource(edRecipientNote);
    }
    
    private static final Logger logger = Logger.getLogger(ClientSearchPresenterImpl.class);
    
    /**
     * Width that fillToMaxLength pads the BSB to when its field loses focus.
     */
    private final int MAX_BSB_NUMBER_LENGTH = 6;    
    /**
     * Shared by the account key filter and by the truncation in setBankAccountNumber.
     */
    private final int MAX_AU_BANK_ACCOUNT_NUMBER_LENGTH = 10;
    private final int MAX_BANK_TEXT_LENGTH = 32;
    /**
     * First item when more than one payee is loaded; the item handler recognises it by calling
     * equals on this text.
     */
    private final String SELECT_PAYEE_TXT = "Select a Registered-Payee";
    
    private ModificationMgr modifyMgr = new ModificationMgr();
    
    /**
     * Set only by setPayToComponentPanel, and modificationStateChanged calls it directly, so it
     * must be set before any change is reported.
     */
    private PayToComponentPanel payToComponentPanel;
    private M2ComboBox cbRecipients;
    private JFormattedTextField edBankAccountBSB;
    private JFormattedTextField edBankAccountNumber;
    private JTextField edClientNote;
    private JTextField edRecipientNote;
    private JLabel laBSB;
    private JLabel laBankAccountNumber;
    private JLabel laClientNote;
    private JLabel laRecipientNote;
    private JLabel laRegRecipient;
    private JPanel paBankAC;
    
    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {
        paBankAC = new JPanel();
        laRegRecipient = new JLabel();
        laBSB = new JLabel();
        laBankAccountNumber = new JLabel();
        laClientNote = new JLabel();
        laRecipientNote = new JLabel();
        edClientNote = new JTextField();
        edRecipientNote = new JTextField();
        edBankAccountBSB = new JFormattedTextField();
        edBankAccountNumber = new JFormattedTextField();
        cbRecipients = new M2ComboBox();

        paBankAC.setBackground(new Color(255, 255, 255));

        laRegRecipient.setHorizontalAlignment(SwingConstants.RIGHT);
        laRegRecipient.setText("Reg. Recipient");

        laBSB.setText("BSB");

        laBankAccountNumber.setText("Account");

        laClientNote.setText("Note - Client A/C");

        laRecipientNote.setText("Note - Recipient");

        edBankAccountBSB.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                edBankAccountBSBFocusLost(evt);
            }
        });

        edBankAccountNumber.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                edBankAccountNumberFocusLost(evt);
            }
        });

        // Item events drive the fill-in of BSB, account and notes from the chosen payee.
        cbRecipients.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                cbRecipientsItemStateChanged(evt);
            }
        });

        GroupLayout paBankACLayout = new GroupLayout(paBankAC);
        paBankAC.setLayout(paBankACLayout);
        // A right-aligned label column is followed by a left-aligned field column with fixed
        // widths: combo 197, BSB 57, account 97 and recipient note 256. The client note shares a
        // non-resizable group with the recipient note. A trailing gap of at least 103 follows.
        paBankACLayout.setHorizontalGroup(
                paBankACLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(paBankACLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(paBankACLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                        .addComponent(laRecipientNote)
                                        .addComponent(laClientNote)
                                        .addComponent(laBankAccountNumber)
                                        .addComponent(laBSB)
                                        .addComponent(laRegRecipient))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(paBankACLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(paBankACLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                .addComponent(edClientNote)
                                                .addComponent(edRecipientNote, GroupLayout.PREFERRED_SIZE, 256, GroupLayout.PREFERRED_SIZE))
                                        .addComponent(edBankAccountNumber, GroupLayout.PREFERRED_SIZE, 97, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(edBankAccountBSB, GroupLayout.PREFERRED_SIZE, 57, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(cbRecipients, GroupLayout.PREFERRED_SIZE, 197, GroupLayout.PREFERRED_SIZE))
                                .addContainerGap(103, Short.MAX_VALUE))
        );
        // One baseline-aligned row for each label and field pair, in the order recipient, BSB,
        // account, client note, recipient note.
        paBankACLayout.setVerticalGroup(
                paBankACLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(paBankACLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(paBankACLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(laRegRecipient)
                                        .addComponent(cbRecipients, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(paBankACLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(laBSB)
                                        .addComponent(edBankAccountBSB, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(paBankACLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(laBankAccountNumber)
                                        .addComponent(edBankAccountNumber, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(paBankACLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(laClientNote)
                                        .addComponent(edClientNote, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(paBankACLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(laRecipientNote)
                                        .addComponent(edRecipientNote, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(paBankAC, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(paBankAC, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        );
    }
    
    private void edBankAccountNumberFocusLost(java.awt.event.FocusEvent evt)
    {
    }
    
    /**
     * Pads the BSB when its field loses focus; for example, "12345" becomes "012345", and text
     * that is not a number is cleared.
     */
    private void edBankAccountBSBFocusLost(java.awt.event.FocusEvent evt)
    {
        fillToMaxLength((JFormattedTextField)evt.getSource(),
                MAX_BSB_NUMBER_LENGTH);
    }
    
    private void cbRecipientsItemStateChanged(java.awt.event.ItemEvent evt)
    {
        // Only SELECTED events act; the deselection of the previous item is ignored, so the fields
        // are filled once per change.
        if (evt.getStateChange() == ItemEvent.SELECTED)
        {
            if (cbRecipients.getSelectedItem() instanceof PayeeDetailBean)
            {
                PayeeDetailBean payee = (PayeeDetailBean) cbRecipients.getSelectedItem();
                // The account number is set as is, without the last-10 cut that
                // setBankAccountNumber applies.
                BsbAccountBeanImpl bsbAccount = payee.getBankAccountBean();
                
                edBankAccountBSB.setText(bsbAccount.getBsb());
                edBankAccountNumber.setText(bsbAccount.getAccountNumber());

                // The payee reference, or "" when it is null, goes into both notes and overwrites
                // anything typed there.
                String recipientNote = "";
                if (payee.getReference() != null)
                    recipientNote = payee.getReference();
                
                edRecipientNote.setText(recipientNote);
                edClientNote.setText(recipientNote);
            }
            else if (SELECT_PAYEE_TXT.equals(cbRecipients.getSelectedItem()))
            {
                // Choosing the placeholder clears BSB and account but keeps the notes; any other
                // non-payee item changes nothing.
                edBankAccountBSB.setText("");
                edBankAccountNumber.setText("");
            }
        } // SELECTED
    }// cbRecipientsItemStateChanged
    
    
    public String getRecipientName()
    {
        // Returns "" and logs a warning when the placeholder, or nothing that is a payee, is
        // selected.
        if (cbRecipients.getSelectedItem() instanceof PayeeDetailBean)
        {
            return ((PayeeDetailBean) cbRecipients.getSelectedItem()).getPayeeName();
        }
        else
        {
            logger.warn("Recipient name not defined");
            return "";
        }
    }
    
    public void setRecipientName(String recipientName)
    {
        // Scans from index 0, but only PayeeDetailBean items can match, so the placeholder is
        // skipped. The first exact name match is selected; with none, the selection is unchanged.
        for (int i = 0; i < cbRecipients.getItemCount(); i++)
        {
            if (cbRecipients.getItemAt(i) instanceof PayeeDetailBean)
            {
                if (((PayeeDetailBean) cbRecipients.getItemAt(i)).getPayeeName().equals(recipientName))
                {
                    cbRecipients.setSelectedIndex(i);
                    return;
                }
            }
        }
    }
    
    public String getBankAccountBSB()
    {
        return edBankAccountBSB.getText();
    }
    
    public void setBankAccountBSB(String bankAccountBSB)
    {
        edBankAccountBSB.setText(bankAccountBSB);
    }
    
    public String getBankAccountNumber()
    {
        return edBankAccountNumber.getText();
    }
    
    public void setBankAccountNumber(String bankAccountNumber)
    {
        // For example, the 12-character "123456789012" is cut to its last 10 characters,
        // "3456789012". Null and values of 10 or fewer characters are set unchanged.
        if (bankAccountNumber != null && bankAccountNumber.length() > MAX_AU_BANK_ACCOUNT_NUMBER_LENGTH)
        {
            // B/c the recipient bank account number can contain more than 10 chars, extract only the last 10 chars
            bankAccountNumber = bankAccountNumber.substring(bankAccountNumber.length() - MAX_AU_BANK_ACCOUNT_NUMBER_LENGTH);
        }            

        edBankAccountNumber.setText(bankAccountNumber);
    }
    
    public String getClientNote()
    {
        return edClientNote.getText();
    }
    
    public void setClientNote(String clientNote)
    {
        edClientNote.setText(clientNote);
    }
    
    public String getRecipientNote()
    {
        return edRecipientNote.getText();
    }
    
    public void setRecipientNote(String recipientNote)
    {
        edRecipientNote.setText(recipientNote);
    }
    
    public void setEditable(boolean editable)
    {
        // BSB and account stay read-only for any argument; they change only through payee
        // selection or the setters.
        edBankAccountBSB.setEditable(false);
        edBankAccountNumber.setEditable(false);
        
        // Calling this after setPayeeDetails re-enables the combo even when only one payee was
        // loaded.
        cbRecipients.setEnabled(editable);
        edClientNote.setEditable(editable);
        edRecipientNote.setEditable(editable);
    }
    
    // Filter details with BSB Account type
    private List<PayeeDetailBean> filterBSBPayeeDetails(List<PayeeDetailBean> payeeDetails)
    {
        // Keeps only payees whose account is a BsbAccountBeanImpl, in input order. A null account
        // fails instanceof and is dropped.
        List<PayeeDetailBean> result = new ArrayList<>();
        
        for (PayeeDetailBean detail : payeeDetails)
        {
            if (detail.getBankAccountBean() instanceof BsbAccountBeanImpl)
            {
                result.add(detail);
            }
        }
        
        return result;
    }

    /**
     * Fill in the recipients combo box with the given list of payee details.
     */
    public void setPayeeDetails(List<PayeeDetailBean> payeeDetails, String recipientName)
    {
        // Null input skips filtering and falls through to the locking branch below.
        if (payeeDetails != null)
            payeeDetails = filterBSBPayeeDetails(payeeDetails);
        
        // Clears the old list and the BSB and account fields, so values from a previous payee
        // never remain; the notes are left as they are.
        cbRecipients.removeAllItems();
            
        // Initialize the field values.
        edBankAccountBSB.setText("");
        edBankAccountNumber.setText("");

        if (payeeDetails != null && payeeDetails.isEmpty() == false)
        {
            // With exactly one payee, it is added alone with no placeholder, and the combo is
            // disabled because there is nothing to choose.
            if (payeeDetails.size() == 1) // Enable combo box only if there are more than one.
            {
                cbRecipients.setEnabled(false);
                cbRecipients.addItem(payeeDetails.get(0)); // Add the only item in the combo box.
            }
            else
            {
                // With several payees, the combo follows the panel's editable state, which is read
                // back from edClientNote.
                cbRecipients.setEnabled(edClientNote.isEditable());
                cbRecipients.addItem(SELECT_PAYEE_TXT); // First item is always "Select a Registered-Payee"
                PayeeDetailBean payeeToSelect = null;
                for (PayeeDetailBean payeeDetail : payeeDetails)
                {
                    cbRecipients.addItem(payeeDetail);
                    // recipientName is compared with each payee name; if several match, the last
                    // one wins. With null or no match, no payee is selected here.
                    if (recipientName != null && payeeDetail.getPayeeName().equals(recipientName))
                    {
                        payeeToSelect = payeeDetail;
                    }
                }
                
                if (payeeToSelect != null)
                {
                    // Selecting the matched payee lets the item handler fill BSB, account and
                    // notes from it.
                    cbRecipients.setSelectedItem(payeeToSelect);
                }
            }
        }
        else
        {
            // With no BSB payees, the combo and notes are locked, whatever the editable state was
            // before.
            setEditable(false);
        }
    }

    /**
     * Completes the text being entered in the text field with a minimum number of characters by prepending
     * "0" to left side of the text.
     */
    private void fillToMaxLength(JFormattedTextField source, int maxLength)
    {
        // Strips spaces, parses the text as a long and prints it zero-padded to maxLength digits:
        // maxLength 6 and "12 34" give "001234". Longer numbers keep their full length, and
        // leading zeros lost in parsing are re-added by the padding. Empty or non-numeric text
        // makes parsing throw, and the field is cleared.
        String currentText = source.getText();
        // Ensure there are no spaces in the current text.
        currentText = currentText.trim().replace(" ", "");
        try
        {
            source.setText(String.format("%0" + Integer.toString(maxLength) + "d",
                    Long.parseLong(currentText.trim())));
        }
        catch (Exception ex)
        {
            source.setText("");
        }
    }
    
    /**
     * Returns the field itself rather than its text, so callers act on the live component.
     */
    public JFormattedTextField getBankAccountBSBTextField()
    {
        return edBankAccountBSB;
    }
    
    public JFormattedTextField getBankAccountNumberTextField()
    {
        return edBankAccountNumber;
    }
    
    public JTextField getClientNoteTextField()
    {
        return edClientNote;
    }
    
    public JTextField getRecipientNoteTextField()
    {
        return edRecipientNote;
    }


    /**
     * Must be called before any change is reported, since modificationStateChanged calls this
     * panel directly.
     */
    public void setPayToComponentPanel(PayToComponentPanel payToComponentPanel)
    {
        this.payToComponentPanel = payToComponentPanel;
    }

    
    // <editor-fold defaultstate="collapsed" desc=" ModificationListener implementation ">
    
    @Override
    public void modificationStateChanged(boolean bModified)
    {
        // Enable the submit button on the form.
        payToComponentPanel.enableSubmitButton(bModified);
    }
    
    // </editor-fold>

    public AdvisorComponentLiterals.PaymentMethodType getPaymentMethodType() 
    {
        // The fixed type that identifies this tab as the registered AU BSB payment method.
        return AdvisorComponentLiterals.PaymentMethodType.AUBSBREG;
    }
    
}  // RegisteredBSBTabPanel

/*
 * Swing dialog that moves one holding from its current account to another account through the web
 * service client. A caller runs transferHolding, which loads the client's accounts into the combo
 * box through AccountUtils and stores the holding id. It then fills the labels, removes unsuitable
 * target accounts and shows the dialog. The Transfer button stays disabled until an entry above
 * index 0 is selected. Pressing it calls transferOwnerHolding and sets dialogResult, which the
 * caller reads through getDialogResult, while Cancel and a failed transfer leave dialogResult
 * unset.
 */
package com.ralbera.m2crm.holdings;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.GUIManager;
import com.ralbera.gui.M2ComboBox;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.Account;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data_crm.ControllerAccountImpl;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.util.AccountUtils;

import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;
import java.util.logging.Level;

import javax.swing.GroupLayout;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.WindowConstants;

import org.apache.log4j.Logger;

public class TransferHoldingDialog extends JDialog {

    private static final Logger logger = Logger.getLogger(TransferHoldingDialog.class);

    /**
     * Lays out the components, centres the dialog on its parent and wires the combo listener;
     * holdingId and the account entries are filled in later by transferHolding.
     */
    public TransferHoldingDialog(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();

        GUIManager.centerInParent(this);

        cbAccount.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent evt) {
                // Only SELECTED events change the button, so choosing index 0, the "Select an
                // Account" placeholder, disables Transfer and choosing any later index enables it.
                if (evt.getStateChange() == ItemEvent.SELECTED) {
                    pbTransfer.setEnabled(cbAccount.getSelectedIndex() > 0);
                }
            }
        });

    }

    /** Initializes the form components and layout. */
    private void initComponents() {//GEN-BEGIN:initComponents
        // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
        laHoldingDetail = new JLabel();
        laHoldingValue = new JLabel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        laFromAccount = new JLabel();
        pbCancel = new FancyButton();
        pbTransfer = new FancyButton();
        cbAccount = new M2ComboBox();

        // Closing from the title bar disposes the dialog, while Cancel only hides it.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Transfer Holding to another Account");

        // These label texts are placeholders; transferHolding replaces the detail and value
        // labels, and replaces the from-account label only when an account id matches.
        laHoldingDetail.setText("HOLDING DETAILS");

        laHoldingValue.setText("HOLDING VALUE");

        jLabel3.setText("From");

        jLabel4.setText("To");

        laFromAccount.setText("FROM ACCOUNT DETAILS");

        pbCancel.setText("Cancel");
        pbCancel.setFancySize(125);
        pbCancel.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                pbCancelActionPerformed(evt);
            }
        });

        pbTransfer.setText("Transfer Now");
        // Starts disabled so no transfer can run before an account is chosen.
        pbTransfer.setEnabled(false);
        pbTransfer.setFancySize(125);
        pbTransfer.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                pbTransferActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addComponent(laHoldingDetail).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED,
                GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(laHoldingValue, GroupLayout.PREFERRED_SIZE, 137,
                GroupLayout.PREFERRED_SIZE)).addGroup(layout.createSequentialGroup().addGap(25, 25, 25).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jLabel3).addComponent(
                jLabel4)).addGap(42, 42, 42).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(laFromAccount, GroupLayout.PREFERRED_SIZE,
                314, GroupLayout.PREFERRED_SIZE).addComponent(cbAccount, GroupLayout.PREFERRED_SIZE, 192,
                GroupLayout.PREFERRED_SIZE)).addGap(0, 9, Short.MAX_VALUE)).addGroup(layout.createSequentialGroup().addContainerGap().addComponent(
                pbCancel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED,
                GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(pbTransfer, GroupLayout.PREFERRED_SIZE,
                GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))).addContainerGap()));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(
                laHoldingDetail).addComponent(laHoldingValue)).addGap(28, 28, 28).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(
                jLabel3).addComponent(laFromAccount)).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(
                jLabel4).addComponent(cbAccount, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED,
                30, Short.MAX_VALUE).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(
                pbCancel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                GroupLayout.PREFERRED_SIZE).addComponent(pbTransfer, GroupLayout.PREFERRED_SIZE,
                GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addContainerGap()));

        pack();
    }// </editor-fold>                        

    private void pbCancelActionPerformed(ActionEvent evt) {//GEN-FIRST:event_pbCancelActionPerformed
        // Hides without touching dialogResult, so after a cancel the caller still reads false.
        setVisible(false);
    }//GEN-LAST:event_pbCancelActionPerformed
    /**
     * Becomes true only after transferOwnerHolding returns without throwing.
     */
    private boolean dialogResult = false;

    public boolean getDialogResult() {
        return dialogResult;
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private M2ComboBox cbAccount;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel laFromAccount;
    private JLabel laHoldingDetail;
    private JLabel laHoldingValue;
    private FancyButton pbCancel;
    private FancyButton pbTransfer;
    // End of variables declaration//GEN-END:variables
    private long holdingId;

    private void pbTransferActionPerformed(ActionEvent evt) {//GEN-FIRST:event_pbTransferActionPerformed
        // Checks for the placeholder again here instead of relying only on the button being
        // disabled.
        if (cbAccount.getSelectedIndex() > 0) {
            try {
                Object obj = cbAccount.getSelectedItem();
                Account account;

                // Combo entries are either Account objects or AccountExtRefComboRenderer wrappers,
                // and both resolve to an Account here.
                if (obj instanceof Account) {
                    account = (Account) obj;
                } else {
                    account = ((AccountExtRefComboRenderer) obj).getAccount();
                }

                // Sends the holding id and the target account's numeric UID; the result flag is
                // set and the dialog hidden only if this call returns normally.
                WebServiceClientFactory.getM2WebClient().transferOwnerHolding(holdingId, account.getUIDAsLong());
                dialogResult = true;
                setVisible(false);
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
                // Shows only the text after the first colon, so "Remote: Not allowed" becomes "
                // Not allowed"; with no colon indexOf gives -1, the substring starts at 0 and the
                // whole message is shown.
                CRMControl.getCRMFrame().handleError(e.getMessage().substring(e.getMessage().indexOf(':') + 1));

            }
        }
    }//GEN-LAST:event_pbTransferActionPerformed

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Set the Nimbus look and feel */
        //<editor-fold defaultstate="collapsed" desc=" Look and feel setting code (optional) ">
        /* If Nimbus is not available, stay with the default look and feel. */
        try {
            // Stand-alone launcher: uses Nimbus if it is installed, otherwise keeps the default
            // look and feel and logs any failure to set it.
            for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger(TransferHoldingDialog.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(TransferHoldingDialog.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(TransferHoldingDialog.class.getName()).log(Level.SEVERE, null, ex);
        } catch (UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(TransferHoldingDialog.class.getName()).log(Level.SEVERE, null, ex);
        }
        //</editor-fold>


        /* Create and display the dialog */
        EventQueue.invokeLater(new Runnable() {

            public void run() {
                // Opens the dialog with a throwaway JFrame parent and without calling
                // transferHolding, so the combo stays empty; closing the window exits the JVM.
                TransferHoldingDialog dialog = new TransferHoldingDialog(new JFrame(), true);
                dialog.addWindowListener(new WindowAdapter() {

                    @Override
                    public void windowClosing(WindowEvent e) {
                        System.exit(0);
                    }
                });
                dialog.setVisible(true);
            }
        });
    }

    /**
     * Prepares and shows the dialog for one holding. holdingValue is only formatted for display,
     * and isCashHolding decides which asset restriction excludes a target account.
     */
    public void transferHolding(Client client, long holdingId, double holdingValue,
            String holdingDetail, long accountId, boolean isCashHolding) {
        // Fills cbAccount from the client before the placeholder swap and the filtering below.
        new AccountUtils().setAccountsFilter(client, false, cbAccount);
        this.holdingId = holdingId;

        List<Account> accounts = client.getAccounts();

        // Labels the source account; if several accounts share accountId the last one wins, and if
        // none matches the label keeps its placeholder text.
        for (Account account : accounts) {
            if (account.getUIDAsLong() == accountId) {
                laFromAccount.setText(account.getName() + " (" + account.getShortName() + ")");
            }
        }

        // Replaces whatever entry sits at index 0 with the placeholder, so index 0 is never a
        // target; the filtering loop and both Transfer checks rely on this.
        cbAccount.removeItemAt(0);
        cbAccount.insertItemAt("Select an Account", 0);

        // remove the source account and accounts whose asset restriction doesn't fit the holding
        for (int i = cbAccount.getItemCount() - 1; i > 0; i--) {
            Account account;

            if (cbAccount.getItemAt(i) instanceof Account) {
                account = (Account) cbAccount.getItemAt(i);
            } else {
                account = ((AccountExtRefComboRenderer) cbAccount.getItemAt(i)).getAccount();
            }

            // The source account is always removed, so it can never be offered as its own target.
            if (account.getUIDAsLong() == accountId) {
                cbAccount.removeItemAt(i);
            } else {
                // Cash holdings may not go to accounts restricted to Invest, and other holdings
                // may not go to accounts restricted to Cash, compared ignoring case. The cash case
                // reads the restriction from the account's controller account, while the other
                // case looks the controller account up by its CRM id.
                if (isCashHolding && account.getControllerAccount().getAssetRestriction().equalsIgnoreCase("Invest")) {
                    cbAccount.removeItemAt(i);
                } else if (!isCashHolding && ControllerAccountImpl.getByCRMID(
                        account.getCtrlAccountCRMID()).getAssetRestriction().equalsIgnoreCase("Cash")) {
                    cbAccount.removeItemAt(i);
                }
            }
        }

        // The value is shown with the quantity formatter.
        laHoldingValue.setText(M2Formatter.formatQuantity(holdingValue));
        laHoldingDetail.setText("Asset : " + holdingDetail);

        // For a modal dialog this call blocks until Cancel, a successful transfer or closing;
        // after that, getDialogResult tells the caller whether the transfer happened.
        setVisible(true);
    }
}

/*
 * Builds the payment summary strip: a read-only summary field, an "Authorised by" combo filled
 * with active advisor users from the advisor web service, a message line, and Cancel, Copy Data
 * and Submit buttons. Each button forwards to the PaymentSummaryPresenter that the parent view
 * returns at click time. The presenter in turn drives the panel through the public setters and
 * show/enable methods. Changes in the combo reach modificationStateChanged through the panel's own
 * ModificationMgr, which hands the modified flag to the presenter so it can decide the Submit
 * state.
 */
package com.ralbera.m2crm.instructions.view.panels;

import com.ralbera.controller.mapping.domain.dto.AdvisorUser;
import com.ralbera.fancy.FancyButton;
import com.ralbera.m2crm.gui.ModificationListener;
import com.ralbera.m2crm.gui.ModificationMgr;
import com.ralbera.m2crm.instructions.presenter.PaymentSummaryPresenter;
import com.ralbera.m2crm.instructions.view.PaymentSummaryView;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.util.DateUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import org.apache.log4j.Logger;

/**
 * Panel to display the payment summary.
 */
public class PaymentSummaryComponentPanel extends javax.swing.JPanel implements ModificationListener
{
    /**
     * Source of the presenter, which is looked up again on each button click or modification event
     * rather than cached.
     */
    private PaymentSummaryView parentView;
    /**
     * A tracker private to this panel that watches only cbExacutives and reports to this panel.
     */
    private ModificationMgr modifyMgr = new ModificationMgr();
    
    /**
     * Creates new form PaymentSummaryComponentPanel
     */
    public PaymentSummaryComponentPanel(PaymentSummaryView parentView)
    {
        this.parentView = parentView;
        initComponents();

        // Drops the four placeholder strings set in initComponents. The model is a
        // DefaultComboBoxModel, so removeAllItems and addItem both work on it.
        cbExacutives.removeAllItems();

        // Index 0 stays this plain string, so setExecutiveName starts its scan at 1 and
        // getExecUser returns 0 while it is selected. As the first item added to the emptied
        // DefaultComboBoxModel, it also becomes the initial selection.
        String descriptionItem = "Select a User";
        cbExacutives.addItem(descriptionItem);
        
        try
        {
            // Any exception here, whether from the service call or from iterating a null list, is
            // caught below and logged. The combo then holds only the placeholder.
            List<AdvisorUser> users = WebServiceClientFactory.getAdvisorClient().getAdvisorUsers();
            for (AdvisorUser user : users)
            {
                // Users with any status other than 1 are skipped. Items are stored as AdvisorUser
                // objects, so the combo displays each user's toString.
                if (user.getStatus() == 1)  // Include only users with active status.
                    cbExacutives.addItem(user);
            }
        }
        catch (Exception e)
        {
            logger.error(e.getMessage(), e);
        }

        // Starts with the message line blank.
        showRecurringPaymentMessage(false);
        
        // Wires cbExacutives to this panel's modificationStateChanged through modifyMgr.
        modifyMgr.addListener(this);
        modifyMgr.addSource(cbExacutives);
    } // PaymentSummaryComponentPanel(PaymentSummaryView parentView)

    
    private static final Logger logger = Logger.getLogger(PaymentSummaryComponentPanel.class);
    
    private JComboBox cbExacutives;
    private JTextField edSummary;
    private JLabel laAuthorisedBy;
    private JLabel laMessage;
    private JLabel laSummary;
    private JPanel paPaymentSummary;
    private FancyButton pbCancel;
    private FancyButton pbCopyData;
    private FancyButton pbSubmit;

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {
        paPaymentSummary = new JPanel();
        edSummary = new JTextField();
        laSummary = new JLabel();
        pbSubmit = new FancyButton();
        pbCopyData = new FancyButton();
        cbExacutives = new JComboBox<>();
        laAuthorisedBy = new JLabel();
        laMessage = new JLabel();
        pbCancel = new FancyButton();

        setBackground(new Color(255, 255, 255));
        setLayout(new BorderLayout());

        paPaymentSummary.setBackground(new Color(255, 255, 255));

        edSummary.setEditable(false);

        laSummary.setText("Summary");

        pbSubmit.setText("Submit");
        pbSubmit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pbSubmitActionPerformed(evt);
            }
        });

        pbCopyData.setText("Copy Data");
        pbCopyData.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pbCopyDataActionPerformed(evt);
            }
        });

        // These are placeholder items only; the constructor clears them and loads the real users.
        cbExacutives.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

        laAuthorisedBy.setText("Authorised by");

        laMessage.setForeground(new Color(102, 102, 102));
        laMessage.setText("Message");

        pbCancel.setText("Cancel");
        pbCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pbCancelActionPerformed(evt);
            }
        });

        GroupLayout paPaymentSummaryLayout = new GroupLayout(paPaymentSummary);
        paPaymentSummary.setLayout(paPaymentSummaryLayout);
        // The message spans the full width, and the summary label and field share a row with the
        // field stretching. A flexible gap with a zero minimum pushes the authorised-by label (80
        // px) and combo (154 px) to the right. The button row places Cancel, a fixed 92 px gap,
        // Copy Data, then a gap of at least 87 px that absorbs extra width, so Submit sits at the
        // right edge.
        paPaymentSummaryLayout.setHorizontalGroup(
            paPaymentSummaryLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(paPaymentSummaryLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(paPaymentSummaryLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(laMessage, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(paPaymentSummaryLayout.createSequentialGroup()
                        .addComponent(laSummary)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(edSummary))
                    .addGroup(GroupLayout.Alignment.TRAILING, paPaymentSummaryLayout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(laAuthorisedBy, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cbExacutives, GroupLayout.PREFERRED_SIZE, 154, GroupLayout.PREFERRED_SIZE))
                    .addGroup(paPaymentSummaryLayout.createSequentialGroup()
                        .addComponent(pbCancel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGap(92, 92, 92)
                        .addComponent(pbCopyData, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 87, Short.MAX_VALUE)
                        .addComponent(pbSubmit, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        // Rows from top to bottom: summary, a 15 px gap, the authorised-by row, 3 px, the message,
        // the buttons, and a bottom gap of at least 28 px.
        paPaymentSummaryLayout.setVerticalGroup(
            paPaymentSummaryLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(paPaymentSummaryLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(paPaymentSummaryLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(laSummary)
                    .addComponent(edSummary, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(15, 15, 15)
                .addGroup(paPaymentSummaryLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(cbExacutives, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(laAuthorisedBy))
                .addGap(3, 3, 3)
                .addComponent(laMessage)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(paPaymentSummaryLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(pbCancel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGroup(paPaymentSummaryLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(pbSubmit, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(pbCopyData, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(28, Short.MAX_VALUE))
        );

        // NORTH keeps the strip at its preferred height at the top of the BorderLayout, whatever
        // height the parent gives the panel.
        add(paPaymentSummary, BorderLayout.NORTH);
    }

    private void pbSubmitActionPerformed(ActionEvent evt) {
        // The panel does no checks of its own; validation of the instruction is left to the
        // presenter.
        getPresenter().validateSubmitInstruction();
    }

    private PaymentSummaryPresenter getPresenter() {
        return parentView.getPresenter();
    }
    
    private void pbCopyDataActionPerformed(ActionEvent evt) {
        getPresenter().copyDataToClipboard();
    }

    private void pbCancelActionPerformed(ActionEvent evt) {
        try
        {
            // Disabled while the presenter resets. The finally block re-enables it even if the
            // reset throws, which also overrides any enableCancelButton(false) issued during the
            // reset.
            pbCancel.setEnabled(false);
            getPresenter().resetInstructionDetails();
        }
        finally
        {
            pbCancel.setEnabled(true);
        }
    }


    public String getSummary()
    {
        return edSummary.getText();
    }

    public void setSummary(String text)
    {
        edSummary.setText(text);
    }

    public void enableSubmitButton(boolean enable) 
    {
        pbSubmit.setEnabled(enable);
    }

    public void showSubmitButton(boolean visible) 
    {
        pbSubmit.setVisible(visible);
    }

    public void showCopyButton(boolean show) {
        pbCopyData.setVisible(show);
    }
    
    public void enableCancelButton(boolean enable) 
    {
        pbCancel.setEnabled(enable);
    }
    
    /**
     * Returns the selected user's uid, or 0 when the placeholder string or anything other than an
     * AdvisorUser is selected.
     */
    public long getExecUser()
    {
        if (cbExacutives.getSelectedItem() instanceof AdvisorUser)
        {
            return ((AdvisorUser) cbExacutives.getSelectedItem()).getUid();
        }
        else
        {
            return 0;
        }
    }

    /**
     * Uses the selection's toString, so with the placeholder selected this returns "Select a User"
     * rather than a name.
     */
    public String getExecName()
    {
        return cbExacutives.getSelectedItem().toString();
    }
    
    /**
     * Formats the current time at the moment of the call; nothing is stored.
     */
    public String getTimestamp()
    {
        return DateUtils.formatDateTime(new Date());
    }
    
    public void setExecutiveComboEnabled(boolean editable)
    {
        cbExacutives.setEnabled(editable);
    }
    
    /**
     * Selects the first user whose name equals execName exactly; with no match, the current
     * selection is kept. The cast relies on every item after index 0 being an AdvisorUser, as the
     * constructor loads them.
     */
    public void setExecutiveName(String execName)
    {
        int itemsCount = cbExacutives.getItemCount();
        for (int i = 1; i < itemsCount; i++)    // i = 1 to exclude "Select a User" item
        {
            AdvisorUser ex = (AdvisorUser) cbExacutives.getItemAt(i);
            if (ex != null && ex.getName().equals(execName))
            {
                cbExacutives.setSelectedIndex(i);
                break;
            }
        }
    }

    /**
     * Only the true case acts: Submit is relabelled and widened to 100 through setFancySize.
     * Passing false leaves any earlier label in place.
     */
    public void showUpdateRecurringButton(boolean show) {
        if (show)
        {
            pbSubmit.setText("Update Recurring");
            pbSubmit.setFancySize(100);
        }
    }

    public void showRecurringPaymentMessage(boolean show) {
        if (show)
        {
            laMessage.setText("Payment will be automatically generated for each payment date");
        }
        else
        {
            // A single space rather than empty text keeps the label's line height, so the rows
            // below do not shift when the message appears.
            laMessage.setText(" ");
        }
    }


    // <editor-fold defaultstate="collapsed" desc=" ModificationListener implementation ">
    
    @Override
    public void modificationStateChanged(boolean bModified)
    {
        // Forwards the flag to the presenter, which decides the Submit state, instead of enabling
        // pbSubmit directly.
        getPresenter().enableSubmitButton(bModified);
    }
    
    // </editor-fold>
    
} // PaymentSummaryComponentPanel

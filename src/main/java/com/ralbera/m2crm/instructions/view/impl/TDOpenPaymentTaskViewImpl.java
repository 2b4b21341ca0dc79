/*
 * Swing body panel for a payment step. It holds a wrapped notes area, a combo box of owner
 * accounts, client and recipient note fields and a Submit button. init, called from the
 * constructor, nests this panel under a TaskHeaderPanel inside a MilestoneTaskPanel and hides the
 * body until showTaskDetails expands it. Data moves both ways between the widgets and the
 * presenter's task model. updateViewFromModel fills the header, account and notes from the model,
 * and updateModelFromView copies them back just before Submit calls presenter.submitTask. Accounts
 * reach the combo through populateAccountCombo, addCreatedAccount or setControllerAccount.
 * Selection changes made while the combo is enabled go to presenter.fillRecipientAccount.
 */
package com.ralbera.m2crm.instructions.view.impl;

import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.M2ComboBox;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.ControllerAccount;
import com.ralbera.m2crm.data_crm.ControllerAccountImpl;
import com.ralbera.m2crm.instructions.model.AdvisorComponentLiterals;
import com.ralbera.m2crm.instructions.presenter.TDOpenPaymentTaskPresenter;
import com.ralbera.m2crm.instructions.view.TDOpenPaymentTaskView;
import com.ralbera.m2crm.instructions.view.panels.MilestoneTaskPanel;
import com.ralbera.m2crm.instructions.view.panels.TaskHeaderPanel;
import com.ralbera.m2crm.util.PlaceholderTextArea;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

/**
 * Serves as both the view object and the task body panel; the wrapping container is returned
 * separately by getPanel.
 */
public class TDOpenPaymentTaskViewImpl extends javax.swing.JPanel implements TDOpenPaymentTaskView {
    
    private static final Logger logger = Logger.getLogger(TDOpenPaymentTaskViewImpl.class);
    
    /**
     * Null until setPresenter is called; no method here checks for that.
     */
    private TDOpenPaymentTaskPresenter presenter;
    /**
     * Outer container built by init and returned by getPanel.
     */
    private MilestoneTaskPanel paMilestoneTask;
    private TaskHeaderPanel paHeader;
    
    /**
     * Creates the task view and wraps it with a header inside a milestone task panel.
     */
    public TDOpenPaymentTaskViewImpl() {
        
        initComponents();
        
        // The components must exist before init wraps this panel. Each call to init creates a new
        // header and container and moves this panel into them, after which getPanel returns the
        // new container.
        init();
    }
    
    public void init() {
    
        paHeader = new TaskHeaderPanel(this);
        
        paMilestoneTask = new MilestoneTaskPanel();
        // The body starts hidden, so the task first shows only its header.
        setVisible(false);
        paMilestoneTask.add(paHeader, BorderLayout.NORTH);
        paMilestoneTask.setTaskHeaderPanel(paHeader);
        paMilestoneTask.add(this, BorderLayout.SOUTH);
        // The container is told which part is the body; showTaskDetails reads it back to test and
        // change visibility.
        paMilestoneTask.setTaskBodyPanel(this);
        paMilestoneTask.resizePanel();        
    }
    
    // Copies the header, selected account and notes into the presenter's task model.
    public void updateModelFromView() {
        
        // Writes header status and summary, then the account, then both notes, all into the same
        // task model object.
        getPresenter().getTaskModel().setStatus(paHeader.getStatus());
        getPresenter().getTaskModel().setSummary(paHeader.getSummary());
        
        // The combo holds account objects rather than UIDs; the presenter turns the selected item,
        // which may be null, into the UID stored on the model.
        getPresenter().getTaskModel().setPayToAccountUID(getPresenter().getPayToAccountFromCB(cbOwnerAccount.getSelectedItem()));
        
        getPresenter().getTaskModel().setClientNote(getClientNote());
        getPresenter().getTaskModel().setRecipientNote(getRecipientNote());
    }
    
    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        paBankAC = new JPanel();
        laClientNote = new JLabel();
        edClientNote = new JTextField();
        laAccountName = new JLabel();
        laRecipientNote = new JLabel();
        edRecipientNote = new JTextField();
        pbSubmit = new FancyButton();
        paTaskNotesScroller = new JScrollPane();
        edTaskNotes = new PlaceholderTextArea();
        cbOwnerAccount = new M2ComboBox();

        paBankAC.setBackground(new Color(255, 255, 255));

        laClientNote.setHorizontalAlignment(SwingConstants.RIGHT);
        laClientNote.setText("Note - Client A/C");

        laAccountName.setHorizontalAlignment(SwingConstants.RIGHT);
        laAccountName.setText("To Account");

        laRecipientNote.setHorizontalAlignment(SwingConstants.RIGHT);
        laRecipientNote.setText("Note - Recipient");

        pbSubmit.setText("Submit");
        pbSubmit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pbSubmitActionPerformed(evt);
            }
        });

        paTaskNotesScroller.setBorder(null);

        edTaskNotes.setBorder(null);
        edTaskNotes.setColumns(20);
        edTaskNotes.setLineWrap(true);
        edTaskNotes.setRows(3);
        // Preset guidance text for the step; updateModelFromView does not read this area, so edits
        // here are not copied to the model.
        edTaskNotes.setText("If account have not been opened with the Issuer, it must be opened first and account details set as a reference.");
        edTaskNotes.setWrapStyleWord(true);
        edTaskNotes.setFont(new Font("Tahoma", Font.PLAIN, 11));
        edTaskNotes.setPlaceholderText("[Enter Task Notes Here]");
        // Because the text area now has its own wheel listener, wheel events stop there instead of
        // reaching its scroll pane; the handler sends them on to this panel's parent.
        edTaskNotes.addMouseWheelListener(new MouseWheelListener() {
            public void mouseWheelMoved(MouseWheelEvent evt) {
                edTaskNotesMouseWheelMoved(evt);
            }
        });
        paTaskNotesScroller.setViewportView(edTaskNotes);

        // The handler runs for every item event, including ones caused by code, and passes the
        // presenter the current selection.
        cbOwnerAccount.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                cbOwnerAccountItemStateChanged(evt);
            }
        });

        GroupLayout paBankACLayout = new GroupLayout(paBankAC);
        paBankAC.setLayout(paBankACLayout);
        // Labels take at least 92 pixels and fields 303, with 29 pixels to the right of the field
        // column. The client-note and account rows may stretch, while the recipient row stays at
        // those fixed sizes. A zero-minimum gap pushes Submit to the right edge. The notes
        // scroller spans the full width.
        paBankACLayout.setHorizontalGroup(
            paBankACLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, paBankACLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(paBankACLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(paTaskNotesScroller)
                    .addGroup(paBankACLayout.createSequentialGroup()
                        .addGroup(paBankACLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addGroup(paBankACLayout.createSequentialGroup()
                                .addGap(0, 0, Short.MAX_VALUE)
                                .addComponent(pbSubmit, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .addGroup(paBankACLayout.createSequentialGroup()
                                .addGroup(paBankACLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                    .addComponent(laClientNote, GroupLayout.DEFAULT_SIZE, 92, Short.MAX_VALUE)
                                    .addComponent(laAccountName, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addGroup(paBankACLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                    .addComponent(edClientNote, GroupLayout.DEFAULT_SIZE, 303, Short.MAX_VALUE)
                                    .addComponent(cbOwnerAccount, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                            .addGroup(paBankACLayout.createSequentialGroup()
                                .addComponent(laRecipientNote, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(edRecipientNote, GroupLayout.PREFERRED_SIZE, 303, GroupLayout.PREFERRED_SIZE)))
                        .addGap(29, 29, 29)))
                .addContainerGap())
        );
        // Top to bottom: notes, account, client note, recipient note, Submit. The trailing
        // container gap takes up any extra height.
        paBankACLayout.setVerticalGroup(
            paBankACLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, paBankACLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(paTaskNotesScroller, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(paBankACLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(laAccountName)
                    .addComponent(cbOwnerAccount, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(paBankACLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(edClientNote, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(laClientNote))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(paBankACLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(edRecipientNote, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(laRecipientNote))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(pbSubmit, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // paBankAC fills the width of this panel but keeps its preferred height.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(paBankAC, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(paBankAC, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        );
    }// </editor-fold>//GEN-END:initComponents

    private void pbSubmitActionPerformed(ActionEvent evt) {//GEN-FIRST:event_pbSubmitActionPerformed
        
        // The model is refreshed first so that submitTask sees what is on screen now.
        updateModelFromView();
        getPresenter().submitTask();
    }//GEN-LAST:event_pbSubmitActionPerformed

    private void cbOwnerAccountItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_cbOwnerAccountItemStateChanged
        
        // ignore item changes while the combo box is disabled
        if (cbOwnerAccount.isEnabled()) {
            getPresenter().fillRecipientAccount(cbOwnerAccount.getSelectedItem());
        }
        
    }//GEN-LAST:event_cbOwnerAccountItemStateChanged

    private void edTaskNotesMouseWheelMoved(MouseWheelEvent evt) {//GEN-FIRST:event_edTaskNotesMouseWheelMoved
        // forward wheel scrolling to the parent panel
        this.getParent().dispatchEvent(evt);
    }//GEN-LAST:event_edTaskNotesMouseWheelMoved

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
    
    public void setEditable(boolean editable) {
        edClientNote.setEditable(editable);
        // Disabling the combo also turns off its item handler, because that handler checks
        // isEnabled.
        cbOwnerAccount.setEnabled(editable);
        edClientNote.setEditable(editable);
        edRecipientNote.setEditable(editable);
        // Submit follows editable, so a locked task cannot be submitted from this view.
        pbSubmit.setEnabled(editable);
        
    }
    
    public JTextField getClientNoteTextField(){
        return edClientNote;
    }
    
    protected void addInstances(JComboBox oBox, List oInstances) {
        
        // Appends each element in list order without clearing existing items.
        for (int i = 0; i < oInstances.size(); i++) {
            Object oInstance = oInstances.get(i);
            // Populate combo box
            oBox.addItem(oInstance);
        }
    }
    
    // Selects the controller account with the given UID, if it is known to the data source.
    public void setControllerAccount(String controllerAccountUID){
        
        // A null UID leaves the selection unchanged. The search runs over the data source's
        // accounts, not the combo's items, and stops at the first UID match; with no match nothing
        // changes.
        if (controllerAccountUID != null) {
            List<ControllerAccountImpl> accounts = CRMControl.getDataSource().getControllerAccounts();
            Iterator iter = accounts.iterator();
            while(iter.hasNext()) {
                ControllerAccountImpl instance = (ControllerAccountImpl)iter.next();
                String instanceId  = instance.getUID();
                if(controllerAccountUID.equals(instanceId)){
                    cbOwnerAccount.setSelectedItem(instance);
                    return;
                }
            } 
        }
        
    }
    
    public String getControllerAccount(){
        // Returns the display text of the selected item, or null when nothing is selected.
        if (cbOwnerAccount.getSelectedItem() != null) {
            return cbOwnerAccount.getSelectedItem().toString();
        } else {
            return null;
        }
    }
    
    /**
     * Gets the UID of the selected account.
     * @return  the account m2 id, or null if none is selected.
     */
    public String getControllerAccountM2Id() {
        if (cbOwnerAccount.getSelectedItem() != null) {
            // Casts the selected item to ControllerAccount, so every item must be of that type
            // when one is selected.
            ControllerAccount account = ((ControllerAccount)cbOwnerAccount.getSelectedItem());
            return account.getUID();
        } 
        else{
        
            return null;
        }
        
    }

    /**
     * Gets the payment method type being used on this task.
     * @return the payment method type, always AUBSB
     */
    public AdvisorComponentLiterals.PaymentMethodType getPaymentMethodType() {
        // Fixed for this view and does not depend on any selection.
        return AdvisorComponentLiterals.PaymentMethodType.AUBSB;
    }
    
    public TDOpenPaymentTaskPresenter getPresenter() {
        return presenter;
    }
    
    public void setPresenter(TDOpenPaymentTaskPresenter presenter) {
        this.presenter = presenter;
    }
    
    public void updateViewFromModel() {
        paHeader.setStatus(getPresenter().getTaskModel().getStatus());
        paHeader.setSummary(getPresenter().getTaskModel().getSummary());
        
        Object account = getPresenter().getAccountObjectForCB();
        // A null account leaves the current selection as it is; a non-null one is fetched from the
        // presenter again for the actual selection.
        if (account != null) {
            cbOwnerAccount.setSelectedItem(getPresenter().getAccountObjectForCB());
        }
        
        // Passing null to setText empties a text field, so missing notes clear the fields.
        edClientNote.setText(getPresenter().getTaskModel().getClientNote());
        edRecipientNote.setText(getPresenter().getTaskModel().getRecipientNote());
    
    }

    public JPanel getPanel() {
        return paMilestoneTask;
    }
    
    public JPanel getTaskBodyPanel() {
        return this;
    }
    
    public TaskHeaderPanel getPaHeader() {
        return paHeader;
    }
    
    // Replaces the combo box contents with the given accounts.
    public void populateAccountCombo(List accounts) {
        // Clears the list before adding, so the combo holds exactly the given accounts in list
        // order; if the combo is enabled, both steps can trigger the item handler.
        cbOwnerAccount.removeAllItems();
        for (Object account:accounts) {
            cbOwnerAccount.addItem(account);
        }
    }

    public void showTaskDetails(boolean visible) { 
        // show or hide the task body and change the arrow direction
        if (visible != paMilestoneTask.getTaskBodyPanel().isVisible()) {
            paMilestoneTask.getTaskBodyPanel().setVisible(visible);        
            paMilestoneTask.resizePanel(); 
            paHeader.updateArrowIcon(visible);  
            // The instructions panel is asked to reposition the milestone panel only when the
            // controller enables detail scrolling.
            if (getPresenter().getInstructionsController().isEnableInstructionDetailsScrolling()) {
                getPresenter().getInstructionsController().getInstructionsPanel().getInstructionDetailsPanel().adjustPanelPosition(paMilestoneTask, visible);                
            }            
        }
    }  
    
    public void resetAccountSelection() {
        
        // Selects the first entry when there is one; otherwise index -1 clears the selection.
        if (cbOwnerAccount.getItemCount() > 0) {
            cbOwnerAccount.setSelectedIndex(0);
        } else {
            cbOwnerAccount.setSelectedIndex(-1);
        }
        
    }
    
    public void addCreatedAccount(Object createdAccount) {
        // Inserted at index 1, after whatever is first, and then selected. This assumes the combo
        // already holds at least one item.
        cbOwnerAccount.insertItemAt(createdAccount, 1);
        cbOwnerAccount.setSelectedIndex(1);
    }
    

    // <editor-fold defaultstate="collapsed" desc="Variables declaration">//GEN-BEGIN:variables
    private M2ComboBox cbOwnerAccount;
    private JTextField edClientNote;
    private JTextField edRecipientNote;
    private PlaceholderTextArea edTaskNotes;
    private JLabel laAccountName;
    private JLabel laClientNote;
    private JLabel laRecipientNote;
    private JPanel paBankAC;
    private JScrollPane paTaskNotesScroller;
    private FancyButton pbSubmit;
    // End of variables declaration//GEN-END:variables
    
}

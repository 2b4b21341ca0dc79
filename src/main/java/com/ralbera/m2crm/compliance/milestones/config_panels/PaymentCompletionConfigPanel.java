/*
 * Swing form that edits a payment-completion milestone task: an optional earlier task to go back
 * to and an optional controller account for a contra movement. init does nothing, so
 * refreshStaticData must be called to fill both combos, each of which then holds a "none" text
 * entry at index 0. selectTaskDefinition copies a task's go-back target and controller account
 * into the combos. updateMilestoneTaskDef writes the selections back, storing index 0 as id 0. The
 * go-back list and its renderer read the shared table model set through setTableModel.
 */
package com.ralbera.m2crm.compliance.milestones.config_panels;

import com.ralbera.controller.milestones.MilestoneDefBean;
import com.ralbera.controller.milestones.MilestoneTaskDefBean;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.compliance.milestones.MilestoneTaskDefTableModel;
import com.ralbera.m2crm.compliance.milestones.MilestoneTaskManager;
import com.ralbera.m2crm.data.ControllerAccount;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.instructions.model.AdvisorComponentLiterals;

import java.awt.Component;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import org.apache.log4j.Logger;

/**
 * Panel used for defining settings for a 'Payment Completion' Step/Task in the
 * lifecycle of a Payment.
 */
public class PaymentCompletionConfigPanel
        extends javax.swing.JPanel
        implements MilestoneTaskConfigPanelInterface {

    /**
     * Used only to warn when a task's controller account is not among the listed accounts.
     */
    private static final Logger logger = Logger.getLogger(PaymentCompletionConfigPanel.class);
    /**
     * Shared list of task definitions, read by populateGoBack and by the go-back renderer for each
     * task's display text.
     */
    private MilestoneTaskDefTableModel tableModel;

    public void setTableModel(MilestoneTaskDefTableModel tableModel) {
        this.tableModel = tableModel;
    }
    /**
     * Task being edited. It is set by selectTaskDefinition, cleared by clear, and limits
     * populateGoBack to earlier steps.
     */
    private MilestoneTaskDefBean selectedTask;

    /** Creates new form PaymentCompletionConfigPanel */
    public PaymentCompletionConfigPanel() {
        initComponents();
        // The prompt string is shown as is and task beans show the table model's detail text. A
        // null value keeps the empty text set by the super call.
        cbGoBack.setRenderer(new DefaultListCellRenderer() {

            @Override
            public Component getListCellRendererComponent(JList list, Object value, int index,
                    boolean isSelected, boolean cellHasFocus) {
                super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

                if (value instanceof String) {
                    setText("" + value);
                } else if (value != null) {
                    setText(tableModel.getDetail((MilestoneTaskDefBean) value));
                }
                return this;
            }
        });
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {
        cbGoBack = new javax.swing.JComboBox();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        cbContraMovementCtrlAccount = new javax.swing.JComboBox();

        setPreferredSize(new java.awt.Dimension(388, 84));

        jLabel2.setText("Optional Go Back To");

        jLabel3.setText("Create Contra Movement");

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(jLabel2, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel3, javax.swing.GroupLayout.PREFERRED_SIZE, 128, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(cbGoBack, javax.swing.GroupLayout.PREFERRED_SIZE, 236, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(cbContraMovementCtrlAccount, javax.swing.GroupLayout.PREFERRED_SIZE, 236, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                );
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(cbGoBack, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel2))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(cbContraMovementCtrlAccount, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel3))
                .addContainerGap(27, Short.MAX_VALUE))
                );
    }
    private javax.swing.JComboBox cbContraMovementCtrlAccount;
    private javax.swing.JComboBox cbGoBack;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;

    /**
     * Returns the fully qualified class name, so every instance reports the same component name
     * whatever setName was given.
     */
    public String getName() {

        return PaymentCompletionConfigPanel.class.getName();
    }

    /**
     * Loads nothing. refreshStaticData must fill the combos before selectTaskDefinition runs,
     * since that method selects index 0.
     */
    public void init() {
    }

    public void clear() {
        if (cbGoBack.getItemCount() > 0) {
            cbGoBack.setSelectedIndex(0);
        } else {
            // setSelectedIndex(0) throws on an empty combo, so -1 clears the selection instead.
            cbGoBack.setSelectedIndex(-1);
        }

        if (cbContraMovementCtrlAccount.getItemCount() > 0) {
            cbContraMovementCtrlAccount.setSelectedIndex(0);
        } else {
            cbContraMovementCtrlAccount.setSelectedIndex(-1);
        }
        // Forgetting the task means the next refresh lists every step as a go-back target.
        selectedTask = null;
    }

    /**
     * Always returns true, because index 0 of each combo is an accepted "none" choice.
     */
    public boolean validateInput(MilestoneTaskDefBean selectedTaskDefinition,
            MilestoneDefBean selectedDefinition, AdvisorLiterals.MilestoneTaskNextStepIndicator nextStepInd) {

        return true;
    }

    /**
     * Rebuilds the go-back list: the prompt at index 0, then the table model's tasks in row order.
     */
    private void populateGoBack() {

        cbGoBack.removeAllItems();
        cbGoBack.addItem("No Go Back to Step");

        // While a task is edited, only rows above it are added: for rows A, B, C with B selected,
        // the list is the prompt then A. If its uid is absent, all rows are added.
        if (selectedTask != null) {
            int count = tableModel.getRowCount();
            for (int i = 0; i < count; i++) {
                MilestoneTaskDefBean loopTask = tableModel.getInstance(i);
                if (selectedTask.getUid() == loopTask.getUid()) {
                    break;
                }
                cbGoBack.addItem(loopTask);
            }
        } else if (tableModel != null) {
            int count = tableModel.getRowCount();
            for (int i = 0; i < count; i++) {
                MilestoneTaskDefBean loopTask = tableModel.getInstance(i);
                cbGoBack.addItem(loopTask);
            }
        }
    }

    /**
     * The go-back list is not rebuilt here, so it reflects the task that was selected at the last
     * refreshStaticData.
     */
    public void selectTaskDefinition(MilestoneTaskDefBean task, List<MilestoneTaskDefBean> allTaskDefs) {
        selectedTask = task;
        AdvisorComponentLiterals.MilestoneManualTaskResultType resultType = AdvisorComponentLiterals.MilestoneManualTaskResultType.getByIntValue(task.getManualProcessType());

        // A go-back target is restored only for OK_GoBack_Abort tasks with a positive go-back id.
        // Otherwise the prompt at index 0 is chosen.
        if (resultType.equals(AdvisorComponentLiterals.MilestoneManualTaskResultType.OK_GoBack_Abort)) {
            if (task.getGoBackMilestoneDefTaskId() > 0L) {
                // The task is looked up afresh and selected by equality. JComboBox keeps the
                // current selection if no listed entry equals it.
                cbGoBack.setSelectedItem(new MilestoneTaskManager().getMilestoneTaskDefinition(task.getGoBackMilestoneDefTaskId()));
            } else {
                cbGoBack.setSelectedIndex(0);
            }
        } else {
            cbGoBack.setSelectedIndex(0);
        }

        // Accounts are matched by comparing their CRMID string with the decimal form of the stored
        // id. Stored id 42 matches CRMID "42" but not "042".
        if (task.getControllerAccountId() > 0L) {
            boolean ctrlAccountFound = false;
            // The instanceof check skips the "No Contra Movement" string at index 0.
            for (int i = 0; i < cbContraMovementCtrlAccount.getItemCount(); i++) {
                Object comboItem = cbContraMovementCtrlAccount.getItemAt(i);
                if (comboItem instanceof ControllerAccount) {
                    ControllerAccount ctrlAccount = (ControllerAccount) comboItem;
                    if (ctrlAccount.getCRMID().equals(Long.toString(task.getControllerAccountId()))) {
                        ctrlAccountFound = true;
                        cbContraMovementCtrlAccount.setSelectedIndex(i);
                        break;
                    }
                }
            }
            // When no entry matches, for example because the account's asset restriction kept it
            // out of the list, the previous selection remains and only a warning is logged.
            if (!ctrlAccountFound) {
                logger.warn("Can't find Controller Account defined in MilestoneTaskDef id:" + task.getUid());
            }
        } else {
            // An id of 0 or below selects "No Contra Movement".
            cbContraMovementCtrlAccount.setSelectedIndex(0);
        }
    }

    public void enablePanel(boolean enable) {
        // Do nothing
    }

    /**
     * Both lists are rebuilt on every call, the contra accounts being fetched again from the data
     * source.
     */
    public void refreshStaticData() {
        populateGoBack();
        pupulateContraCtrlAccounts();
    }

    /**
     * Index 0 of the go-back combo is stored as OK_NA_Basic with go-back id 0, and a later entry
     * as OK_GoBack_Abort with that task's uid.
     */
    public void updateMilestoneTaskDef(MilestoneTaskDefBean task) {
        MilestoneTaskDefBean goBackTask = null;

        if (cbGoBack.getSelectedIndex() > 0) {
            goBackTask = (MilestoneTaskDefBean) cbGoBack.getSelectedItem();
            task.setManualProcessType((short) AdvisorComponentLiterals.MilestoneManualTaskResultType.OK_GoBack_Abort.value());
            task.setGoBackMilestoneDefTaskId(goBackTask.getUid());
        } else {
            task.setManualProcessType((short) AdvisorComponentLiterals.MilestoneManualTaskResultType.OK_NA_Basic.value());
            task.setGoBackMilestoneDefTaskId(0L);
        }
        // Index 0 stores 0. Otherwise the CRMID is parsed as a long, the reverse of the string
        // match in selectTaskDefinition, and parseLong throws NumberFormatException for a
        // non-numeric CRMID.
        if (cbContraMovementCtrlAccount.getSelectedIndex() > 0) {
            ControllerAccount ctrlAccount = (ControllerAccount) cbContraMovementCtrlAccount.getSelectedItem();
            task.setControllerAccountId(Long.parseLong((ctrlAccount).getCRMID()));
        } else {
            task.setControllerAccountId(0L);
        }

    }

    /**
     * No-op, because the milestone definition uid is ignored by this panel.
     */
    public void setMilestoneDefinitionUid(long milestoneDefUid) {
        // Not used by this panel...
    }

    /**
     * Lists "No Contra Movement" first, then only the controller accounts whose asset restriction
     * is "Cash" or "No_Restr", in data-source order. Accounts with any other restriction cannot be
     * chosen.
     */
    private void pupulateContraCtrlAccounts() {
        cbContraMovementCtrlAccount.removeAllItems();
        cbContraMovementCtrlAccount.addItem("No Contra Movement");
        List<ControllerAccount> controllerAccounts = CRMControl.getDataSource().getControllerAccounts();
        for (ControllerAccount ctrlAcc : controllerAccounts) {
            if (ctrlAcc.getAssetRestriction().equals("Cash") || ctrlAcc.getAssetRestriction().equals("No_Restr")) {
                cbContraMovementCtrlAccount.addItem(ctrlAcc);
            }
        }
    }
}

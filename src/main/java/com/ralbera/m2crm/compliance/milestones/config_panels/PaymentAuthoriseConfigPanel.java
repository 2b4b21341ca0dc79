/*
 * Swing form that edits the settings of a payment-authorisation milestone task: the job queue that
 * receives the authorisation request and, optionally, an earlier task to go back to.
 * refreshStaticData fills both combo boxes, and init calls it. selectTaskDefinition copies a task
 * definition's values into the combos, validateInput insists on a real job queue, and
 * updateMilestoneTaskDef writes the choices back into a task bean. Index 0 of each filled combo is
 * a text entry, so index 0 means "nothing chosen" and bean entries start at index 1. The go-back
 * list and its renderer read the shared table model, so setTableModel should be called before the
 * lists are filled.
 */
package com.ralbera.m2crm.compliance.milestones.config_panels;

import com.ralbera.controller.instructions.JobQueueBean;
import com.ralbera.controller.milestones.MilestoneDefBean;
import com.ralbera.controller.milestones.MilestoneTaskDefBean;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.compliance.milestones.MilestoneTaskDefTableModel;
import com.ralbera.m2crm.compliance.milestones.MilestoneTaskManager;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.instructions.model.AdvisorComponentLiterals;
import com.ralbera.m2crm.m2wservice.AdvisorServiceRPCClient;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Configuration panel used to define settings for a Milestone to carry out a
 * 'Payment Authorise' task.
 */
public class PaymentAuthoriseConfigPanel
        extends javax.swing.JPanel
        implements MilestoneTaskConfigPanelInterface {

    /**
     * Shared list of the milestone's task definitions. populateGoBack reads its rows and the
     * go-back renderer asks it for each task's display text.
     */
    private MilestoneTaskDefTableModel tableModel;

    public void setTableModel(MilestoneTaskDefTableModel tableModel) {
        this.tableModel = tableModel;
    }
    /**
     * Task currently being edited. selectTaskDefinition sets it and clear resets it, and while set
     * it limits populateGoBack to the steps listed above it.
     */
    private MilestoneTaskDefBean selectedTask = null;

    /** Creates new form PaymentAuthoriseConfigPanel */
    public PaymentAuthoriseConfigPanel() {
        initComponents();

        // The queue renderer uses this label's font for queue rows and a bold copy of it for the
        // text header.
        final Font normalFont = laTransfer.getFont();
        final Font boldFont = normalFont.deriveFont(Font.BOLD);

        cbToDoQueue.setRenderer(new DefaultListCellRenderer() {

            @Override
            public Component getListCellRendererComponent(JList list, Object value, int index,
                    boolean isSelected, boolean cellHasFocus) {
                super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

                // A String here is the "Job Queue" header that refreshStaticData puts at index 0,
                // so it is shown unindented and in bold.
                if (value instanceof String) {
                    setText("" + value);
                    setFont(boldFont);
                } else {

                    // Queue entries are indented four spaces under the header, and their text
                    // comes from the bean's string form.
                    setText("    " + value);
                    setFont(normalFont);
                    // Unselected queue rows get a light grey fill, while selected rows keep the
                    // highlight colour set by the super call above.
                    if (!isSelected && (value instanceof JobQueueBean)) {
                        setBackground(new Color(243, 243, 244));
                    }
                }
                return this;
            }
        });

        // The prompt string is shown as is and task beans show the table model's detail text. A
        // null value, as when nothing is selected, keeps the empty text the super call set.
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
        laTransfer = new javax.swing.JLabel();
        laTransfer1 = new javax.swing.JLabel();
        cbToDoQueue = new javax.swing.JComboBox();

        jLabel2.setText("Optional Go Back To");

        laTransfer.setText("Transfer To");
        laTransfer.setPreferredSize(new java.awt.Dimension(97, 14));

        laTransfer1.setText("To Do");
        laTransfer1.setPreferredSize(new java.awt.Dimension(97, 14));

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(jLabel2)
                .addComponent(laTransfer, javax.swing.GroupLayout.PREFERRED_SIZE, 65, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addComponent(laTransfer1, javax.swing.GroupLayout.PREFERRED_SIZE, 42, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(20, 20, 20)
                .addComponent(cbToDoQueue, javax.swing.GroupLayout.PREFERRED_SIZE, 142, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addComponent(cbGoBack, javax.swing.GroupLayout.PREFERRED_SIZE, 202, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(72, Short.MAX_VALUE))
                );
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(cbToDoQueue, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(laTransfer, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(laTransfer1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 27, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(cbGoBack, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel2))
                .addContainerGap())
                );
    }
    private javax.swing.JComboBox cbGoBack;
    private javax.swing.JComboBox cbToDoQueue;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel laTransfer;
    private javax.swing.JLabel laTransfer1;

    /**
     * Only refreshes the combos. Without a table model the go-back list holds just its prompt.
     */
    public void init() {

        refreshStaticData();
    }

    /**
     * Returns both combos to their first entry, the prompt or the header. It also forgets the
     * edited task, so the next refresh offers every step as a go-back target.
     */
    public void clear() {
        if (cbGoBack.getItemCount() > 0) {
            cbGoBack.setSelectedIndex(0);
        } else {
            // setSelectedIndex(0) throws on an empty combo, so -1 clears the selection instead.
            cbGoBack.setSelectedIndex(-1);
        }
        selectedTask = null;

        if (cbToDoQueue.getItemCount() > 0) {
            cbToDoQueue.setSelectedIndex(0);
        } else {
            cbToDoQueue.setSelectedIndex(-1);
        }
    }

    /**
     * Returns the fully qualified class name, so every instance reports the same component name
     * whatever setName was given.
     */
    public String getName() {
        return PaymentAuthoriseConfigPanel.class.getName();
    }

    public boolean validateInput(MilestoneTaskDefBean selectedTaskDefinition,
            MilestoneDefBean selectedDefinition, AdvisorLiterals.MilestoneTaskNextStepIndicator nextStepInd) {

        // Index 0 is the header and -1 means an empty list, so only index 1 or more counts as a
        // chosen queue. The other arguments are not consulted.
        if (cbToDoQueue.getSelectedIndex() < 1) {
            CRMControl.getCRMFrame().handleError(
                    "Please select a Job Queue to post the Authorisation request to.");
            return false;
        }
        return true;
    }

    /**
     * Shows the settings of the given task definition in this panel.
     *
     * @param task
     * @param allTaskDefs
     */
    public void selectTaskDefinition(MilestoneTaskDefBean task, List<MilestoneTaskDefBean> allTaskDefs) {
        // The combos must already be filled by refreshStaticData, because setSelectedIndex(0)
        // throws on an empty combo. This method does not rebuild the go-back list, so the list
        // still reflects the task selected at the last refresh.
        selectedTask = task;
        AdvisorComponentLiterals.MilestoneManualTaskResultType resultType = AdvisorComponentLiterals.MilestoneManualTaskResultType.getByIntValue(task.getManualProcessType());
        // A go-back target is restored only for OK_GoBack_Abort tasks with a positive go-back id.
        // Every other case falls back to the prompt at index 0.
        if (resultType.equals(AdvisorComponentLiterals.MilestoneManualTaskResultType.OK_GoBack_Abort)) {
            if (task.getGoBackMilestoneDefTaskId() > 0L) {
                // The task is looked up afresh and selected by equality. JComboBox keeps the
                // current selection if no entry equals it, for example when the target is not
                // listed above the edited task.
                cbGoBack.setSelectedItem(new MilestoneTaskManager().getMilestoneTaskDefinition(task.getGoBackMilestoneDefTaskId()));
            } else {
                cbGoBack.setSelectedIndex(0);
            }
        } else {
            cbGoBack.setSelectedIndex(0);
        }

        // A job queue id of 0 leaves the current queue selection untouched, such as the header set
        // by refreshStaticData or clear.
        if (task.getJobQueueId() != 0) {
            cbToDoQueue.setSelectedItem(WebServiceClientFactory.getAdvisorClient().getJobQueue(task.getJobQueueId()));
        }
    }

    public void enablePanel(boolean enable) {
        // Do nothing
    }

    /**
     * Rebuilds the go-back list first, then fetches the job queues from the advisor service on
     * every call.
     */
    public void refreshStaticData() {
        populateGoBack();

        cbToDoQueue.removeAllItems();
        int selIndex = 0;
        AdvisorServiceRPCClient rpcClient = WebServiceClientFactory.getAdvisorClient();
        List<JobQueueBean> jobQueues = rpcClient.getJobQueues();

        // The header is added only when there is at least one queue. With none, the combo stays
        // empty and validateInput rejects the -1 selection.
        if (jobQueues.size() > 0) {
            cbToDoQueue.addItem("Job Queue");
            for (JobQueueBean jobQueueBean : jobQueues) {
                cbToDoQueue.addItem((jobQueueBean));
            }
        }

        // The header stays selected after a refresh, so the user must pick a queue before
        // validateInput passes.
        if (cbToDoQueue.getItemCount() > 0) {
            cbToDoQueue.setSelectedIndex(0);
        }
    }

    /**
     * Index 0 of the go-back combo is stored as OK_NA_Basic with go-back id 0, and any later entry
     * as OK_GoBack_Abort with that task's uid. For example, picking the first listed step stores
     * its uid.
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

        // A job queue is written only when a JobQueueBean is selected, and doing so clears the
        // to-do queue id. With the header selected, the bean's job queue id is left as it was.
        Object todo = cbToDoQueue.getSelectedItem();
        if (todo instanceof JobQueueBean) {
            task.setJobQueueId(((JobQueueBean) todo).getUid());
            task.setTodoQueueId(0L);
        }
        // The transfer company id is reset on every update, whatever the combos hold.
        task.setTransferCompanyM2Id(0L);
    }

    public void setMilestoneDefinitionUid(long milestoneDefUid) {
        // not used by this panel...
    }

    /**
     * Rebuilds the go-back list with the prompt at index 0, followed by the table model's tasks in
     * row order.
     */
    private void populateGoBack() {

        cbGoBack.removeAllItems();
        cbGoBack.addItem("Select a prior Step");

        // While a task is being edited, only the rows above it are added: for rows A, B, C with B
        // selected, the list is the prompt then A. If its uid is not in the model, every row is
        // added.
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
}

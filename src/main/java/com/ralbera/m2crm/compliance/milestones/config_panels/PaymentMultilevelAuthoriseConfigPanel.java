/*
 * Lets a user edit the multi-level payment authorisation rules for one milestone task, plus a
 * separate default rule at level 99 whose job queue is picked from a combo box.
 * selectTaskDefinition loads the task's rules from the advisor web service and decodes each row's
 * JSON rules string into its self-payee and recurring fields.
 * updateMilestoneTaskDefAuthoriseConfig then moves the first level-99 bean into defaultRule99 and
 * the combo, and puts the remaining beans in the table model. On save, validateInput checks the
 * table and the combo, and getMilestoneTaskDefAuthoriseConfig re-encodes each row's rules to JSON
 * and appends the default rule. init binds the real table model and calls refreshStaticData, which
 * fills both the table's job-queue choices and the combo.
 */
package com.ralbera.m2crm.compliance.milestones.config_panels;

import com.google.gson.Gson;
import com.ralbera.controller.instructions.JobQueueBean;
import com.ralbera.controller.instructions.PaymentMultiAuthRuleBean;
import com.ralbera.controller.milestones.MilestoneDefBean;
import com.ralbera.controller.milestones.MilestoneDefTaskAuthoriseBean;
import com.ralbera.controller.milestones.MilestoneTaskDefBean;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.compliance.milestones.MilestoneTaskDefTableModel;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.instructions.model.AdvisorComponentLiterals;
import com.ralbera.m2crm.m2wservice.AdvisorServiceRPCClient;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.table.M2TableCellRenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;

import org.apache.log4j.Logger;

/**
 * Configuration panel for multi-level payment authorisation rules,
 * including "SelfPayee" and "Recurring" rules.
 */
public class PaymentMultilevelAuthoriseConfigPanel extends javax.swing.JPanel implements MilestoneTaskConfigPanelInterface
{
    private static final Logger logger = Logger.getLogger(PaymentMultilevelAuthoriseConfigPanel.class);
    private MilestoneTaskDefTableModel tableModel;
    /**
     * Set by selectTaskDefinition and cleared by clear; its uid is the key used to fetch the
     * stored rules.
     */
    private MilestoneTaskDefBean selectedTask;
    /**
     * Holds the rows shown in tbMultilevelRules and is returned by getTableModel. init installs it
     * on the table, replacing the placeholder model set in initComponents.
     */
    private PaymentMultilevelAuthoriseTableModel multilevelRulesTableModel = new PaymentMultilevelAuthoriseTableModel();
    /**
     * Converts between PaymentMultiAuthRuleBean and the JSON string kept in each bean's rules
     * field, in both directions.
     */
    private final Gson gson = new Gson();
    /**
     * The level-99 fallback rule, which is kept out of the table rows. While it is null,
     * getDefaultRule99 builds a fresh one the first time it is asked.
     */
    private MilestoneDefTaskAuthoriseBean defaultRule99 = null;

    /**
     * Until this runs, the table still shows the empty placeholder model from initComponents, and
     * neither the job-queue choices nor the combo items are loaded.
     */
    public void init()
    {
        tbMultilevelRules.setModel(multilevelRulesTableModel);
        tbMultilevelRules.setCellSelectionEnabled(true);
        tbMultilevelRules.setColumnSelectionAllowed(false);
        tbMultilevelRules.getTableHeader().setReorderingAllowed(false);
        tbMultilevelRules.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        // JTable.setSelectionMode sets the mode on the table's selection model, so the next line
        // replaces it and single-interval selection is the mode left in effect.
        tbMultilevelRules.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tbMultilevelRules.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);

        // These widths are only preferred sizes. With AUTO_RESIZE_ALL_COLUMNS the table spreads
        // any extra or missing width across every column.
        tbMultilevelRules.getColumnModel().getColumn(PaymentMultilevelAuthoriseTableModel.AuthRulesTableCloumn.LEVEL.getId()).setPreferredWidth(37);
        tbMultilevelRules.getColumnModel().getColumn(PaymentMultilevelAuthoriseTableModel.AuthRulesTableCloumn.JOB_QUEUE.getId()).setPreferredWidth(115);
        tbMultilevelRules.getColumnModel().getColumn(PaymentMultilevelAuthoriseTableModel.AuthRulesTableCloumn.CALL_BACK.getId()).setPreferredWidth(55);
        tbMultilevelRules.getColumnModel().getColumn(PaymentMultilevelAuthoriseTableModel.AuthRulesTableCloumn.AMOUNT.getId()).setPreferredWidth(117);
        tbMultilevelRules.getColumnModel().getColumn(PaymentMultilevelAuthoriseTableModel.AuthRulesTableCloumn.SELF_PAYEE_RULE.getId()).setPreferredWidth(65);
        tbMultilevelRules.getColumnModel().getColumn(PaymentMultilevelAuthoriseTableModel.AuthRulesTableCloumn.RECURRING_RULE.getId()).setPreferredWidth(65);
        tbMultilevelRules.getColumnModel().getColumn(PaymentMultilevelAuthoriseTableModel.AuthRulesTableCloumn.RULE_CONTROLS.getId()).setPreferredWidth(25);

        tbMultilevelRules.setRowHeight(21);

        // One renderer instance is shared by the LEVEL and AMOUNT columns, so both are
        // right-aligned.
        M2TableCellRenderer rightAlignedColumnRenderer = new M2TableCellRenderer();
        rightAlignedColumnRenderer.setHorizontalAlignment(JLabel.RIGHT);
        tbMultilevelRules.getColumnModel().getColumn(PaymentMultilevelAuthoriseTableModel.AuthRulesTableCloumn.LEVEL.getId()).setCellRenderer(rightAlignedColumnRenderer);
        tbMultilevelRules.getColumnModel().getColumn(PaymentMultilevelAuthoriseTableModel.AuthRulesTableCloumn.AMOUNT.getId()).setCellRenderer(rightAlignedColumnRenderer);

        // A single click in the rule controls column duplicates the clicked row
        tbMultilevelRules.addMouseListener(new MouseAdapter()
        {

            @Override
            public void mousePressed(MouseEvent me)
            {
                JTable table = (JTable) me.getSource();
                Point p = me.getPoint();
                int row = table.rowAtPoint(p);
                int column = table.columnAtPoint(p);
                // Compares the view column index with the model column id. This works because
                // column reordering is turned off in this method, which keeps the two equal.
                if (me.getClickCount() == 1 && column == PaymentMultilevelAuthoriseTableModel.AuthRulesTableCloumn.RULE_CONTROLS.getId())
                {
                    duplicateRow(row);
                }
            }
        });
        // Clears the rule rows and loads job queues from the service, so calling init also empties
        // the table.
        refreshStaticData();
    }

    /**
     * Sets reference to the task definition table model
     *
     * @param tableModel task definition table model
     */
    public void setTableModel(MilestoneTaskDefTableModel tableModel)
    {
        this.tableModel = tableModel;
    }

    /**
     * Creates new form PaymentMultilevelAuthoriseConfigPanel
     */
    public PaymentMultilevelAuthoriseConfigPanel()
    {
        // initComponents must come first, because initAuthQueueComboRenderer reads laRule99's font
        // and sets the renderer on the combo that initComponents creates.
        initComponents();
        initAuthQueueComboRenderer();
    }

    /**
     * Initializes the form components and layout.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents()
    {

        laTableName = new javax.swing.JLabel();
        pbDelete = new com.ralbera.fancy.FancyButton();
        pbAdd = new com.ralbera.fancy.FancyButton();
        jScrollPane2 = new javax.swing.JScrollPane();
        tbMultilevelRules = new com.ralbera.m2crm.compliance.milestones.config_panels.PaymentMultilevelAuthoriseTable();
        jLabel1 = new javax.swing.JLabel();
        laRule99 = new javax.swing.JLabel();
        cbRule99AuthQueue = new com.ralbera.gui.M2ComboBox();

        laTableName.setText("Multi-Level Authorisation Rules");

        pbDelete.setText("-");
        pbDelete.setToolTipText("Delete selected rule");
        pbDelete.setColor(8);
        pbDelete.setFancySize(20);
        pbDelete.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                pbDeleteActionPerformed(evt);
            }
        });

        pbAdd.setText("+");
        pbAdd.setToolTipText("Add new rule");
        pbAdd.setColor(8);
        pbAdd.setFancySize(20);
        pbAdd.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                pbAddActionPerformed(evt);
            }
        });

        // A placeholder with four empty rows and no columns. init swaps in
        // multilevelRulesTableModel.
        tbMultilevelRules.setModel(new javax.swing.table.DefaultTableModel(new Object[][]
                {
                    {},
                    {},
                    {},
                    {}
                }, new String[]
                {

                }));
        jScrollPane2.setViewportView(tbMultilevelRules);

        jLabel1.setText("Additional Rules (OR)");

        laRule99.setHorizontalAlignment(SwingConstants.LEFT);
        laRule99.setText("Default authorisation job queue if no rules found for the payment");
        laRule99.setOpaque(true);

        // The handler this forwards to has an empty body. validateInput and
        // getMilestoneTaskDefAuthoriseConfig read the combo's selection directly when they need
        // it.
        cbRule99AuthQueue.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent evt)
            {
                cbRule99AuthQueueItemStateChanged(evt);
            }
        });

        // The table (500 by 111) sits between the delete button on the left and the add button on
        // the right. The default-rule label and combo sit on a row beneath it, and trailing space
        // stretches up to 254.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addComponent(laTableName, GroupLayout.PREFERRED_SIZE, 217, GroupLayout.PREFERRED_SIZE)
                .addGap(170, 170, 170)
                .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 119, GroupLayout.PREFERRED_SIZE))
                .addGroup(layout.createSequentialGroup()
                .addComponent(pbDelete, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                .addGroup(layout.createSequentialGroup()
                .addComponent(laRule99, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(cbRule99AuthQueue, GroupLayout.PREFERRED_SIZE, 176, GroupLayout.PREFERRED_SIZE))
                .addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, 500, GroupLayout.PREFERRED_SIZE))
                .addGap(6, 6, 6)
                .addComponent(pbAdd, GroupLayout.PREFERRED_SIZE, 42, GroupLayout.PREFERRED_SIZE)))
                .addGap(0, 254, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                .addGroup(layout.createSequentialGroup()
                .addComponent(pbAdd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(5, 5, 5))
                .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(laTableName)
                .addComponent(jLabel1))
                .addGap(2, 2, 2)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                .addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, 111, GroupLayout.PREFERRED_SIZE)
                .addComponent(pbDelete, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)))
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(laRule99, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                .addComponent(cbRule99AuthQueue, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents

    private void pbDeleteActionPerformed(ActionEvent evt)//GEN-FIRST:event_pbDeleteActionPerformed
    {//GEN-HEADEREND:event_pbDeleteActionPerformed
        // Removes only the currently selected table row; with nothing selected it does nothing.
        deleteSelectedRow();
    }//GEN-LAST:event_pbDeleteActionPerformed

    private void pbAddActionPerformed(ActionEvent evt)//GEN-FIRST:event_pbAddActionPerformed
    {//GEN-HEADEREND:event_pbAddActionPerformed
        addNewRuleRow();
    }//GEN-LAST:event_pbAddActionPerformed

    private void cbRule99AuthQueueItemStateChanged(ItemEvent evt)//GEN-FIRST:event_cbRule99AuthQueueItemStateChanged
    {//GEN-HEADEREND:event_cbRule99AuthQueueItemStateChanged
    }//GEN-LAST:event_cbRule99AuthQueueItemStateChanged

    /**
     * Clears the selected task
     *
     */
    public void clear()
    {
        // Only forgets the task. The table rows, defaultRule99 and the combo selection are left as
        // they are.
        this.selectedTask = null;
    }

    /**
     * Retrieves panel name for identification during saves
     *
     * @return panel name
     */
    @Override
    public String getName()
    {
        // Overrides Component.getName to return the fully qualified class name, so every instance
        // reports the same name whatever setName was given.
        return PaymentMultilevelAuthoriseConfigPanel.class.getName();
    }

    /**
     * Validate configuration/result selection for saving
     *
     * @param selectedTaskDefinition selected task definition
     * @param selectedDefinition selected milestone definition
     * @param nextStepInd next step indicator
     *
     * @return true if input is valid, false otherwise
     */
    public boolean validateInput(MilestoneTaskDefBean selectedTaskDefinition, MilestoneDefBean selectedDefinition, AdvisorLiterals.MilestoneTaskNextStepIndicator nextStepInd)
    {
        // The checks run in this order, and the first one that fails shows its message through the
        // CRM frame and returns false. The table never holds the default rule, so it does not
        // count toward the row check.
        if (getTableModel().getRowCount() <= 0)
        {
            CRMControl.getCRMFrame().handleError("Please add at leas one authorisation rule");
            return false;
        }
        
        // Index 0 is the "Job Queue" heading string added by refreshStaticData, and -1 means the
        // combo is empty. Either case means no real queue has been chosen.
        if (cbRule99AuthQueue.getSelectedIndex() <= 0)
        {
            CRMControl.getCRMFrame().handleError("Please select default authorisation queue");
            return false;
        }
        
        // Level 99 is reserved because updateMilestoneTaskDefAuthoriseConfig treats the first
        // level-99 bean in loaded data as the default and lifts it out of the table. A saved table
        // row at 99 could therefore be taken for the default on the next load.
        List<MilestoneDefTaskAuthoriseBean> tableBeans = getTableModel().getInstances();
        for (MilestoneDefTaskAuthoriseBean bean : tableBeans)
        {
            if (bean.getLevelSeq() == 99)
            {
                CRMControl.getCRMFrame().handleError("Group 99 is reserved for default rule. Please change to different group number.");
                return false;
            }
        }
        
        return true;
    }

    /**
     * {@inheritDoc }
     */
    public void selectTaskDefinition(MilestoneTaskDefBean task, List<MilestoneTaskDefBean> allTaskDefs)
    {
        // Stored even when null. With a null task nothing is fetched, and the table and combo keep
        // their current contents.
        this.selectedTask = task;

        // The task is read here only when one is given.
        AdvisorComponentLiterals.MilestoneManualTaskResultType taskType = task == null ? null : AdvisorComponentLiterals.MilestoneManualTaskResultType.getByIntValue(task.getManualProcessType());

        if (selectedTask != null)
        {
            // Each returned bean carries its self-payee and recurring settings only inside its
            // JSON rules string. The loop copies them into the fields the table columns display.
            List<MilestoneDefTaskAuthoriseBean> rulesData = WebServiceClientFactory.getAdvisorClient().internalGetMilestoneTaskDefAuthoriseConfig(selectedTask.getUid());
            for (MilestoneDefTaskAuthoriseBean tableBean : rulesData)
            {
                PaymentMultiAuthRuleBean ruleBean = gson.fromJson(tableBean.getRules(), PaymentMultiAuthRuleBean.class);
                // Gson returns null for a null or empty JSON string. Such a row is skipped and
                // keeps whatever self-payee and recurring values the bean already had.
                if (ruleBean == null)
                {
                    continue;
                }
                tableBean.setSelfPayeeRule(ruleBean.getSelfPayee());
                tableBean.setRecurringRule(ruleBean.getRecurringType());
            }
            // Resetting here stops a previous task's default from carrying over. If the loaded
            // data has no level-99 bean, the combo stays on index 0 and getDefaultRule99 builds a
            // fresh default on save.
            setDefaultRule99(null);
            cbRule99AuthQueue.setSelectedIndex(cbRule99AuthQueue.getItemCount() > 0 ? 0 : -1);
            // This call removes the default bean from rulesData itself before handing the list to
            // the table model.
            updateMilestoneTaskDefAuthoriseConfig(rulesData);
        }
    }

    public void enablePanel(boolean enable)
    {
    }

    public void refreshStaticData()
    {
        ((PaymentMultilevelAuthoriseTableModel) tbMultilevelRules.getModel()).clear();
        // Re-installing the combo renderer picks up laRule99's current font each time static data
        // is refreshed.
        initAuthQueueComboRenderer();
        tbMultilevelRules.setupCallBackColumn();

        // A raw list that mixes one String entry with JobQueueBean items. The same list is handed
        // to both the job-queue column setup and the table model.
        List jobQueueItems = new ArrayList();
        AdvisorServiceRPCClient rpcClient = WebServiceClientFactory.getAdvisorClient();
        List<JobQueueBean> jobQueues = rpcClient.getJobQueues();
        
        cbRule99AuthQueue.removeAllItems();
        
        // With no job queues, both lists stay empty. The combo then has no items, so validateInput
        // fails its default-queue check.
        if (jobQueues.size() > 0)
        {
            // The table choices start with "No Authorisation", while the combo starts with a "Job
            // Queue" heading. For queues A and B this gives table choices [No Authorisation, A, B]
            // and combo items [Job Queue, A, B].
            jobQueueItems.add("No Authorisation");
            cbRule99AuthQueue.addItem("Job Queue");
            for (JobQueueBean jobQueueBean : jobQueues)
            {
                jobQueueItems.add(jobQueueBean);
                cbRule99AuthQueue.addItem(jobQueueBean);
            }
        }

        // Passes laTableName's font to the job-queue column setup.
        tbMultilevelRules.setupJobQueueColumn(jobQueueItems, laTableName.getFont());
        multilevelRulesTableModel.setJobQueueList(jobQueueItems);
        tbMultilevelRules.setupSelfPayeeRuleColumn();
        tbMultilevelRules.setupRecurringRuleColumn();
        tbMultilevelRules.setupRuleControlsColumn();
    }

    private void initAuthQueueComboRenderer()
    {
        // String items, which is the heading, are drawn bold and unindented. JobQueueBean items
        // are indented four spaces in the normal font and given a light grey background when not
        // selected.
        final Font normalFont = laRule99.getFont();
        final Font boldFont = normalFont.deriveFont(Font.BOLD);
        cbRule99AuthQueue.setRenderer(new DefaultListCellRenderer()
        {
            @Override
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
            {
                // The super call applies the default list colours and the selection highlight
                // first, so the text, font and background changes made afterwards take precedence.
                super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                if (value instanceof String)
                {
                    setText("" + value);
                    setFont(boldFont);
                }
                else
                {
                    setText("    " + value);
                    setFont(normalFont);
                    if (!isSelected && (value instanceof JobQueueBean))
                    {
                        setBackground(new Color(243, 243, 244));
                    }
                }
                return this;
            }
        });
    }

    /**
     * Writes fixed values whatever the panel shows: the OK_NA_Basic manual process type, and zero
     * for the go-back task id and the transfer company id.
     */
    public void updateMilestoneTaskDef(MilestoneTaskDefBean task)
    {
        MilestoneTaskDefBean goBackTask = null;

        task.setManualProcessType((short) AdvisorComponentLiterals.MilestoneManualTaskResultType.OK_NA_Basic.value());
        task.setGoBackMilestoneDefTaskId(0);
        task.setTransferCompanyM2Id(0);
    }

    public void setMilestoneDefinitionUid(long milestoneDefUid)
    {
    }

    private void deleteSelectedRow()
    {
        // getSelectedRow returns -1 when no row is selected, which the check below filters out.
        int selectedRow = tbMultilevelRules.getSelectedRow();

        if (selectedRow >= 0)
        {
            getTableModel().removeInstance(selectedRow);
        }
    }

    private PaymentMultilevelAuthoriseTableModel getTableModel()
    {
        return multilevelRulesTableModel;
    }

    private void addNewRuleRow()
    {
        // A new row gets call-back 0, amount 0 and "-" for both rules. Its level and job queue
        // keep whatever the bean starts with.
        MilestoneDefTaskAuthoriseBean bean = new MilestoneDefTaskAuthoriseBean();
        int lastRow = getTableModel().getRowCount() - 1;

        if (lastRow < 0)
        {
            lastRow = 0;
        }

        bean.setCallBackIndicator(0);
        bean.setAmount(0D);
        bean.setSelfPayeeRule("-");
        bean.setRecurringRule("-");
        getTableModel().addInstance(bean);
    }

    private void duplicateRow(int row)
    {
        // Copies the level, call-back, amount, job queue, task id and both rule fields into a new
        // bean. The rules JSON is not copied because getMilestoneTaskDefAuthoriseConfig rebuilds
        // it from the two rule fields on save.
        MilestoneDefTaskAuthoriseBean bean = new MilestoneDefTaskAuthoriseBean();
        MilestoneDefTaskAuthoriseBean originalBean = getTableModel().getInstance(row);

        bean.setLevelSeq(originalBean.getLevelSeq());
        bean.setCallBackIndicator(originalBean.getCallBackIndicator());
        bean.setAmount(originalBean.getAmount());
        bean.setJobQueueId(originalBean.getJobQueueId());
        bean.setMilestoneDefTaskId(originalBean.getMilestoneDefTaskId());
        bean.setRecurringRule(originalBean.getRecurringRule());
        bean.setSelfPayeeRule(originalBean.getSelfPayeeRule());
        // Passes the clicked row index to addInstance, so where the copy lands depends on how that
        // overload treats the index.
        getTableModel().addInstance(bean, row);
    }

    public List<MilestoneDefTaskAuthoriseBean> getMilestoneTaskDefAuthoriseConfig() throws Exception
    {
        // Each row's rules JSON is rebuilt from its current self-payee and recurring fields, so
        // edits made in the table reach the saved string.
        List<MilestoneDefTaskAuthoriseBean> tableBeans = getTableModel().getInstances();

        for (MilestoneDefTaskAuthoriseBean bean : tableBeans)
        {
            bean.setRules(getRuleBeanJson(bean));
        }
        // The default rule is appended last with its job queue taken from the combo. When no
        // JobQueueBean is selected, the method throws instead of saving; validateInput reports
        // that same case to the user beforehand.
        if (cbRule99AuthQueue.getSelectedItem() instanceof JobQueueBean)
        {
            getDefaultRule99().setJobQueueId(((JobQueueBean) cbRule99AuthQueue.getSelectedItem()).getUid());
            getDefaultRule99().setRules(getRuleBeanJson(getDefaultRule99()));
            tableBeans.add(getDefaultRule99());
            return tableBeans;
        }
        throw new Exception("Default rule not selected");
    }

    private String getRuleBeanJson(MilestoneDefTaskAuthoriseBean bean)
    {
        // Packs only the self-payee and recurring rule values into a PaymentMultiAuthRuleBean and
        // serialises it. This is the reverse of the decoding done in selectTaskDefinition.
        PaymentMultiAuthRuleBean ruleBean = new PaymentMultiAuthRuleBean();
        ruleBean.setSelfPayee(bean.getSelfPayeeRule());
        ruleBean.setRecurringType(bean.getRecurringRule());
        return gson.toJson(ruleBean);
    }

    public void updateMilestoneTaskDefAuthoriseConfig(List<MilestoneDefTaskAuthoriseBean> updatedBeans)
    {
        // Only the first level-99 bean becomes the default, because the loop breaks on it. Any
        // later level-99 beans stay in the list and go to the table.
        for (MilestoneDefTaskAuthoriseBean bean : updatedBeans)
        {
            if (bean.getLevelSeq() == 99)
            {
                setDefaultRule99(bean);
                // Selects the combo entry whose queue uid matches. If none matches, the combo
                // keeps its current selection.
                selectDefaultRuleComboItem(getDefaultRule99().getJobQueueId());
                break;
            }
        }
        // Removal goes through the bean's equals. If no level-99 bean was found, getDefaultRule99
        // builds a new default here, which the remove call is then asked to find in the list.
        updatedBeans.remove(getDefaultRule99());
        getTableModel().setData(updatedBeans);
    }

    public void forceFinishEdit()
    {
        // getCellEditor is null when no cell is being edited. Otherwise stopCellEditing commits
        // the typed value into the model before it is read.
        TableCellEditor cellEditor = tbMultilevelRules.getCellEditor();
        if (cellEditor != null)
        {
            cellEditor.stopCellEditing();
        }
    }

    public void removeDuplicates()
    {
        // Keeps the first bean seen for each hashCode and drops later ones with the same hash. For
        // example, rows A, B, A2, where A2 hashes like A, become A, B. The result depends on
        // MilestoneDefTaskAuthoriseBean.hashCode.
        List<MilestoneDefTaskAuthoriseBean> tableBeans = getTableModel().getInstances();
        List<Integer> hashCodes = new ArrayList<Integer>();
        Iterator<MilestoneDefTaskAuthoriseBean> iter = tableBeans.iterator();
        
        while (iter.hasNext())
        {
            MilestoneDefTaskAuthoriseBean bean = iter.next();
            if (hashCodes.contains(bean.hashCode()))
            {
                iter.remove();
            }
            else
            {
                hashCodes.add(bean.hashCode());
            }
        }
        getTableModel().setData(tableBeans);
    }

    private MilestoneDefTaskAuthoriseBean getDefaultRule99()
    {
        // The fresh default has amount 0, call-back 1, level 99 and the ND description for both
        // its recurring and self-payee rules.
        if (defaultRule99 == null)
        {
            defaultRule99 = new MilestoneDefTaskAuthoriseBean();
            defaultRule99.setAmount(0D);
            defaultRule99.setCallBackIndicator(1);
            defaultRule99.setLevelSeq(99);
            defaultRule99.setRecurringRule(AdvisorLiterals.MilestoneTaskAuthoriseRecurringType.ND.description());
            defaultRule99.setSelfPayeeRule(AdvisorLiterals.RegisteredPayeeType.ND.description());
        }
        return defaultRule99;
    }

    private void selectDefaultRuleComboItem(long jobQueueId)
    {
        for (int i = 0; i < cbRule99AuthQueue.getItemCount(); i++)
        {
            // The instanceof test skips the "Job Queue" heading string at index 0.
            if ((cbRule99AuthQueue.getItemAt(i) instanceof JobQueueBean) && ((JobQueueBean) cbRule99AuthQueue.getItemAt(i)).getUid() == jobQueueId)
            {
                cbRule99AuthQueue.setSelectedIndex(i);
                break;
            }
        }

    }

    private void setDefaultRule99(MilestoneDefTaskAuthoriseBean bean)
    {
        // Passing null makes the next getDefaultRule99 call build a fresh default.
        this.defaultRule99 = bean;
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Variables">//GEN-BEGIN:variables
    private com.ralbera.gui.M2ComboBox cbRule99AuthQueue;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JLabel laRule99;
    private javax.swing.JLabel laTableName;
    private com.ralbera.fancy.FancyButton pbAdd;
    private com.ralbera.fancy.FancyButton pbDelete;
    /**
     * The custom table type supplies the setup methods for the job-queue, call-back, self-payee,
     * recurring and rule-controls columns used in refreshStaticData.
     */
    private com.ralbera.m2crm.compliance.milestones.config_panels.PaymentMultilevelAuthoriseTable tbMultilevelRules;
    // End of variables declaration//GEN-END:variables
}

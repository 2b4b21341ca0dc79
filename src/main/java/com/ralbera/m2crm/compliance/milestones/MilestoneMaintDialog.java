/*
 * Shows one milestone's details and its task list in a dialog and lets the user change the
 * milestone's status, due date and notes, and complete tasks or mark them not required. The
 * constructor builds the controls, fills them from the milestone bean, loads its tasks in a
 * progress task and, for an open milestone whose tasks are all finished, offers to complete it.
 * Selecting a task rebuilds the completion panel for that task's type: a table of recent
 * compliance events for document dispatch or receipt tasks, or a notes editor for manual tasks.
 * Changes are saved through MilestoneTaskManager, and the milestone bean and the selected task
 * bean are edited in place. After each task update, the milestone is completed automatically once
 * no task is Open or Pending.
 */
package com.ralbera.m2crm.compliance.milestones;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.mapping.domain.dto.AdvisorUserDetail;
import com.ralbera.controller.milestones.MilestoneBean;
import com.ralbera.controller.milestones.MilestoneDefBean;
import com.ralbera.controller.milestones.MilestoneTaskBean;
import com.ralbera.controller.milestones.MilestoneTaskDefBean;
import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.GUIManager;
import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.compliance.soa_create.LibraryDataManager;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ComplianceEvent;
import com.ralbera.m2crm.data.DocumentEvent;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.data_crm.MilestoneEventImpl;
import com.ralbera.m2crm.m2wservice.AdvisorServiceRPCClient;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.table.ColourTableCellRenderer;
import com.ralbera.m2crm.table.M2TableHeaderRenderer;
import com.ralbera.m2crm.util.DateUtils;
import com.ralbera.m2crm.util.PlaceholderTextArea;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;
import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class MilestoneMaintDialog extends JDialog {

    /**
     * Milestone being maintained; every save edits this same bean in place and then persists it,
     * so the screen and the caller's reference stay in step.
     */
    private final MilestoneBean milestone;
    /**
     * Task bean for the selected row of the task table, or null when nothing is selected; set only
     * by the task table's selection listener.
     */
    private MilestoneTaskBean selectedMilestoneTask;
    /**
     * Compliance event for the selected row of the events table, or null; a non-null value makes
     * taskCompleted link the event instead of saving manual notes.
     */
    private ComplianceEvent selectedComplianceEvent;
    /**
     * Client that owns the milestone; it supplies compliance events and the milestone creation
     * event that status changes update.
     */
    private final Client client;
    /**
     * Task rows for this milestone, filled by the loading task in populateScreen; allTasksFinished
     * reads task statuses from it.
     */
    private final MilestoneTaskTableModel milestoneTaskTableModel;
    /**
     * Events offered for linking to a document task; cleared and refilled each time a task is
     * selected.
     */
    private final TaskComplianceEventTableModel complianceTableModel;
    /**
     * Created in the constructor rather than the form code, and shown inside paTaskComplete only
     * for document dispatch or receipt tasks.
     */
    private final JTable taComplianceEvents;
    /**
     * Wraps the compliance events table; displaySelectedMilestoneTask adds it to the completion
     * panel or hides it, depending on task type.
     */
    private final JScrollPane paCompEventsScroll;
    /**
     * Notes editor for manual tasks, placed in the completion panel only when a manual task is
     * selected.
     */
    private final PlaceholderTextArea edManualNotes;

    /**
     * Creates new form MilestoneMaintDialog 
     */
    public MilestoneMaintDialog(Frame parent, boolean modal, MilestoneBean milestone, Client client) {
        // The form must be built first, because every later step in this constructor uses controls
        // that initComponents creates.
        super(parent, modal);
        this.milestone = milestone;
        this.client = client;
        
        initComponents();
        
        edUsageNotes.setText("Usage Notes:\n\n");
        ((PlaceholderTextArea) edNotes).setPlaceholderText("[Enter general Milestone notes here]");
        
        // Only these three statuses can be chosen by hand; completion goes through
        // completeMilestone instead.
        cbStatus.addItem(AdvisorLiterals.MilestoneStatusType.Open);
        cbStatus.addItem(AdvisorLiterals.MilestoneStatusType.Deleted); 
        cbStatus.addItem(AdvisorLiterals.MilestoneStatusType.NotRequired);
        
        // The models are created after initComponents, so the placeholder model that the form code
        // puts on taTasks is replaced here.
        milestoneTaskTableModel = new MilestoneTaskTableModel();
        complianceTableModel = new TaskComplianceEventTableModel();
        paTasksScroll.getViewport().setBackground(Color.WHITE);
        taTasks.setModel(milestoneTaskTableModel);
        taTasks.setShowGrid(false);
        taTasks.setIntercellSpacing(new Dimension(0, 0));
        taTasks.setCellSelectionEnabled(false);
        taTasks.setRowSelectionAllowed(true);
        taTasks.getTableHeader().setReorderingAllowed(false);
        taTasks.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        // Only one interval can be selected, and the listeners use its first row. No row sorter is
        // installed, so a view row index equals the model row index.
        taTasks.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        taTasks.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
           public void valueChanged(ListSelectionEvent e) {
               ListSelectionModel lsm = (ListSelectionModel) e.getSource();
               // A cleared selection resets the task to null, and displaySelectedMilestoneTask
               // then removes all completion controls.
               if (lsm.isSelectionEmpty()) {
                   selectedMilestoneTask = null;
               } else {
                   int row = lsm.getMinSelectionIndex();
                   selectedMilestoneTask = milestoneTaskTableModel.getInstance(row);
               }
               
               // Rebuilds the completion panel and the button states on every selection change,
               // including when the selection is cleared.
               displaySelectedMilestoneTask();
           }
        });

        paCompEventsScroll = new JScrollPane();
        paCompEventsScroll.getViewport().setBackground(Color.WHITE);
        taComplianceEvents = new JTable();
        taComplianceEvents.setModel(complianceTableModel);
        taComplianceEvents.setShowGrid(false);
        taComplianceEvents.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        taComplianceEvents.setIntercellSpacing(new Dimension(0, 0));
        taComplianceEvents.setCellSelectionEnabled(false);
        taComplianceEvents.setRowSelectionAllowed(true);
        taComplianceEvents.getTableHeader().setReorderingAllowed(false);
        taComplianceEvents.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        paCompEventsScroll.setViewportView(taComplianceEvents);
        taComplianceEvents.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                ListSelectionModel lsm = (ListSelectionModel) e.getSource();
                if (lsm.isSelectionEmpty()) {
                    selectedComplianceEvent = null;
                } else {
                    int row = lsm.getMinSelectionIndex();
                    // The row is looked up in the model directly, which is valid because the
                    // events table has no sorter either.
                    selectedComplianceEvent = complianceTableModel.getInstance(row);
                }
                
                // Enables the task action button only when an event is selected and the selected
                // task is still Open.
                displaySelectedComplianceEvent();
            }
        });
        
        edManualNotes = new PlaceholderTextArea();
        edManualNotes.setLineWrap(true);
        edManualNotes.setWrapStyleWord(true);
        edManualNotes.setPlaceholderText("[Enter Manual Task Notes Here]");
        edManualNotes.setFont(new Font("Tahoma", Font.PLAIN, 11));
        edManualNotes.setBorder(BorderFactory.createLineBorder(Color.darkGray));
        // Must run after both tables have their models, because it fetches columns 0 to 4 of the
        // task table and 0 to 2 of the events table by index; fewer model columns would make
        // getColumn throw.
        setupTableColumns();
        
        
        GUIManager.center(this);
        
        // Fills the fields and starts loading the tasks; the completion check below reads the task
        // model, so it depends on that load having filled it.
        populateScreen(milestone);
        
        // An open milestone with no Open or Pending tasks is offered completion, and the user must
        // confirm. With an empty task list allTasksFinished returns true, so the prompt appears as
        // well.
        if (milestone.getStatus() == AdvisorLiterals.MilestoneStatusType.Open.value() && allTasksFinished()) { 
            if (CRMControl.getCRMFrame().showOkCancelDialog("It appears that the tasks for this Milestone are completed.  Would you like to Complete the Milestone ?")) {
                completeMilestone();
            }
        }
        
    }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        // Form code: it creates the controls, sets their text and listeners, and lays them out
        // with GroupLayout. Most buttons only forward to one of the action methods further down.
        paMilestoneDetail = new JPanel();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jLabel6 = new JLabel();
        jLabel8 = new JLabel();
        pbDueDateChange = new FancyButton();
        edDueDate = new JTextField();
        jLabel9 = new JLabel();
        jScrollPane1 = new JScrollPane();
        edNotes = new PlaceholderTextArea();
        jLabel10 = new JLabel();
        laLastEditUser = new JLabel();
        jLabel12 = new JLabel();
        laLastEditDateTime = new JLabel();
        jLabel14 = new JLabel();
        cbStatus = new JComboBox<>();
        pbClose = new FancyButton();
        pbChangeStatus = new FancyButton();
        laStatus = new JTextField();
        laShortName = new JTextField();
        laName = new JTextField();
        laMandatory = new JTextField();
        laDefaultRenewal = new JTextField();
        pbChangeStatus1 = new FancyButton();
        jLabel15 = new JLabel();
        paTasksScroll = new JScrollPane();
        taTasks = new JTable();
        pbTaskAction = new FancyButton();
        pbChangeStatusNotRequired = new FancyButton();
        paTaskCompleteParent = new JPanel();
        laTaskCompleteLabel = new JLabel();
        paTaskComplete = new JPanel();
        pbShowMore = new FancyButton();
        jScrollPane3 = new JScrollPane();
        edUsageNotes = new PlaceholderTextArea();

        // Closing with the window's close control disposes the dialog, while the Close button only
        // hides it.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Milestone Maintenance");
        // The dialog cannot be resized, so this minimum size together with pack() sets its final
        // size.
        setMinimumSize(new Dimension(920, 465));
        setResizable(false);

        jLabel1.setText("Status");

        jLabel2.setText("Short Name");

        jLabel3.setText("Name");

        jLabel4.setText("Mandatory");

        jLabel6.setText("Default Renewal");

        jLabel8.setText("Due Date");

        // Forwards to changeDueDate, which saves whatever date is typed into edDueDate.
        pbDueDateChange.setText("Change");
        pbDueDateChange.setFancySize(100);
        pbDueDateChange.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pbDueDateChangeActionPerformed(evt);
            }
        });

        jLabel9.setText("Notes");

        edNotes.setColumns(20);
        edNotes.setFont(new Font("Tahoma", Font.PLAIN, 11));
        edNotes.setLineWrap(true);
        edNotes.setRows(5);
        edNotes.setWrapStyleWord(true);
        jScrollPane1.setViewportView(edNotes);

        jLabel10.setText("Last Updated By");

        laLastEditUser.setText("<-- last edit -->");

        jLabel12.setText("Last Updated Datetime");

        laLastEditDateTime.setText("<-- last edit -->");

        jLabel14.setText("Change Status");

        pbClose.setText("Close");
        pbClose.setFancySize(100);
        pbClose.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pbCloseActionPerformed(evt);
            }
        });

        // Forwards to changeMilestoneStatus, which uses the combo box selection and the Notes
        // text.
        pbChangeStatus.setText("Change");
        pbChangeStatus.setFancySize(100);
        pbChangeStatus.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pbChangeStatusActionPerformed(evt);
            }
        });

        laStatus.setEditable(false);
        laStatus.setEnabled(false);

        laShortName.setEditable(false);
        laShortName.setEnabled(false);

        laName.setEditable(false);
        laName.setEnabled(false);

        laMandatory.setEditable(false);
        laMandatory.setEnabled(false);

        laDefaultRenewal.setEditable(false);
        laDefaultRenewal.setEnabled(false);

        // This second Change button saves the notes only, through changeNotes, and leaves the
        // status as it is.
        pbChangeStatus1.setText("Change");
        pbChangeStatus1.setFancySize(100);
        pbChangeStatus1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pbChangeStatus1ActionPerformed(evt);
            }
        });

        GroupLayout paMilestoneDetailLayout = new GroupLayout(paMilestoneDetail);
        paMilestoneDetail.setLayout(paMilestoneDetailLayout);
        paMilestoneDetailLayout.setHorizontalGroup(
            paMilestoneDetailLayout.createParallelGroup(GroupLayout.LEADING)
            .add(paMilestoneDetailLayout.createSequentialGroup()
                .addContainerGap()
                .add(paMilestoneDetailLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(paMilestoneDetailLayout.createSequentialGroup()
                        .add(paMilestoneDetailLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(jLabel1)
                            .add(jLabel2)
                            .add(jLabel3)
                            .add(jLabel4)
                            .add(jLabel6)
                            .add(jLabel8)
                            .add(jLabel10)
                            .add(jLabel14))
                        .add(36, 36, 36)
                        .add(paMilestoneDetailLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(paMilestoneDetailLayout.createSequentialGroup()
                                .add(edDueDate, GroupLayout.DEFAULT_SIZE, 146, Short.MAX_VALUE)
                                .addPreferredGap(LayoutStyle.UNRELATED)
                                .add(pbDueDateChange, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .add(laDefaultRenewal, GroupLayout.PREFERRED_SIZE, 146, GroupLayout.PREFERRED_SIZE)
                            .add(laMandatory, GroupLayout.PREFERRED_SIZE, 146, GroupLayout.PREFERRED_SIZE)
                            .add(laShortName, GroupLayout.PREFERRED_SIZE, 146, GroupLayout.PREFERRED_SIZE)
                            .add(laStatus, GroupLayout.PREFERRED_SIZE, 146, GroupLayout.PREFERRED_SIZE)
                            .add(jScrollPane1, GroupLayout.PREFERRED_SIZE, 255, GroupLayout.PREFERRED_SIZE)
                            .add(laName))
                        .add(11, 11, 11))
                    .add(paMilestoneDetailLayout.createSequentialGroup()
                        .add(paMilestoneDetailLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(jLabel9)
                            .add(jLabel12)
                            .add(pbClose, GroupLayout.PREFERRED_SIZE, 91, GroupLayout.PREFERRED_SIZE)
                            .add(paMilestoneDetailLayout.createSequentialGroup()
                                .add(115, 115, 115)
                                .add(paMilestoneDetailLayout.createParallelGroup(GroupLayout.LEADING)
                                    .add(pbChangeStatus1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                    .add(paMilestoneDetailLayout.createParallelGroup(GroupLayout.TRAILING, false)
                                        .add(GroupLayout.LEADING, laLastEditDateTime, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .add(GroupLayout.LEADING, laLastEditUser, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .add(GroupLayout.LEADING, paMilestoneDetailLayout.createSequentialGroup()
                                            .add(cbStatus, GroupLayout.PREFERRED_SIZE, 143, GroupLayout.PREFERRED_SIZE)
                                            .addPreferredGap(LayoutStyle.RELATED)
                                            .add(pbChangeStatus, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))))
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
        );

        // Gives the read-only detail fields and the due date field a common width, so their
        // columns line up.
        paMilestoneDetailLayout.linkSize(new Component[] {edDueDate, laDefaultRenewal, laMandatory, laShortName, laStatus}, GroupLayout.HORIZONTAL);

        paMilestoneDetailLayout.setVerticalGroup(
            paMilestoneDetailLayout.createParallelGroup(GroupLayout.LEADING)
            .add(paMilestoneDetailLayout.createSequentialGroup()
                .addContainerGap()
                .add(paMilestoneDetailLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel1)
                    .add(laStatus, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(paMilestoneDetailLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel2)
                    .add(laShortName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(paMilestoneDetailLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel3)
                    .add(laName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(paMilestoneDetailLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel4)
                    .add(laMandatory, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(paMilestoneDetailLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel6)
                    .add(laDefaultRenewal, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(paMilestoneDetailLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel8)
                    .add(edDueDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(pbDueDateChange, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(paMilestoneDetailLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel9)
                    .add(jScrollPane1, GroupLayout.PREFERRED_SIZE, 133, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(pbChangeStatus1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(paMilestoneDetailLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel10)
                    .add(laLastEditUser))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(paMilestoneDetailLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel12)
                    .add(laLastEditDateTime))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(paMilestoneDetailLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel14)
                    .add(cbStatus, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(pbChangeStatus, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(pbClose, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        jLabel15.setText("Tasks");

        // Placeholder model with four empty rows and no columns; the constructor replaces it with
        // milestoneTaskTableModel.
        taTasks.setModel(new DefaultTableModel(
            new Object [][] {
                {},
                {},
                {},
                {}
            },
            new String [] {
            }
        ));
        paTasksScroll.setViewportView(taTasks);

        // Its text is replaced per task type in displaySelectedMilestoneTask, and it stays
        // disabled until a task that can be completed is selected.
        pbTaskAction.setText("Manual Tasks Completed");
        pbTaskAction.setEnabled(false);
        pbTaskAction.setFancySize(200);
        pbTaskAction.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pbTaskActionActionPerformed(evt);
            }
        });

        // Starts disabled; it is enabled for Open tasks when the user passes
        // isAllowedToChangeStatus, and setRestrictedChangeOfStatus also toggles it.
        pbChangeStatusNotRequired.setText("Change Task Status to 'Not Required'");
        pbChangeStatusNotRequired.setEnabled(false);
        pbChangeStatusNotRequired.setFancySize(200);
        pbChangeStatusNotRequired.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pbChangeStatusNotRequiredActionPerformed(evt);
            }
        });

        // Fixed size, so swapping the events table and the manual notes editor in and out of
        // paTaskComplete does not change the dialog layout.
        paTaskCompleteParent.setMinimumSize(new Dimension(488, 97));
        paTaskCompleteParent.setPreferredSize(new Dimension(488, 97));
        paTaskCompleteParent.setRequestFocusEnabled(false);

        laTaskCompleteLabel.setText(" ");

        paTaskComplete.setMinimumSize(new Dimension(488, 80));
        // BorderLayout lets whichever completion control is added at CENTER fill the whole panel.
        paTaskComplete.setLayout(new BorderLayout());

        GroupLayout paTaskCompleteParentLayout = new GroupLayout(paTaskCompleteParent);
        paTaskCompleteParent.setLayout(paTaskCompleteParentLayout);
        paTaskCompleteParentLayout.setHorizontalGroup(
            paTaskCompleteParentLayout.createParallelGroup(GroupLayout.LEADING)
            .add(paTaskCompleteParentLayout.createSequentialGroup()
                .add(paTaskComplete, GroupLayout.PREFERRED_SIZE, 552, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(laTaskCompleteLabel, GroupLayout.PREFERRED_SIZE, 210, GroupLayout.PREFERRED_SIZE)
                .add(212, 212, 212))
        );

        paTaskCompleteParentLayout.setVerticalGroup(
            paTaskCompleteParentLayout.createParallelGroup(GroupLayout.LEADING)
            .add(paTaskCompleteParentLayout.createSequentialGroup()
                .add(laTaskCompleteLabel)
                .addContainerGap(83, Short.MAX_VALUE))
            .add(paTaskComplete, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        pbShowMore.setText("Show More...");
        // Enabled only while a document dispatch or receipt task is selected, because only those
        // tasks show an events table that can grow.
        pbShowMore.setEnabled(false);
        pbShowMore.setFancySize(100);
        pbShowMore.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pbShowMoreActionPerformed(evt);
            }
        });

        // Read-only area for the usage notes of the selected task's definition;
        // displaySelectedMilestoneTask rewrites it on every selection.
        edUsageNotes.setEditable(false);
        edUsageNotes.setColumns(20);
        edUsageNotes.setLineWrap(true);
        edUsageNotes.setRows(5);
        edUsageNotes.setWrapStyleWord(true);
        edUsageNotes.setFont(new Font("Tahoma", Font.PLAIN, 11));
        jScrollPane3.setViewportView(edUsageNotes);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(paMilestoneDetail, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .addPreferredGap(LayoutStyle.UNRELATED)
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(paTaskCompleteParent, GroupLayout.DEFAULT_SIZE, 554, Short.MAX_VALUE)
                            .add(paTasksScroll)
                            .add(jScrollPane3)
                            .add(layout.createSequentialGroup()
                                .add(layout.createParallelGroup(GroupLayout.LEADING)
                                    .add(jLabel15)
                                    .add(pbShowMore, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .add(0, 0, Short.MAX_VALUE))))
                    .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                        .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(pbTaskAction, GroupLayout.PREFERRED_SIZE, 162, GroupLayout.PREFERRED_SIZE)
                            .add(pbChangeStatusNotRequired, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .add(12, 12, 12)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel15)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(paTasksScroll, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jScrollPane3, GroupLayout.PREFERRED_SIZE, 84, GroupLayout.PREFERRED_SIZE)
                .add(5, 5, 5)
                .add(paTaskCompleteParent, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(pbTaskAction, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(pbShowMore, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(pbChangeStatusNotRequired, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
            .add(paMilestoneDetail, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        pack();
    }

    private void pbCloseActionPerformed(ActionEvent evt) {
        // Only hides the dialog; the milestone bean keeps any changes already saved.
        setVisible(false);
    }
    
    private void pbChangeStatusActionPerformed(ActionEvent evt) {                                                
        changeMilestoneStatus();
    } 
    
    /**
     * The due date save is a separate action from the notes and status saves, so each button
     * persists only its own fields along with the last-update stamp.
     */
    private void pbDueDateChangeActionPerformed(ActionEvent evt) {
        changeDueDate();
    }
    
    private void pbTaskActionActionPerformed(java.awt.event.ActionEvent evt) {
        taskCompleted();
    } 

    private void pbChangeStatusNotRequiredActionPerformed(java.awt.event.ActionEvent evt) {
        taskNotRequired();
    } 
    
    private void pbShowMoreActionPerformed(java.awt.event.ActionEvent evt) {
        showMoreEvents();
    }
    
    private void pbChangeStatus1ActionPerformed(java.awt.event.ActionEvent evt) {
        changeNotes();
    } 

    /**
     * Copies the milestone fields into the read-only controls, sets which controls are enabled,
     * then loads the tasks in a progress task. Takes the milestone as a parameter, although it is
     * the same bean as the field.
     */
    private void populateScreen(MilestoneBean milestone) {
       // getByIntValue maps the stored integer status back to the enum that is used for display
       // text, permissions and the combo box selection.
       AdvisorLiterals.MilestoneStatusType status = AdvisorLiterals.MilestoneStatusType.getByIntValue(milestone.getStatus());
       laStatus.setText(status.description());
       laShortName.setText(milestone.getShortName());
       laName.setText(milestone.getName());
       laMandatory.setText(AdvisorLiterals.MilestoneDefMandatoryType.getByIntValue(milestone.getMandatoryIndicator()).description());
       String plural = "";
       // Any unit count other than 1 gets a plural suffix. For example, 3 units of a Month period
       // show "3 " followed by the period description and "s", and 0 units also get the "s".
       if (milestone.getDefaultRenewalUnits() != 1) {
          plural = "s";
       }
       laDefaultRenewal.setText(milestone.getDefaultRenewalUnits() + " " +
               AdvisorLiterals.DatePeriod.getByIntValue(milestone.getDefaultRenewalPeriod()).description() +
               plural);
       // The due date is stored as a DateUtils string. It is parsed with DateUtils and shown in
       // M2Formatter format, and changeDueDate converts in the opposite direction.
       edDueDate.setText(M2Formatter.formatDate(DateUtils.parseString(milestone.getDueDate())));
       edNotes.setText(milestone.getNotes());
       // The labels are reused: laLastEditUser shows the creator and creation time, and
       // laLastEditDateTime shows the last updater and update time.
       jLabel10.setText("Created By :");
       jLabel12.setText("Last Updated By :");
       laLastEditUser.setText(milestone.getCreatedByUserName() + " on " + M2Formatter.formatDateTime(DateUtils.parseDateTimeString(milestone.getCreatedDateTime()))); 
       laLastEditDateTime.setText(milestone.getLastUpdateByUserName() + " on " + M2Formatter.formatDateTime(DateUtils.parseDateTimeString(milestone.getLastUpdateDateTime())));  
       
       // On a non-editable JComboBox, an item that is not in the list is ignored, so for a status
       // outside the three added items the previous selection stays.
       cbStatus.setSelectedItem(status); 
       
       // Open milestones get editable controls first; the next call then re-enables or disables
       // the three status controls depending on the user's job queue rights.
       setStatusPermissions(status);
       setRestrictedChangeOfStatus(status.equals(AdvisorLiterals.MilestoneStatusType.Open) && isAllowedToChangeStatus());
       
       CRMControl.getCRMFrame().showProgressDialog("Loading tasks...", new LongIndeterminateTask() {
         @Override
         public void start() {
            try {
               MilestoneTaskManager milestoneMgr = new MilestoneTaskManager();
               // Fetches the task beans for this milestone and its definition; the boolean
               // argument is passed through as given.
               List<MilestoneTaskBean> tasks = milestoneMgr.getMilestoneTasksByMilestoneUid(milestone.getUid(), milestone.getMilestoneDefUid(), true); 
               milestoneTaskTableModel.setData(tasks);
               
            } catch (Exception e) {
               // A load failure is logged and shown to the user, and the task table is left as it
               // was.
               logger.error(e.getMessage(), e);
               CRMControl.getCRMFrame().handleError("An unexpected error occurred while loading the tasks for this milestone.\n\n" + e.getMessage());
            }finally{
               // In the finally block, so the progress dialog is released even when loading
               // throws.
               setDone(true);
            }
         }
       }
    );
    }
    
    /**
     * Shared by all instances; every failed save or lookup in this dialog logs its exception here
     * before showing a message.
     */
    private static final Logger logger = Logger.getLogger(MilestoneMaintDialog.class);
  
    private void setupTableColumns() {
        // table header renderers which are used to set the alignment of the header itself
        M2TableHeaderRenderer leftHeaderRenderer = new M2TableHeaderRenderer();
        
        // table cell renderers which are used to set the alignment of the table cell
        ColourTableCellRenderer leftCellRenderer = new ColourTableCellRenderer();
        // Turns on the renderer's row colouring. The same renderer instance serves every column of
        // both tables.
        leftCellRenderer.setRowColorOn(true);
        taTasks.setDefaultRenderer(String.class, leftCellRenderer);
        
        // The preferred widths are starting sizes; AUTO_RESIZE_ALL_COLUMNS then spreads the table
        // width over all columns.
        TableColumnModel model = taTasks.getColumnModel();
        model.getColumn(0).setPreferredWidth(140);
        model.getColumn(0).setCellRenderer(leftCellRenderer);
        model.getColumn(0).setHeaderRenderer(leftHeaderRenderer);
        
        model.getColumn(1).setPreferredWidth(150);
        model.getColumn(1).setHeaderRenderer(leftHeaderRenderer);
        model.getColumn(1).setCellRenderer(leftCellRenderer);
        
        model.getColumn(2).setPreferredWidth(80);
        model.getColumn(2).setHeaderRenderer(leftHeaderRenderer);
        model.getColumn(2).setCellRenderer(leftCellRenderer);
        
        model.getColumn(3).setPreferredWidth(130);
        model.getColumn(3).setHeaderRenderer(leftHeaderRenderer);
        model.getColumn(3).setCellRenderer(leftCellRenderer);
        
        model.getColumn(4).setPreferredWidth(130);
        model.getColumn(4).setHeaderRenderer(leftHeaderRenderer);
        model.getColumn(4).setCellRenderer(leftCellRenderer);

        // The compliance events table reuses the left-aligned renderers and has three columns.
        taComplianceEvents.setDefaultRenderer(String.class, leftCellRenderer);
        model = taComplianceEvents.getColumnModel();
        model.getColumn(0).setPreferredWidth(80);
        model.getColumn(0).setCellRenderer(leftCellRenderer);
        model.getColumn(0).setHeaderRenderer(leftHeaderRenderer);
        
        model.getColumn(1).setPreferredWidth(120);
        model.getColumn(1).setHeaderRenderer(leftHeaderRenderer);
        model.getColumn(1).setCellRenderer(leftCellRenderer);

        model.getColumn(2).setPreferredWidth(265);
        model.getColumn(2).setHeaderRenderer(leftHeaderRenderer);
        model.getColumn(2).setCellRenderer(leftCellRenderer);
        
    }
    
    /**
     * Changes the milestone to the status chosen in the combo box, after checking that the status
     * differs and that a reason is given in Notes. It may ask whether to renew, saves the
     * milestone and then marks the client's milestone creation event as deleted or not required.
     */
    private void changeMilestoneStatus() {
        // The combo box holds MilestoneStatusType items, so the cast is valid for anything added
        // in the constructor.
        int newStatus = ((AdvisorLiterals.MilestoneStatusType)cbStatus.getSelectedItem()).value();                                  
        int oldStatus = milestone.getStatus();
        
        //check status is different
        if (newStatus == milestone.getStatus()) {
            CRMControl.getCRMFrame().handleError("To change a milestone's status, you must select a different status to the current status.");
            return;
        }
        
        //check note
        if (edNotes.getText().length() == 0) {
            CRMControl.getCRMFrame().handleError("Please enter a reason for the status change in the Notes area.");
            edNotes.requestFocus();
            return;
        }
       
        // check if it should be a renewal
        boolean renewal = false;
        
        MilestoneTaskManager mgr = new MilestoneTaskManager();
        MilestoneDefBean defBean = mgr.getMilestoneDefinitionByUid(milestone.getMilestoneDefUid());
        
        // Renewal is offered only for Not Required, and only when the definition has both a
        // renewal period and a unit count other than 0.
        if (newStatus == AdvisorLiterals.MilestoneStatusType.NotRequired.value() &&
            defBean.getDefaultRenewalPeriod() != 0 && defBean.getDefaultRenewalUnits() != 0) {
            // renewable let user choose to renew or not
            String renewalText = defBean.getDefaultRenewalUnits() + " ";
            // Any period other than Day or Month is worded as "year". For example, units 2 with a
            // Month period give "2 months", and units 1 with a Day period give "1 day".
            if (defBean.getDefaultRenewalPeriod() == AdvisorLiterals.DatePeriod.Day.value()) {
                renewalText += "day";
            } else if (defBean.getDefaultRenewalPeriod() == AdvisorLiterals.DatePeriod.Month.value()) {
                renewalText += "month";
            } else {
                renewalText += "year";
            }
            
            if (defBean.getDefaultRenewalUnits() > 1) {
                renewalText += "s";
            }
            
            // The answer is stored as the regenerate flag on the milestone; No or closing the
            // dialog gives false.
            renewal = javax.swing.JOptionPane.showConfirmDialog(CRMControl.getCRMFrame(), 
                                                                "This Milestone has an automatic renewal period of "+renewalText+" after its creation date. Do you wish to renew this Milestone ?",
                                                                "Renew Milestone ?",
                                                                javax.swing.JOptionPane.YES_NO_OPTION,
                                                                javax.swing.JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION;
        } else if (newStatus == AdvisorLiterals.MilestoneStatusType.Completed.value()){
            // Choosing Completed always requests regeneration, without asking.
            renewal = true;
        }
        
        // save milestone
        try {
            client.getExecutive();
            milestone.setStatus(newStatus);
            milestone.setNotes(edNotes.getText());
            milestone.setLastUpdateByUserName(new LibraryDataManager().getUsername());
            milestone.setLastUpdateDateTime(com.ralbera.m2crm.util.DateUtils.formatDateTime(new Date()));
            // The renewal choice travels with the bean into saveMilestone.
            milestone.setRegenerateMilestone(renewal);
            new MilestoneTaskManager().saveMilestone(milestone);            
            
            // update compliance event
            MilestoneEventImpl event =(MilestoneEventImpl)client.getMilestoneEvent(milestone.getUid() + "", "MSTNECREAT");
            
            if (event != null) {
               
                String notesPrefix;
                String eventStatus;
                // Deleted also stamps deletion details on the event. The user name comes from the
                // User's string form and the id from its UID.
                if (newStatus == AdvisorLiterals.MilestoneStatusType.Deleted.value()) {
                   event.setDeleted(true);
                   event.setDeletedDateTime(new Date());
                   event.setDeletedUserName(CRMControl.getDataSource().getUser() +"");
                   event.setDeletedUserUID(CRMControl.getDataSource().getUser().getUID());
                   notesPrefix = "DELETED ";
                   eventStatus = "MSTNEDELTD";
                } else {
                   // Every status other than Deleted takes this branch.
                   notesPrefix = "NOT REQUIRED ";
                   eventStatus = "MSTNENTREQ";                   
                }
                // The new prefix is put before the existing event notes. For example, old notes
                // "X" become "DELETED " followed by the current date-time, a space and "X".
                notesPrefix += M2Formatter.formatDateTime(new Date()) + " ";
                event.setNotes(notesPrefix + event.getNotes());
                // The source becomes the status code, a comma and the milestone uid, for example
                // "MSTNEDELTD," followed by the uid.
                event.setSource(eventStatus +"," + milestone.getUid());
                client.eventUpdated(event);
            }
            milestone.setNotes(edNotes.getText()); //reset

            // redisplay in screen
            AdvisorLiterals.MilestoneStatusType status = AdvisorLiterals.MilestoneStatusType.getByIntValue(milestone.getStatus());
            // Refreshes the enabled state from the new status; a status other than Open locks the
            // editing controls.
            setStatusPermissions(status);
            laStatus.setText(status.description());
            
            CRMControl.getCRMFrame().handleMessage("Status change complete.");
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            CRMControl.getCRMFrame().handleError("An unexpected error occurred during the status change.\n\n" + e.getMessage());
            // Only the status is restored. The notes, last-update and regenerate fields set above
            // keep their new values on the bean.
            milestone.setStatus(oldStatus);
        }
    }
    
    /**
     * Saves the Notes text with a fresh last-update stamp; the status is not touched and nothing
     * is validated.
     */
    private void changeNotes() {
        // save milestone
        try {
            milestone.setLastUpdateByUserName(new LibraryDataManager().getUsername());
            milestone.setLastUpdateDateTime(com.ralbera.m2crm.util.DateUtils.formatDateTime(new Date()));
            milestone.setNotes(edNotes.getText());
            new MilestoneTaskManager().saveMilestone(milestone);
            
            CRMControl.getCRMFrame().handleMessage("Milestone notes updated.");
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            CRMControl.getCRMFrame().handleError("An unexpected error occurred during the notes saving.\n\n" + e.getMessage());
        }
    }
    
    /**
     * Saves the typed due date after checking that it parses and lies in the future; on failure
     * the previous due date string is put back on the bean.
     */
    private void changeDueDate() {
        String oldDueDate = milestone.getDueDate();
        Date date = M2Formatter.parseDateString(edDueDate.getText());
        // A null parse result, or a date not strictly after the current instant, is rejected
        // before anything is changed.
        if (date == null || date.after(new Date()) == false) {
            CRMControl.getCRMFrame().handleError("Please enter a valid future date in the Due Date field.");
            return;
        }
        
        try {
            milestone.setLastUpdateByUserName(new LibraryDataManager().getUsername());
            milestone.setLastUpdateDateTime(com.ralbera.m2crm.util.DateUtils.formatDateTime(new Date()));
            // The text is parsed again and converted into the storage format that populateScreen
            // reads back with DateUtils.parseString.
            milestone.setDueDate(DateUtils.formatDate(M2Formatter.parseDateString(edDueDate.getText())));
            new MilestoneTaskManager().saveMilestone(milestone);
            
            CRMControl.getCRMFrame().handleMessage("Due date change complete.");
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            CRMControl.getCRMFrame().handleError("An unexpected error occurred during the due date change.\n\n" + e.getMessage());
            // Only the due date is reverted; the last-update stamp set above stays on the bean.
            milestone.setDueDate(oldDueDate);
        }
    }
    
    /**
     * When the argument is true, the status combo box, its Change button and the Not Required
     * button are enabled; when false, all three are disabled.
     */
    private void setRestrictedChangeOfStatus(boolean restrict) {
         cbStatus.setEnabled(restrict);
         pbChangeStatus.setEnabled(restrict);
         pbChangeStatusNotRequired.setEnabled(restrict);
    }
    
    /**
     * Enables the editing controls only for an Open milestone, and resets the text colour of the
     * detail fields to black.
     */
    private void setStatusPermissions(AdvisorLiterals.MilestoneStatusType status) {
        boolean enabled = status.equals(AdvisorLiterals.MilestoneStatusType.Open);
        
        cbStatus.setEnabled(enabled);
        pbChangeStatus.setEnabled(enabled);
        // This is the notes save button, so notes can be saved only while the milestone is Open.
        pbChangeStatus1.setEnabled(enabled);
        pbChangeStatusNotRequired.setEnabled(enabled);
        pbDueDateChange.setEnabled(enabled);
        edDueDate.setEnabled(enabled);
        edDueDate.setEditable(enabled);
        
        edNotes.setEditable(enabled);
        edNotes.setEnabled(enabled);
        laStatus.setForeground(Color.BLACK);
        laShortName.setForeground(Color.BLACK);
        laName.setForeground(Color.BLACK);
        laMandatory.setForeground(Color.BLACK);
        laDefaultRenewal.setForeground(Color.BLACK);
        edDueDate.setForeground(Color.BLACK);
        edNotes.setForeground(Color.BLACK);
        laStatus.setForeground(Color.BLACK);
    }
    
    /**
     * Rebuilds the completion area for the selected task. It first removes and disables
     * everything, then adds the control that fits the task type, and finally disables the actions
     * if the task is no longer Open.
     */
    private void displaySelectedMilestoneTask() {
        String taskCompleteDesc = "";
        
        // remove controls
        paTaskComplete.removeAll();
        pbTaskAction.setEnabled(false);
        pbShowMore.setEnabled(false);
        paTaskComplete.invalidate();
        paCompEventsScroll.setVisible(false);
        edManualNotes.setVisible(false);
        // The usage notes header is reset even when no task is selected.
        edUsageNotes.setText("Usage Notes:\n\n");
        
        if (selectedMilestoneTask != null)
        {
            //check which control to display for for completion
            
            int taskType = selectedMilestoneTask.getTaskType();
            pbShowMore.setEnabled(false);
            StringBuilder usageNotes = new StringBuilder();
            usageNotes.append("Usage Notes:\n\n");
            MilestoneTaskManager mgr = new MilestoneTaskManager();
            // The usage notes come from the task definition; a missing definition or null notes
            // leave only the header.
            MilestoneTaskDefBean defTask =  mgr.getMilestoneTaskDefinition(selectedMilestoneTask.getMilestoneTaskDefId());
            if (defTask != null && defTask.getUsageNotes() != null) {
                usageNotes.append(defTask.getUsageNotes());
            }
            edUsageNotes.setText(usageNotes.toString());
            // Clearing the events table here gives displayRecentEvents a row count of 0, so each
            // newly selected document task starts with at most five events.
            complianceTableModel.clear();
            if (taskType == AdvisorLiterals.MilestoneDefTaskType.DocDispatch.value())
            {
                //Document Dispatch - allow linking of dispatch document events
                taskCompleteDesc = "Compliance Events";
                paTaskComplete.add(paCompEventsScroll, BorderLayout.CENTER);
                paCompEventsScroll.setVisible(true);
                pbShowMore.setEnabled(true);
                
                
                // Fetches the client's compliance events only if they have not been cached yet;
                // displayRecentEvents then reads that cache.
                loadComplianceEvents();
                
                displayRecentEvents(true);

                // The action button stays disabled here; it is enabled only once an event row is
                // selected.
                pbTaskAction.setText("Link Compliance Event to Task");
            }
            else if (taskType == AdvisorLiterals.MilestoneDefTaskType.DocReceipt.value())
            {
                //Document Receipt - allow linking of receipt document events
                taskCompleteDesc = "Compliance Events";
                paTaskComplete.add(paCompEventsScroll, BorderLayout.CENTER);
                paCompEventsScroll.setVisible(true);
                pbShowMore.setEnabled(true);
                
                
                loadComplianceEvents();
                
                // The same list is filtered with false, so only received-document events are kept.
                displayRecentEvents(false);
                pbTaskAction.setText("Link Compliance Event to Task");
            }
            else if (taskType == AdvisorLiterals.MilestoneDefTaskType.ManualTask.value())
            {
                //Manual Task - allow task to be marked off manually
                taskCompleteDesc = "Manual Task";
                pbTaskAction.setText("Mark Manual Task as Complete");
                edManualNotes.setText("");
                paTaskComplete.add(edManualNotes, BorderLayout.CENTER);
                // Manual tasks can be completed at once, because taskCompleted takes the notes
                // path when no event is selected.
                pbTaskAction.setEnabled(true);
                edManualNotes.setEnabled(true);
                edManualNotes.setVisible(true);
                // The task's saved notes replace the blank text set above; a null value leaves the
                // editor empty and shows the placeholder.
                edManualNotes.setText(selectedMilestoneTask.getManualTaskNotes());
            }
            else
            {
                //unknown type not supported yet
                taskCompleteDesc = "There are currently no completion options for tasks of type '" + AdvisorLiterals.MilestoneDefTaskType.getByIntValue(taskType).description() + "'.";
            }
            
            // A task that is Completed or Not Required keeps its control visible but read-only,
            // and it cannot be changed to Not Required again.
            if (selectedMilestoneTask.getStatus() != AdvisorLiterals.MilestoneTaskStatusType.Open.value()) {
                // disable task actions if task not open
                pbTaskAction.setEnabled(false);
                edManualNotes.setEnabled(false);
                pbChangeStatusNotRequired.setEnabled(false);
            } else if (isAllowedToChangeStatus()) {
               pbChangeStatusNotRequired.setEnabled(true);
            }
        }
        
        laTaskCompleteLabel.setText(taskCompleteDesc);
    }

   /**
    * Fetches the client's compliance events once and caches them in complianceEvents. A failed
    * fetch leaves the field null, so the next document task selection tries again.
    */
   private void loadComplianceEvents() {
      if (complianceEvents == null) {
         //load recent compliance events into array 
         CRMControl.getM2UserInterface().showProgressDialog("Loading recent compliance events...", new LongIndeterminateTask() {
            @Override
            public void start()
            {
               try {
                  complianceEvents = client.getComplianceEvents();
               } catch (Exception e) {
                  // The error is reported with handleMessageLater, because this code runs inside
                  // the progress task.
                  CRMControl.getCRMFrame().handleMessageLater("An unexpected error occurred: " + e.getMessage());
               }
               // Reached after the catch as well, so the progress dialog finishes whether or not
               // the fetch failed.
               setDone(true);
            }
         });
      }
   }
   
   /**
    * Refilters the cached events with the current table row count, so each press adds up to five
    * more matches; it uses the same dispatch or receipt choice as the selected task.
    */
   private void showMoreEvents() {
      displayRecentEvents(selectedMilestoneTask.getTaskType() == AdvisorLiterals.MilestoneDefTaskType.DocDispatch.value());
   }
    
    /**
     * Raw list of the client's compliance events; null means not loaded yet. It is cached for the
     * life of the dialog and shared by every document task.
     */
    private List complianceEvents = null;

    private void displayRecentEvents(boolean isDispatch) {
        
        // keep the most recent matching events, five more than are currently shown

        List<ComplianceEvent> filteredEvents = new ArrayList<ComplianceEvent>();
        
        // The table row count sets the limit. Events are read from the end of the list backwards,
        // so entries near the end count as the most recent.
        int currentEventCount = complianceTableModel.getRowCount();
        
        for (int i =complianceEvents.size()-1; i>= 0 ; i--){
            
            ComplianceEvent evt = (ComplianceEvent)complianceEvents.get(i);
            // Only DocumentEvent entries can match; other event types are skipped, but they still
            // take part in the loop.
            if( evt instanceof DocumentEvent){
                DocumentEvent docEvt =(DocumentEvent)evt;
                if (isDispatch && docEvt.isSOADispatchEvent()) {
                    filteredEvents.add(docEvt);
                } else if (!isDispatch && docEvt.isSOAReceivedEvent()) {
                    filteredEvents.add(docEvt);
                }
            }
            // Stops once the kept count passes currentEventCount + 4. For example, with 0 rows
            // shown the loop stops at 5 matches, and with 5 rows shown it stops at 10, or earlier
            // if the list runs out.
            if (filteredEvents.size() > 4 + currentEventCount)
                break;
        
        }
        
        // Replaces the whole table content, so rows shown earlier are rebuilt from the filtered
        // list rather than added to.
        complianceTableModel.setData(filteredEvents);
        
    }
    
    public void displaySelectedComplianceEvent()
    {
        if (selectedComplianceEvent == null)
        {
            pbTaskAction.setEnabled(false);
        }
        else
        {
            // Enables the link action only when the selected task is still Open.
            pbTaskAction.setEnabled(selectedMilestoneTask.getStatus() == AdvisorLiterals.MilestoneTaskStatusType.Open.value());
        }
    }
    
    /**
     * Completes the selected task, either by linking the selected compliance event or by saving
     * the manual notes. It then completes the milestone without asking once no task is Open or
     * Pending.
     */
    private void taskCompleted()
    {
        if (selectedMilestoneTask != null) {
            // With no event selected, the notes path is taken for any task type, and the hidden
            // notes editor text is stored.
            if (selectedComplianceEvent == null)
            {
                //check whether manual notes were added
                if(selectedMilestoneTask.getTaskType() == AdvisorLiterals.MilestoneDefTaskType.ManualTask.value() &&
                   edManualNotes.getText().length() == 0 )
                {
                    // Yes cancels the completion and moves focus to the notes editor; No goes
                    // ahead and saves empty notes.
                    if( javax.swing.JOptionPane.showConfirmDialog(CRMControl.getCRMFrame(), 
                                                                  "Do you wish to add a note confirming the completion of the Manual Task ?",
                                                                  "Add manual task notes?",
                                                                  javax.swing.JOptionPane.YES_NO_OPTION,
                                                                  javax.swing.JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION)
                    {
                        edManualNotes.requestFocus();
                        return;
                    }
                }

                selectedMilestoneTask.setManualTaskNotes(edManualNotes.getText());
            }
            else
            {
                // The event's UID is stored on the task, which marks it as linked to that
                // compliance event.
                selectedMilestoneTask.setComplianceEventUid(selectedComplianceEvent.getUIDAsLong());
            }

            selectedMilestoneTask.setLastUpdateByUserName(new LibraryDataManager().getUsername());
            selectedMilestoneTask.setLastUpdateDateTime(com.ralbera.m2crm.util.DateUtils.formatDateTime(new Date()));
            // The status is set on the in-memory bean before the save, so it stays Completed in
            // the table even if the save fails.
            selectedMilestoneTask.setStatus(AdvisorLiterals.MilestoneTaskStatusType.Completed.value());

            try {
                new MilestoneTaskManager().saveMilestoneTask(selectedMilestoneTask);
                CRMControl.getCRMFrame().handleMessage("Task update complete.");
                // Repaints all task rows so that the new status shows; the selection listener is
                // not fired by this.
                milestoneTaskTableModel.fireTableDataChanged();
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
                CRMControl.getCRMFrame().handleError("An unexpected error occurred while updating the task.\n\n" + e.getMessage());
                // After a failed save, the method returns without trying to complete the
                // milestone.
                return;
            }
        }

        // Also reached when no task is selected, so pressing the button can still complete a
        // finished open milestone.
        if (milestone.getStatus() == AdvisorLiterals.MilestoneStatusType.Open.value() && allTasksFinished()) {
            completeMilestone();
        }
    }
    
    /**
     * Marks the selected task as Not Required and saves it; on success the milestone may then be
     * completed automatically, just as in taskCompleted.
     */
    private void taskNotRequired()
    {
        if (selectedMilestoneTask != null) {
            selectedMilestoneTask.setLastUpdateByUserName(new LibraryDataManager().getUsername());
            selectedMilestoneTask.setLastUpdateDateTime(com.ralbera.m2crm.util.DateUtils.formatDateTime(new Date()));
            // As in taskCompleted, the bean changes before the save and is not reverted if the
            // save fails.
            selectedMilestoneTask.setStatus(AdvisorLiterals.MilestoneTaskStatusType.NotRequired.value());

            try {
                new MilestoneTaskManager().saveMilestoneTask(selectedMilestoneTask);
                milestoneTaskTableModel.fireTableDataChanged();
                CRMControl.getCRMFrame().handleMessage("Task update complete.");
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
                CRMControl.getCRMFrame().handleError("An unexpected error occurred while updating the task.\n\n" + e.getMessage());
                return;
            }
        }
        
        // Completion is only offered while the milestone is still Open, so an already closed
        // milestone is not completed again. taskCompleted makes the same check.
        if (milestone.getStatus() == AdvisorLiterals.MilestoneStatusType.Open.value()) {
           // only offer automatic completion if status still open
           if (allTasksFinished()) {
               completeMilestone();
           }
        }
    }
    
    /**
     * Returns false as soon as a task is Open or Pending, and true otherwise. Every other status
     * counts as finished, and an empty task table also returns true.
     */
    private boolean allTasksFinished()
    {
        int count = milestoneTaskTableModel.getRowCount();
        for (int i = 0; i < count; i++) {
            int status = milestoneTaskTableModel.getInstance(i).getStatus();
            if (status == AdvisorLiterals.MilestoneTaskStatusType.Open.value() ||
                status == AdvisorLiterals.MilestoneTaskStatusType.Pending.value() )
            {
                return false;
            }
        }
        
        return true;
    }
    
    /**
     * Completes the milestone through MilestoneTaskManager using the current Notes text, then
     * refreshes the controls from the status that the bean now holds.
     */
    private void completeMilestone() {
        try {
            // The boolean and null arguments are passed through unchanged; on failure the method
            // returns before the controls are touched.
            new MilestoneTaskManager().completeMilestone(milestone, client, edNotes.getText(), false, null, true);    
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            CRMControl.getCRMFrame().handleError("An unexpected error occurred while updating the task.\n\n" + e.getMessage());
            return;
        }
        
        
        // redisplay in screen
        AdvisorLiterals.MilestoneStatusType status = AdvisorLiterals.MilestoneStatusType.getByIntValue(milestone.getStatus());
        setStatusPermissions(status);
        // Runs after setStatusPermissions so that, for a still-open milestone, the job queue check
        // decides the status controls.
        setRestrictedChangeOfStatus(status.equals(AdvisorLiterals.MilestoneStatusType.Open) && isAllowedToChangeStatus());
        laStatus.setText(status.description());
    }
    
    /**
     * Decides whether the current user may change status. A definition without a job queue (id 0
     * or less) allows everyone; otherwise the user must be subscribed to that queue.
     */
    private boolean isAllowedToChangeStatus() {
        MilestoneTaskManager mgr = new MilestoneTaskManager();
        MilestoneDefBean defBean = mgr.getMilestoneDefinitionByUid(milestone.getMilestoneDefUid());
        if (defBean.getJobQueueId() <= 0)
            return true;
        
        User currentUser = CRMControl.getDataSource().getUser();
        AdvisorServiceRPCClient rpcClient = WebServiceClientFactory.getAdvisorClient();
        try {
            // Fetches the current user's details from the advisor web service; the boolean flags
            // are passed through as given.
            AdvisorUserDetail userDetail = rpcClient.getAdvisorUserDetail(currentUser.getUIDAsLong(), true, false);
            long[] jobSubs = userDetail.getJobQueueSubscriptionIds();
            if (jobSubs != null) {
                // Linear search. For example, a queue id of 7 with subscriptions {3, 7} returns
                // true, and {3, 5} returns false.
                for (long uid: jobSubs) {
                    if (defBean.getJobQueueId() == uid)
                        return true;
                }
                return false;
            } else {
                // A user with no subscription list is treated like a user without the queue.
                return false;
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            CRMControl.getM2UserInterface().handleError("Milestone restrictions reading error. Please check applicaton logs."); 
            // A lookup failure is logged and reported, and then the status controls stay disabled.
            return false;
        }
    }


    // Variables declaration - do not modify
    private JComboBox cbStatus;
    private JTextField edDueDate;
    /**
     * Declared as JTextArea but created as PlaceholderTextArea in initComponents, which is why the
     * constructor casts it.
     */
    private JTextArea edNotes;
    /**
     * Created in initComponents and declared with its concrete type, so it needs no cast.
     */
    private PlaceholderTextArea edUsageNotes;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel12;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel6;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane3;
    private JTextField laDefaultRenewal;
    private JLabel laLastEditDateTime;
    private JLabel laLastEditUser;
    private JTextField laMandatory;
    private JTextField laName;
    private JTextField laShortName;
    private JTextField laStatus;
    private JLabel laTaskCompleteLabel;
    private JPanel paMilestoneDetail;
    private JPanel paTaskComplete;
    private JPanel paTaskCompleteParent;
    private JScrollPane paTasksScroll;
    private FancyButton pbChangeStatus;
    /**
     * The notes save button; its name follows the status button, but it is wired to changeNotes.
     */
    private FancyButton pbChangeStatus1;
    private FancyButton pbChangeStatusNotRequired;
    private FancyButton pbClose;
    private FancyButton pbDueDateChange;
    private FancyButton pbShowMore;
    private FancyButton pbTaskAction;
    /**
     * Its placeholder model from initComponents is replaced by milestoneTaskTableModel in the
     * constructor.
     */
    private JTable taTasks;
    // End of variables declaration
    
}

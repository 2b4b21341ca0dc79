/*
 * Shows a Swing panel that lets the user bulk force-complete overdue client alerts by group. It
 * keeps its own copy of the alert list and keeps only alerts that are at least N days overdue and
 * not instruction-related. It groups them by detail text and shows one table row per group, with a
 * checkbox, a description and a count. Checking any row enables Force Complete, which fetches the
 * to-do or milestone behind each alert in the checked groups, marks it complete and saves it in
 * background tasks. Once the saved lists have been cleared, it drops those alerts from the local
 * list and rebuilds the table. Checked rows are tracked by row index in checkedRows, which the
 * table model and forceCompleteAlerts share and every repopulation clears.
 */
package com.ralbera.m2crm.home.homedetail;

import com.ralbera.controller.compliance.ClientAlertBean;
import com.ralbera.controller.compliance.SummaryAlertBean;
import com.ralbera.controller.instructions.ToDoBean;
import com.ralbera.controller.milestones.MilestoneBean;
import com.ralbera.fancy.FancyButton;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.compliance.milestones.GenericTableModel;
import com.ralbera.m2crm.compliance.milestones.MilestoneTaskManager;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.m2wservice.AdvisorServiceRPCClient;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.util.DateUtils;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

public class AlertGroupForceCompletePanel extends JPanel {

    private static final Logger logger = Logger.getLogger(AlertGroupForceCompletePanel.class);
    private AlertFeedPanel alertFeedPanel;
    private AlertExecutiveTableRow groupingRow;
    private AlertListener alertListener;
    /**
     * Private copy of the caller's alerts, so the removeAll in forceCompleteAlerts changes only
     * this panel's list; it stays null when the caller passes null, and then no groups are ever
     * built.
     */
    private List<ClientAlertBean> clientAlertDetail;
    /**
     * Row indices into alertGroupTableModel's current data, not group objects, so an index only
     * stays meaningful until the next populateAlertGroups call replaces the rows.
     */
    private Set<Integer> checkedRows = new HashSet<Integer>();
    /**
     * Its name becomes the description of every milestone group.
     */
    private final SummaryAlertBean summary;

    /**
     * One table row: the alerts that share the same detail text, with total kept equal to the
     * number of alerts added by populateAlertGroups.
     */
    public class AlertGroup {

        private String description;
        private int total;
        private List<ClientAlertBean> alerts;

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<ClientAlertBean> getAlerts() {
            return alerts;
        }

        /**
         * The list is created on first add, so getAlerts returns null until then; groups built by
         * populateAlertGroups always get one alert at creation.
         */
        public void addAlert(ClientAlertBean alert) {
            if (alerts == null) {
                alerts = new ArrayList<ClientAlertBean>();
            }
            alerts.add(alert);
        }
    }
    /**
     * Three columns: 0 is the checkbox state from checkedRows, 1 the group description, 2 the
     * alert count.
     */
    private final GenericTableModel<AlertGroup> alertGroupTableModel = new GenericTableModel<AlertGroup>() {

        @Override
        public int getColumnCount() {
            return 3;
        }

        @Override
        public String getColumnName(int index) {
            // All names are blank; the header is removed in initComponents anyway.
            return "";
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            AlertGroup alertGrp = getInstance(rowIndex);
            switch (columnIndex) {
                case 0:
                    // The checked state is not stored on the group but looked up by row index, so
                    // it follows the row position, not the group.
                    return checkedRows.contains(rowIndex);
                case 1:
                    return alertGrp.getDescription();
                case 2:

                    return alertGrp.getTotal();
            }
            // Fallback for any column index outside 0 to 2.
            return "";
        }

        @Override
        public void setValueAt(Object value, int rowIndex, int columnIndex) {

            // Only column 0 is editable, so edits reach only this branch and others are ignored.
            if (columnIndex == 0) {
                if (Boolean.TRUE.equals(value)) {
                    checkedRows.add(rowIndex);
                } else {
                    checkedRows.remove(rowIndex);
                }
                // The button is enabled only while at least one row is checked; for example,
                // checking rows 0 and 2 gives size 2 and enables it, and unchecking both gives 0
                // and disables it.
                pbForceComplete.setEnabled(checkedRows.size() > 0);
            }
        }

        @Override
        public Class getColumnClass(int columnIndex) {
            if (columnIndex == 0) {
                // Returning Boolean makes JTable use its default checkbox renderer and editor for
                // this column.
                return Boolean.class;
            }
            return String.class;
        }

        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            if (columnIndex == 0) {
                return true;
            }
            return false;
        }
    };

    /**
     * Creates new form AlertGroupForceCompletePanel
     *
     * @param alertFeedPanel the rows panel
     * @param groupingRow the grouping row
     * @param clientAlertDetail the actual client alerts
     */
    public AlertGroupForceCompletePanel(AlertFeedPanel alertFeedPanel,
            AlertExecutiveTableRow groupingRow, List<ClientAlertBean> clientAlertDetail,
            AlertListener alertListener, SummaryAlertBean summary) {
        // Must run before init, because init configures the components created here.
        initComponents();

        this.alertFeedPanel = alertFeedPanel;
        this.groupingRow = groupingRow;
        this.alertListener = alertListener;
        this.summary = summary;

        // Copied so that later removals never touch the caller's list; a null argument leaves the
        // field null.
        if (clientAlertDetail != null) {
            this.clientAlertDetail = new ArrayList<ClientAlertBean>(clientAlertDetail);
        }

        init();
    }

    /**
     * Sets a default threshold, installs the real table model and column layout, then loads the
     * first groups; any exception is only logged, so the panel can show partly set up.
     */
    private void init() {
        try {
            // Stays disabled until a checkbox is ticked.
            pbForceComplete.setEnabled(false);

            // The first load uses 60 days; later refreshes read the field and insist on at least
            // 30.
            int daysOverdue = 60;
            edDaysOverdue.setText("" + daysOverdue);

            // Replaces the placeholder model from initComponents; JTable rebuilds its columns from
            // the new model's three, so the getColumn(0..2) calls below depend on this coming
            // first.
            taAlertGroups.setModel(alertGroupTableModel);

            taAlertGroups.setShowGrid(true);
            taAlertGroups.setIntercellSpacing(new Dimension(2, 2));
            taAlertGroups.setCellSelectionEnabled(false);
            taAlertGroups.setRowSelectionAllowed(true);

            taAlertGroups.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

            // right alignment
            final DefaultTableCellRenderer rightRenderer = new DefaultTableCellRenderer() {

                Border padding = BorderFactory.createEmptyBorder(0, 0, 0, 5);

                @Override
                public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                        boolean hasFocus, int row, int column) {
                    // The super call sets the text, colours and focus border anew on each render,
                    // so the padding must be combined with that fresh border every time, or it
                    // would be lost.
                    super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                    // Compound border: the current border on the outside and the padding inside
                    // it.
                    setBorder(BorderFactory.createCompoundBorder(getBorder(), padding));
                    return this;
                }
            };

            rightRenderer.setHorizontalAlignment(SwingConstants.RIGHT);

            // The checkbox column is capped at 30 pixels so the description takes most of the
            // width.
            TableColumn checkboxColumn = taAlertGroups.getColumnModel().getColumn(0);
            checkboxColumn.setPreferredWidth(30);
            checkboxColumn.setMaxWidth(30);

            TableColumn descColumn = taAlertGroups.getColumnModel().getColumn(1);
            descColumn.setPreferredWidth(200);

            // Counts get a narrow 40-pixel column drawn by the right-aligned renderer.
            TableColumn totalColumn = taAlertGroups.getColumnModel().getColumn(2);
            totalColumn.setPreferredWidth(40);
            totalColumn.setMaxWidth(40);
            totalColumn.setCellRenderer(rightRenderer);

            paAlertGroupScroll.setViewportView(taAlertGroups);

            // A zero preferred size keeps the always-on vertical bar from taking space, while the
            // unit increment of 10 still sets the scroll step.
            paAlertGroupScroll.getVerticalScrollBar().setPreferredSize(new Dimension(0, 0));
            paAlertGroupScroll.getVerticalScrollBar().setUnitIncrement(10);

            // Builds the first set of groups with the default threshold.
            populateAlertGroups(daysOverdue);


        } catch (Exception e) {
            logger.error("Error while initialising panel: " + e.getMessage(), e);
        }
    }

    public void populateAlertGroups(int daysOverdue) {
        // Old indices would point at the wrong groups once the data changes, so all checks are
        // dropped first.
        checkedRows.clear();

        // With no alert list the table is left as it was and no message is shown.
        if (clientAlertDetail != null) {
            HashMap<String, AlertGroup> groupMap = new HashMap<String, AlertGroup>();
            List<AlertGroup> alertGroups = new ArrayList<AlertGroup>();
            for (ClientAlertBean alert : clientAlertDetail) {
                //is the alert group due date outside of this the required overdue days
                if (DateUtils.getCountOfDaysInPeriod(DateUtils.parseString(alert.getDueDate()), new Date()) >= daysOverdue
                        && !alert.isInstructionRelated()) {
                    String reason = alert.getDetail();
                    // The grouping key is the detail text, and only the first alert of a group
                    // decides its description.
                    if (groupMap.containsKey(reason)) {
                        AlertGroup alertGroup = groupMap.get(reason);
                        alertGroup.setTotal(alertGroup.getTotal() + 1);
                        alertGroup.addAlert(alert);
                        groupMap.put(reason, alertGroup);

                    } else {
                        String desc = "";
                        // Type 13 is treated as a to-do here and in forceCompleteAlerts, and type
                        // 1 as a milestone; any other type gets an empty description but is still
                        // grouped.
                        if (13 == alert.getAlertType()) {
                            desc = "ToDo : " + reason;
                        } else if (1 == alert.getAlertType()) {
                            // Every milestone group shows the same summary name, so two milestone
                            // groups with different details look identical in the table.
                            desc = "Milestone : " + summary.getName();
                        }
                        AlertGroup alertGroup = new AlertGroup();
                        alertGroup.setDescription(desc);
                        alertGroup.setTotal(1);
                        alertGroup.addAlert(alert);
                        groupMap.put(reason, alertGroup);
                        // The list keeps first-seen order for the rows, because the HashMap keeps
                        // no order.
                        alertGroups.add(alertGroup);
                    }
                }
            }
            // An empty result still reaches setData below, so the table is cleared as well as the
            // message being shown.
            if (alertGroups.size() == 0) {
                CRMControl.getM2UserInterface().handleMessageLater("There are no non-instruction or other applicable items to clean-up for this particular alert type.");
            }
            alertGroupTableModel.setData(alertGroups);


        }


    }

    /**
     * Works in phases: it loads and marks the records, saves the to-dos, then the milestones, and
     * only then removes the handled alerts from the local list and refreshes. Each phase after a
     * save runs only if that save's list has been emptied by the time it is checked.
     */
    private void forceCompleteAlerts() {
        try {

            // Declared final so the background runnables below can use them.
            final AdvisorServiceRPCClient rpcClient = WebServiceClientFactory.getAdvisorClient();
            final MilestoneTaskManager milestoneMgr = new MilestoneTaskManager();

            final List<ToDoBean> todos = new ArrayList<ToDoBean>();
            final List<MilestoneBean> milestones = new ArrayList<MilestoneBean>();

            // Records are fetched one by one on the calling thread, in the HashSet's unspecified
            // row order.
            for (Integer rowIdx : checkedRows) {
                AlertGroup alertGroup = alertGroupTableModel.getInstance(rowIdx);
                for (ClientAlertBean alert : alertGroup.getAlerts()) {
                    if (13 == alert.getAlertType()) {
                        // Each to-do is loaded by the alert's related object id, set to Complete
                        // with action type Other, and a line is appended to its notes.
                        ToDoBean todo = rpcClient.getToDo(alert.getRelatedObjectId());
                        todo.getDetail().setStatus(AdvisorLiterals.ToDoStatus.Complete.value());
                        // Null notes count as empty, so the result then is just a newline followed
                        // by the marker text.
                        todo.setNotes((todo.getNotes() != null ? todo.getNotes() : "") + "\nForce Complete");
                        todo.setActionType(AdvisorLiterals.ToDoActionType.Other.value());
                        todos.add(todo);
                    } else if (1 == alert.getAlertType()) {
                        MilestoneBean milestone = milestoneMgr.getMilestoneByUid(alert.getRelatedObjectId(), true);
                        milestone.setStatus(AdvisorLiterals.MilestoneStatusType.Completed.value());
                        milestone.setNotes((milestone.getNotes() != null ? milestone.getNotes() : "") + "\nForce Complete");
                        // Milestones get Completed status and the same notes line, but are saved
                        // separately below.
                        milestones.add(milestone);
                    }

                }
            }

            // All to-dos go to the service in one saveToDos call inside a named background task.
            if (!todos.isEmpty()) {
                CRMControl.getM2UserInterface().startTask(new Runnable() {

                    public void run() {
                        try {
                            rpcClient.saveToDos(todos);
                            // Clearing the list signals success to the isEmpty check after the
                            // task is started.
                            todos.clear();
                        } catch (Exception e) {
                            logger.error(e.getMessage(), e);
                            // Failure leaves the list filled, which stops the milestone and
                            // removal phases below.
                            CRMControl.getCRMFrame().handleMessageLater("An error occurred, only some to-dos may have been completed:\n\n" + e.getMessage());
                        }
                    }
                }, "Saving bulk todos");

            }
            groupingRow.forceReload();
            // If the to-do list is still non-empty here, because the save has not completed
            // successfully by this point, the method ends without saving milestones or removing
            // alerts.
            if (!todos.isEmpty()) {
                return;
            }

            // Milestones are saved one at a time, so an exception stops the loop with the earlier
            // ones already saved, which the partial-update message reflects.
            if (!milestones.isEmpty()) {
                CRMControl.getM2UserInterface().startTask(new Runnable() {

                    public void run() {
                        try {
                            for (int i = 0; i < milestones.size(); i++) {
                                MilestoneBean milestone = milestones.get(i);
                                milestoneMgr.saveMilestone(milestone);
                            }
                            milestones.clear();
                        } catch (Exception e) {
                            logger.error(e.getMessage(), e);
                            CRMControl.getCRMFrame().handleMessageLater("An error occurred, only some of the milestones may have been updated:\n\n" + e.getMessage());
                        }
                    }
                }, "Saving bulk milestones");

            }
            groupingRow.forceReload();
            // Same gate as for to-dos: unsaved milestones keep the alerts in the list.
            if (!milestones.isEmpty()) {
                return;
            }
            // remove checked Alerts

            List<ClientAlertBean> removeAlerts = new ArrayList<ClientAlertBean>();
            for (Integer rowIdx : checkedRows) {
                AlertGroup alertGroup = alertGroupTableModel.getInstance(rowIdx);
                for (ClientAlertBean alert : alertGroup.getAlerts()) {
                    for (ClientAlertBean bean : clientAlertDetail) {
                        if (bean.getRelatedObjectId() == alert.getRelatedObjectId()) {
                            removeAlerts.add(bean);
                            break;
                        }
                    }
                }
            }
            // refreshTable rebuilds the groups from the shortened list and clears checkedRows, but
            // only if the days field holds 30 or more.
            clientAlertDetail.removeAll(removeAlerts);
            refreshTable();
            // Lets the owner refresh the home alert display after the local list has changed.
            alertListener.refreshHomeAlerts();
            groupingRow.forceReload();

        } catch (Exception e) {
            // Any failure while loading, marking or removing ends here as an error dialog.
            logger.error(e.getMessage(), e);
            CRMControl.getCRMFrame().handleError("An error occurred:\n\n" + e.getMessage());
        }
    }

    /**
     * Rebuilds the table from the days field. For example, "45" repopulates with 45, while "20" or
     * unparseable text (left at 0) shows the minimum-days error and leaves the table as it was.
     */
    private void refreshTable() {
        int daysOverdue = 0;
        try {
            daysOverdue = Integer.parseInt(edDaysOverdue.getText());
        } catch (Exception e) {
        }
        // Thresholds below 30 are rejected, including the 0 left by a failed parse.
        if (daysOverdue < 30) {
            CRMControl.getCRMFrame().handleError("Please enter a minimum of 30 days overdue.");
        } else {
            try {
                populateAlertGroups(daysOverdue);
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
                CRMControl.getCRMFrame().handleError("Could not refresh due to an unexpected error.");
            }
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // The ButtonGroup is created here, but no buttons are added to it in this method.
        typeGroup = new javax.swing.ButtonGroup();
        paHeader = new javax.swing.JPanel();
        laHeader = new javax.swing.JLabel();
        laStopDialog = new javax.swing.JLabel();
        pbForceComplete = new FancyButton();
        paAlertGroupScroll = new javax.swing.JScrollPane();
        taAlertGroups = new javax.swing.JTable();
        laScrollUp = new javax.swing.JLabel();
        laScrollDown = new javax.swing.JLabel();
        laDaysOverdue = new javax.swing.JLabel();
        laRefresh = new javax.swing.JLabel();
        pbCancel = new FancyButton();
        edDaysOverdue = new javax.swing.JFormattedTextField();

        // White panel with a blue header strip that holds the title and a clickable X.
        setBackground(new java.awt.Color(255, 255, 255));

        paHeader.setBackground(new java.awt.Color(0, 102, 204));
        paHeader.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));

        laHeader.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11));
        laHeader.setForeground(new java.awt.Color(255, 255, 255));
        laHeader.setText("Force Complete - Multi");

        laStopDialog.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 13));
        laStopDialog.setForeground(new java.awt.Color(255, 255, 255));
        laStopDialog.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        laStopDialog.setText("X");
        laStopDialog.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        laStopDialog.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                laStopDialogMouseClicked(evt);
            }
        });

        GroupLayout paHeaderLayout = new GroupLayout(paHeader);
        paHeader.setLayout(paHeaderLayout);
        paHeaderLayout.setHorizontalGroup(
            paHeaderLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(paHeaderLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(laHeader, GroupLayout.PREFERRED_SIZE, 245, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 101, Short.MAX_VALUE)
                .addComponent(laStopDialog, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        paHeaderLayout.setVerticalGroup(
            paHeaderLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(paHeaderLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(paHeaderLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(laHeader)
                    .addComponent(laStopDialog))
                .addGap(10, 10, 10))
        );

        pbForceComplete.setText("Force Complete");
        pbForceComplete.setColor(8);
        pbForceComplete.setFancySize(100);
        pbForceComplete.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbForceCompleteActionPerformed(evt);
            }
        });

        paAlertGroupScroll.setBackground(new java.awt.Color(255, 255, 255));
        paAlertGroupScroll.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(153, 153, 153)));
        paAlertGroupScroll.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        paAlertGroupScroll.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        paAlertGroupScroll.setDoubleBuffered(true);

        // Placeholder model with no columns; init replaces it with alertGroupTableModel.
        taAlertGroups.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {},
                {},
                {},
                {}
            },
            new String [] {

            }
        ));
        // The table has no header, which fits the blank column names in the model.
        taAlertGroups.setTableHeader(null);
        paAlertGroupScroll.setViewportView(taAlertGroups);

        // Icons are loaded from the classpath; getResource returns null for a missing file, and
        // ImageIcon then fails during construction.
        laScrollUp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ralbera/m2crm/arrowu.png")));
        laScrollUp.setIconTextGap(0);
        laScrollUp.setMaximumSize(new java.awt.Dimension(6, 15));
        laScrollUp.setMinimumSize(new java.awt.Dimension(6, 15));
        laScrollUp.setPreferredSize(new java.awt.Dimension(6, 15));

        laScrollDown.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ralbera/m2crm/arrowd.png")));
        laScrollDown.setIconTextGap(0);
        laScrollDown.setMaximumSize(new java.awt.Dimension(15, 15));
        laScrollDown.setMinimumSize(new java.awt.Dimension(6, 15));
        laScrollDown.setPreferredSize(new java.awt.Dimension(6, 15));

        laDaysOverdue.setText("days overdue");
        laDaysOverdue.setPreferredSize(new java.awt.Dimension(52, 20));

        // The refresh icon reruns refreshTable with whatever the days field holds.
        laRefresh.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ralbera/m2crm/246103 Refresh 20px.png")));
        laRefresh.setToolTipText("Refresh Info Items");
        laRefresh.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        laRefresh.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                laRefreshMouseClicked(evt);
            }
        });

        pbCancel.setText("Cancel");
        pbCancel.setColor(8);
        pbCancel.setFancySize(100);
        pbCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbCancelActionPerformed(evt);
            }
        });

        edDaysOverdue.setHorizontalAlignment(javax.swing.JTextField.RIGHT);

        // Layout: days field, label and refresh icon on top, then the table with the arrow icons
        // beside it, then Cancel and Force Complete side by side below.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(edDaysOverdue, GroupLayout.PREFERRED_SIZE, 52, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(laDaysOverdue, GroupLayout.PREFERRED_SIZE, 71, GroupLayout.PREFERRED_SIZE)
                        .addGap(32, 32, 32)
                        .addComponent(laRefresh))
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                        .addGroup(layout.createSequentialGroup()
                            .addComponent(pbCancel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(pbForceComplete, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addGroup(layout.createSequentialGroup()
                            .addComponent(paAlertGroupScroll, GroupLayout.PREFERRED_SIZE, 353, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(laScrollUp, GroupLayout.PREFERRED_SIZE, 11, GroupLayout.PREFERRED_SIZE)
                                .addComponent(laScrollDown, GroupLayout.PREFERRED_SIZE, 11, GroupLayout.PREFERRED_SIZE)))))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addComponent(paHeader, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(paHeader, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(laDaysOverdue, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                        .addComponent(edDaysOverdue, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(laRefresh))
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(laScrollUp, GroupLayout.PREFERRED_SIZE, 9, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(laScrollDown, GroupLayout.PREFERRED_SIZE, 9, GroupLayout.PREFERRED_SIZE))
                    .addComponent(paAlertGroupScroll, GroupLayout.PREFERRED_SIZE, 122, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(pbForceComplete, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(pbCancel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * The header X closes the panel through alertFeedPanel without saving anything.
     */
    private void laStopDialogMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_laStopDialogMouseClicked
        alertFeedPanel.stopMultiForceCompleteDialog();
    }//GEN-LAST:event_laStopDialogMouseClicked

    private void pbForceCompleteActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_pbForceCompleteActionPerformed
        forceCompleteAlerts();
    }//GEN-LAST:event_pbForceCompleteActionPerformed

    /**
     * Uses the value typed in the days field, so it is subject to the 30-day minimum.
     */
    private void laRefreshMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_laRefreshMouseClicked
        refreshTable();
    }//GEN-LAST:event_laRefreshMouseClicked

    /**
     * Cancel behaves like the header X: it closes the panel and saves nothing.
     */
    private void pbCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_pbCancelActionPerformed
        alertFeedPanel.stopMultiForceCompleteDialog();
    }//GEN-LAST:event_pbCancelActionPerformed
    /**
     * The number in this field is read by refreshTable as the overdue threshold.
     */
    private javax.swing.JFormattedTextField edDaysOverdue;
    private javax.swing.JLabel laDaysOverdue;
    private javax.swing.JLabel laHeader;
    private javax.swing.JLabel laRefresh;
    private javax.swing.JLabel laScrollDown;
    private javax.swing.JLabel laScrollUp;
    private javax.swing.JLabel laStopDialog;
    private javax.swing.JScrollPane paAlertGroupScroll;
    private javax.swing.JPanel paHeader;
    private FancyButton pbCancel;
    private FancyButton pbForceComplete;
    private javax.swing.JTable taAlertGroups;
    private javax.swing.ButtonGroup typeGroup;
    // End of variables declaration//GEN-END:variables
}

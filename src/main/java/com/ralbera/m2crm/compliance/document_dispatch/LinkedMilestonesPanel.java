/*
 * Builds a panel listing milestone tasks with their due date, milestone name, task text and a
 * Complete tickbox, so the user can confirm which tasks a document dispatch completes. The
 * constructor indexes the given milestones by uid. displayDispatchActions then pre-ticks each task
 * whose specified library document is among the dispatched documents and loads the tasks into the
 * model, and getConfirmedMilestoneTasks returns those still ticked. The model looks up each task's
 * milestone in the index while painting, so every task shown must belong to a milestone passed to
 * the constructor.
 */
package com.ralbera.m2crm.compliance.document_dispatch;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.library.LibraryObjectBean;
import com.ralbera.controller.library.LibraryObjectTagBean;
import com.ralbera.controller.library.LibrarySpecifiedDocumentBean;
import com.ralbera.controller.milestones.MilestoneBean;
import com.ralbera.controller.milestones.MilestoneTaskBean;
import com.ralbera.m2crm.compliance.milestones.GenericTableModel;
import com.ralbera.m2crm.compliance.milestones.MilestoneTaskManager;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.m2wservice.AdvisorServiceRPCClient;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.table.ColourTableCellRenderer;
import com.ralbera.m2crm.table.M2TableHeaderRenderer;
import com.ralbera.m2crm.util.CheckBoxCellEditor;
import com.ralbera.m2crm.util.DateUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import org.jdesktop.layout.GroupLayout;

/**
 * A panel used by other panels to display linked milestone tasks and let the
 * user confirm which are completed by a dispatch
 * 
 */
public class LinkedMilestonesPanel extends JPanel {

    /**
     * Creates the panel for the given milestones, which the displayed tasks
     * belong to.
     */
    public LinkedMilestonesPanel(List<MilestoneBean> milestones) {
        // initComponents creates paMilestoneScroll, which setupTable needs to host the table.
        initComponents();
        setupTable();
        // A repeated milestone uid replaces the earlier entry.
        for (MilestoneBean milestoneBean : milestones) {
            milestoneIndex.put(milestoneBean.getUid(), milestoneBean);
        }
    }
    /**
     * The milestones by uid, used to display the milestone of each task
     */
    private Map<Long, MilestoneBean> milestoneIndex = new HashMap<Long, MilestoneBean>();

    /**
     * setup the table
     */
    private void setupTable() {

        // Columns 0 and 1 come from the task's milestone and column 2 from the task itself. Column
        // 3 is the task's own selected flag, which the user edits and getConfirmedMilestoneTasks
        // reads.
        tableModel = new GenericTableModel<MilestoneTaskBean>() {

            @Override
            public int getColumnCount() {
                return 4;
            }

            @Override
            public String getColumnName(int index) {
                switch (index) {
                    case 0:
                        return "Due Date";
                    case 1:
                        return "Milestone Description";
                    case 2:
                        return "Task";
                    case 3:
                        return "Complete ?";
                }
                return "";
            }

            @Override
            public Class getColumnClass(int columnIndex) {

                // Column 3 is always Boolean, so with no explicit renderer JTable draws it as a
                // checkbox.
                if (columnIndex == 3) {
                    return Boolean.class;
                } else {
                    return String.class;
                }
            }

            @Override
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                if (columnIndex == 3) {
                    return true;
                }

                return false;
            }

            @Override
            public void setValueAt(Object value, int rowIndex, int columnIndex) {
                MilestoneTaskBean milestone = getInstance(rowIndex);
                // Only column 3 is editable, so only it reaches here. Only the text "true" (any
                // case) ticks the task, and null clears it.
                milestone.setSelected(Boolean.parseBoolean("" + value));
            }

            @Override
            public Object getValueAt(int rowIndex, int columnIndex) {

                MilestoneTaskBean task = getInstance(rowIndex);
                if (task != null) {
                    switch (columnIndex) {
                        case 0:
                            // The milestone's stored due date string is parsed and reformatted for
                            // display each time the cell paints.
                            return M2Formatter.formatDate(DateUtils.parseString(milestoneIndex.get(task.getMilestoneUid()).getDueDate()));
                        case 1:
                            return milestoneIndex.get(task.getMilestoneUid()).getName();
                        case 2:
                            return getMilestoneTaskText(task);
                        case 3:
                            return task.isSelected();

                    }
                }
                return "";
            }

            private String getMilestoneTaskText(MilestoneTaskBean task) {
                StringBuilder result = new StringBuilder();
                // The task type's description and the task definition text are joined by a single
                // space.
                result.append(AdvisorLiterals.MilestoneDefTaskType.getByIntValue(task.getTaskType()).description());
                result.append(" ");
                result.append(new MilestoneTaskManager().getMilestoneTaskDefinitionText(task));
                return result.toString();
            }
        };
        taTasks = new JTable();
        taTasks.setModel(tableModel);
        taTasks.setShowGrid(false);
        taTasks.setIntercellSpacing(new Dimension(0, 0));
        taTasks.setCellSelectionEnabled(false);
        taTasks.setRowSelectionAllowed(true);
        taTasks.getTableHeader().setReorderingAllowed(false);
        taTasks.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        taTasks.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        setupTableColumns();
        paMilestoneScroll.getViewport().setView(taTasks);
        paMilestoneScroll.getViewport().setBackground(Color.white);
    }

    /**
     * Setup all table column widths and renderers
     */
    private void setupTableColumns() {
        taTasks.setDefaultRenderer(String.class, new ColourTableCellRenderer());
        TableCellRenderer cellRenderer = new ColourTableCellRenderer();
        M2TableHeaderRenderer headerRenderer = new M2TableHeaderRenderer();
        // The minimum widths add up to 65 + 165 + 215 + 50 = 495 pixels before the table needs to
        // scroll sideways.
        TableColumn column = taTasks.getColumnModel().getColumn(0);
        column.setPreferredWidth(65);
        column.setMinWidth(65);
        column.setHeaderRenderer(headerRenderer);
        column.setCellRenderer(cellRenderer);
        column = taTasks.getColumnModel().getColumn(1);
        column.setPreferredWidth(165);
        column.setMinWidth(165);
        column.setHeaderRenderer(headerRenderer);
        column.setCellRenderer(cellRenderer);
        column = taTasks.getColumnModel().getColumn(2);
        column.setPreferredWidth(215);
        column.setMinWidth(215);
        column.setHeaderRenderer(headerRenderer);
        column.setCellRenderer(cellRenderer);
        column = taTasks.getColumnModel().getColumn(3);
        column.setPreferredWidth(50);
        column.setMinWidth(50);
        column.setHeaderRenderer(headerRenderer);
        // Column 3 gets an editor but no renderer, so its Boolean column class decides how it is
        // drawn.
        column.setCellEditor(new CheckBoxCellEditor());
    }

    /**
     * Displays the milestone tasks that are linked to this dispatch
     *
     * @param tasks The milestone tasks to display
     * @param dispatchDocList The documents being dispatched; tasks whose
     * specified document is among them are ticked
     */
    void displayDispatchActions(List<MilestoneTaskBean> tasks, List dispatchDocList) {
        // Tasks are only ever set to selected here, never cleared, so existing ticks survive. A
        // specified document uid of 0 means no document, and such a task keeps its current state.
        // The selection is written onto the caller's task beans.
        AdvisorServiceRPCClient rpcClient = WebServiceClientFactory.getAdvisorClient();
        for (MilestoneTaskBean task : tasks) {
            long specDocUid = task.getSpecifiedLibraryDocumentUid();
            if (specDocUid != 0) {
                LibrarySpecifiedDocumentBean specdoc = rpcClient.getLibrarySpecifiedDocumentByUid(specDocUid);

                // A specified document with a null or empty form library uuid cannot be matched,
                // and its task is left as it is.
                if (specdoc.getFormLibraryUuid() != null && !specdoc.getFormLibraryUuid().equals("")) {
                    List<LibraryObjectBean> specLibObj = rpcClient.getLibraryObjects(0, 1, 0,
                            new LibraryObjectTagBean[0], specdoc.getFormLibraryUuid());
                    // Only the first library object returned for the uuid is compared with the
                    // dispatch list.
                    if (specLibObj.size() > 0) //Select if dispatchDocList contains the specified document
                    {
                        for (Object object : dispatchDocList) {
                            // Entries of the untyped list that are not LibraryObjectBeans are
                            // skipped. Matching is by uid, and the search stops at the first
                            // match.
                            if (object instanceof LibraryObjectBean && ((LibraryObjectBean) object).getUid() == specLibObj.get(0).getUid()) {
                                task.setSelected(true);
                                break;
                            }
                        }

                    }
                }
            }
        }
        tableModel.setData(tasks);
    }
    private JTable taTasks;
    private GenericTableModel<MilestoneTaskBean> tableModel;

    /**
     * Return the milestone tasks ticked as completed.
     *
     * @return the tasks to be saved
     */
    public List<MilestoneTaskBean> getConfirmedMilestoneTasks() {
        // Includes both the tasks pre-ticked by displayDispatchActions and those the user ticked
        // through setValueAt.
        List<MilestoneTaskBean> savedTasks = new ArrayList<MilestoneTaskBean>();
        List<MilestoneTaskBean> tasks = tableModel.getInstances();
        for (MilestoneTaskBean task : tasks) {
            if (task.isSelected()) {
                savedTasks.add(task);
            }
        }
        return savedTasks;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        paMilestoneScroll = new JScrollPane();
        laDesc = new JLabel();
        jLabel1 = new JLabel();

        paMilestoneScroll.setBackground(new Color(255, 255, 255));

        laDesc.setText("<html>Tick the Milestone Tasks which are completed with this Dispatch.</html>");
        laDesc.setVerticalAlignment(SwingConstants.TOP);

        jLabel1.setText("Milestone Document Dispatch Tasks");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(GroupLayout.TRAILING, paMilestoneScroll)
                    .add(GroupLayout.TRAILING, laDesc, GroupLayout.DEFAULT_SIZE, 463, Short.MAX_VALUE)
                    .add(layout.createSequentialGroup()
                        .add(jLabel1)
                        .add(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(5, 5, 5)
                .add(jLabel1)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(paMilestoneScroll, GroupLayout.DEFAULT_SIZE, 191, Short.MAX_VALUE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(laDesc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(16, 16, 16))
        );
    }// </editor-fold>//GEN-END:initComponents
    private JLabel jLabel1;
    private JLabel laDesc;
    private JScrollPane paMilestoneScroll;
}

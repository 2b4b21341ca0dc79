/*
 * Shows a milestone task's receipted documents as a checklist and gates the task's "OK to Proceed
 * ?" button on them. refreshDocReceipts walks backwards from the current task through earlier
 * tasks of the same milestone, back to the previous verify task, collecting receipts from
 * multiple-document receipt tasks and checking their mandatory receipts. It then builds one table
 * row per receipt, reusing a stored check item where one exists. Ticking a row's checkbox saves a
 * check item through the advisor web service, and unticking deletes it. Each change re-evaluates
 * whether the proceed button may be enabled, using the multiDocReceiptsCompleted flag that the
 * last refresh left.
 */
package com.ralbera.m2crm.instructions.view.panels;

import com.ralbera.controller.library.LibraryObjectBean;
import com.ralbera.controller.library.LibrarySpecifiedDocumentBean;
import com.ralbera.controller.milestones.MilestoneDefTaskReceiptBean;
import com.ralbera.controller.milestones.MilestoneTaskBean;
import com.ralbera.controller.milestones.MilestoneTaskCheckItemBean;
import com.ralbera.controller.milestones.MilestoneTaskDefBean;
import com.ralbera.controller.milestones.MilestoneTaskReceiptBean;
import com.ralbera.fancy.FancyButton;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.compliance.milestones.GenericTableModel;
import com.ralbera.m2crm.compliance.milestones.MilestoneTaskManager;
import com.ralbera.m2crm.compliance.soa_create.LibraryDataManager;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.instructions.InstructionAction;
import com.ralbera.m2crm.instructions.presenter.MultiDocCheckItemTaskPresenter;
import com.ralbera.m2crm.instructions.view.MultiDocCheckItemTaskView;
import com.ralbera.m2crm.m2wservice.AdvisorServiceRPCClient;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.table.M2PlainTable;
import com.ralbera.m2crm.table.M2PlainTableColumnDefinition;
import com.ralbera.m2crm.table.M2PlainTableDecoration;
import com.ralbera.m2crm.table.M2PlainTableDrawListener;
import com.ralbera.m2crm.table.M2PlainTableMouseListener;
import com.ralbera.m2crm.table.M2PlainTableRenderInfo;
import com.ralbera.m2crm.util.PlaceholderTextArea;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.ScrollPaneConstants;

import org.apache.log4j.Logger;

/**
 * The presenter is reached through the parent view on every call rather than held, so it must be
 * available from that view before refreshDocReceipts or any checkbox click runs.
 */
public class VerifyDocReceiptMilestoneTaskPanel extends JPanel {

    private static final Logger logger = Logger.getLogger(VerifyDocReceiptMilestoneTaskPanel.class);
    private final MultiDocCheckItemTaskView parentView;
    private final LibraryDataManager libraryDataManager = new LibraryDataManager();
    /**
     * Filled once in init from the advisor service; each panel instance makes that remote call
     * during construction.
     */
    private List<LibrarySpecifiedDocumentBean> libSpecDocs;
    /**
     * Set by a row click and cleared on each refresh; view and download act only on this row.
     */
    private MilestoneTaskCheckItemBean selectedRow;

    /**
     * Two-column model over check items, holding both the verify items already stored and unsaved
     * placeholders added by refreshDocReceipts.
     */
    private final GenericTableModel<MilestoneTaskCheckItemBean> checkItemTableModel = new GenericTableModel<MilestoneTaskCheckItemBean>() {
        @Override
        public int getColumnCount() {
            return 2;
        }

        @Override
        public String getColumnName(int index) {

            switch (index) {
                case 0:
                    return "Receipted Document";

                case 1:
                    return "Verified ?";

                default:
                    return "";
            }
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            
            MilestoneTaskCheckItemBean checkItemBean = this.getInstance(rowIndex);
            
            switch (columnIndex) {
                case 0:
                    return checkItemBean.getObjectName();

                case 1:
                    // A positive uid marks a stored check item, so the Verified column is ticked
                    // exactly for rows already saved; placeholders built in refreshDocReceipts are
                    // given no uid here.
                    return checkItemBean.getUid() > 0;

                default:
                    return "";

            }
        }
    };
    /**
     * Column 0 is 260 pixels for the document name; column 1 is 80 pixels and draws a checkbox
     * with no checkbox in its header.
     */
    private final M2PlainTableRenderInfo checkItemTableRenderInfo = new M2PlainTableRenderInfo() {
        @Override
        public M2PlainTableColumnDefinition getColumnDefinition(int colIdx) {
            switch (colIdx) {
                case 0:
                    return new M2PlainTableColumnDefinition(260, false);

                case 1:
                    M2PlainTableColumnDefinition colDef = new M2PlainTableColumnDefinition(80, true);
                    colDef.setShowCheckbox(true);
                    colDef.setShowCheckboxHeader(false);
                    return colDef;

                default:
                    return null;
            }
        }

        @Override
        public int getColumnPadding() {
            return 5;
        }

        @Override
        public int getBodyRowHeight() {
            return 16;
        }

        @Override
        public int getHeaderRowHeight() {
            return 16;
        }

        @Override
        public Color getRowBackgroundColor(int rowIdx) {
            return null;
        }
    };
    private final M2PlainTableMouseListener checkItemTableSelectionListener = new M2PlainTableMouseListener() {

        @Override
        public void notifyRowSelected(int rowIndex, int clickCount) {
            // Any click on a row records it for the View and Download buttons, whatever column was
            // hit.
            selectedRow = checkItemTableModel.getInstance(rowIndex);
        }

        @Override
        public void notifyCellSelected(int rowIndex, int colIndex, int clickCount, boolean isSelected, boolean multipleCellsSelected, int modifiers) {

            try {

                // Only the checkbox column changes data; a negative row index is ignored.
                if (colIndex == 1 && rowIndex > -1) {

                    MilestoneTaskCheckItemBean checkItem = checkItemTableModel.getInstance(rowIndex);

                    AdvisorServiceRPCClient advClient = WebServiceClientFactory.getAdvisorClient();

                    // isSelected is the checkbox's new state: ticked saves the item with an audit
                    // text naming the document, unticked deletes it.
                    if (isSelected) {
                        String auditDescription = "Verified receipted document '" + checkItem.getObjectName() + "'.";
                        advClient.saveMilestoneTaskCheckItem(checkItem, auditDescription);

                    } else {
                        advClient.deleteMilestoneCheckItem(checkItem);
                    }
                    
                    // calculateProceedStatus can only turn the button on, never off, so it is
                    // switched off first; an untick therefore leaves the button disabled.
                    pbProceed.setEnabled(false);
                    calculateProceedStatus();

                }

            } catch (Exception ex) {
                // Any failure from the service calls lands here: it is logged and a generic
                // message is shown, with no retry.
                logger.error(ex.getMessage(), ex);
                CRMControl.getCRMFrame().handleError("An unexpected error occurred while modifying the checklist item. Could not complete.");
            }

        }
    };

    /**
     * Runs after each table draw, because the checkboxes are rebuilt on every draw and must be
     * re-synced with the model.
     */
    private final M2PlainTableDrawListener checkItemTableDrawListener = new M2PlainTableDrawListener() {

        @Override
        public void notifyTableDrawn() {

            MilestoneTaskBean task = null;
            
            if(getPresenter() != null) {
                task = getPresenter().getMilestoneTaskBean();
            }
            
            // When the task has left the Open status every checkbox is locked; with no presenter
            // or no task they stay editable.
            if(task != null && task.getStatus() != AdvisorLiterals.MilestoneTaskStatusType.Open.value()) {
                disableCheckboxes();
            }
            
            List<MilestoneTaskCheckItemBean> taskCheckItems = checkItemTableModel.getInstances();

            for (int i = 0; i < taskCheckItems.size(); i++) {

                MilestoneTaskCheckItemBean taskCheckItem = taskCheckItems.get(i);

                // The component matrix holds the header as row 0 when a header is shown, so model
                // row i sits at matrix row i + 1; for example, the first item (i = 0) is matrix
                // row 1.
                int rowIdx = i;

                if (paTaskCheckItemTable.isDisplayHeader()) {
                    rowIdx++;
                }

                ArrayList<ArrayList<JComponent>> componentMatrix = paTaskCheckItemTable.getComponentMatrix();

                // Skips items that have no drawn row yet, so a matrix shorter than the model does
                // not throw.
                if (rowIdx < componentMatrix.size()) {

                    ArrayList<JComponent> rowComponents = componentMatrix.get(rowIdx);
                    int checkboxCount = 0;

                    for (JComponent colComponent : rowComponents) {

                        if (colComponent instanceof JCheckBox) {
                            checkboxCount++;

                            // Only the first checkbox in a row is synced; with the render info
                            // above, column 1 is the only checkbox column.
                            if (checkboxCount == 1) {
                                ((JCheckBox) colComponent).setSelected(taskCheckItem.getUid() > 0);
                            }
                        }
                    }
                }
            }
        }
    };
    private final M2PlainTableDecoration tableDecoration = new M2PlainTableDecoration(true, true, false, false, false,
            Color.black, Color.white, Color.black,
            new Color(231, 229, 233), new Color(59, 184, 227), Color.white);
    private M2PlainTable paTaskCheckItemTable;

    /**
     * Set by refreshDocReceipts and read by calculateProceedStatus; it starts false, so proceeding
     * stays blocked until the first refresh.
     */
    private boolean multiDocReceiptsCompleted;

    /**
     * initComponents must run before init, because init uses the scroll labels, notes area and
     * scroll pane it creates.
     */
    public VerifyDocReceiptMilestoneTaskPanel(MultiDocCheckItemTaskView docCheckItemTaskView) {

        parentView = docCheckItemTaskView;
        initComponents();
        init();
    }

    /**
     * The notes area is read-only here; notes are only shown through setTaskNotes.
     */
    private void init() {

        edTaskNotes.setEnabled(false);
        
        this.libSpecDocs = WebServiceClientFactory.getAdvisorClient().getLibrarySpecifiedDocuments();

        // The two arrow labels are passed to the table, which uses them for scrolling because the
        // real scrollbar is hidden below.
        paTaskCheckItemTable = new M2PlainTable(laScrollUp, laScrollDown);
        paTaskCheckItemTable.setTableModel(checkItemTableModel);
        paTaskCheckItemTable.setRenderInfo(checkItemTableRenderInfo);
        paTaskCheckItemTable.setDisplayHeader(true);
        paTaskCheckItemTable.setTableDecoration(tableDecoration);
        paTaskCheckItemTable.setMouseListener(checkItemTableSelectionListener);
        // Listeners and the model are attached before drawTable so that the first draw already
        // uses them.
        paTaskCheckItemTable.registerDrawListener(checkItemTableDrawListener);
        paTaskCheckItemTable.drawTable();

        // Putting the header in the scroll pane's column header keeps it fixed while the rows
        // scroll.
        if (paTaskCheckItemTable.getColumnHeaderViewport() != null) {
            paMilestoneTaskReceiptScroll.setColumnHeaderView(paTaskCheckItemTable.getColumnHeaderViewport());
        }

        paMilestoneTaskReceiptScroll.setViewportView(paTaskCheckItemTable);
        // A zero-size scrollbar hides the bar, while the ALWAYS policy keeps wheel scrolling
        // working; each wheel step moves 10 pixels.
        paMilestoneTaskReceiptScroll.getVerticalScrollBar().setPreferredSize(new Dimension(0, 0));
        paMilestoneTaskReceiptScroll.getVerticalScrollBar().setUnitIncrement(10);
    }

    /**
     * Rebuilds the table from the server: it checks earlier receipt tasks for missing mandatory
     * receipts, then lists one check item per receipt found.
     */
    public void refreshDocReceipts() {

        this.checkItemTableModel.clear();
        this.selectedRow = null;
        // Disabled up front; calculateProceedStatus at the end is the only step here that can
        // enable it again.
        pbProceed.setEnabled(false);

        // Reloads the task in the presenter first, so the status and uid read below are current.
        getPresenter().updateMilestoneTask();

        MilestoneTaskManager milestoneMgr = new MilestoneTaskManager();
        MilestoneTaskBean task = getPresenter().getMilestoneTaskBean();
        List<MilestoneTaskReceiptBean> taskReceipts = new ArrayList();

        // Assumed true until a mandatory receipt turns out missing; with no task it stays true.
        multiDocReceiptsCompleted = true;
        
        if(task != null) {
            // Tasks are taken in the order the manager returns them for the milestone; that order
            // defines which tasks count as earlier.
            List<MilestoneTaskBean> tasks = milestoneMgr.getMilestoneTasksByMilestone(milestoneMgr.getMilestoneByUid(task.getMilestoneUid()));
            
            // Get current task index
            int currentIndex = -1;
            
            // The current task is found by uid; if it is not in the list, currentIndex stays -1
            // and no receipts are gathered.
            for(int i = 0; i < tasks.size(); i++) {
                if(tasks.get(i).getUid() == task.getUid()) {
                    currentIndex = i;
                    break;
                }
            }
            
            if(currentIndex > -1) {
                
                // Scans backwards from the task just before this one and stops at the nearest
                // earlier verify task. For tasks [Receipt A, Verify 1, Receipt B, Receipt C, this
                // task] it reads C, then B, then stops, so A belongs to Verify 1.
                for(int j = currentIndex - 1; j >= 0; j--) {
                    
                    MilestoneTaskBean loopTask = tasks.get(j);                   
                    MilestoneTaskDefBean defTask = milestoneMgr.getMilestoneTaskDefinition(loopTask.getMilestoneTaskDefId());
                    
                    if(AdvisorLiterals.MilestoneDefTaskType.VerifyReceiptedDocuments.value() == defTask.getTaskType()) {
                        break;
                    }
                    
                    if(AdvisorLiterals.MilestoneDefTaskType.MultipleDocReceipt.value() == defTask.getTaskType()) {
                        // taskReceipts accumulates across the tasks scanned, so each task's
                        // mandatory check also sees receipts from later tasks that were scanned
                        // before it.
                        taskReceipts.addAll(milestoneMgr.getMilestoneTaskReceipts(loopTask));
                        List<MilestoneDefTaskReceiptBean> defReceipts = milestoneMgr.getMilestoneDefTaskReceipts(defTask);
                        
                        // Reset for each receipt task, not for each defined receipt. A receipt
                        // matches a definition only if its library object differs from the last
                        // matched one, so two mandatory definitions for the same document need two
                        // different objects.
                        long priorLibObjectId = 0;
                        
                        for(MilestoneDefTaskReceiptBean defReceipt : defReceipts) {
                            
                            // Optional receipts never block proceeding.
                            if(AdvisorLiterals.MilestoneDefTaskReceiptMandatory.Optional.value() == defReceipt.getMandatory()) {
                                continue;
                            }
                            
                            boolean receiptExists = false;

                            for(MilestoneTaskReceiptBean taskReceipt : taskReceipts) {

                                // Trace with two mandatory definitions for document 7 and one
                                // receipt of it (object 10): the first definition matches and sets
                                // prior to 10; the second sees object 10 equal to prior, finds
                                // nothing, and marks the receipts incomplete. A receipt with
                                // object id 0 never matches while prior is 0.
                                if(defReceipt.getLibrarySpecifiedDocId() == taskReceipt.getLibrarySpecifiedDocId() &&
                                   (taskReceipt.getLibraryObjectId() != priorLibObjectId) ) {
                                    
                                    receiptExists = true;
                                    priorLibObjectId = taskReceipt.getLibraryObjectId();
                                }
                            }
                            
                            // One missing mandatory receipt is enough; this break and the one
                            // below end both loops.
                            if(!receiptExists) {
                                multiDocReceiptsCompleted = false;
                                break;
                            }
                        }
                    }
                    
                    if(multiDocReceiptsCompleted == false) {
                        break;
                    }
                }
            }
        }
        
        List<MilestoneTaskCheckItemBean> checkItems;
        
        if(task != null) {
            // Stored check items of the current task; they are matched to receipts by library
            // object id below.
            checkItems = milestoneMgr.getMilestoneCheckItems(task);
        }
        else {
            checkItems = new ArrayList();
        }

        AdvisorServiceRPCClient advClient = WebServiceClientFactory.getAdvisorClient();

        // show a check item row for each receipt, creating an unsaved one where none exists yet
        for (MilestoneTaskReceiptBean defReceipt : taskReceipts) {

            boolean foundItem = false;

            for (int i = 0; i < checkItems.size(); i++) {
                if (checkItems.get(i).getLibraryObjectId() == defReceipt.getLibraryObjectId()) {
                    this.checkItemTableModel.addInstance(checkItems.get(i));
                    foundItem = true;
                    break;
                }
            }

            if (!foundItem) {

                // The placeholder is not saved here; it is saved when its checkbox is ticked, and
                // until then its uid keeps the row unverified.
                MilestoneTaskCheckItemBean tempCheckItem = new MilestoneTaskCheckItemBean();
                tempCheckItem.setMilestoneTaskId(task.getUid());
                tempCheckItem.setLibraryObjectId(defReceipt.getLibraryObjectId());

                // A receipt tied to a specified document is named by that document's short name;
                // otherwise the library object's own name is used.
                if (defReceipt.getLibrarySpecifiedDocId() > 0) {
                    tempCheckItem.setObjectName(advClient.getLibrarySpecifiedDocumentByUid(defReceipt.getLibrarySpecifiedDocId()).getShortName());
                } else {
                    tempCheckItem.setObjectName(advClient.getLibraryObject(defReceipt.getLibraryObjectId()).getObjectName());
                }

                this.checkItemTableModel.addInstance(tempCheckItem);
            }
        }
        
        // With no receipts the button stays disabled, even though an empty table would count as
        // fully checked.
        if(taskReceipts.size() > 0) {
            this.calculateProceedStatus();
        }
    }
    
    /**
     * Only ever enables the proceed button; callers disable it first so that a failed condition
     * leaves it off.
     */
    private void calculateProceedStatus() {
        
        List<MilestoneTaskCheckItemBean> checkItems = this.checkItemTableModel.getInstances();
        boolean checkItemsCompleted = true;
        
        for(MilestoneTaskCheckItemBean checkItem : checkItems) {
            
            // Any row without a uid, such as a placeholder from refreshDocReceipts, blocks
            // proceeding; an empty table passes this test.
            if(checkItem.getUid() == 0) {
                checkItemsCompleted = false;
                break;
            }
        }
        
        MilestoneTaskBean task = getPresenter().getMilestoneTaskBean();
        MilestoneTaskBean priorTask = getPresenter().getPriorMilestoneTask();
        
        // All must hold: no prior task or a prior task no longer Open, the current task present
        // and Open, mandatory receipts complete, and every row saved.
        if ((priorTask == null || priorTask.getStatus() != AdvisorLiterals.MilestoneTaskStatusType.Open.value())
            && task != null && multiDocReceiptsCompleted && task.getStatus() == AdvisorLiterals.MilestoneTaskStatusType.Open.value() && checkItemsCompleted) {

            pbProceed.setEnabled(true);
        }
    }

    /**
     * Locks every checkbox in the drawn matrix, header row included; the table rebuilds its
     * checkboxes on the next draw, so the draw listener calls this again.
     */
    private void disableCheckboxes() {
        
        for(ArrayList<JComponent> components : paTaskCheckItemTable.getComponentMatrix()) {

            for(JComponent col : components) {
                
                if(col instanceof JCheckBox) {
                    ((JCheckBox)col).setEnabled(false);
                }
            }
        }
    }
    
    private void viewDocument() {

        // Needs a selected row with a positive library object id; the object is fetched fresh from
        // the service before the library manager opens it.
        if (selectedRow != null && selectedRow.getLibraryObjectId() > 0L) {

            LibraryObjectBean libObject = WebServiceClientFactory.getAdvisorClient().getLibraryObject(selectedRow.getLibraryObjectId());
            libraryDataManager.viewDocument(libObject);

        } else {
            CRMControl.getCRMFrame().handleError("Please select a receipted document to view.");
        }
    }

    private void downloadDocument() {

        // Same preconditions and lookup as viewDocument, but the library manager downloads the
        // object instead of viewing it.
        if (selectedRow != null && selectedRow.getLibraryObjectId() > 0L) {

            LibraryObjectBean libObject = WebServiceClientFactory.getAdvisorClient().getLibraryObject(selectedRow.getLibraryObjectId());
            libraryDataManager.downloadDocument(libObject);

        } else {
            CRMControl.getCRMFrame().handleError("Please select a receipted document to download.");
        }
    }

    /**
     * Sets the proceed button directly, so true enables it without the checks in
     * calculateProceedStatus.
     */
    public void setEditable(boolean editable) {
        pbProceed.setEnabled(editable);
    }

    private MultiDocCheckItemTaskPresenter getPresenter() {
        return this.parentView.getPresenter();
    }

    /**
     * The notes area is disabled, so the text set here is what getTaskNotes returns.
     */
    public void setTaskNotes(String taskNotes) {
        edTaskNotes.setText(taskNotes);
    }
    
    public String getTaskNotes() {
        return edTaskNotes.getText();
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        pbProceed = new FancyButton();
        paMilestoneTaskReceiptScroll = new JScrollPane();
        laScrollUp = new JLabel();
        laScrollDown = new JLabel();
        pbViewDocument = new FancyButton();
        pbDownloadDocument = new FancyButton();
        paTaskNotesScroller = new JScrollPane();
        edTaskNotes = new PlaceholderTextArea();

        // The white background matches the scroll pane below, so the table area blends into the
        // panel.
        setBackground(new Color(255, 255, 255));

        pbProceed.setText("OK to Proceed ?");
        pbProceed.setFancySize(100);
        // Each button forwards to a named handler method further down.
        pbProceed.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pbProceedActionPerformed(evt);
            }
        });

        paMilestoneTaskReceiptScroll.setBackground(new Color(255, 255, 255));
        paMilestoneTaskReceiptScroll.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        paMilestoneTaskReceiptScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        // A vertical scrollbar is always present, but init shrinks it to zero size, leaving the
        // arrow labels as the visible control.
        paMilestoneTaskReceiptScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        paMilestoneTaskReceiptScroll.setDoubleBuffered(true);

        laScrollUp.setIcon(new ImageIcon(getClass().getResource("/com/ralbera/m2crm/arrowu.png"))); // NOI18N
        laScrollUp.setIconTextGap(0);
        laScrollUp.setMaximumSize(new Dimension(6, 15));
        laScrollUp.setMinimumSize(new Dimension(6, 15));
        laScrollUp.setPreferredSize(new Dimension(6, 15));

        laScrollDown.setIcon(new ImageIcon(getClass().getResource("/com/ralbera/m2crm/arrowd.png"))); // NOI18N
        laScrollDown.setIconTextGap(0);
        laScrollDown.setMaximumSize(new Dimension(15, 15));
        laScrollDown.setMinimumSize(new Dimension(6, 15));
        laScrollDown.setPreferredSize(new Dimension(6, 15));

        pbViewDocument.setText("View");
        pbViewDocument.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pbViewDocumentActionPerformed(evt);
            }
        });

        pbDownloadDocument.setText("Download");
        pbDownloadDocument.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pbDownloadDocumentActionPerformed(evt);
            }
        });

        edTaskNotes.setColumns(20);
        edTaskNotes.setLineWrap(true);
        edTaskNotes.setRows(3);
        edTaskNotes.setWrapStyleWord(true);
        edTaskNotes.setFont(new Font("Tahoma", Font.PLAIN, 11)); // NOI18N
        edTaskNotes.setPlaceholderText("[Enter Task Notes Here]");
        paTaskNotesScroller.setViewportView(edTaskNotes);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Horizontally: the View, Download and proceed buttons form one row; the notes and the
        // table share one column, with the arrow labels to its right.
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(pbViewDocument, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGap(5, 5, 5)
                        .addComponent(pbDownloadDocument, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGap(144, 144, 144)
                        .addComponent(pbProceed, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(Alignment.TRAILING, false)
                            .addComponent(paTaskNotesScroller, Alignment.LEADING)
                            .addComponent(paMilestoneTaskReceiptScroll, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 376, Short.MAX_VALUE))
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(laScrollDown, GroupLayout.PREFERRED_SIZE, 11, GroupLayout.PREFERRED_SIZE)
                            .addComponent(laScrollUp, Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 11, GroupLayout.PREFERRED_SIZE))))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Vertically: notes on top, then the table beside the arrows, an 18 pixel gap, and the
        // buttons.
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(paTaskNotesScroller, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(laScrollUp, GroupLayout.PREFERRED_SIZE, 9, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED, 77, Short.MAX_VALUE)
                        .addComponent(laScrollDown, GroupLayout.PREFERRED_SIZE, 9, GroupLayout.PREFERRED_SIZE))
                    .addComponent(paMilestoneTaskReceiptScroll, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(pbProceed, GroupLayout.PREFERRED_SIZE, 0, GroupLayout.PREFERRED_SIZE)
                    .addComponent(pbViewDocument, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(pbDownloadDocument, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * The button is disabled before the presenter acts, so a second click cannot send OK twice.
     */
    private void pbProceedActionPerformed(ActionEvent evt) {//GEN-FIRST:event_pbProceedActionPerformed

        pbProceed.setEnabled(false);
        getPresenter().handleAction(InstructionAction.OK);
    }//GEN-LAST:event_pbProceedActionPerformed

    /**
     * The View and Download handlers only delegate; the checks live in viewDocument and
     * downloadDocument.
     */
    private void pbViewDocumentActionPerformed(ActionEvent evt) {//GEN-FIRST:event_pbViewDocumentActionPerformed
        viewDocument();
    }//GEN-LAST:event_pbViewDocumentActionPerformed

    private void pbDownloadDocumentActionPerformed(ActionEvent evt) {//GEN-FIRST:event_pbDownloadDocumentActionPerformed
        downloadDocument();
    }//GEN-LAST:event_pbDownloadDocumentActionPerformed
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private PlaceholderTextArea edTaskNotes;
    private JLabel laScrollDown;
    private JLabel laScrollUp;
    private JScrollPane paMilestoneTaskReceiptScroll;
    private JScrollPane paTaskNotesScroller;
    private FancyButton pbDownloadDocument;
    /**
     * Its enabled state is set from several places: refresh, checkbox clicks, setEditable and its
     * own click.
     */
    private FancyButton pbProceed;
    private FancyButton pbViewDocument;
    // End of variables declaration//GEN-END:variables
}

/*
 * Dialog that lets a user pick a compliance milestone definition and create those milestones for
 * one client. Definitions are loaded into the left table each time the dialog is shown. Selecting
 * a definition loads its task definitions into the middle table and enables the add button, and
 * selecting a task fills the detail labels on the right. Adding runs in a progress task that calls
 * the advisor web service, saves the client extension and records one compliance event per created
 * milestone. Failures inside that task are passed back through the error field and reported once
 * the progress dialog returns.
 */
package com.ralbera.m2crm.compliance.profile;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.milestones.MilestoneDefBean;
import com.ralbera.controller.milestones.MilestoneTaskDefBean;
import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.GUIManager;
import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.compliance.milestones.MilestoneDefTableModel;
import com.ralbera.m2crm.compliance.milestones.MilestoneTaskDefTableModel;
import com.ralbera.m2crm.compliance.milestones.MilestoneTaskManager;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data.Executive;
import com.ralbera.m2crm.data.M2DataSource;
import com.ralbera.m2crm.data.RefItem;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.data_crm.MilestoneEventImpl;
import com.ralbera.m2crm.gui.DateTextField;
import com.ralbera.m2crm.m2wservice.AdvisorServiceRPCClient;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.movement_entry.DatePickerGUI;
import com.ralbera.m2crm.util.DateUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;
import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class MilestonesDialog extends JDialog
{
    private static final Logger logger = Logger.getLogger(MilestonesDialog.class);
    /**
     * The client whose milestones are created; fixed for the dialog's lifetime.
     */
    private final ClientProxy selectedClientProxy;
    /**
     * Backs the definitions table; a selected row index maps straight to a definition through
     * getInstance.
     */
    private final MilestoneDefTableModel defTableModel;
    /**
     * Backs the tasks table and is refilled every time the definition selection changes.
     */
    private final MilestoneTaskDefTableModel taskDefTableModel ;
    
    /**
     * Creates new form MilestonesDialog
     */
    public MilestonesDialog(Frame parent, boolean modal, ClientProxy selectedClientProxy)
    {
        super(parent, modal);
        setTitle("Milestones");
        // Must run before the models are set, because it creates the tables and scroll panes that
        // the following lines configure; the placeholder models it installs are replaced right
        // after.
        initComponents();
        defTableModel = new MilestoneDefTableModel();
        taskDefTableModel =  new MilestoneTaskDefTableModel();
        taMilestoneDefinitions.setModel(defTableModel);
        taMilestoneTaskDef.setModel(taskDefTableModel) ;
        this.selectedClientProxy = selectedClientProxy;
        
        // Both tables get the same look: no grid or cell spacing, whole-row selection, a fixed
        // column order, columns stretched to the table width and a white scroll-pane background.
        taMilestoneDefinitions.setShowGrid(false);
        taMilestoneDefinitions.setIntercellSpacing(new Dimension(0, 0));
        taMilestoneDefinitions.setCellSelectionEnabled(false);
        taMilestoneDefinitions.setRowSelectionAllowed(true);
        taMilestoneDefinitions.getTableHeader().setReorderingAllowed(false);
        taMilestoneDefinitions.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        paMilestoneDefScroll.getViewport().setBackground(Color.white);
        
        taMilestoneTaskDef.setShowGrid(false);
        taMilestoneTaskDef.setIntercellSpacing(new Dimension(0, 0));
        taMilestoneTaskDef.setCellSelectionEnabled(false);
        taMilestoneTaskDef.setRowSelectionAllowed(true);
        taMilestoneTaskDef.getTableHeader().setReorderingAllowed(false);
        taMilestoneTaskDef.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        paMilestoneTaskDefScroll.getViewport().setBackground(Color.white);
        
        // With single selection, the minimum selected index is the one selected row.
        taMilestoneDefinitions.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        
        taMilestoneDefinitions.getSelectionModel().addListSelectionListener
                (new ListSelectionListener()
                {
                    public void valueChanged(ListSelectionEvent e)
                    {
                        ListSelectionModel lsm = (ListSelectionModel) e.getSource();
                        // An empty selection clears the task list and disables adding, so Add can
                        // only be used while a definition is selected.
                        if (lsm.isSelectionEmpty()) 
                        {
                           taskDefTableModel.setData(new ArrayList<MilestoneTaskDefBean>());
                           pbAddNewMilestones.setEnabled(false);
                        } else 
                        {
                            int row = lsm.getMinSelectionIndex();
                            // Task definitions for the selected definition's uid are fetched on
                            // the event thread each time the selection changes.
                            taskDefTableModel.setData(new MilestoneTaskManager().getMilestoneTaskDefinitions(defTableModel.getInstance(row).getUid()));
                            pbAddNewMilestones.setEnabled(true);
                        }
                    }
                });
        
        taMilestoneTaskDef.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        
        taMilestoneTaskDef.getSelectionModel().addListSelectionListener
                (new ListSelectionListener()
                {
                    public void valueChanged(ListSelectionEvent e)
                    {
                        ListSelectionModel lsm = (ListSelectionModel) e.getSource();
                        // Stays null when nothing is selected, which clears the detail labels.
                        MilestoneTaskDefBean taskDef = null;
                        if (!lsm.isSelectionEmpty()) 
                        {
                           taskDef = taskDefTableModel.getInstance(lsm.getMinSelectionIndex());
                        }
                        populateTaskDetailPanel(taskDef);
                    }
                });
        
        // Clears the placeholder texts set by initComponents before the dialog is first shown.
        populateTaskDetailPanel(null);
        
        // Centring runs after initComponents has packed the dialog, so the final size is known.
        GUIManager.centerInParent(this);
    }
              
    private void populateData()
    {
        // After a reload, Add stays disabled until the user selects a definition, since only the
        // selection listener enables it.
        pbAddNewMilestones.setEnabled(false);
        final MilestoneTaskManager client  = new MilestoneTaskManager();
        CRMControl.getCRMFrame().showProgressDialog("Loading definitions...", new LongIndeterminateTask()
        {

            @Override
            public void start()
            {
                try
                {
                    // Only definitions of the Compliance milestone type are listed.
                    defTableModel.setData(client.getMilestoneDefinitions(AdvisorLiterals.MilestoneType.Compliance));
                    client.getMilestoneTaskDefinitions();
                } catch (Exception e)
                {
                    // Errors are logged and shown to the user, and loading stops without filling
                    // the table.
                    logger.error(e.getMessage(), e);
                    CRMControl.getCRMFrame().handleError("An unexpected error occurred while retrieving the milestone definitions.\n\n" + e.getMessage());
                }
                finally
                {
                    // Marks the task finished on success and on failure, so the progress dialog
                    // can close either way.
                    setDone(true);
                }
                return;
            }
        
        });
        
        // Reads the model after showProgressDialog returns. When it is still empty, the user is
        // told that no definitions exist, but the dialog still opens afterwards.
        if (defTableModel.getRowCount() == 0)
        {
            CRMControl.getCRMFrame().handleError("There are currently no Milestone Definitions loaded into your system. Please have a supervisor set them up.");
            return;
        }
    }
    
    /**
     * Reloads the definitions every time the dialog is shown, so changes made elsewhere appear
     * when it is reopened; hiding does not reload.
     */
    public void setVisible(boolean visible)
    {
        if (visible)
        {
           populateData();
        }
        super.setVisible(visible);
    }
    
    /**
     * Called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed"
    // desc="Generated Code">
    private void initComponents()
    {

        // Generated form code: creates the widgets, sets placeholder texts and builds the group
        // layout. The widget fields created here are used throughout the dialog.
        jLabel1 = new JLabel();
        paMilestoneDefScroll = new JScrollPane();
        taMilestoneDefinitions = new JTable();
        jLabel2 = new JLabel();
        paMilestoneTaskDefScroll = new JScrollPane();
        taMilestoneTaskDef = new JTable();
        pbClose = new FancyButton();
        jLabel3 = new JLabel();
        pbAddNewMilestones = new FancyButton();
        jLabel4 = new JLabel();
        laTaskType = new JLabel();
        laDetailName = new JLabel();
        laDetail = new JLabel();
        laLastUpdateUser = new JLabel();
        jLabel9 = new JLabel();
        laLastUpdateDatetime = new JLabel();
        jLabel11 = new JLabel();

        // The window's close button disposes the dialog, while Close and a successful add only
        // hide it.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setResizable(false);

        jLabel1.setText("Milestone Definitions");

        // Placeholder model with four empty rows and no columns; the constructor swaps in
        // MilestoneDefTableModel.
        taMilestoneDefinitions.setModel(new DefaultTableModel(new Object[][] 
        {
            {},
            {},
            {},
            {}
        }, new String[] {}));

        paMilestoneDefScroll.setViewportView(taMilestoneDefinitions);

        jLabel2.setText("Milestone Tasks");

        // Placeholder model with four empty rows and no columns; the constructor swaps in
        // MilestoneTaskDefTableModel.
        taMilestoneTaskDef.setModel(new DefaultTableModel(new Object[][] 
        {
            {},
            {},
            {},
            {}
        }, new String[] {}));

        paMilestoneTaskDefScroll.setViewportView(taMilestoneTaskDef);

        pbClose.setText("Close");
        pbClose.setFancySize(100);
        pbClose.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                pbCloseActionPerformed(evt);
            }
        });

        jLabel3.setText("Specific Task");

        pbAddNewMilestones.setText("Add New Milestones");
        // Disabled until a definition row is selected.
        pbAddNewMilestones.setEnabled(false);
        pbAddNewMilestones.setFancySize(200);
        pbAddNewMilestones.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                pbAddNewMilestonesActionPerformed(evt);
            }
        });

        jLabel4.setText("Task Type");

        // The placeholder texts on the detail labels are cleared by populateTaskDetailPanel(null)
        // in the constructor.
        laTaskType.setText("jLabel4");

        laDetailName.setText("Detail");

        laDetail.setText("jLabel4");

        laLastUpdateUser.setText("jLabel4");

        jLabel9.setText("Last Update By");

        laLastUpdateDatetime.setText("laLastUpdateDatetime");

        jLabel11.setText("Last Updated At");

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Horizontally, the definitions table is 299 pixels wide and the tasks table 302, followed
        // by the four label pairs of the detail panel. The three headings sit in their own row,
        // and the bottom row puts Close on the left and Add on the right, pushed apart by a gap of
        // at least 576.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                        .addContainerGap()
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                                .add(layout.createSequentialGroup()
                                        .add(paMilestoneDefScroll, GroupLayout.PREFERRED_SIZE, 299, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.RELATED)
                                        .add(paMilestoneTaskDefScroll, GroupLayout.PREFERRED_SIZE, 302, GroupLayout.PREFERRED_SIZE)
                                        .add(18, 18, 18)
                                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                                                .add(layout.createSequentialGroup()
                                                        .add(jLabel11, GroupLayout.PREFERRED_SIZE, 83, GroupLayout.PREFERRED_SIZE)
                                                        .add(10, 10, 10)
                                                        .add(laLastUpdateDatetime, GroupLayout.DEFAULT_SIZE, 158, Short.MAX_VALUE))
                                                .add(layout.createSequentialGroup()
                                                        .add(jLabel9, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE)
                                                        .add(18, 18, 18)
                                                        .add(laLastUpdateUser, GroupLayout.DEFAULT_SIZE, 158, Short.MAX_VALUE))
                                                .add(layout.createSequentialGroup()
                                                        .add(laDetailName, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE)
                                                        .add(18, 18, 18)
                                                        .add(laDetail, GroupLayout.DEFAULT_SIZE, 158, Short.MAX_VALUE))
                                                .add(layout.createSequentialGroup()
                                                        .add(jLabel4, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE)
                                                        .add(18, 18, 18)
                                                        .add(laTaskType, GroupLayout.DEFAULT_SIZE, 158, Short.MAX_VALUE))))
                                .add(layout.createSequentialGroup()
                                        .add(jLabel1)
                                        .add(210, 210, 210)
                                        .add(jLabel2)
                                        .add(233, 233, 233)
                                        .add(jLabel3))
                                .add(layout.createSequentialGroup()
                                        .add(pbClose, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.RELATED, 576, Short.MAX_VALUE)
                                        .add(pbAddNewMilestones, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                        .addContainerGap())
        );
        // Vertically, the headings come first, then the two tables side by side (the definitions
        // table at least 186 high, with the tasks table matching it) next to the detail labels,
        // then the button row.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                        .addContainerGap()
                        .add(layout.createParallelGroup(GroupLayout.BASELINE)
                                .add(jLabel1)
                                .add(jLabel2)
                                .add(jLabel3))
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                                .add(layout.createSequentialGroup()
                                        .addPreferredGap(LayoutStyle.RELATED)
                                        .add(layout.createParallelGroup(GroupLayout.LEADING, false)
                                                .add(paMilestoneTaskDefScroll, 0, 0, Short.MAX_VALUE)
                                                .add(paMilestoneDefScroll, GroupLayout.DEFAULT_SIZE, 186, Short.MAX_VALUE)))
                                .add(layout.createSequentialGroup()
                                        .add(18, 18, 18)
                                        .add(layout.createParallelGroup(GroupLayout.TRAILING)
                                                .add(laTaskType)
                                                .add(jLabel4))
                                        .addPreferredGap(LayoutStyle.RELATED)
                                        .add(layout.createParallelGroup(GroupLayout.BASELINE)
                                                .add(laDetailName)
                                                .add(laDetail))
                                        .addPreferredGap(LayoutStyle.RELATED)
                                        .add(layout.createParallelGroup(GroupLayout.BASELINE)
                                                .add(jLabel9)
                                                .add(laLastUpdateUser))
                                        .addPreferredGap(LayoutStyle.RELATED)
                                        .add(layout.createParallelGroup(GroupLayout.BASELINE)
                                                .add(jLabel11)
                                                .add(laLastUpdateDatetime)))).add(18, 18, 18)
                        .add(layout.createParallelGroup(GroupLayout.BASELINE)
                                .add(pbClose, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .add(pbAddNewMilestones, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addContainerGap(
                        GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        // Sizes the dialog to the layout; the setResizable(false) call above keeps that size.
        pack();
    }// </editor-fold>

    private void pbCloseActionPerformed(java.awt.event.ActionEvent evt)
    {
        // Hides rather than disposes, so the same dialog can be shown again and will reload its
        // definitions.
        this.setVisible(false);
    }

    private void pbAddNewMilestonesActionPerformed(java.awt.event.ActionEvent evt)
    {
        addNewMilestones();
    }

    /**
     * Places the picker next to the button, seeds it with the date currently in the field, and
     * writes a chosen date back in the standard format; a null result leaves the field unchanged.
     * Focus then returns to the parent window, and goes back to the field if the picker was
     * cancelled.
     */
    private void showDatePicker(JButton oDateButton, DateTextField oDateField)
    {
        getDatePickerGUI().setLocationRelativeTo(oDateButton);
        Date oDate = oDateField.validateDate();
        oDate = getDatePickerGUI().selectDate(oDate);
        if (oDate != null)
        {
            oDateField.setText(M2Formatter.formatDate(oDate));
        }
        this.getParent().requestFocusInWindow();
        if (getDatePickerGUI().cancelled())
        {
            oDateField.requestFocusInWindow();
        }
    }

    /**
     * Created on first use by getDatePickerGUI and reused afterwards.
     */
    private DatePickerGUI datePicker = null;

    private DatePickerGUI getDatePickerGUI()
    {
        if (datePicker == null)
        {
            // Owned by the main CRM frame rather than by this dialog.
            datePicker = new DatePickerGUI(CRMControl.getCRMFrame());
        }
        return datePicker;
    }

    /**
     * Carries an error message out of the background task to addNewMilestones; null means the last
     * run succeeded.
     */
    private String error = null;
    
    private void setError(String message)
    {
        error = message;
    }
    
    private void addNewMilestones()
    {
        // The add button is only enabled while a definition is selected, so this is the row chosen
        // in the definitions table.
        final int row = taMilestoneDefinitions.getSelectedRow();
        final MilestoneDefBean milestoneDef = defTableModel.getInstance(row);
        // With no definition, nothing is created and the dialog stays open.
        if(milestoneDef != null)
        {
            CRMControl.getCRMFrame().showProgressDialog("Creating client milestones...", new LongIndeterminateTask()
            {
                @Override
                public void start()
                {
                
                    try
                    {
                        Executive oExecutive = selectedClientProxy.getExecutive();
                        // A missing executive, or one with uid 0, stops the run before any service
                        // call. The finally block still marks the task done, and the message is
                        // shown afterwards.
                        if (oExecutive == null || oExecutive.getUIDAsLong() == 0L)
                        {
                            MilestonesDialog.this.setError("This client has an obsolete executive. Please correct this before adding milestones.");
                            return;
                        }

                        AdvisorServiceRPCClient client = WebServiceClientFactory.getAdvisorClient() ;
                        // Creates the client's milestones on the server for this definition and
                        // returns their uids; the loop below writes one compliance event per uid.
                        long[] milestoneUids = client.internalCreateClientMilestone(selectedClientProxy, milestoneDef);

                        client.saveClientExtension(selectedClientProxy.getClient().getClientExtension());
                       
                        M2DataSource dataSource = CRMControl.getDataSource();
                        // The reference item fetched by these two codes supplies the code stored
                        // in each event's source field.
                        RefItem evtAction = dataSource.getRefItem("MSTONEACT","MSTNECREAT") ;
                        MilestoneTaskManager msMgr = new MilestoneTaskManager();
                        // For example, uids 41 and 42 give two events. Each is dated now and tied
                        // to the client's executive, with notes of "Client Milestone Created" plus
                        // that milestone's name, and a source made of the reference code, a comma
                        // and the uid.
                        for(long milestoneUid : milestoneUids)
                        {
                            // The cast throws a ClassCastException, caught below, if the data
                            // source returns another event type.
                            MilestoneEventImpl milestoneEvent = (MilestoneEventImpl) dataSource.createMilestoneEvent();
                            milestoneEvent.setDate(new Date());
                            milestoneEvent.setExecutive(oExecutive);
                            String name = msMgr.getMilestoneByUid(milestoneUid).getName();
                            milestoneEvent.setNotes("Client Milestone Created " + name);
                            milestoneEvent.setSource(evtAction.getCode() +"," + milestoneUid) ;

                            selectedClientProxy.getClient().saveComplianceEvent(milestoneEvent, false);
                        }
                    } catch (Exception e)
                    {
                        // Any failure, including one partway through the event loop, stops the
                        // remaining steps and is reported through the error field.
                        logger.error(e.getMessage(), e);
                        MilestonesDialog.this.setError("An unexpected error occurred during the milestone creation.\n\n" + e.getMessage());
                    }
                    finally
                    {
                        setDone(true);
                    }
                    return;
                }

            });
            // Runs after showProgressDialog returns. An error is shown and then cleared so the
            // next attempt starts fresh, and the dialog stays open; with no error, the dialog
            // hides.
            if(error != null)
            {
                CRMControl.getCRMFrame().handleError(error);
                error = null ;
            }
            else
            {
                setVisible(false);
            }           
        }
    }

    /**
     * A null task clears every detail label. Otherwise the task type's description comes from its
     * integer code, the detail text comes from the task table model, and the stored last-update
     * string is parsed and reformatted for display.
     */
    private void populateTaskDetailPanel(MilestoneTaskDefBean taskDef)
    {
        if (taskDef == null)
        {
            laTaskType.setText("") ;
            laDetailName.setText("Detail") ;
            laDetail.setText("") ;
            laLastUpdateUser.setText("");
            laLastUpdateDatetime.setText("");
        }
        else
        {
            laTaskType.setText(AdvisorLiterals.MilestoneDefTaskType.getByIntValue(taskDef.getTaskType()).description()) ;
            laDetailName.setText("Detail") ;
            laDetail.setText(taskDefTableModel.getDetail(taskDef)) ;
            laLastUpdateUser.setText(taskDef.getLastUpdateByUserName());
            laLastUpdateDatetime.setText(M2Formatter.formatDateTime(DateUtils.parseDateTimeString(taskDef.getLastUpdateDateTime())));
        }
    }

    private JLabel jLabel1;

    private JLabel jLabel11;

    private JLabel jLabel2;

    private JLabel jLabel3;

    private JLabel jLabel4;

    private JLabel jLabel9;

    private JLabel laDetail;

    private JLabel laDetailName;

    private JLabel laLastUpdateDatetime;

    private JLabel laLastUpdateUser;

    private JLabel laTaskType;

    private JScrollPane paMilestoneDefScroll;

    private JScrollPane paMilestoneTaskDefScroll;

    private FancyButton pbAddNewMilestones;

    private FancyButton pbClose;

    private JTable taMilestoneDefinitions;

    private JTable taMilestoneTaskDef;
}

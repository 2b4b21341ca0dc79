/*
 * Provides a Swing screen for maintaining milestone definitions and the ordered task definitions
 * under each one. Selecting a row in the definitions table fills the definition form, fetches that
 * definition's tasks into the task table and passes its uid to every task config panel. Selecting
 * a task row picks a config card in paConfigPanel from the task type and fills it. Both Save
 * buttons validate on the calling thread, then run the MilestoneTaskManager calls inside a
 * progress dialog and report failures through the shared error field once the dialog returns.
 * Export and import move one definition plus its task list as JSON through Gson, and showPanel
 * must be called before the definitions table holds any rows.
 */
package com.ralbera.m2crm.compliance.milestones;

import com.google.gson.Gson;
import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.instructions.JobQueueBean;
import com.ralbera.controller.mapping.domain.dto.AdvisorUser;
import com.ralbera.controller.milestones.MilestoneDefBean;
import com.ralbera.controller.milestones.MilestoneDefTaskAuthoriseBean;
import com.ralbera.controller.milestones.MilestoneTaskDefBean;
import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.GenericFilter;
import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.M2UserInterface;
import com.ralbera.m2crm.clients.proposals.wizards.WizardPanel;
import com.ralbera.m2crm.compliance.milestones.config_panels.ChecklistConfigPanel;
import com.ralbera.m2crm.compliance.milestones.config_panels.CreateToDoConfigPanel;
import com.ralbera.m2crm.compliance.milestones.config_panels.InstructionDefinitionConfigPanel;
import com.ralbera.m2crm.compliance.milestones.config_panels.ManualTaskConfigPanel;
import com.ralbera.m2crm.compliance.milestones.config_panels.MilestoneTaskConfigPanelInterface;
import com.ralbera.m2crm.compliance.milestones.config_panels.MultiDocReceiptConfigPanel;
import com.ralbera.m2crm.compliance.milestones.config_panels.PaymentAuthoriseConfigPanel;
import com.ralbera.m2crm.compliance.milestones.config_panels.PaymentCompletionConfigPanel;
import com.ralbera.m2crm.compliance.milestones.config_panels.PaymentMultilevelAuthoriseConfigPanel;
import com.ralbera.m2crm.compliance.milestones.config_panels.PaymentTransferToQueueConfigPanel;
import com.ralbera.m2crm.compliance.milestones.config_panels.ReturnTransferInstructionConfigPanel;
import com.ralbera.m2crm.compliance.milestones.config_panels.ReviewInstructionDefinitionConfigPanel;
import com.ralbera.m2crm.compliance.milestones.config_panels.ScheduledMilestoneConfigPanel;
import com.ralbera.m2crm.compliance.milestones.config_panels.SpecifiedDocumentConfigPanel;
import com.ralbera.m2crm.compliance.milestones.config_panels.TDOpenPaymentConfigPanel;
import com.ralbera.m2crm.compliance.milestones.config_panels.TransferInstructionConfigPanel;
import com.ralbera.m2crm.compliance.milestones.config_panels.TransferToTodoConfigPanel;
import com.ralbera.m2crm.compliance.milestones.config_panels.VerifyReceiptedDocumentsConfigPanel;
import com.ralbera.m2crm.compliance.soa_create.LibraryDataManager;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.data_crm.AdvisorLiterals.DatePeriod;
import com.ralbera.m2crm.data_crm.AdvisorLiterals.MilestoneDefTaskType;
import com.ralbera.m2crm.data_crm.AdvisorLiterals.MilestoneTaskAutoExecuteIndicator;
import com.ralbera.m2crm.data_crm.AdvisorLiterals.MilestoneTaskNextStepIndicator;
import com.ralbera.m2crm.data_crm.AdvisorLiterals.MilestoneType;
import com.ralbera.m2crm.gui.TextFieldLimiter;
import com.ralbera.m2crm.m2wservice.AdvisorServiceRPCClient;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.util.DateUtils;
import com.ralbera.m2crm.util.TableRowDragDropHandler;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DropMode;
import javax.swing.FocusManager;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileFilter;

import org.apache.log4j.Logger;

public class MilestonesSupervisorPanel extends javax.swing.JPanel {
    
    /**
     * Drawn as a grey hint by edUsageNotes' paintComponent override and never placed in the
     * document, so getText() still returns "" and a save stores an empty note rather than this
     * text.
     */
    private static final String DEFAULT_USAGE_NOTES = "[Enter Usage Notes here]";
    /**
     * Card name of the empty JPanel added first in setupConfigPanels; clearTaskDefinitionPanel and
     * taskTypeSelected show it when no task type is chosen, so it must stay distinct from every
     * config panel's getName().
     */
    private static final String BLANK_TASK_PANEL_NAME = "blank";
    /**
     * Compared with cbRestrictQueue's selected item in saveMilestoneTaskDefinition, while
     * populateJobQueuesCombo adds its own literal "No Restriction" as item 0; the two strings must
     * stay identical or choosing no restriction would be rejected as "Please select a queue".
     */
    private static final String NO_QUEUE_RESTRICTION = "No Restriction";
    /**
     * Used only to paint the usage-notes hint; initComponents gives the text area the same Tahoma
     * 11 face so hint and typed text match.
     */
    private static final Font tahomaFont = new Font("Tahoma", Font.PLAIN, 11);
    private static final Logger logger = Logger.getLogger(MilestonesSupervisorPanel.class);
    
    /**
     * Unlike taMilestoneDef, this table is created here rather than in initComponents, and the
     * constructor has to attach it to paMilestoneTaskDefScroll's viewport by hand.
     */
    private JTable taMilestoneTaskDef = new JTable() {
        
        @Override
        protected void configureEnclosingScrollPane() {
            super.configureEnclosingScrollPane();
        }
    };

    /**
     * Holds each config panel once, in registration order; used wherever every panel must be
     * visited exactly once (clearing, passing the table model and the definition uid), because
     * configPanelIndex can hold one panel under several keys.
     */
    private List<MilestoneTaskConfigPanelInterface> configPanels = new ArrayList<>();
    
    /**
     * Keyed by MilestoneDefTaskType.value(); a task type with no entry gives null from get, and
     * getConfigPanel hands that null on to its callers.
     */
    private Map<Integer,MilestoneTaskConfigPanelInterface> configPanelIndex = new HashMap<>();
    
    /**
     * Card names of the panels whose tasks show and save the Restricted to Queue combo;
     * setupConfigPanels adds only the checklist panel's name, so only Checklist tasks use the
     * queue restriction.
     */
    private Set<String> restrictQueueConfigPanels = new HashSet<>();
    
    /**
     * One model is shared by the task table, by every config panel through setTableModel, and by
     * the save code that reads getInstances() for ordering checks.
     */
    private MilestoneTaskDefTableModel milestoneTaskDefTableModel;
    
    private MilestoneDefTableModel milestoneDefTableModel;
    
    /** Creates new form MilestonesSupervisorPanel */
    public MilestonesSupervisorPanel() {
        milestoneTaskDefTableModel = new MilestoneTaskDefTableModel();
        initComponents();
        
        // Replaces the empty four-row DefaultTableModel that initComponents installed as a
        // placeholder.
        milestoneDefTableModel = new MilestoneDefTableModel();
        taMilestoneDef.setModel(milestoneDefTableModel);
        taMilestoneTaskDef.setShowGrid(false);
        taMilestoneTaskDef.setIntercellSpacing(new Dimension(0, 0));
        taMilestoneTaskDef.setModel(milestoneTaskDefTableModel);
        taMilestoneTaskDef.getTableHeader().setReorderingAllowed(false);                // disable column reordering
        taMilestoneTaskDef.setCellSelectionEnabled(false);
        taMilestoneTaskDef.setRowSelectionAllowed(true);
        taMilestoneTaskDef.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        taMilestoneTaskDef.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        // Rows are dragged and dropped between other rows (INSERT_ROWS), with the move done by
        // TableRowDragDropHandler; single selection keeps each drag to one task.
        taMilestoneTaskDef.setDragEnabled(true);
        taMilestoneTaskDef.setDropMode(DropMode.INSERT_ROWS);
        taMilestoneTaskDef.setTransferHandler(new TableRowDragDropHandler(taMilestoneTaskDef));
            
        
        taMilestoneDef.setShowGrid(false);
        taMilestoneDef.setIntercellSpacing(new Dimension(0, 0));
        taMilestoneDef.setCellSelectionEnabled(false);
        taMilestoneDef.setRowSelectionAllowed(true);
        taMilestoneDef.getTableHeader().setReorderingAllowed(false);                // disable column reordering
        taMilestoneDef.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        
        // Gives the area below the last row the same white as the table rows.
        paMilestoneDefScroll.getViewport().setBackground(Color.white);
        
        laLastUpdatedTimestamp.setText("");
        laLastUpdatedUser.setText("");
        
        laLastUpdatedTimestampTask.setText("");
        
        // initComponents leaves paMilestoneTaskDefScroll empty, so the field-created task table
        // only appears once it is added to the viewport here.
        paMilestoneTaskDefScroll.getViewport().add(taMilestoneTaskDef, null);
        paMilestoneTaskDefScroll.getViewport().setBackground(Color.white);
        
        // The order fixes Day at index 0, which clearDefinitionPanel relies on when it resets the
        // combo with setSelectedIndex(0).
        cbDefaultRenewalPeriod.addItem(DatePeriod.Day);
        cbDefaultRenewalPeriod.addItem(DatePeriod.Month);
        cbDefaultRenewalPeriod.addItem(DatePeriod.Year);
        cbDefaultRenewalPeriod.setSelectedIndex(0);
        
        // Stays disabled until selectMilestoneDefinition enables it, because
        // showMandatoryMilestonesPopup hands selectedDefinition to the presenter and a new,
        // unselected definition has none.
        pbEditMilestones.setEnabled(false);
        laMandatoryMilestonesTotal.setText("");
                
        // Index 0 is a String prompt and the rest are enum values; taskTypeSelected and
        // saveMilestoneTaskDefinition test for index 0 because getConfigPanel would fail its cast
        // on the prompt.
        cbTaskType.addItem("Select a Task Type");
        for (MilestoneDefTaskType taskDefType : MilestoneDefTaskType.values()) {
            cbTaskType.addItem(taskDefType);
        }
        cbTaskType.setSelectedIndex(0);
        
        // JComboBox fires this action event on every setSelectedItem and setSelectedIndex,
        // including the programmatic ones in clearTaskDefinitionPanel and
        // selectMilestoneTaskDefinition, so those calls switch the card too. Exceptions are logged
        // here instead of escaping into Swing's event dispatch.
        cbTaskType.addActionListener(new ActionListener() {
            
            public void actionPerformed(ActionEvent e) {
                try {
                    taskTypeSelected();
                 }
                catch (Exception ex) {
                    logger.error(ex.getMessage(),ex);
                }
                
            }
            
        });
        
        //Milestone Combos
        cbMilestoneType.removeAllItems();
        
        // Manual is added first, so index 0 means Manual and clearTaskDefinitionPanel's
        // setSelectedIndex(0) resets a new task to a manual next step.
        cbNextStep.addItem(AdvisorLiterals.MilestoneTaskNextStepIndicator.Manual);
        cbNextStep.addItem(AdvisorLiterals.MilestoneTaskNextStepIndicator.Auto);
        
        MilestoneType types[] = MilestoneType.values();
        for (MilestoneType type : types) {
            cbMilestoneType.addItem(type);
        }
        // Starts in the same state clearDefinitionPanel produces: type on Compliance, cancellable
        // field hidden and the cancel-restriction queue combo shown.
        AdvisorLiterals.MilestoneType milestoneType = AdvisorLiterals.MilestoneType.Compliance;
        cbMilestoneType.setSelectedItem(milestoneType);
        showHideControls(milestoneType);
        // Must come after initComponents because populateJobQueuesCombo reads jLabel1's font;
        // fills the definition-level combo with "No Restriction" at index 0 followed by the
        // server's job queues.
        populateJobQueuesCombo(cbMilestoneRestrictQueue);
        
        // Runs after the task table model exists, since setupConfigPanels ends by handing
        // milestoneTaskDefTableModel to every panel.
        setupConfigPanels();
        
        taMilestoneDef.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        taMilestoneDef.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            
            public void valueChanged(ListSelectionEvent e) {
                // Skips the intermediate events of a changing selection, so a definition's tasks
                // are fetched from the server once per settled selection rather than once per
                // step.
                if (e.getValueIsAdjusting()) {
                    return;
                }

                ListSelectionModel lsm = (ListSelectionModel) e.getSource();

                // An empty selection resets the whole definition form, which also empties the task
                // table.
                if (lsm.isSelectionEmpty()) {
                    
                    clearDefinitionPanel();
                    
                } else {
                    
                    // With single selection, the minimum selected index is the one selected row.
                    int row = lsm.getMinSelectionIndex();              
                    selectMilestoneDefinition(milestoneDefTableModel.getInstance(row));
                }
            }
        });
        
        
        taMilestoneTaskDef.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        taMilestoneTaskDef.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            
            public void valueChanged(ListSelectionEvent e) {

                // Unlike the definitions listener there is no getValueIsAdjusting check here, so
                // the task form is refilled for intermediate selection events as well as the final
                // one.
                ListSelectionModel lsm = (ListSelectionModel) e.getSource();
                
                // After a delete or clear, the task form drops back to its blank state.
                if (lsm.isSelectionEmpty()) {
                    
                    clearTaskDefinitionPanel();
                    
                } else {
                    
                    int row = lsm.getMinSelectionIndex();              
                    selectMilestoneTaskDefinition(milestoneTaskDefTableModel.getInstance(row));
                }
            }
        });
        
        // The 50 given for the long name matches the length check that createImportedMilestone
        // applies to imported names.
        edShortName.setDocument(new TextFieldLimiter(25));
        edLongName.setDocument(new TextFieldLimiter(50));
        
        // Hidden until a task type whose card name is in restrictQueueConfigPanels is chosen;
        // selectConfigPanel decides that.
        showRestrictToQueueCombo(false);
        
        final Font normalFont = laTaskType.getFont();
        final Font boldFont = normalFont.deriveFont(Font.BOLD);
        
        cbRestrictQueue.setRenderer(new DefaultListCellRenderer(){
            public Component getListCellRendererComponent(JList list, Object value, int index,
                            boolean isSelected, boolean cellHasFocus) {
                super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                if ( value instanceof String ) {
                    setText("" + value); 
                    setFont(boldFont);
                    } else {
                    setText("    " + value);
                    setFont(normalFont);
                    if ( !isSelected ){
                        if ( value instanceof JobQueueBean ) 
                            setBackground(new Color(243,243,244));
                    }
                }
                return this;
            }
        });
        // Index 0 becomes the String "No Restriction" and every later item a JobQueueBean;
        // clearTaskDefinitionPanel and selectMilestoneTaskDefinition fall back to index 0 when no
        // queue applies.
        populateJobQueuesCombo(cbRestrictQueue);
        
        // Import and export are enabled only for support users; the check runs once, when the
        // panel is built.
        boolean isSupportUser = CRMControl.getDataSource().isSupportUser();
        if(!isSupportUser) {
            pbImport.setEnabled(false);
            pbExport.setEnabled(false);
        }
        
        // Whatever the filter lets through is still parsed with Integer.parseInt in
        // saveMilestoneDefinition, so an emptied field stops the save with a message, but only
        // while the field is visible.
        GenericFilter intFilter = new GenericFilter(edCancellableBeforeTask);
        intFilter.setAllowOther(false);
        intFilter.setAllowAlpha(false);
        intFilter.setAllowDigits(true);
    }
    
    /**
     * Registers one card per config panel, keyed by task-type value. DocDispatch and DocReceipt
     * share one panel, and the three TD task types share one TDOpenPaymentConfigPanel.
     */
    private void setupConfigPanels() {
        // The blank card is added first, and CardLayout shows the first card added, so no config
        // panel is visible until a task type is chosen.
        paConfigPanel.add(new JPanel(), BLANK_TASK_PANEL_NAME);
        // Each block below follows one order: construct, init(), record in configPanels, add as a
        // card under getName(), then register under one or more task-type values. Because init
        // runs before the card is added, the name used for the card is the one selectConfigPanel
        // later shows by.
        MilestoneTaskConfigPanelInterface configPanel = new InstructionDefinitionConfigPanel();
        configPanel.init();
        configPanels.add(configPanel);
        paConfigPanel.add((JPanel)configPanel, configPanel.getName());
        configPanelIndex.put(AdvisorLiterals.MilestoneDefTaskType.Instruction.value(),configPanel);
        
        configPanel = new ReviewInstructionDefinitionConfigPanel();
        configPanel.init();
        configPanels.add(configPanel);
        paConfigPanel.add((JPanel)configPanel, configPanel.getName());
        configPanelIndex.put(AdvisorLiterals.MilestoneDefTaskType.ReviewInstruction.value(),configPanel);        
        
        configPanel = new SpecifiedDocumentConfigPanel();
        configPanel.init();
        configPanels.add(configPanel);
        paConfigPanel.add((JPanel)configPanel, configPanel.getName());
        configPanelIndex.put(AdvisorLiterals.MilestoneDefTaskType.DocDispatch.value(),configPanel);
        configPanelIndex.put(AdvisorLiterals.MilestoneDefTaskType.DocReceipt.value(),configPanel);
        
        configPanel = new TransferInstructionConfigPanel();
        configPanel.init();
        configPanels.add(configPanel);
        paConfigPanel.add((JPanel)configPanel, configPanel.getName());
        configPanelIndex.put(AdvisorLiterals.MilestoneDefTaskType.TransferInstruction.value(),configPanel);
        
        configPanel = new ManualTaskConfigPanel();
        configPanel.init();
        configPanels.add(configPanel);
        paConfigPanel.add((JPanel)configPanel, configPanel.getName());
        configPanelIndex.put(AdvisorLiterals.MilestoneDefTaskType.ManualTask.value(),configPanel);
        
        configPanel = new ScheduledMilestoneConfigPanel();
        configPanel.init();
        configPanels.add(configPanel);
        paConfigPanel.add((JPanel)configPanel, configPanel.getName());
        configPanelIndex.put(AdvisorLiterals.MilestoneDefTaskType.ScheduledMilestone.value(),configPanel);
        
        configPanel = new ReturnTransferInstructionConfigPanel();
        configPanel.init();
        configPanels.add(configPanel);
        paConfigPanel.add((JPanel)configPanel, configPanel.getName());
        configPanelIndex.put(AdvisorLiterals.MilestoneDefTaskType.ReturnTransferInstruction.value(),configPanel);
        
        configPanel = new PaymentTransferToQueueConfigPanel();
        configPanel.init();
        configPanels.add(configPanel);
        paConfigPanel.add((JPanel)configPanel, configPanel.getName());
        configPanelIndex.put(AdvisorLiterals.MilestoneDefTaskType.PaymentTransferToQueue.value(),configPanel);
        
        configPanel = new PaymentCompletionConfigPanel();
        configPanel.init();
        configPanels.add(configPanel);
        paConfigPanel.add((JPanel)configPanel, configPanel.getName());
        configPanelIndex.put(AdvisorLiterals.MilestoneDefTaskType.PaymentCompletion.value(),configPanel);
        
        configPanel = new TransferToTodoConfigPanel();
        configPanel.init();
        configPanels.add(configPanel);
        paConfigPanel.add((JPanel)configPanel, configPanel.getName());
        configPanelIndex.put(AdvisorLiterals.MilestoneDefTaskType.PaymentTransferToToDo.value(),configPanel);
        
        configPanel = new PaymentAuthoriseConfigPanel();
        configPanel.init();
        configPanels.add(configPanel);
        paConfigPanel.add((JPanel)configPanel, configPanel.getName());
        configPanelIndex.put(AdvisorLiterals.MilestoneDefTaskType.PaymentAuthorise.value(),configPanel);
        
        configPanel = new MultiDocReceiptConfigPanel();
        configPanel.init();
        configPanels.add(configPanel);
        paConfigPanel.add((JPanel)configPanel, configPanel.getName());
        configPanelIndex.put(AdvisorLiterals.MilestoneDefTaskType.MultipleDocReceipt.value(),configPanel);
        
        configPanel = new CreateToDoConfigPanel();
        configPanel.init();
        configPanels.add(configPanel);
        paConfigPanel.add((JPanel)configPanel, configPanel.getName());
        configPanelIndex.put(AdvisorLiterals.MilestoneDefTaskType.CreateToDo.value(),configPanel);
        
        configPanel = new VerifyReceiptedDocumentsConfigPanel();
        configPanel.init();
        configPanels.add(configPanel);
        paConfigPanel.add((JPanel)configPanel, configPanel.getName());
        configPanelIndex.put(AdvisorLiterals.MilestoneDefTaskType.VerifyReceiptedDocuments.value(),configPanel);
        
        configPanel = new ChecklistConfigPanel();
        configPanel.init();
        configPanels.add(configPanel);
        paConfigPanel.add((JPanel)configPanel, configPanel.getName());
        configPanelIndex.put(AdvisorLiterals.MilestoneDefTaskType.Checklist.value(),configPanel);
        
        // Runs after the Checklist block and before configPanel is reassigned, so the name added
        // is the checklist panel's; moving this line below the next assignment would attach the
        // queue combo to the TD panel instead.
        restrictQueueConfigPanels.add(configPanel.getName());
        
        configPanel = new TDOpenPaymentConfigPanel();
        configPanel.init();
        configPanels.add(configPanel);
        // The card name comes from getName(). The TD task types share this one panel and card.
        paConfigPanel.add((JPanel)configPanel, configPanel.getName());
        configPanelIndex.put(AdvisorLiterals.MilestoneDefTaskType.TDOpenPayment.value(),configPanel);
        configPanelIndex.put(AdvisorLiterals.MilestoneDefTaskType.CreateTermDeposit.value(),configPanel);
        configPanelIndex.put(AdvisorLiterals.MilestoneDefTaskType.TDEmailRequest.value(),configPanel);
        
        configPanel = new PaymentMultilevelAuthoriseConfigPanel();
        configPanel.init();
        configPanels.add(configPanel);
        paConfigPanel.add((JPanel)configPanel, configPanel.getName());
        configPanelIndex.put(AdvisorLiterals.MilestoneDefTaskType.PaymentMultiLevelAuthorise.value(),configPanel);

        
        // Done last so every registered panel, including any added to the blocks above, receives
        // the shared task table model.
        for (MilestoneTaskConfigPanelInterface cfgPanel : configPanels) {
            cfgPanel.setTableModel(milestoneTaskDefTableModel);
        }
    }


    /**
     * Null while a new definition is being entered; otherwise the bean taken from the definitions
     * table, which saveMilestoneDefinition changes in place and which supplies the parent uid for
     * every task save.
     */
    private MilestoneDefBean selectedDefinition = null;
    /**
     * Null while a new task is being entered; saveMilestoneTaskDefinition then creates the bean,
     * and on a successful new save clearTaskDefinitionPanel sets it back to null.
     */
    private MilestoneTaskDefBean selectedTaskDefinition = null;
    // Variables declaration - do not modify
    private javax.swing.JComboBox cbDefaultRenewalPeriod;
    private javax.swing.JComboBox cbMilestoneRestrictQueue;
    private javax.swing.JComboBox cbMilestoneType;
    private javax.swing.JComboBox cbNextStep;
    private javax.swing.JComboBox cbRestrictQueue;
    private javax.swing.JComboBox cbTaskType;
    private javax.swing.JCheckBox ckHidden;
    private javax.swing.JTextField edCancellableBeforeTask;
    private javax.swing.JTextField edDefaultCompleteTime;
    private javax.swing.JTextField edDefaultRenewalUnit;
    private javax.swing.JTextField edLongName;
    private javax.swing.JTextField edShortName;
    private javax.swing.JTextArea edUsageNotes;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JLabel jLabel18;
    private javax.swing.JLabel jLabel19;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel20;
    private javax.swing.JLabel jLabel23;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JLabel laCancellable;
    private javax.swing.JLabel laLastUpdatedTimestamp;
    private javax.swing.JLabel laLastUpdatedTimestampTask;
    private javax.swing.JLabel laLastUpdatedUser;
    private javax.swing.JLabel laMandatoryMilestonesTotal;
    private javax.swing.JLabel laMilestoneDefUID;
    private javax.swing.JLabel laMilestoneRestrictQueue;
    private javax.swing.JLabel laNextStep;
    private javax.swing.JLabel laRestrictedToQueue;
    private javax.swing.JLabel laTaskType;
    private javax.swing.JPanel paConfigPanel;
    private javax.swing.JPanel paMilestoneDef;
    private javax.swing.JScrollPane paMilestoneDefScroll;
    private javax.swing.JPanel paMilestoneTaskDef;
    private javax.swing.JScrollPane paMilestoneTaskDefScroll;
    private FancyButton pbAddMilestoneDef;
    private FancyButton pbAddMilestoneTaskDef;
    private FancyButton pbDeleteMilestone;
    private FancyButton pbDeleteMilestoneTaskDef;
    private FancyButton pbEditMilestones;
    private FancyButton pbExport;
    private FancyButton pbImport;
    private FancyButton pbSaveMilestoneDef;
    private FancyButton pbSaveMilestoneTaskDef;
    private javax.swing.JTable taMilestoneDef;
    // End of variables declaration

    
    private void initComponents() {

        // Builds and lays out the widgets: the definition side with its table and form, and the
        // task side with its table, type and queue combos, the card panel and the notes. The
        // listeners attached here only forward to the *ActionPerformed and focus methods further
        // down.
        paMilestoneDef = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        edShortName = new javax.swing.JTextField();
        edLongName = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        cbDefaultRenewalPeriod = new javax.swing.JComboBox();
        jLabel7 = new javax.swing.JLabel();
        laLastUpdatedUser = new javax.swing.JLabel();
        jLabel9 = new javax.swing.JLabel();
        laLastUpdatedTimestamp = new javax.swing.JLabel();
        pbSaveMilestoneDef = new FancyButton();
        edDefaultRenewalUnit = new javax.swing.JTextField();
        paMilestoneDefScroll = new javax.swing.JScrollPane();
        taMilestoneDef = new javax.swing.JTable();
        laMilestoneDefUID = new javax.swing.JLabel();
        jPanel5 = new javax.swing.JPanel();
        pbAddMilestoneDef = new FancyButton();
        pbDeleteMilestone = new FancyButton();
        jLabel23 = new javax.swing.JLabel();
        jLabel10 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        edDefaultCompleteTime = new javax.swing.JTextField();
        jLabel18 = new javax.swing.JLabel();
        cbMilestoneType = new javax.swing.JComboBox();
        jLabel20 = new javax.swing.JLabel();
        pbImport = new FancyButton();
        pbExport = new FancyButton();
        ckHidden = new javax.swing.JCheckBox();
        edCancellableBeforeTask = new javax.swing.JTextField();
        laCancellable = new javax.swing.JLabel();
        laMilestoneRestrictQueue = new javax.swing.JLabel();
        cbMilestoneRestrictQueue = new javax.swing.JComboBox();
        pbEditMilestones = new FancyButton();
        jLabel12 = new javax.swing.JLabel();
        laMandatoryMilestonesTotal = new javax.swing.JLabel();
        paMilestoneTaskDef = new javax.swing.JPanel();
        jLabel8 = new javax.swing.JLabel();
        pbSaveMilestoneTaskDef = new FancyButton();
        paMilestoneTaskDefScroll = new javax.swing.JScrollPane();
        jPanel1 = new javax.swing.JPanel();
        pbDeleteMilestoneTaskDef = new FancyButton();
        jLabel11 = new javax.swing.JLabel();
        pbAddMilestoneTaskDef = new FancyButton();
        laRestrictedToQueue = new javax.swing.JLabel();
        laTaskType = new javax.swing.JLabel();
        cbTaskType = new javax.swing.JComboBox();
        jLabel16 = new javax.swing.JLabel();
        laLastUpdatedTimestampTask = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        // After normal painting, if the area is empty and not the focus owner, the hint is drawn
        // in grey at x 5, y 10 on a copy of the Graphics; disposing the copy keeps its colour and
        // font out of other painting.
        edUsageNotes = new javax.swing.JTextArea() {
            @Override
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                if (getText().isEmpty() && 
                  ! (FocusManager.getCurrentKeyboardFocusManager().
                  getFocusOwner() == this)) {
                    Graphics2D g2 = (Graphics2D) g.create();
                    g2.setBackground(Color.white);
                    g2.setColor(Color.gray);
                    g2.setFont(tahomaFont);
                    g2.drawString(DEFAULT_USAGE_NOTES, 5, 10);
                    g2.dispose();
                    }
                }
        };
        jLabel19 = new javax.swing.JLabel();
        paConfigPanel = new javax.swing.JPanel();
        laNextStep = new javax.swing.JLabel();
        cbNextStep = new javax.swing.JComboBox();
        cbRestrictQueue = new javax.swing.JComboBox();

        jLabel1.setText("Milestone Definition");

        jLabel2.setText("Short Name");

        jLabel3.setText("Long Name");

        jLabel4.setText("Mandatory");

        jLabel5.setText("Default Renewal Period");

        jLabel7.setText("Last Updated By");

        laLastUpdatedUser.setText("<-- last edit -->");

        jLabel9.setText("Last Update Timestamp");

        laLastUpdatedTimestamp.setText("<-- last edit -->");

        pbSaveMilestoneDef.setText("Save");
        pbSaveMilestoneDef.setFancySize(100);
        pbSaveMilestoneDef.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbSaveMilestoneDefActionPerformed(evt);
            }
        });

        // Placeholder with four empty rows; the constructor replaces it with
        // milestoneDefTableModel.
        taMilestoneDef.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {},
                {},
                {},
                {}
            },
            new String [] {

            }
        ));
        paMilestoneDefScroll.setViewportView(taMilestoneDef);

        laMilestoneDefUID.setText("UID : ");

        pbAddMilestoneDef.setText("+");
        pbAddMilestoneDef.setFancySize(20);
        pbAddMilestoneDef.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbAddMilestoneDefActionPerformed(evt);
            }
        });

        pbDeleteMilestone.setText("-");
        pbDeleteMilestone.setFancySize(20);
        pbDeleteMilestone.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbDeleteMilestoneActionPerformed(evt);
            }
        });

        jLabel23.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel23.setText("Select a Milestone Definition");

        org.jdesktop.layout.GroupLayout jPanel5Layout = new org.jdesktop.layout.GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel5Layout.createSequentialGroup()
                .add(pbDeleteMilestone, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jLabel23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 211, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(58, 58, 58)
                .add(pbAddMilestoneDef, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        );
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel5Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                .add(pbDeleteMilestone, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(pbAddMilestoneDef, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(jLabel23))
        );

        jLabel10.setText("Unit");

        jLabel6.setText("Default Complete Time");

        jLabel18.setText("Days");

        // Disabled because the type is only set by code: a loaded definition sets it, and saving
        // an instruction task switches it to Instruction.
        cbMilestoneType.setEnabled(false);

        jLabel20.setText("Milestone Type");

        pbImport.setText("Import");
        pbImport.setFancySize(50);
        pbImport.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbImportActionPerformed(evt);
            }
        });

        pbExport.setText("Export");
        pbExport.setFancySize(50);
        pbExport.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbExportActionPerformed(evt);
            }
        });

        ckHidden.setText("Hidden");
        ckHidden.setToolTipText("User can not create new instances of this milestone if checked");

        edCancellableBeforeTask.setToolTipText("Cancel button will be enabled before user reached milestone task number defined in this field");

        laCancellable.setLabelFor(edCancellableBeforeTask);
        laCancellable.setText("Cancellable before task");
        laCancellable.setToolTipText("Cancel button will be enabled before user reached milestone task number defined in this field");

        laMilestoneRestrictQueue.setText("Restrict Cancel");

        cbMilestoneRestrictQueue.setToolTipText("No Restriction or restricted to specified job queue.");

        pbEditMilestones.setText("Edit");
        pbEditMilestones.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbEditMilestonesActionPerformed(evt);
            }
        });

        jLabel12.setText("Total: ");

        laMandatoryMilestonesTotal.setText("value");

        org.jdesktop.layout.GroupLayout paMilestoneDefLayout = new org.jdesktop.layout.GroupLayout(paMilestoneDef);
        paMilestoneDef.setLayout(paMilestoneDefLayout);
        paMilestoneDefLayout.setHorizontalGroup(
            paMilestoneDefLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, paMilestoneDefLayout.createSequentialGroup()
                .add(paMilestoneDefLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(paMilestoneDefScroll, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                    .add(paMilestoneDefLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(pbImport, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(pbExport, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(pbSaveMilestoneDef, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                .add(3, 3, 3))
            .add(paMilestoneDefLayout.createSequentialGroup()
                .addContainerGap()
                .add(paMilestoneDefLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel5, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(paMilestoneDefLayout.createSequentialGroup()
                        .add(paMilestoneDefLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(jLabel1)
                            .add(paMilestoneDefLayout.createSequentialGroup()
                                .add(jLabel2)
                                .add(68, 68, 68)
                                .add(edShortName, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 120, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .add(18, 18, 18)
                                .add(laMilestoneDefUID, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 93, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                            .add(paMilestoneDefLayout.createSequentialGroup()
                                .add(paMilestoneDefLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                    .add(jLabel3)
                                    .add(jLabel4)
                                    .add(jLabel6)
                                    .add(jLabel5)
                                    .add(jLabel20))
                                .add(12, 12, 12)
                                .add(paMilestoneDefLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                                    .add(edLongName, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 251, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                    .add(paMilestoneDefLayout.createSequentialGroup()
                                        .add(pbEditMilestones, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                        .add(14, 14, 14)
                                        .add(jLabel12)
                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                        .add(laMandatoryMilestonesTotal, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 40, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                                    .add(paMilestoneDefLayout.createSequentialGroup()
                                        .add(ckHidden)
                                        .add(44, 44, 44)
                                        .add(laCancellable, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 112, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                        .add(edCancellableBeforeTask, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 32, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                                    .add(paMilestoneDefLayout.createSequentialGroup()
                                        .add(paMilestoneDefLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false)
                                            .add(cbDefaultRenewalPeriod, 0, 79, Short.MAX_VALUE)
                                            .add(edDefaultCompleteTime))
                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                                        .add(paMilestoneDefLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                            .add(paMilestoneDefLayout.createSequentialGroup()
                                                .add(jLabel10)
                                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                                .add(edDefaultRenewalUnit)
                                                .add(85, 85, 85))
                                            .add(jLabel18)))
                                    .add(cbMilestoneType, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 166, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                            .add(paMilestoneDefLayout.createSequentialGroup()
                                .add(paMilestoneDefLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                    .add(jLabel9)
                                    .add(jLabel7))
                                .add(18, 18, 18)
                                .add(paMilestoneDefLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                    .add(laLastUpdatedUser, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 217, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                    .add(laLastUpdatedTimestamp, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 181, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))))
                        .addContainerGap(28, Short.MAX_VALUE))
                    .add(paMilestoneDefLayout.createSequentialGroup()
                        .add(laMilestoneRestrictQueue, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 112, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(18, 18, 18)
                        .add(cbMilestoneRestrictQueue, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 202, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(0, 0, Short.MAX_VALUE))))
        );
        paMilestoneDefLayout.setVerticalGroup(
            paMilestoneDefLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(paMilestoneDefLayout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel1)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(paMilestoneDefScroll, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 139, Short.MAX_VALUE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(paMilestoneDefLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(laMilestoneDefUID)
                    .add(edShortName, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel2))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(paMilestoneDefLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(edLongName, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel3))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(paMilestoneDefLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel4)
                    .add(pbEditMilestones, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel12)
                    .add(laMandatoryMilestonesTotal))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(paMilestoneDefLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(edDefaultCompleteTime, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel6)
                    .add(jLabel18))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(paMilestoneDefLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(cbDefaultRenewalPeriod, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel10)
                    .add(edDefaultRenewalUnit, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel5))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(paMilestoneDefLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(cbMilestoneType, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel20))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(paMilestoneDefLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(ckHidden)
                    .add(edCancellableBeforeTask, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(laCancellable))
                .add(9, 9, 9)
                .add(paMilestoneDefLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel7)
                    .add(laLastUpdatedUser))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(paMilestoneDefLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel9)
                    .add(laLastUpdatedTimestamp))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(paMilestoneDefLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(laMilestoneRestrictQueue)
                    .add(cbMilestoneRestrictQueue, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(86, 86, 86)
                .add(paMilestoneDefLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(pbSaveMilestoneDef, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(pbImport, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(pbExport, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        jLabel8.setText("Milestone Task Definition (Drag to rearrange the task order)");

        pbSaveMilestoneTaskDef.setText("Save");
        pbSaveMilestoneTaskDef.setFancySize(100);
        pbSaveMilestoneTaskDef.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbSaveMilestoneTaskDefActionPerformed(evt);
            }
        });

        pbDeleteMilestoneTaskDef.setText("-");
        pbDeleteMilestoneTaskDef.setFancySize(20);
        pbDeleteMilestoneTaskDef.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbDeleteMilestoneTaskDefActionPerformed(evt);
            }
        });

        jLabel11.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel11.setText("Select a Milestone Task");

        pbAddMilestoneTaskDef.setText("+");
        pbAddMilestoneTaskDef.setFancySize(20);
        pbAddMilestoneTaskDef.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbAddMilestoneTaskDefActionPerformed(evt);
            }
        });

        laRestrictedToQueue.setText("Restricted to Queue");
        laRestrictedToQueue.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        laRestrictedToQueue.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);

        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .add(pbDeleteMilestoneTaskDef, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(55, 55, 55)
                .add(jLabel11, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 201, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(46, 46, 46)
                .add(laRestrictedToQueue, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 105, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(pbAddMilestoneTaskDef, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                .add(pbDeleteMilestoneTaskDef, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(jLabel11)
                .add(pbAddMilestoneTaskDef, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(laRestrictedToQueue, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 20, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        );

        laTaskType.setText("Task Type");

        jLabel16.setText("Last Updated :");

        laLastUpdatedTimestampTask.setText("<-- last edit -->");

        edUsageNotes.setColumns(20);
        edUsageNotes.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
        edUsageNotes.setLineWrap(true);
        edUsageNotes.setRows(5);
        edUsageNotes.setWrapStyleWord(true);
        edUsageNotes.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                edUsageNotesFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                edUsageNotesFocusLost(evt);
            }
        });
        jScrollPane1.setViewportView(edUsageNotes);

        jLabel19.setText("Usage Notes");

        // setupConfigPanels adds the cards, and clearTaskDefinitionPanel, taskTypeSelected and
        // selectConfigPanel cast getLayout() to CardLayout, so this layout cannot be swapped for
        // another kind.
        paConfigPanel.setLayout(new java.awt.CardLayout());

        laNextStep.setText("Next Step");

        org.jdesktop.layout.GroupLayout paMilestoneTaskDefLayout = new org.jdesktop.layout.GroupLayout(paMilestoneTaskDef);
        paMilestoneTaskDef.setLayout(paMilestoneTaskDefLayout);
        paMilestoneTaskDefLayout.setHorizontalGroup(
            paMilestoneTaskDefLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(paMilestoneTaskDefLayout.createSequentialGroup()
                .add(paMilestoneTaskDefLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, paMilestoneTaskDefLayout.createSequentialGroup()
                        .add(0, 0, Short.MAX_VALUE)
                        .add(pbSaveMilestoneTaskDef, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(paMilestoneTaskDefLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(paMilestoneTaskDefLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(paMilestoneTaskDefScroll)
                            .add(paMilestoneTaskDefLayout.createSequentialGroup()
                                .add(paMilestoneTaskDefLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                    .add(jLabel19)
                                    .add(laNextStep))
                                .add(43, 43, 43)
                                .add(paMilestoneTaskDefLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                    .add(jScrollPane1)
                                    .add(laLastUpdatedTimestampTask, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .add(paMilestoneTaskDefLayout.createSequentialGroup()
                                        .add(cbNextStep, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 202, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                        .add(0, 0, Short.MAX_VALUE))))))
                    .add(paConfigPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(paMilestoneTaskDefLayout.createSequentialGroup()
                        .add(10, 10, 10)
                        .add(jLabel8))
                    .add(paMilestoneTaskDefLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(jLabel16))
                    .add(paMilestoneTaskDefLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(paMilestoneTaskDefLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(jPanel1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(paMilestoneTaskDefLayout.createSequentialGroup()
                                .add(laTaskType)
                                .add(53, 53, 53)
                                .add(cbTaskType, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 202, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .add(18, 18, 18)
                                .add(cbRestrictQueue, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 202, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .add(0, 0, Short.MAX_VALUE)))))
                .addContainerGap())
        );
        paMilestoneTaskDefLayout.setVerticalGroup(
            paMilestoneTaskDefLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(paMilestoneTaskDefLayout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel8)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(paMilestoneTaskDefScroll, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 142, Short.MAX_VALUE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(paMilestoneTaskDefLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(laTaskType)
                    .add(cbTaskType, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(cbRestrictQueue, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(paConfigPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 177, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(paMilestoneTaskDefLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(laNextStep)
                    .add(cbNextStep, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(7, 7, 7)
                .add(paMilestoneTaskDefLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(laLastUpdatedTimestampTask)
                    .add(jLabel16))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(paMilestoneTaskDefLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jScrollPane1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 70, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel19))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pbSaveMilestoneTaskDef, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(paMilestoneDef, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(paMilestoneTaskDef, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, paMilestoneTaskDef, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, paMilestoneDef, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
    }
    
    private void pbSaveMilestoneDefActionPerformed(ActionEvent evt) {                                           
        // Validation, the server call and the table update all happen in saveMilestoneDefinition.
        saveMilestoneDefinition();
    }
    
    private void pbAddMilestoneDefActionPerformed(ActionEvent evt) {                                                  
        // "+" only clears the form; nothing is created until Save, where a null selectedDefinition
        // makes saveMilestoneDefinition build a new bean. Clearing also empties the task table, so
        // tasks can only be added after the new definition has been saved and selected.
        clearDefinitionPanel();
        edShortName.requestFocus();
    }
    
    private void pbDeleteMilestoneActionPerformed(ActionEvent evt) {                                                  
        // Works from the table's selection rather than selectedDefinition, so a definition still
        // being typed and not yet in the table cannot be deleted.
        ListSelectionModel lsm = taMilestoneDef.getSelectionModel();                         
        if (!lsm.isSelectionEmpty()){
            int row = lsm.getMinSelectionIndex();              
            MilestoneDefBean milestoneDef = milestoneDefTableModel.getInstance(row);
            if (milestoneDef != null) {
                // The server delete runs before the row is removed, so if deleteMilestoneDef
                // throws the row and form stay as they were and the message is shown. This runs on
                // the calling thread with no progress dialog.
                if(CRMControl.getCRMFrame().showOkCancelDialog("Are you sure you want to delete milestone definition '" + milestoneDef.getName() + "' ?")) {
                   try {
                       MilestoneTaskManager mgr = new MilestoneTaskManager();
                       mgr.deleteMilestoneDef(milestoneDef.getUid());
                       milestoneDefTableModel.removeInstance(row);
                       clearDefinitionPanel();
                   }
                   catch (Exception e) {
                       logger.error(e.getMessage(),e);
                       CRMControl.getCRMFrame().handleError("An unexpected error occurred during the milestone definition deletion.\n\n" + e.getMessage());
                    }
                }
            }
        }        
    }
    
    private void pbDeleteMilestoneTaskDefActionPerformed(ActionEvent evt) {                                                  
        ListSelectionModel lsm = taMilestoneTaskDef.getSelectionModel();                         
        if (!lsm.isSelectionEmpty()){
            int row = lsm.getMinSelectionIndex();              
            MilestoneTaskDefBean milestoneTaskDef = milestoneTaskDefTableModel.getInstance(row);
            if (milestoneTaskDef != null) {
                if(CRMControl.getCRMFrame().showOkCancelDialog("Are you sure you want to delete this milestone task definition ?")) {
                    // As with definitions, the row is removed only after the server delete
                    // returns; the remaining tasks keep their sort sequences, since nothing here
                    // renumbers them.
                    try {
                       MilestoneTaskManager mgr = new MilestoneTaskManager();
                       mgr.deleteMilestoneTaskDef(milestoneTaskDef.getUid());
                       milestoneTaskDefTableModel.removeInstance(row);
                       clearTaskDefinitionPanel();
                    }
                    catch (Exception e) {
                       logger.error(e.getMessage(),e);
                       CRMControl.getCRMFrame().handleError("An unexpected error occurred during the milestone task definition deletion.\n\n" + e.getMessage());
                    }
                }
            }
        }        
    }
    
    private void pbAddMilestoneTaskDefActionPerformed(ActionEvent evt) {
        // Clearing sets selectedTaskDefinition to null, so the next task save creates a bean whose
        // sort sequence places it after the rows shown.
        clearTaskDefinitionPanel();
        cbTaskType.requestFocus();
    }
    
    private void pbSaveMilestoneTaskDefActionPerformed(ActionEvent evt) {                                               
        saveMilestoneTaskDefinition();
    }
    
    private void edUsageNotesFocusGained(FocusEvent evt) {
        // paintComponent checks the focus owner, so repainting on each focus change makes the hint
        // vanish when the user enters the area and return when they leave it empty.
        edUsageNotes.repaint();
    }
    private void edUsageNotesFocusLost(FocusEvent evt) {
        edUsageNotes.repaint();
    }

    
    private void pbImportActionPerformed(java.awt.event.ActionEvent evt) {
        importMilestoneFromJson();
    }
    
    private void pbExportActionPerformed(java.awt.event.ActionEvent evt) {
        exportMilestoneDefToJson();
    }    
    
    private void pbEditMilestonesActionPerformed(java.awt.event.ActionEvent evt) {                                                      
        showMandatoryMilestonesPopup();
    }                                                               
     
    private boolean dataLoaded = false;
    
    public void showPanel() {
        // A null type is passed to getMilestoneDefinitions; createImportedMilestone also calls
        // this form to reload after an import.
        showPanel(null);
    }
    
    public void showPanel(final MilestoneType milestoneType) {
        final MilestoneTaskManager msMgr = new MilestoneTaskManager();
        // Definitions load only on the first call; dataLoaded is set true after showProgressDialog
        // whatever happened inside, so a failed first load is not retried until
        // createImportedMilestone clears the flag.
        if (!dataLoaded) {
        CRMControl.getCRMFrame().showProgressDialog("Loading milestone definitions...",new LongIndeterminateTask(){
                @Override
                public void start() {
                    try {
                        List<MilestoneDefBean> defs = msMgr.getMilestoneDefinitions(milestoneType);
                        milestoneDefTableModel.setData(defs);
                        // The result of this call is not kept by this panel.
                        msMgr.getMilestoneTaskDefinitions();
                    }
                    catch (Exception e) {
                        logger.error(e.getMessage(),e);
                    }
                    // Placed after the catch so the progress dialog is released even when loading
                    // fails.
                    setDone(true);
                }
            });
            
            dataLoaded = true;
        }
        
        // These refreshes run on every showPanel call, not only on the first load. DocDispatch and
        // DocReceipt resolve to the same SpecifiedDocumentConfigPanel, so that panel is refreshed
        // twice; panels not listed here get refreshStaticData only when selectConfigPanel shows
        // them.
        configPanelIndex.get(AdvisorLiterals.MilestoneDefTaskType.DocDispatch.value()).refreshStaticData();
        configPanelIndex.get(AdvisorLiterals.MilestoneDefTaskType.DocReceipt.value()).refreshStaticData();
        configPanelIndex.get(AdvisorLiterals.MilestoneDefTaskType.ScheduledMilestone.value()).refreshStaticData();
        configPanelIndex.get(AdvisorLiterals.MilestoneDefTaskType.Instruction.value()).refreshStaticData(); 
        configPanelIndex.get(AdvisorLiterals.MilestoneDefTaskType.TransferInstruction.value()).refreshStaticData();
        configPanelIndex.get(AdvisorLiterals.MilestoneDefTaskType.ReturnTransferInstruction.value()).refreshStaticData();
        configPanelIndex.get(AdvisorLiterals.MilestoneDefTaskType.MultipleDocReceipt.value()).refreshStaticData();
        configPanelIndex.get(AdvisorLiterals.MilestoneDefTaskType.PaymentMultiLevelAuthorise.value()).refreshStaticData();
    }

    
    private void clearDefinitionPanel() {
        // Resets the definition side to a new-definition state. ckHidden, edCancellableBeforeTask
        // and cbMilestoneRestrictQueue are not reset here, so they keep the values of the
        // definition shown before.
        selectedDefinition = null;
        edShortName.setText("");
        MilestoneType milestoneType = AdvisorLiterals.MilestoneType.Compliance;
        cbMilestoneType.setSelectedItem(milestoneType);
        showHideControls(milestoneType);
        cbMilestoneType.setEnabled(false);
        laMilestoneDefUID.setText("UID :");
        edLongName.setText("");
        laMandatoryMilestonesTotal.setText("");
        cbDefaultRenewalPeriod.setSelectedIndex(0);
        edDefaultRenewalUnit.setText("");
        edDefaultCompleteTime.setText("");
        laLastUpdatedTimestamp.setText("");
        laLastUpdatedUser.setText("");
        
        
        // Tasks belong to a definition, so the task form is cleared and the task table emptied
        // together with it.
        clearTaskDefinitionPanel();
        milestoneTaskDefTableModel.clear();
        pbEditMilestones.setEnabled(false);
    }
    
    private void clearTaskDefinitionPanel() {
        // cbTaskType.setSelectedIndex(0) fires the action listener, which already shows the blank
        // card and hides the queue combo; the explicit calls below produce the same end state
        // whether or not the listener ran.
        selectedTaskDefinition = null;
        cbTaskType.setSelectedIndex(0);
        // Every panel is cleared, not just the visible card, so nothing from an earlier task
        // lingers in a hidden card that a later type change would reveal.
        for (MilestoneTaskConfigPanelInterface configPanel: configPanels) {
            configPanel.clear();
        }
        CardLayout cl = (CardLayout)(paConfigPanel.getLayout());
        cl.show(paConfigPanel, BLANK_TASK_PANEL_NAME);
        cbNextStep.setSelectedIndex(0);
        laLastUpdatedTimestampTask.setText("");
        edUsageNotes.setText("");        
        showRestrictToQueueCombo(false);
        // Index 0 is the String "No Restriction", so a new task starts without a queue.
        cbRestrictQueue.setSelectedIndex(0);
    }
    
    private void saveMilestoneDefinition() {
        // A new bean is created before validation. If validation then fails, selectedDefinition
        // stays as this unsaved bean with uid 0, which a later task save rejects.
        if (selectedDefinition==null) {
            selectedDefinition = new MilestoneDefBean();
        }
        // Checks run in order (short name, long name, complete time, renewal units, auto-execute
        // order), and the first failure shows a message, focuses the field if it has one and
        // returns before anything is saved.
        if (edShortName.getText().trim().length() == 0) {
            CRMControl.getCRMFrame().handleError("Please enter a short name.");
            edShortName.requestFocus();
            return;
        }
        if (edLongName.getText().trim().length() == 0) {
            CRMControl.getCRMFrame().handleError("Please enter a long name.");
            edLongName.requestFocus();
            return;
        }
        
        int defaultCompleteTime = 0;
        try {
            defaultCompleteTime = Integer.parseInt(edDefaultCompleteTime.getText());
        }
        catch (NumberFormatException e) {
            // ignore
        }
        // A non-numeric entry leaves the value at 0, so "abc", "0" and "-2" all get the same
        // message, while "5" passes.
        if (defaultCompleteTime < 1) {
            CRMControl.getCRMFrame().handleError("Please enter a valid non-zero number for default complete time.");
            edDefaultCompleteTime.requestFocus();
            return;
        }
        // Unlike the complete time, any integer is accepted here, including 0 or a negative
        // number; only an entry parseInt rejects stops the save.
        int renewalUnits = 0;
        try {
            renewalUnits = Integer.parseInt(edDefaultRenewalUnit.getText());
        }
        catch (NumberFormatException e) {
            CRMControl.getCRMFrame().handleError("Please enter a valid number for renewal units.");
            edDefaultRenewalUnit.requestFocus();
            return;
        }
        // Checks the task list currently in the table; a false return stops the save with no
        // further message from this method.
        if (!new MilestoneTaskManager().validateAutoExecuteOrder(milestoneTaskDefTableModel.getInstances())){
            return;
        }
        // Values are copied onto the bean only after the checks above pass, except the cancellable
        // number, which is parsed last; a failure there leaves the bean partly updated but not
        // sent to the server.
        selectedDefinition.setDefaultRenewalPeriod(((DatePeriod)(cbDefaultRenewalPeriod.getSelectedItem())).value());
        
        setMandatoryMilestones(selectedDefinition);
        
        selectedDefinition.setDefaultRenewalUnits(renewalUnits);
        selectedDefinition.setMilestoneType(((MilestoneType) cbMilestoneType.getSelectedItem()).value());
        selectedDefinition.setLastUpdateByUserName(new LibraryDataManager().getUsername());
        selectedDefinition.setLastUpdateDateTime(DateUtils.formatDateTime(new Date()));
        selectedDefinition.setName(edLongName.getText());
        selectedDefinition.setShortName(edShortName.getText());
        selectedDefinition.setDefaultCompleteTime(defaultCompleteTime);
        selectedDefinition.setHidden(ckHidden.isSelected());
        // Index 0 is the "No Restriction" String and is stored as queue id 0; any later index
        // holds a JobQueueBean.
        if (cbMilestoneRestrictQueue.getSelectedIndex() > 0) {
            selectedDefinition.setJobQueueId(((JobQueueBean)cbMilestoneRestrictQueue.getSelectedItem()).getUid());
        } else {
            selectedDefinition.setJobQueueId(0);
        }
        
        // The field is visible only for Instruction-type definitions (see showHideControls); for
        // other types the bean keeps whatever cancellable number it already held.
        if (edCancellableBeforeTask.isVisible()) {
            int cancellableBeforeTask = 0;
            try {
                cancellableBeforeTask = Integer.parseInt(edCancellableBeforeTask.getText());
            }
            catch (NumberFormatException e) {
                CRMControl.getCRMFrame().handleError("Please enter a valid cancellable before task number.");
                edCancellableBeforeTask.requestFocus();
                return;
            }
            selectedDefinition.setCancellableBeforeTaskNumber(cancellableBeforeTask);
        }
        
        // Taken before the save, which may give the bean a uid; it decides below whether the
        // definition is appended to the table or reselected.
        final boolean isNew = selectedDefinition.getUid()==0;
        // Failures inside the task are logged and passed to setError, and the error field is read
        // as soon as showProgressDialog returns, so that check only reflects this save if the task
        // has finished by then.
        CRMControl.getCRMFrame().showProgressDialog("Saving...", new LongIndeterminateTask(){
            
            @Override
            public void start() {
                try {
                    MilestoneTaskManager mgr = new MilestoneTaskManager();
                    mgr.saveMilestoneDefinition(selectedDefinition);
                }
                catch (Exception e) {
                    logger.error(e.getMessage(),e);
                    setError(e.getMessage());
                }
                finally {
                    setDone(true);
                }
            }
        });
        // The error field is shared with task saves and set back to null after reporting so a
        // later save does not show a stale message. On failure a new bean stays in
        // selectedDefinition with uid 0, which task saves refuse.
        if (error != null) {
            CRMControl.getCRMFrame().handleError("Could not save milestone definition due to an unexpected error.\n\n" + error);
            error = null;
        } else {
            if (isNew) {
                milestoneDefTableModel.addInstance(selectedDefinition);
                // After a new definition is appended, the form is cleared rather than showing it,
                // so the user selects it from the table before adding tasks.
                clearDefinitionPanel();
                // Only new definitions make the scheduled-milestone config panel reload its static
                // data; edits to an existing definition skip this.
                configPanelIndex.get(AdvisorLiterals.MilestoneDefTaskType.ScheduledMilestone.value()).refreshStaticData();
            } else {
                // Reselecting refills the form from the bean and fetches the definition's tasks
                // again from the server.
                selectMilestoneDefinition(selectedDefinition);
            }
        }
        
    }
    
    private void setError(String message) {
        // Writes the field that both save methods check once their progress dialog returns, and
        // then reset to null.
        error = message;
    }

    /**
     * Null means no failure is waiting to be reported; otherwise it holds the message from the
     * last failed save until that save reports it.
     */
    private String error = null;
    
    private void saveMilestoneTaskDefinition() {
        // Index 0 is the prompt String; this check also guards the enum cast a few lines down and
        // the one in getConfigPanel.
        if (cbTaskType.getSelectedIndex() == 0) {
            CRMControl.getCRMFrame().handleError("Please select a Task Type before saving.");
            return;
        }
        // The task is tied to selectedDefinition.getUid() further down, so a definition that is
        // new or whose save failed (uid 0) is refused.
        if (selectedDefinition == null || selectedDefinition.getUid() == 0) {
            CRMControl.getCRMFrame().handleError("Please save the milestone definition before saving a task.");
            return;
        }
        // Only applies while the combo is visible, which selectConfigPanel allows for checklist
        // tasks; any String item other than "No Restriction" counts as no queue chosen.
        if (cbRestrictQueue.isVisible() &&
           cbRestrictQueue.getSelectedItem() instanceof String &&
           !NO_QUEUE_RESTRICTION.equals(cbRestrictQueue.getSelectedItem())) {
            CRMControl.getCRMFrame().handleError("Please select a queue.");
            cbRestrictQueue.requestFocus();
            return;
        }
        
        MilestoneDefTaskType taskType = (MilestoneDefTaskType)(cbTaskType.getSelectedItem());
        // For a manual task with empty notes the user is asked; Yes stops the save and moves the
        // cursor to the notes, No carries on with empty notes.
        if (taskType == MilestoneDefTaskType.ManualTask){
            if (edUsageNotes.getText().trim().length()==0){
                if (JOptionPane.showConfirmDialog(CRMControl.getCRMFrame(), "Do you wish to add usage notes describing the Manual Task ?", "Add usage notes?", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
                    edUsageNotes.requestFocusInWindow();
                    return;
                }
            }
        }
        
        if (selectedTaskDefinition == null) {
            selectedTaskDefinition = new MilestoneTaskDefBean();
            // The new task's sort sequence is the current row count, so with three rows listed it
            // gets 3 and is placed after them.
            selectedTaskDefinition.setSortSequence(milestoneTaskDefTableModel.getRowCount());
        }
        
        MilestoneTaskConfigPanelInterface configPanel =  getConfigPanel();
        // validateInput sees the task bean, the parent definition and the chosen next step before
        // anything is written to the bean; a false return stops the save.
        if(!configPanel.validateInput(selectedTaskDefinition,selectedDefinition,(MilestoneTaskNextStepIndicator)cbNextStep.getSelectedItem())) {
            return;
        }
        // Extra rule for payment-transfer-to-queue tasks set to auto-execute: the task just before
        // must not have an Auto next step. For example, if task 2 has next step Auto, a new
        // auto-execute task that would follow it as task 3 is rejected.
        if (configPanel instanceof PaymentTransferToQueueConfigPanel){
            MilestoneTaskAutoExecuteIndicator newTaskAutoExecute = ((PaymentTransferToQueueConfigPanel)configPanel).getAutoExecute();
            if (newTaskAutoExecute.equals(MilestoneTaskAutoExecuteIndicator.Yes)){
                
                MilestoneTaskDefBean priorTask = null;
                // A new task (uid 0) will be appended, so its prior task is the last row; an
                // existing task asks the model for the row before it.
                if (selectedTaskDefinition.getUid() == 0){
                    priorTask = milestoneTaskDefTableModel.getInstance(milestoneTaskDefTableModel.getRowCount()-1);
                }
                else{
                    priorTask = milestoneTaskDefTableModel.getPreviousInstance(selectedTaskDefinition);
                }
                if (priorTask != null){
                    if (priorTask.getNextStepIndicator() == (short) MilestoneTaskNextStepIndicator.Auto.value()){
                        CRMControl.getCRMFrame().handleError("You cannot have an 'Auto Execute' task following a task which will link automatically to it as a 'Next Step'.");
                        return;                    
                    }
                }
                
            }
        
        }

        // Runs over the table's list, which for a new task does not yet contain it.
        if (!new MilestoneTaskManager().validateAutoExecuteOrder(milestoneTaskDefTableModel.getInstances())){
            return;
        }

        // Type-specific links are reset to 0 or empty and auto-execute to No before
        // updateMilestoneTaskDef runs, so after a change of task type only values written by the
        // new type's panel remain.
        selectedTaskDefinition.setSpecifiedLibraryDocumentUid(0);
        selectedTaskDefinition.setManualProcessName("");
        selectedTaskDefinition.setScheduledMilestoneDefinitionUid(0);
        selectedTaskDefinition.setInstructionDefinitionId(0);
        selectedTaskDefinition.setUsageNotes(edUsageNotes.getText());
        selectedTaskDefinition.setNextStepIndicator((short)(((MilestoneTaskNextStepIndicator)cbNextStep.getSelectedItem()).value()));
        selectedTaskDefinition.setAutoExecuteIndicator((short)MilestoneTaskAutoExecuteIndicator.No.value());
        
        // While the combo is hidden the bean keeps its current jobQueueId; while visible the id is
        // set to 0 first, so choosing "No Restriction" clears an earlier queue.
        if (cbRestrictQueue.isVisible()){
            Object queue = cbRestrictQueue.getSelectedItem();
            selectedTaskDefinition.setJobQueueId(0);
            if (queue instanceof JobQueueBean){
                selectedTaskDefinition.setJobQueueId(((JobQueueBean)queue).getUid());
            }
        }
        
        // cbTaskType has not changed since the earlier lookup, so this is the same panel as
        // configPanel.
        getConfigPanel().updateMilestoneTaskDef(selectedTaskDefinition);
        
        // Taken before the save so the post-save step knows whether to switch the definition to
        // the Instruction type.
        final boolean isInstruction = taskType.isInstructionTask();
        
        selectedTaskDefinition.setTaskType(taskType.value());
        // Links the task to its parent; the uid check at the top of this method means it is
        // non-zero here.
        selectedTaskDefinition.setMilestoneDefintionUid(selectedDefinition.getUid());
        selectedTaskDefinition.setLastUpdateByUserName(new LibraryDataManager().getUsername());
        selectedTaskDefinition.setLastUpdateDateTime(DateUtils.formatDateTime(new Date()));
        
        
        final boolean isNew = selectedTaskDefinition.getUid()==0;
        // The task bean is saved first, then the panel-specific child lists, each using the bean
        // after the task save; any exception skips the remaining steps and is reported once after
        // the dialog.
        CRMControl.getCRMFrame().showProgressDialog("Saving...", new LongIndeterminateTask(){
            
            @Override
            public void start() {
                try {
                    MilestoneTaskManager mgr = new MilestoneTaskManager();

                    mgr.saveMilestoneTaskDefinition(selectedTaskDefinition);
                    
                    // The receipts are saved and the panel is then filled from the bean's
                    // getTaskDefReceipts(), so it shows what the save left on the bean.
                    if (configPanel instanceof MultiDocReceiptConfigPanel) {
                        mgr.saveMilestoneDefTaskReceipts(selectedTaskDefinition, ((MultiDocReceiptConfigPanel)configPanel).getMilestoneDefTaskReceipts());
                        ((MultiDocReceiptConfigPanel)configPanel).updateMilestoneDefTaskReceipts(selectedTaskDefinition.getTaskDefReceipts());
                    }
                    
                    // Same save-then-refresh pattern for checklist items, read back from
                    // getCheckItems().
                    if (configPanel instanceof ChecklistConfigPanel) {
                        mgr.saveMilestoneTaskDefCheckItems(selectedTaskDefinition, ((ChecklistConfigPanel)configPanel).getMilestoneTaskDefCheckItems());
                        ((ChecklistConfigPanel)configPanel).updateMilestoneTaskDefCheckItems(selectedTaskDefinition.getCheckItems());
                    }
                    
                    // Same pattern for instruction info item definitions, read back from
                    // getInfoItemDefs().
                    if (configPanel instanceof InstructionDefinitionConfigPanel) {
                        mgr.saveMilestoneInfoItemDefs(selectedTaskDefinition, ((InstructionDefinitionConfigPanel)configPanel).getMilestoneInfoItemDefs());
                        ((InstructionDefinitionConfigPanel)configPanel).updateMilestoneInfoItemDefs(selectedTaskDefinition.getInfoItemDefs());
                    }

                    if (configPanel instanceof PaymentMultilevelAuthoriseConfigPanel) {
                        PaymentMultilevelAuthoriseConfigPanel panel = (PaymentMultilevelAuthoriseConfigPanel)configPanel;
                        // make sure configs are up-to-date
                        panel.forceFinishEdit();
                        // find and remove any duplicates
                        panel.removeDuplicates();

                        // Here the panel is refreshed from the list the save call returns, rather
                        // than from the bean.
                        List<MilestoneDefTaskAuthoriseBean> result = mgr.saveMilestoneTaskDefAuthoriseConfig(selectedTaskDefinition, panel.getMilestoneTaskDefAuthoriseConfig());
                        panel.updateMilestoneTaskDefAuthoriseConfig(result);
                    }
                        
                }
                catch (Exception e) {
                    logger.error(e.getMessage(),e);
                    setError(e.getMessage());
                }
                finally {
                    setDone(true);
                }
            }
        });
        // On failure the method returns before fireTableDataChanged; a new task bean stays in
        // selectedTaskDefinition with uid 0, so saving again sends it as new.
        if (error != null) {
            CRMControl.getCRMFrame().handleError("Could not save milestone task definition due to an unexpected error.\n\n" + error);

            error = null;
            return;
        } else {
            if (isNew) {
                // New tasks are appended and the form cleared; an edited task is reselected so the
                // form is refilled from the saved bean.
                milestoneTaskDefTableModel.addInstance(selectedTaskDefinition);
                clearTaskDefinitionPanel();
            } else {
                selectMilestoneTaskDefinition(selectedTaskDefinition);
            }
            
            // Saving an instruction task switches the definition to Instruction on the combo and
            // on the in-memory bean only; nothing is sent to the server here, and showHideControls
            // is not called, so the cancellable field keeps its visibility until the definition is
            // selected again.
            if (isInstruction) {
                cbMilestoneType.setSelectedItem(AdvisorLiterals.MilestoneType.Instruction);
                selectedDefinition.setMilestoneType(((AdvisorLiterals.MilestoneType) cbMilestoneType.getSelectedItem()).value());
            }
        }
        // Also runs for edited tasks, so rows whose bean changed in place are repainted.
        milestoneTaskDefTableModel.fireTableDataChanged();
    }
    
    public void selectMilestoneDefinition(final MilestoneDefBean definition) {
        // Fills the definition form from the bean and ends with a server fetch of its tasks, made
        // on the calling thread.
        selectedDefinition = definition;
        edShortName.setText(definition.getShortName());
        laMilestoneDefUID.setText("UID : " + definition.getUid());
        edLongName.setText(definition.getName());
        // The stored int is mapped back to the DatePeriod item the combo holds.
        cbDefaultRenewalPeriod.setSelectedItem(DatePeriod.getByIntValue(definition.getDefaultRenewalPeriod()));
        edDefaultRenewalUnit.setText(definition.getDefaultRenewalUnits() + "");
        edDefaultCompleteTime.setText(definition.getDefaultCompleteTime() +"");
        // The timestamp is stored as a string, so it is parsed and then reformatted for display.
        laLastUpdatedTimestamp.setText(M2Formatter.formatDateTime(DateUtils.parseDateTimeString(definition.getLastUpdateDateTime())));
        laLastUpdatedUser.setText(definition.getLastUpdateByUserName());
        cbMilestoneType.setEnabled(false);
        cbMilestoneType.setSelectedItem(AdvisorLiterals.MilestoneType.getByCharValue(definition.getMilestoneType()));
        showHideControls(AdvisorLiterals.MilestoneType.getByCharValue(definition.getMilestoneType()));
        ckHidden.setSelected(definition.isHidden());
        pbEditMilestones.setEnabled(true);
        // A definition with no mandatory rules array shows a total of 0.
        if (definition.getMandatoryRules() != null) {
            laMandatoryMilestonesTotal.setText(definition.getMandatoryRules().length + "");
        } else {
            laMandatoryMilestonesTotal.setText("0");
        }
        edCancellableBeforeTask.setText(definition.getCancellableBeforeTaskNumber()+"");
        // A queue id above 0 selects the JobQueueBean with that uid; if no entry matches, the
        // combo keeps its previous selection. Zero or below selects "No Restriction".
        if (definition.getJobQueueId()>0){
            int jobQueuesSize = cbMilestoneRestrictQueue.getItemCount();
            for (int i=0; i<jobQueuesSize;i++){
                if (cbMilestoneRestrictQueue.getItemAt(i) instanceof JobQueueBean && ((JobQueueBean)(cbMilestoneRestrictQueue.getItemAt(i))).getUid() == definition.getJobQueueId()){
                    cbMilestoneRestrictQueue.setSelectedIndex(i);
                }
            }
        }
        else{
            cbMilestoneRestrictQueue.setSelectedIndex(0);
        }
        
        
        // The task form is cleared before the new list is loaded, so no task from the previous
        // definition stays selected.
        clearTaskDefinitionPanel();
                
        List<MilestoneTaskDefBean> tasks = new MilestoneTaskManager().getMilestoneTaskDefinitions(selectedDefinition.getUid());
        milestoneTaskDefTableModel.setData(tasks);
        
        // Each panel is given the definition uid after the task list has been loaded.
        for (MilestoneTaskConfigPanelInterface configPanel: configPanels) {
            configPanel.setMilestoneDefinitionUid(definition.getUid());
        }
    }

    private void showHideControls(AdvisorLiterals.MilestoneType type) {
        // Instruction shows the cancellable field and hides the cancel-queue combo; any other type
        // does the reverse. saveMilestoneDefinition checks edCancellableBeforeTask.isVisible(), so
        // this also decides whether the cancellable number is saved.
        if (type.equals(AdvisorLiterals.MilestoneType.Instruction)){
            laCancellable.setVisible(true);
            edCancellableBeforeTask.setVisible(true);
            laMilestoneRestrictQueue.setVisible(false);
            cbMilestoneRestrictQueue.setVisible(false);
        }
        else{
            laCancellable.setVisible(false);
            edCancellableBeforeTask.setVisible(false);
            laMilestoneRestrictQueue.setVisible(true);
            cbMilestoneRestrictQueue.setVisible(true);
        
        }
    }
    
    private void selectMilestoneTaskDefinition(final MilestoneTaskDefBean task) {
        selectedTaskDefinition = task;
        MilestoneDefTaskType taskType = MilestoneDefTaskType.getByIntValue(task.getTaskType());
        // setSelectedItem fires taskTypeSelected, which already runs selectConfigPanel; the
        // explicit call below runs it again and uses its result, so the panel is cleared and its
        // static data refreshed before it receives the task.
        cbTaskType.setSelectedItem(taskType);
        MilestoneTaskConfigPanelInterface configPanel =  selectConfigPanel();

        // The panel receives the whole task list along with the chosen task.
        configPanel.selectTaskDefinition(task, milestoneTaskDefTableModel.getInstances());
        
        cbNextStep.setSelectedItem(MilestoneTaskNextStepIndicator.getByIntValue(task.getNextStepIndicator()));
        // Null notes leave the area empty, so the hint is painted.
        edUsageNotes.setText("");
        if(task.getUsageNotes()!=null) {
            edUsageNotes.setText(task.getUsageNotes());
        }
        // The label shows the last user's name followed by the formatted timestamp.
        laLastUpdatedTimestampTask.setText(task.getLastUpdateByUserName() + " " + M2Formatter.formatDateTime(DateUtils.parseDateTimeString(task.getLastUpdateDateTime())));
        
        
        // The queue is fetched from the server on each selection; a non-editable JComboBox selects
        // it only if one of its items equals the fetched bean, and otherwise keeps its current
        // selection.
        if (task.getJobQueueId() > 0){
            try{
                JobQueueBean jobQueue = WebServiceClientFactory.getAdvisorClient().getJobQueue(task.getJobQueueId());
                cbRestrictQueue.setSelectedItem(jobQueue);    
            }
            catch (Exception e) {
                logger.error(e.getMessage(),e);
                CRMControl.getCRMFrame().handleError("Could not load job queue " + task.getJobQueueId());
            }
        }
        else{
            cbRestrictQueue.setSelectedIndex(0);    
        }
    }

    private MilestoneTaskConfigPanelInterface selectConfigPanel() {
        // Shared by taskTypeSelected and selectMilestoneTaskDefinition; it expects a real task
        // type in cbTaskType, since getConfigPanel casts the selected item to the enum.
        MilestoneTaskConfigPanelInterface configPanel = getConfigPanel();
        configPanel.clear();
        CardLayout cl = (CardLayout)(paConfigPanel.getLayout());
        cl.show(paConfigPanel, configPanel.getName());
        
        // The queue combo is shown only for panels listed in restrictQueueConfigPanels, which
        // setupConfigPanels fills with the checklist panel's name.
        if (restrictQueueConfigPanels.contains(configPanel.getName())){
            showRestrictToQueueCombo(true);        
        }
        else{
            showRestrictToQueueCombo(false);        
        }
        // Static data is refreshed each time a card is shown, after clear, so the panel's lists
        // are current before it is filled.
        configPanel.refreshStaticData();
        return configPanel;
    }
    
    /**
     * Guard that keeps a nested action event from re-entering taskTypeSelected while a selection
     * is being handled.
     */
    private boolean inTaskTypeSelection = false;
    /**
     * Holds the last mandatory-milestones dialog; showMandatoryMilestonesPopup replaces it each
     * time.
     */
    private WizardPanel mandatoryMilestonesDialog;
    private MilestoneMandatoryRuleViewImpl dialogPanel;
    
    private void taskTypeSelected() {
        if (!inTaskTypeSelection) {
            // The flag is set back in finally, so the early return for index 0 also releases the
            // guard.
            inTaskTypeSelection = true;
            try {
                // Index 0 is the prompt: show the blank card and hide the queue combo rather than
                // looking up a panel.
                if (cbTaskType.getSelectedIndex() == 0) {
                    CardLayout cl = (CardLayout)(paConfigPanel.getLayout());
                    cl.show(paConfigPanel, BLANK_TASK_PANEL_NAME);
                    showRestrictToQueueCombo(false);
                    return;
                }
                selectConfigPanel();
            }
            finally {
                inTaskTypeSelection = false;
            }
        }
    }
    
    private MilestoneTaskConfigPanelInterface getConfigPanel() {
        // Returns null for a task type that setupConfigPanels did not register.
        return configPanelIndex.get(((MilestoneDefTaskType)(cbTaskType.getSelectedItem())).value());
    }

    /**
     * Fills any combo with section headers followed by items: "Job Queue" then every job queue,
     * and "Local Person" then only users whose status is 1. A header is added only when its list
     * is non-empty, so if users exist but none has status 1 the "Local Person" header appears
     * alone. Index 0, a header String whenever any item exists, is selected; on an exception it is
     * logged and the combo may be left empty or half filled.
     */
    public static void populateToDoQueuesCombo(javax.swing.JComboBox combo) {
        try {
            AdvisorServiceRPCClient rpcClient = WebServiceClientFactory.getAdvisorClient();
            combo.removeAllItems();
            List<JobQueueBean> jobQueues = rpcClient.getJobQueues();
            if (jobQueues.size() > 0) {
                combo.addItem("Job Queue");
                for (JobQueueBean jobQueue : jobQueues) {
                    combo.addItem(jobQueue);
                }
            }
            List<AdvisorUser> users = rpcClient.getAdvisorUsers();
            if (users.size() > 0) {
                combo.addItem("Local Person");
                for (AdvisorUser user : users) {
                    if (user.getStatus()==1){
                        combo.addItem(user);
                    }
                }
            }
            if (combo.getItemCount()>0){
                combo.setSelectedIndex(0);
            }
        }
        catch (Exception e) {
            logger.error(e.getMessage(),e);
        }
    }
    
    
    
    private void populateJobQueuesCombo(javax.swing.JComboBox combo) {
        try {
            // String items are drawn in bold and every other item in the normal font, indented
            // four spaces.
            final Font normalFont = jLabel1.getFont();
            final Font boldFont = normalFont.deriveFont(Font.BOLD);
            combo.setRenderer(new DefaultListCellRenderer(){
                public Component getListCellRendererComponent(JList list, Object value, int index,
                                boolean isSelected, boolean cellHasFocus) {
                    super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                    if ( value instanceof String ) {
                        setText("" + value); 
                        setFont(boldFont);
                        } else {
                        setText("    " + value);
                        setFont(normalFont);
                    }
                    return this;
                }
            });
            AdvisorServiceRPCClient rpcClient = WebServiceClientFactory.getAdvisorClient();
            // "No Restriction" is added before the server call, so if getJobQueues throws the
            // combo is left holding only that entry.
            combo.removeAllItems();
            combo.addItem("No Restriction");
            List<JobQueueBean> jobQueues = rpcClient.getJobQueues();
            if (jobQueues.size() > 0) {
                for (JobQueueBean jobQueue : jobQueues) {
                    combo.addItem(jobQueue);
                }
            }
            // Index 0 is always "No Restriction" here.
            combo.setSelectedIndex(0);
        }
        catch (Exception e) {
            logger.error(e.getMessage(),e);
        }
    }

    public void showRestrictToQueueCombo(boolean visible) {
        // The label and the combo are always shown or hidden together.
        cbRestrictQueue.setVisible(visible);
        laRestrictedToQueue.setVisible(visible);
    }

    private void exportMilestoneDefToJson(){
        // Exports the selected definition together with the task list currently in the table.
        if (selectedDefinition == null){
            CRMControl.getM2UserInterface().handleMessage("Please select Milestone first");
            return;
        }
        
        Gson gson = new Gson();
        
        CompleteMilestoneDef completeMilestoneDef = new CompleteMilestoneDef();
        completeMilestoneDef.setDef(selectedDefinition);
        completeMilestoneDef.setTasks(milestoneTaskDefTableModel.getInstances());
        
        JFileChooser fileChooser = new JFileChooser();
        fileChooser.setDialogTitle("Export Milestone Definition");
        String fileExtention=".json";
        // The suggested file name is the definition name, an underscore, then the last-update text
        // with each slash turned into a hyphen and each colon removed; "Review" with "a/b c:d"
        // gives "Review_a-b cd".
        String suggestedFileName = completeMilestoneDef.getDef().getName()+ "_" + completeMilestoneDef.getDef().getLastUpdateDateTime().replaceAll("\\/","-").replaceAll(":","");  
        fileChooser.setSelectedFile(new File(suggestedFileName) );   
        fileChooser.setFileFilter(new SimpleFileFilter(fileExtention));
        int iAnswer = fileChooser.showSaveDialog(CRMControl.getCRMFrame());
        if (iAnswer == JFileChooser.APPROVE_OPTION) {
            File lastFile = fileChooser.getSelectedFile();
            String filePath = lastFile.getPath();
            // The extension test ignores case, so "out.JSON" is kept as is, while "out" becomes
            // "out.json".
            if (!filePath.toLowerCase().endsWith(fileExtention)) {
                lastFile = new File(filePath + fileExtention);
            }
            FileWriter writer = null;
            try {
                // A failure to open or write the file is only logged; the user gets no message.
                // The finally block flushes and closes the writer whenever it was opened.
                writer = new FileWriter(lastFile);
                String jsonString = gson.toJson(completeMilestoneDef);                
                writer.append(jsonString);
                // The whole export is one JSON line ended by CRLF; the import joins lines, so this
                // round-trips.
                writer.append("\r\n");                
            } catch (IOException ex) {
                logger.error("Can't export milestone def",ex);
            } finally {
                try {
                    if (writer != null){
                        writer.flush();
                        writer.close();
                    }
                } catch (IOException ex) {
                    logger.error("Can not close to file:"+lastFile.getAbsolutePath(),ex);
                }
            }
        }
    }
    
    private void importMilestoneFromJson(){
        JFileChooser fileChooser = new JFileChooser();
        fileChooser.setDialogTitle("Import Milestone Definition");
        String fileExtention=".json";
        fileChooser.setFileFilter(new SimpleFileFilter(fileExtention));
        int returnVal = fileChooser.showOpenDialog(CRMControl.getCRMFrame());
        BufferedReader br =null;
        if(returnVal == JFileChooser.APPROVE_OPTION) {
            File file = fileChooser.getSelectedFile();
            try {
                 // The file is read into one string, with line breaks dropped by readLine, and
                 // handed to createImportedMilestone.
                 br = new BufferedReader(new FileReader(file));
                String currentLine;
                StringBuilder jsonSB = new StringBuilder();
                while ((currentLine = br.readLine()) != null) {
                    jsonSB.append(currentLine);
                }
                // Exceptions thrown inside createImportedMilestone's runnable are handled there;
                // this catch covers reading the file and scheduling the task.
                createImportedMilestone(jsonSB.toString());
            } catch (Exception e) {
            	logger.error("Error during saving of imported milestone/milestone tasks");
                CRMControl.getM2UserInterface().handleError(e.getMessage());
            } finally {
                try {
                    if (br != null)br.close();
                } catch (IOException ex) {
                    logger.error("Can't close file used during milestone import", ex);
                }
            }
            
            // Logged after the attempt, whether or not reading succeeded.
            logger.info("Importing: " + file.getName());        
        } else {
            logger.info("Milestone import cancelled by user.");
        }
    }

    private void createImportedMilestone(String milestoneJson){
        // Parses the JSON, saves the definition as a new one with a time-stamped name, saves its
        // tasks under the new uid, then resets the manager's static data and reloads the panel.
        // Any exception, such as a file with no def entry, is logged and shown.
        CRMControl.getM2UserInterface().startTask(new Runnable(){
            public void run() {
                try {
                    Gson gson = new Gson();
                    CompleteMilestoneDef completeMilestoneDef = gson.fromJson(milestoneJson.toString(), CompleteMilestoneDef.class);
                    logger.info(completeMilestoneDef);
                    // A uid of 0 makes the save create a new definition rather than update the
                    // exported one.
                    completeMilestoneDef.getDef().setUid(0);
                    String newMilestoneDefName = completeMilestoneDef.getDef().getName() + " "  +  DateUtils.formatDateTime(new Date());
                    // The name plus timestamp is cut to 49 characters once it reaches 50; a
                    // 60-character result keeps its first 49, exactly 50 is also cut to 49, and 49
                    // is left unchanged.
                    if (newMilestoneDefName.length() >= 50){
                        newMilestoneDefName = newMilestoneDefName.substring(0,49);    
                    }
                    completeMilestoneDef.getDef().setName(newMilestoneDefName);
                    MilestoneTaskManager mgr = new MilestoneTaskManager();
                    mgr.saveMilestoneDefinition(completeMilestoneDef.getDef());
                    // Tasks are saved in the exported list order. Each gets uid 0 and go-back task
                    // id 0, because the old ids point at the exported tasks, and takes the
                    // definition uid read after the save. Only saveMilestoneTaskDefinition is
                    // called per task; the separate receipt, check-item, info-item and authorise
                    // saves are not.
                    for (MilestoneTaskDefBean task:completeMilestoneDef.getTasks()){
                        task.setUid(0);
                        task.setGoBackMilestoneDefTaskId(0);
                        task.setMilestoneDefintionUid(completeMilestoneDef.getDef().getUid());
                        mgr.saveMilestoneTaskDefinition(task);
                    }
                    // The manager's static data is cleared and dataLoaded reset, so showPanel
                    // fetches the definitions again and the imported one appears.
                    mgr.setStaticData(null,null);
                    MilestonesSupervisorPanel.this.dataLoaded = false;
                    showPanel();
                } catch (Exception e) {
                    logger.error("Error during saving of imported milestone/milestone tasks");
                    CRMControl.getM2UserInterface().handleError(e.getMessage());
                }
            }            
        },"Create Imported Milestone");    
    }


    /**
     * Serialised with Gson by field name, so def and tasks are the JSON keys; renaming either
     * would stop files written with the current names from importing.
     */
    class CompleteMilestoneDef{
        MilestoneDefBean def;
        List<MilestoneTaskDefBean> tasks;

        public MilestoneDefBean getDef() {
            return def;
        }

        public void setDef(MilestoneDefBean def) {
            this.def = def;
        }

        public List<MilestoneTaskDefBean> getTasks() {
            return tasks;
        }

        public void setTasks(List<MilestoneTaskDefBean> tasks) {
            this.tasks = tasks;
        }
        
        
    }

    
    
    
    /**
     * Accepts directories so the chooser can navigate, and other files by suffix on the lowercased
     * name; type is compared as given, so it must be lowercase: ".json" matches "A.JSON", while
     * ".JSON" would match nothing.
     */
    public static class SimpleFileFilter extends FileFilter {

        String type;

        public SimpleFileFilter(String type) {
            this.type = type;
        }

        public boolean accept(File f) {
            if (f.isDirectory()) {
                return true;
            }
            String name = f.getName().toLowerCase();

            return name.endsWith(type);
        }

        public String getDescription() {
            // For ".json" the description reads ".json Document".
            return type + " Document";
        }
    }     
    
    
    
    
    
    
    
    
    private void onMandatoryMilestonesEdit(){
    
    }
    
    public void initMandatoryMilestonesTotal(int totalNumber) {
        // Sets the total shown beside the Edit button; selectMilestoneDefinition sets the same
        // label from the definition's rule count.
        laMandatoryMilestonesTotal.setText(totalNumber+"");
    }
    
    private void setMandatoryMilestones(MilestoneDefBean selectedDefinition) {
    }
    
    public void showMandatoryMilestonesPopup() {
        // The presenter gets this panel as its parent and is initialised with selectedDefinition;
        // Edit is enabled only after a definition is selected, so that is normally non-null here.
        final MilestoneMandatoryRulePresenter presenter = new MilestoneMandatoryRulePresenter();
        // The view is built with whatever mandatoryMilestonesDialog holds now (null on first use);
        // setContainer below gives it the dialog created in this call.
        dialogPanel = new MilestoneMandatoryRuleViewImpl(mandatoryMilestonesDialog, presenter);
        presenter.setView(dialogPanel);
        presenter.setParent(this);
        presenter.init(selectedDefinition);
       
        // With excessX at 0 the dialog is placed at x 360, y 150 with size 445 by 297.
        int popupx = 360;
        int popupy = 150;
        int excessX = 0;

        mandatoryMilestonesDialog = new WizardPanel(dialogPanel, Color.WHITE, (popupx-excessX) , popupy, 445, 297);
        
        mandatoryMilestonesDialog.setPadding(0);
        mandatoryMilestonesDialog.setArcWidth(0);
        // Modal, so the user finishes with the mandatory rules before returning to this panel.
        mandatoryMilestonesDialog.setModal(true);
        mandatoryMilestonesDialog.setBackPaneColour(M2UserInterface.BACKPANE_COLOUR);
        
        dialogPanel.setContainer(mandatoryMilestonesDialog);
        mandatoryMilestonesDialog.start(CRMControl.getCRMFrame().getFloatingPanelAttachPoint());        
    }

    

}

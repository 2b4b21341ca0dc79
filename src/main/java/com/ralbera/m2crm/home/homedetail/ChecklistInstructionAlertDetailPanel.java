/*
 * Shows one milestone task's checklist in a Swing panel. The header names the milestone
 * definition, a read-only text area shows the task definition's usage notes, and an M2PlainTable
 * lists each check item with N/A and Done checkboxes. The table model, render info, mouse listener
 * and draw listener all work on the same model and table. A checkbox click changes the item's
 * checked code, sends it through the advisor web service client with an audit text, and reloads
 * the items; each table draw copies the items' checked codes back onto the checkbox components.
 * Names typed into the Item Name field are saved the same way and appended to the model. Because
 * each change is saved as it happens, OK, Cancel and the X label only ask the owning
 * ClientAlertTableRow to close the dialog, and View Instruction closes it before opening the
 * instruction screen.
 */
package com.ralbera.m2crm.home.homedetail;

import com.ralbera.controller.instructions.InstructionBean;
import com.ralbera.controller.milestones.MilestoneDefBean;
import com.ralbera.controller.milestones.MilestoneTaskBean;
import com.ralbera.controller.milestones.MilestoneTaskCheckItemBean;
import com.ralbera.controller.milestones.MilestoneTaskDefBean;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.compliance.milestones.GenericTableModel;
import com.ralbera.m2crm.compliance.milestones.MilestoneTaskManager;
import com.ralbera.m2crm.compliance.soa_create.LibraryDataManager;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.gui.TextFieldLimiter;
import com.ralbera.m2crm.instructions.InstructionsController;
import com.ralbera.m2crm.m2wservice.AdvisorServiceRPCClient;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.table.M2PlainTable;
import com.ralbera.m2crm.table.M2PlainTableColumnDefinition;
import com.ralbera.m2crm.table.M2PlainTableDecoration;
import com.ralbera.m2crm.table.M2PlainTableDrawListener;
import com.ralbera.m2crm.table.M2PlainTableMouseListener;
import com.ralbera.m2crm.table.M2PlainTableRenderInfo;
import com.ralbera.m2crm.util.DateUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Panel for a single task's checklist. It must be built with a non-null milestone task for init to
 * finish, because init reads the task's definition id directly; any exception there is only
 * logged.
 */
@SuppressWarnings("serial")
public class ChecklistInstructionAlertDetailPanel extends JPanel {
   
   private final static Logger logger = Logger.getLogger(ChecklistInstructionAlertDetailPanel.class);
   /**
    * Owner of the dialog; every close path in this panel goes through its
    * stopChecklistAlertDetailDialog.
    */
   private final ClientAlertTableRow clientAlertTableRow;
   /**
    * May be null, in which case View Instruction only logs an error and leaves the dialog open.
    */
   private final InstructionBean instruction;
   /**
    * Used only to build the header label text in init.
    */
   private final String milestoneDefName;
   /**
    * Task whose check items are listed. populateChecklistItems leaves the table empty when this is
    * null, and a status other than Open disables the checkboxes on every draw.
    */
   private MilestoneTaskBean milestoneTask;

   // Checklist item table
   private final GenericTableModel<MilestoneTaskCheckItemBean> checklistTableModel = new GenericTableModel<MilestoneTaskCheckItemBean>() {
      
      // Must match checklistTableRenderInfo, which defines exactly columns 0 to 2 and returns null
      // for any other index.
      public int getColumnCount() {
         return 3;
      }      
      
      public String getColumnName(int index) {
         switch (index) {
            case 0 : return "Checklist Item";
            case 1 : return "N/A";
            case 2 : return "Done";
            default : return "";
         }
      }   
      
      // rowIndex must be a valid model row. Example: an item whose code equals Done.value() yields
      // its name, false, true; an item equal to None.value() yields its name, false, false.
      public Object getValueAt(int rowIndex, int columnIndex) {
         MilestoneTaskCheckItemBean checkItem = getInstance(rowIndex);         
         
         switch (columnIndex) {
            case 0: return checkItem.getObjectName();
            case 1: return AdvisorLiterals.ChecklistMilestoneTaskChecked.NotApplicable.value() == checkItem.getChecked();
            case 2: return AdvisorLiterals.ChecklistMilestoneTaskChecked.Done.value() == checkItem.getChecked();
            default: return "";
         }         
      }
      
      // Only the name column has a tooltip, "user datetime", and only when the updater name and
      // the update time are both non-null and non-empty. Because clearing a tick blanks both
      // values in the mouse listener, an unticked item shows no tooltip.
      public String getTooltipAt(int rowIndex, int columnIndex) {
         MilestoneTaskCheckItemBean checkItem = getInstance(rowIndex);
         
         switch (columnIndex) {
            case 0: 
               if (checkItem.getUpdatedByUserName() != null && !checkItem.getUpdatedByUserName().isEmpty()
                && checkItem.getUpdatedDatetime() != null && !checkItem.getUpdatedDatetime().isEmpty()) {
                  return checkItem.getUpdatedByUserName() + " " + checkItem.getUpdatedDatetime();
               }
               return "";
            default: return "";
         }         
      }
   };
   /**
    * Column 0 is plain text. Columns 1 and 2 show a checkbox in each body row but no checkbox in
    * the header row, and these are the components the listeners below read and set.
    */
   private final M2PlainTableRenderInfo checklistTableRenderInfo = new M2PlainTableRenderInfo() {
      public M2PlainTableColumnDefinition getColumnDefinition(int columnIndex) {
         switch (columnIndex) {
            case 0 : return new M2PlainTableColumnDefinition(180, false);
            case 1 : {
               M2PlainTableColumnDefinition def = new M2PlainTableColumnDefinition(80, true);
               def.setShowCheckbox(true);
               def.setShowCheckboxHeader(false);
               return def;
            }
            case 2 : {
               M2PlainTableColumnDefinition def = new M2PlainTableColumnDefinition(60, true);
               def.setShowCheckbox(true);
               def.setShowCheckboxHeader(false);
               return def;
            }
            default : return null;
         }
      }
      
      // Header and body rows use the same height of 16, so header and body lines match.
      public int getBodyRowHeight() {
         return 16;
      }
      
      public int getColumnPadding() {
         return 5;
      }
      
      public Color getRowBackgroundColor(int rowIndex) {
         return null;
      }
      
      public int getHeaderRowHeight() {
         return 16;      
      }
   };
   /**
    * Acts only on cell clicks, and row selection is ignored. The isSelected flag is taken as the
    * checkbox's new state. The row's components are changed directly so that N/A and Done are
    * never left ticked together on screen.
    */
   private final M2PlainTableMouseListener checklistTableSelectionListener = new M2PlainTableMouseListener() {
      public void notifyRowSelected(int rowIndex, int clickCount) {
      }
      
      public void notifyCellSelected(int rowIndex, int columnIndex, int clickCount, boolean isSelected, boolean sortAscending, int keyModifiers) {
         // Any exception from the lookup, the web service save or the reload is logged and
         // reported through the CRM frame's error handler. In that case the item's in-memory code
         // may already have been changed without being reloaded.
         try {
            // Get the selected checklist item
            MilestoneTaskCheckItemBean checkItem = checklistTableModel.getInstance(rowIndex);

            // Get the advisor web service client
            AdvisorServiceRPCClient advClient = WebServiceClientFactory.getAdvisorClient();

            // Clicks in column 0 make no change, although the item and the client have already
            // been fetched above.
            if ((columnIndex == 1 || columnIndex == 2) && rowIndex > -1) {
               String auditDescription = "";
               
               // Get the table components and handle state change
               ArrayList<ArrayList<JComponent>> componentMatrix = paChecklistTable.getComponentMatrix();
               // The component matrix includes the header row when it is shown, so model row n is
               // matrix row n + 1. Example: with the header on, a click on model row 2 edits
               // matrix row 3.
               int compRowIdx = rowIndex;
               
               // Add a row for the header if it is visible
               if (paChecklistTable.isDisplayHeader()) {
                  compRowIdx++;
               }
               
               // Guards the get below against a matrix that has fewer rows than the model.
               if (compRowIdx < componentMatrix.size()) {
                  ArrayList<JComponent> rowComponents = componentMatrix.get(compRowIdx);
                  
                  if (columnIndex == 1) {
                     //////////////////////////////
                     // N/A
                     //////////////////////////////
                     
                     if (isSelected) {
                        // Ticking N/A sets its code and clears the Done box, which is the
                        // component at index 2, matching column 2.
                        checkItem.setChecked(AdvisorLiterals.ChecklistMilestoneTaskChecked.NotApplicable.value());
                        auditDescription = "N/A checked";
                        
                        // Uncheck the other checked item
                        JCheckBox doneCheckbox = ((JCheckBox) rowComponents.get(2));
                        doneCheckbox.setSelected(false);
                     }
                     else {
                        // Unticking returns the item to None, not to the code it held before N/A
                        // was ticked.
                        checkItem.setChecked(AdvisorLiterals.ChecklistMilestoneTaskChecked.None.value());
                        auditDescription = "N/A unchecked";
                     }
                  }
                  else if (columnIndex == 2) {
                     //////////////////////////////
                     // Done
                     //////////////////////////////
                     
                     if (isSelected) {
                        // Mirror of the N/A branch: Done takes the code, and the N/A box at index
                        // 1 is cleared.
                        checkItem.setChecked(AdvisorLiterals.ChecklistMilestoneTaskChecked.Done.value());
                        auditDescription = "Done checked";
                        
                        // Uncheck the other checked item
                        JCheckBox notApplicableCheckbox = ((JCheckBox) rowComponents.get(1));
                        notApplicableCheckbox.setSelected(false);
                     }
                     else {
                        checkItem.setChecked(AdvisorLiterals.ChecklistMilestoneTaskChecked.None.value());
                        auditDescription = "Done unchecked";
                     }
                  }
               }
               
               // Example: unticking Done on an item named 'ID check' gives the audit text "Done
               // unchecked for checklist item 'ID check'."
               auditDescription += " for checklist item '" + checkItem.getObjectName() + "'.";
               // Save the checklist item
               String username = "";
               String datetime = "";
               
               // Record who updated the item only while it is checked
               if (AdvisorLiterals.ChecklistMilestoneTaskChecked.None.value() != checkItem.getChecked()) {
                  // A ticked item is stamped with the user from LibraryDataManager and the current
                  // time formatted by DateUtils. An item back at None keeps the empty strings,
                  // which also removes its tooltip.
                  username = new LibraryDataManager().getUsername();
                  datetime = DateUtils.formatDateTime(new Date());
               }
               
               checkItem.setUpdatedByUserName(username);
               checkItem.setUpdatedDatetime(datetime);
               // The edited bean is sent with its audit text before populateChecklistItems runs,
               // so the reload only starts after the save call returns.
               advClient.saveMilestoneTaskCheckItem(checkItem, auditDescription);
               
               // Refresh checklist items
               populateChecklistItems();
            }
         }
         catch (Exception e) {
            logger.error(e.getMessage(), e);
            CRMControl.getCRMFrame().handleError("An unexpected error occurred while modifying the checklist item. Could not complete.");
         }
      }
   };
   /**
    * Runs when the table reports it was drawn, copying each item's checked code onto the checkbox
    * components and applying the enable rules.
    */
   private final M2PlainTableDrawListener checklistTableDrawListener = new M2PlainTableDrawListener() {
      public void notifyTableDrawn() {
         
         // Disable the check boxes if the task is no longer open
         if (milestoneTask != null && milestoneTask.getStatus() != AdvisorLiterals.MilestoneTaskStatusType.Open.value()) {
            disableCheckboxes();
         }

         // Get the checklist items shown in the table
         List<MilestoneTaskCheckItemBean> taskCheckItems = checklistTableModel.getInstances();

         // Item i maps to matrix row i, or to row i + 1 when the header row is shown, the same
         // mapping the mouse listener uses.
         for (int i = 0; i < taskCheckItems.size(); i++) {
            MilestoneTaskCheckItemBean taskCheckItem = taskCheckItems.get(i);
            int rowIdx = i;
            
            // Is the header visible?
            if (paChecklistTable.isDisplayHeader()) {
               rowIdx++;
            }
            
            ArrayList<ArrayList<JComponent>> componentMatrix = paChecklistTable.getComponentMatrix();

            // Fill out the checkbox
            if (rowIdx < componentMatrix.size()) {
               ArrayList<JComponent> rowComponents = componentMatrix.get(rowIdx);               
               // Checkboxes are counted within each row, so the first one found is treated as N/A
               // and the second as Done, matching columns 1 and 2. Components that are not
               // checkboxes are skipped.
               int checkboxCount = 0;
               
               for (JComponent colComponent : rowComponents) {
                  if (colComponent instanceof JCheckBox) {

                     JCheckBox checkbox = (JCheckBox) colComponent;
                     checkboxCount++;

                     if (checkboxCount == 1) {
                        boolean selected = AdvisorLiterals.ChecklistMilestoneTaskChecked.NotApplicable.value() == taskCheckItem.getChecked();
                        checkbox.setSelected(selected);
                        
                        // Disable the checkbox if mandatory
                        checkbox.setEnabled(checkbox.isEnabled() && !taskCheckItem.isMandatory());
                     }
                     else if (checkboxCount == 2) {
                        // The Done box keeps whatever enabled state it already has, so it is only
                        // disabled through disableCheckboxes.
                        boolean selected = AdvisorLiterals.ChecklistMilestoneTaskChecked.Done.value() == taskCheckItem.getChecked();
                        checkbox.setSelected(selected);
                     }
                  }
               }
            }
         }
      }
   };
   private final M2PlainTableDecoration tableDecoration = new M2PlainTableDecoration(
      true, true, false, false, false,
      Color.black,
      Color.white,
      Color.black,
      new Color(231, 229, 233),
      new Color(59, 184, 227),                          
      Color.white);
   /**
    * Built in init from the scroll labels created by initComponents. The listeners above
    * dereference it, so they only work once init has assigned it.
    */
   private M2PlainTable paChecklistTable;
   
   /**
    * Creates new form ChecklistInstructionAlertDetailPanel
    */
   public ChecklistInstructionAlertDetailPanel(
      ClientAlertTableRow clientAlertTableRow, 
      InstructionBean instruction,
      String milestoneDefName, MilestoneTaskBean milestoneTask) {
      
       // initComponents must run first because init writes to the widgets it creates. The fields
       // are assigned before init because init reads milestoneTask and milestoneDefName.
       initComponents();
 
       this.clientAlertTableRow = clientAlertTableRow;
       this.instruction = instruction;
       this.milestoneDefName = milestoneDefName;
       this.milestoneTask = milestoneTask;
       
       this.init();
   }

   private void init() {
      try {
         // Replaces the item name field's document with a TextFieldLimiter built with 45.
         this.edItemName.setDocument(new TextFieldLimiter(45));
         this.laHeader.setText("Checklist : " + milestoneDefName);

         // The notes area is read-only here. Its text comes from the task definition's usage
         // notes, not from the task itself.
         this.edTaskNotes.setEnabled(false);
         
         // Set the Task notes
         MilestoneTaskManager msMgr = new MilestoneTaskManager();
         // A null milestoneTask, or a definition lookup that returns null, throws here. The catch
         // below handles it, and the table is never built.
         MilestoneTaskDefBean taskDef = msMgr.getMilestoneTaskDefinition(milestoneTask.getMilestoneTaskDefId());
         this.edTaskNotes.setText(taskDef.getUsageNotes());
         
         // Create the table
         this.paChecklistTable = new M2PlainTable(laScrollUp, laScrollDown);
         // The model, render info, header flag, decoration and both listeners are all set before
         // drawTable, so they are in place for the first draw.
         this.paChecklistTable.setTableModel(checklistTableModel);
         this.paChecklistTable.setRenderInfo(checklistTableRenderInfo);
         this.paChecklistTable.setDisplayHeader(true);
         this.paChecklistTable.setTableDecoration(tableDecoration);

         // Create the selection and draw listeners to handle checklist items
         this.paChecklistTable.setMouseListener(checklistTableSelectionListener);
         this.paChecklistTable.registerDrawListener(checklistTableDrawListener);

         this.paChecklistTable.drawTable();
         // The column header view is attached only when the table supplies a header viewport.
         if (this.paChecklistTable.getColumnHeaderViewport() != null)
            this.paChecklistScroll.setColumnHeaderView(this.paChecklistTable.getColumnHeaderViewport());
         this.paChecklistScroll.setViewportView(this.paChecklistTable);
         // A zero preferred size keeps the always-shown vertical scroll bar from taking width, and
         // the unit increment of 10 still sets its scroll step.
         this.paChecklistScroll.getVerticalScrollBar().setPreferredSize(new Dimension(0, 0));
         this.paChecklistScroll.getVerticalScrollBar().setUnitIncrement(10);
         
         // Items are loaded last, once the table and its listeners exist.
         populateChecklistItems();
        
      } 
      catch (Exception e) {
         // Failures here are only logged and are not shown to the user.
         logger.error("Error while initialising panel: " + e.getMessage(), e);
      }
   }
   
   /**
    * Clearing first means a null task leaves an empty table, not rows from an earlier load.
    */
   public void populateChecklistItems() {
      // Clear previous list of checklist items from the table
      checklistTableModel.clear();

      // Retrieve the checklist items for this task
      if (milestoneTask != null) {
         MilestoneTaskManager msMgr = new MilestoneTaskManager();
         // The task's items from MilestoneTaskManager replace the model's rows in a single setData
         // call.
         List<MilestoneTaskCheckItemBean> checkItems = msMgr.getMilestoneCheckItems(milestoneTask);
         checklistTableModel.setData(checkItems);
      }
   }
   
   /**
    * Saves a new unticked item for the current task at once and appends it to the model without
    * reloading from the service.
    */
   public void saveNewCheckItem() {
      try {
         
         String itemName = edItemName.getText();
         
         // Names that are empty or only whitespace are refused before anything is saved. Any other
         // name is stored exactly as typed, untrimmed.
         if (itemName.trim().isEmpty()) {
            CRMControl.getCRMFrame().handleError("Please enter an Item Name.");
            return;
         }
         
         // Create a new item
         MilestoneTaskCheckItemBean checkItem = new MilestoneTaskCheckItemBean();
         checkItem.setObjectName(itemName);
         
         // A new item gets the same user and time as both creator and updater, so it has a tooltip
         // until a tick on it is cleared.
         String username = new LibraryDataManager().getUsername();
         String dateTime = DateUtils.formatDateTime(new Date());
         
         // New items start at None, are not mandatory, and are linked to the task through its uid.
         // A null milestoneTask throws at that link and ends in the error handler below.
         checkItem.setChecked(AdvisorLiterals.ChecklistMilestoneTaskChecked.None.value());
         checkItem.setCreatedByUserName(username);
         checkItem.setCreatedDatetime(dateTime);
         checkItem.setUpdatedByUserName(username);
         checkItem.setUpdatedDatetime(dateTime);
         checkItem.setMandatory(false);
         checkItem.setMilestoneTaskId(milestoneTask.getUid());
         
         AdvisorServiceRPCClient advClient = WebServiceClientFactory.getAdvisorClient();
         // If the save throws, nothing is added and the name field keeps its text. On success the
         // bean built locally is the one appended to the model.
         advClient.saveMilestoneTaskCheckItem(checkItem, "Created checklist item '" + checkItem.getObjectName() + "'.");
         
         // Add the new checklist item to the table
         checklistTableModel.addInstance(checkItem);
         
         // The field is cleared only after a successful save, so after a failure the same text is
         // still there to retry.
         this.edItemName.setText("");
      }
      catch (Exception e) {
         logger.error(e.getMessage(), e);
         CRMControl.getCRMFrame().handleError("An unexpected error occurred while saving the new checklist item.");
      }      
   }

   /**
    * Disables every checkbox in every matrix row, the header row included, and leaves components
    * of other types unchanged.
    */
   private void disableCheckboxes() {
      ArrayList<ArrayList<JComponent>> components = paChecklistTable.getComponentMatrix();
      
      for (ArrayList<JComponent> compList : components) {
         for (JComponent col : compList) {
            if (col instanceof JCheckBox) {
               ((JCheckBox)col).setEnabled(false);
            }
         }
      }
   }
    
    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated
    // Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        typeGroup = new javax.swing.ButtonGroup();
        paHeader = new javax.swing.JPanel();
        laHeader = new javax.swing.JLabel();
        laStopDialog = new javax.swing.JLabel();
        pbCancel = new com.ralbera.fancy.FancyButton();
        pbOK = new com.ralbera.fancy.FancyButton();
        pbViewInstruction = new com.ralbera.fancy.FancyButton();
        paChecklistScroll = new javax.swing.JScrollPane();
        laScrollUp = new javax.swing.JLabel();
        laScrollDown = new javax.swing.JLabel();
        paTaskNotesScroller = new javax.swing.JScrollPane();
        edTaskNotes = new com.ralbera.m2crm.util.PlaceholderTextArea();
        pbAddItem = new com.ralbera.fancy.FancyButton();
        laItemName = new javax.swing.JLabel();
        edItemName = new javax.swing.JTextField();

        setBackground(new java.awt.Color(255, 255, 255));

        paHeader.setBackground(new java.awt.Color(101, 212, 155));
        paHeader.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));

        laHeader.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11)); // NOI18N
        laHeader.setForeground(new java.awt.Color(255, 255, 255));
        // Placeholder text that init replaces with the milestone definition name.
        laHeader.setText("Checklist : XXX");

        laStopDialog.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 13)); // NOI18N
        laStopDialog.setForeground(new java.awt.Color(255, 255, 255));
        laStopDialog.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        laStopDialog.setText("X");
        laStopDialog.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        // The X label acts as a close control through a mouse click handler.
        laStopDialog.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                laStopDialogMouseClicked(evt);
            }
        });

        javax.swing.GroupLayout paHeaderLayout = new javax.swing.GroupLayout(paHeader);
        paHeader.setLayout(paHeaderLayout);
        paHeaderLayout.setHorizontalGroup(
            paHeaderLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(paHeaderLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(laHeader, javax.swing.GroupLayout.PREFERRED_SIZE, 401, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(laStopDialog, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        paHeaderLayout.setVerticalGroup(
            paHeaderLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(paHeaderLayout.createSequentialGroup()
                .addGap(19, 19, 19)
                .addGroup(paHeaderLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(laHeader)
                    .addComponent(laStopDialog))
                .addContainerGap(22, Short.MAX_VALUE))
        );

        // Cancel and OK both just close the dialog, because checklist changes have already been
        // saved when they were made.
        pbCancel.setText("Cancel");
        pbCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbCancelActionPerformed(evt);
            }
        });

        pbOK.setText("OK");
        pbOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbOKActionPerformed(evt);
            }
        });

        pbViewInstruction.setText("View Instruction");
        pbViewInstruction.setFancySize(125);
        pbViewInstruction.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbViewInstructionActionPerformed(evt);
            }
        });

        paChecklistScroll.setBackground(new java.awt.Color(255, 255, 255));
        paChecklistScroll.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        paChecklistScroll.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        // The vertical bar is always present, and init then gives it a zero preferred size.
        paChecklistScroll.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        paChecklistScroll.setDoubleBuffered(true);

        // Both arrow labels are handed to M2PlainTable in init. The icons are loaded from the
        // classpath, and a missing resource makes getResource return null.
        laScrollUp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ralbera/m2crm/arrowu.png"))); // NOI18N
        laScrollUp.setIconTextGap(0);
        laScrollUp.setMaximumSize(new java.awt.Dimension(6, 15));
        laScrollUp.setMinimumSize(new java.awt.Dimension(6, 15));
        laScrollUp.setPreferredSize(new java.awt.Dimension(6, 15));

        laScrollDown.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ralbera/m2crm/arrowd.png"))); // NOI18N
        laScrollDown.setIconTextGap(0);
        laScrollDown.setMaximumSize(new java.awt.Dimension(15, 15));
        laScrollDown.setMinimumSize(new java.awt.Dimension(6, 15));
        laScrollDown.setPreferredSize(new java.awt.Dimension(6, 15));

        edTaskNotes.setColumns(20);
        edTaskNotes.setLineWrap(true);
        edTaskNotes.setRows(3);
        edTaskNotes.setWrapStyleWord(true);
        edTaskNotes.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11)); // NOI18N
        edTaskNotes.setPlaceholderText("[Task Notes]");
        paTaskNotesScroller.setViewportView(edTaskNotes);

        pbAddItem.setText("+");
        pbAddItem.setFancySize(20);
        pbAddItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbAddItemActionPerformed(evt);
            }
        });

        laItemName.setText("Item Name");

        // The checklist scroll pane is fixed at 376 wide and 83 high. The up and down labels sit
        // to its right, 65 apart vertically, and the + button follows after an 18-pixel gap.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(paHeader, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(pbCancel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(75, 75, 75)
                        .addComponent(pbViewInstruction, javax.swing.GroupLayout.PREFERRED_SIZE, 121, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(pbOK, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(laItemName)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(edItemName))
                            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                                .addComponent(paTaskNotesScroller, javax.swing.GroupLayout.Alignment.LEADING)
                                .addComponent(paChecklistScroll, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.PREFERRED_SIZE, 376, javax.swing.GroupLayout.PREFERRED_SIZE)))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(laScrollDown, javax.swing.GroupLayout.PREFERRED_SIZE, 11, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(laScrollUp, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, 11, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addGap(18, 18, 18)
                        .addComponent(pbAddItem, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(paHeader, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(paTaskNotesScroller, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                            .addComponent(laItemName)
                            .addComponent(edItemName, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(laScrollUp, javax.swing.GroupLayout.PREFERRED_SIZE, 9, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addGap(65, 65, 65)
                                .addComponent(laScrollDown, javax.swing.GroupLayout.PREFERRED_SIZE, 9, javax.swing.GroupLayout.PREFERRED_SIZE))
                            .addComponent(paChecklistScroll, javax.swing.GroupLayout.PREFERRED_SIZE, 83, javax.swing.GroupLayout.PREFERRED_SIZE)))
                    .addComponent(pbAddItem, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(24, 24, 24)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(pbCancel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(pbOK, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(pbViewInstruction, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Closing with the X label behaves exactly like Cancel and OK.
     */
    private void laStopDialogMouseClicked(java.awt.event.MouseEvent evt)//GEN-FIRST:event_laStopDialogMouseClicked
    {// GEN-HEADEREND:event_laStopDialogMouseClicked
       clientAlertTableRow.stopChecklistAlertDetailDialog();
    }// GEN-LAST:event_laStopDialogMouseClicked

    private void pbCancelActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_pbCancelActionPerformed
    {// GEN-HEADEREND:event_pbCancelActionPerformed
       clientAlertTableRow.stopChecklistAlertDetailDialog();
    }// GEN-LAST:event_pbCancelActionPerformed

    private void pbOKActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_pbOKActionPerformed
    {// GEN-HEADEREND:event_pbOKActionPerformed
       clientAlertTableRow.stopChecklistAlertDetailDialog();
    }// GEN-LAST:event_pbOKActionPerformed

    private void pbViewInstructionActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_pbViewInstructionActionPerformed
    {// GEN-HEADEREND:event_pbViewInstructionActionPerformed
       // With a null instruction only an error is logged, and the dialog stays open.
       if (instruction != null) {
          // Stop the dialog
          clientAlertTableRow.stopChecklistAlertDetailDialog();
          
          // Get the instruction's milestone definition
          MilestoneTaskManager msMgr = new MilestoneTaskManager();
          // The definition is found through the instruction's milestone id and then that
          // milestone's definition uid. The dialog is already closed by now, so a missing
          // definition closes it without opening anything.
          MilestoneDefBean milestoneDef = msMgr.getMilestoneDefinitionByUid(msMgr.getMilestoneByUid(instruction.getMilestoneId()).getMilestoneDefUid());
          
          if (milestoneDef != null) {
             // Display the instruction and its milestone tasks
             CRMControl.getCRMFrame().showInstructions(instruction);
             // The instructions screen is shown first, and then its milestone tasks panel is built
             // for this definition and instruction.
             InstructionsController.instance().createMilestoneTasksPanel(milestoneDef, instruction, true);
          }
          else {
             logger.error("Could not find milestone definition for instruction " + instruction.getUid());
          }
       }
       else {
          logger.error("Instruction is NULL. Could not open it.");
       }
    }// GEN-LAST:event_pbViewInstructionActionPerformed

    private void pbAddItemActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_pbAddItemActionPerformed
    {// GEN-HEADEREND:event_pbAddItemActionPerformed
       // The + button goes through saveNewCheckItem, so it uses the same name check, save and
       // table append as any other caller.
       saveNewCheckItem();
    }// GEN-LAST:event_pbAddItemActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JTextField edItemName;
    private com.ralbera.m2crm.util.PlaceholderTextArea edTaskNotes;
    private javax.swing.JLabel laHeader;
    private javax.swing.JLabel laItemName;
    private javax.swing.JLabel laScrollDown;
    private javax.swing.JLabel laScrollUp;
    private javax.swing.JLabel laStopDialog;
    private javax.swing.JScrollPane paChecklistScroll;
    private javax.swing.JPanel paHeader;
    private javax.swing.JScrollPane paTaskNotesScroller;
    private com.ralbera.fancy.FancyButton pbAddItem;
    private com.ralbera.fancy.FancyButton pbCancel;
    private com.ralbera.fancy.FancyButton pbOK;
    private com.ralbera.fancy.FancyButton pbViewInstruction;
    private javax.swing.ButtonGroup typeGroup;
    // End of variables declaration//GEN-END:variables

}

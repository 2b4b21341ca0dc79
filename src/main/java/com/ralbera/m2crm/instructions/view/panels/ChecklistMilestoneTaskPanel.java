/*
 * Shows a milestone task's checklist as a three-column table (item name, N/A, and a completion
 * column) and saves each checkbox change through the advisor web service. populateChecklistItems
 * takes the task or task definition from the presenter and fills the table model. The draw
 * listener then makes the drawn checkboxes match the beans, and the mouse listener saves each
 * click and reloads. The proceed label is enabled only when the task is open, no prior task is
 * open and every item is marked. Both action labels and the add button open popups that call back
 * into this panel or the presenter.
 */
package com.ralbera.m2crm.instructions.view.panels;

import com.ralbera.controller.milestones.MilestoneTaskBean;
import com.ralbera.controller.milestones.MilestoneTaskCheckItemBean;
import com.ralbera.controller.milestones.MilestoneTaskDefBean;
import com.ralbera.controller.milestones.MilestoneTaskDefCheckItemBean;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.clients.proposals.wizards.WizardPanel;
import com.ralbera.m2crm.compliance.milestones.GenericTableModel;
import com.ralbera.m2crm.compliance.milestones.MilestoneTaskManager;
import com.ralbera.m2crm.compliance.soa_create.LibraryDataManager;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.instructions.InstructionAction;
import com.ralbera.m2crm.instructions.model.AdvisorComponentLiterals;
import com.ralbera.m2crm.instructions.presenter.ChecklistTaskPresenter;
import com.ralbera.m2crm.instructions.view.ChecklistTaskView;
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
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;

import org.apache.log4j.Logger;

/**
 * Every table collaborator below is an instance field rather than a static one, so each can read
 * checkboxCompletedColName, paChecklistTable and the presenter at the moment it is called.
 */
public class ChecklistMilestoneTaskPanel extends javax.swing.JPanel
{

// ----------------------------------------- Constants -----------------------------------------
    private static final Logger logger = Logger.getLogger( ChecklistMilestoneTaskPanel.class );

// -------------------------------------- State Variables --------------------------------------
    private boolean isEditable = true;

    /**
     * Assigned in the constructor before init runs, so anything init triggers that calls
     * getPresenter can reach the presenter through this view.
     */
    private final ChecklistTaskView parentView;
    /**
     * Non-null only while the add-item popup is open; addChecklistItem opens no second popup while
     * it is set, and stopChecklistItemDialog resets it.
     */
    private WizardPanel checklistItemDialog;
    /**
     * Panel hosted in the add-item popup, created with this panel as its owner and discarded
     * together with the popup.
     */
    private ChecklistItemPanel checklistItemPanel;
    /**
     * Non-null while a confirmation popup is showing; showConfirmationDialog opens none while it
     * is set, and both the Cancel and Confirm handlers stop it and set it back to null.
     */
    private WizardPanel popupConfirmDialog;
    /**
     * Panel of the current confirmation popup; the Confirm handler reads the chosen action back
     * from it on a separate thread.
     */
    private ConfirmationPanel taskConfirmation;
    /**
     * Gates showConfirmationDialog; init sets it to true and setEditable copies the editable flag
     * into it, so a read-only panel never opens a confirmation popup.
     */
    private boolean showPopupConfirmDialog;
    /**
     * Header of column 2 and prefix of its audit text; populateChecklistItems overwrites it with
     * the definition's manual process name when that name is non-empty, so "Done" only applies
     * until such a name is found.
     */
    private String checkboxCompletedColName = "Done";

// ------------------------------------------- Icons -------------------------------------------  
    //images for the alternative task result link.
    private static final ImageIcon crossIcon = new ImageIcon( MilestoneManualTaskPanel.class.getResource("/com/ralbera/m2crm/cross-20px.png") );
    /**
     * The grey variants are installed as disabled icons, so the alternative-action label shows
     * them whenever setEditable(false) or a confirmed action disables it.
     */
    private static final ImageIcon crossIconGrey = new ImageIcon( MilestoneManualTaskPanel.class.getResource("/com/ralbera/m2crm/cross-20px-grey.png") );
    private static final ImageIcon upArrowIcon = new ImageIcon( MilestoneManualTaskPanel.class.getResource("/com/ralbera/m2crm/GoBack-UpArrow-20px.png") );
    private static final ImageIcon upArrowIconGrey = new ImageIcon( MilestoneManualTaskPanel.class.getResource("/com/ralbera/m2crm/GoBack-UpArrow-20px-grey.png") );
    /**
     * Action handed to the confirmation popup when the alternative label is clicked;
     * setTaskResultType sets it to NOK or GO_BACK, and it stays NOK when no supported result type
     * is given.
     */
    private InstructionAction altAction = InstructionAction.NOK;

// ----------------------------------------- Table Code ----------------------------------------
    private final GenericTableModel<MilestoneTaskCheckItemBean> checklistTableModel = new GenericTableModel<MilestoneTaskCheckItemBean>()
    {
        // Column count is fixed at three, and the listeners treat indices 1 and 2 as the two
        // checkbox columns, so adding a column means changing the index tests in both listeners.
        @Override
        public int getColumnCount() { return 3; }

        // Column 2 reads the field on every call, so it reports whatever name
        // populateChecklistItems last stored.
        @Override
        public String getColumnName( int index )
        {
            switch ( index )
            {
                case 0: return "Checklist Item";
                case 1: return "N/A";
                case 2: return checkboxCompletedColName;
                default: return "";
            }
        }

        // Both checkbox columns are derived from the one checked code: a code equal to
        // NotApplicable gives true in column 1, a code equal to Done gives true in column 2, and
        // None gives false in both.
        @Override
        public Object getValueAt( final int rowIndex, final int columnIndex ) 
        {
            MilestoneTaskCheckItemBean checkItem = getInstance( rowIndex );
            switch ( columnIndex )
            {
                case 0:
                    return checkItem.getObjectName();
                case 1:
                    return AdvisorLiterals.ChecklistMilestoneTaskChecked.NotApplicable.value() == checkItem.getChecked();
                case 2:
                    return AdvisorLiterals.ChecklistMilestoneTaskChecked.Done.value() == checkItem.getChecked();
                default:
                    return "";
            }
        }

        // Only the name column gets a tooltip, an HTML block with the item name on the first line
        // and "user : datetime" on the second; other columns return an empty string.
        @Override
        public String getTooltipAt( int rowIndex, int columnIndex )
        {
            MilestoneTaskCheckItemBean checkItem = getInstance( rowIndex );
            switch( columnIndex )
            {
                case 0:
                    StringBuilder tooltip = new StringBuilder( "<html>" );
                    tooltip.append( checkItem.getObjectName() ).append( "<br/>" );
                    // The second line is added only when the updated user name and datetime are
                    // both non-null and non-empty; an item reset to None has both stored as empty
                    // strings, so its tooltip shows just the name.
                    if( checkItem.getUpdatedByUserName() == null || checkItem.getUpdatedByUserName().isEmpty() || checkItem.getUpdatedDatetime() == null || checkItem.getUpdatedDatetime().isEmpty() )
                    {
                        // no update details to display
                    }
                    else
                    {
                        tooltip.append( checkItem.getUpdatedByUserName() ).append( " : " ).append( checkItem.getUpdatedDatetime() );
                    }
                    return tooltip.append( "</html>" ).toString();
                default:
                    return "";
            }
        }
    };

    /**
     * Column 0 is defined with width 180, and the two checkbox columns with width 80 each, showing
     * checkboxes in body cells but not in the header.
     */
    @SuppressWarnings( "MagicNumber" )
    private final M2PlainTableRenderInfo checklistTableRenderInfo = new M2PlainTableRenderInfo() 
    {
        @Override
        public M2PlainTableColumnDefinition getColumnDefinition( int columnIndex ) 
        {
            switch ( columnIndex )
            {
                case 0: return new M2PlainTableColumnDefinition( 180, false );
                case 1: M2PlainTableColumnDefinition def = new M2PlainTableColumnDefinition( 80, true ); 
                        def.setShowCheckbox( true );
                        def.setShowCheckboxHeader( false );
                        return def;
                case 2: M2PlainTableColumnDefinition d = new M2PlainTableColumnDefinition( 80, true ); 
                        d.setShowCheckbox( true );
                        d.setShowCheckboxHeader( false );
                        return d;
                // Any index past 2 yields null, so this must stay in step with the model's column
                // count of 3.
                default: return null;
            }
        }

        @Override
        public int getHeaderRowHeight() {  return 16; }

        @Override
        public int getBodyRowHeight() { return 16; }

        @Override
        public Color getRowBackgroundColor( int rowIndex ) { return null;  }
        @Override
        public int getColumnPadding() {  return 5; }
    };

    /**
     * Turns clicks on the checkbox cells into saved check states; clicks on the name column change
     * nothing.
     */
    @SuppressWarnings( "MagicNumber" )
    private final M2PlainTableMouseListener checklistTableSelectionListener = new M2PlainTableMouseListener() 
    {
        // Whole-row clicks are ignored; all handling happens per cell in notifyCellSelected.
        @Override
        public void notifyRowSelected( int rowIndex, int clickCount )
        {
            // ignore
        }

        // Steps: fetch the bean, set its code from the column and isSelected, untick the other box
        // in the row so N/A and completion stay exclusive, build the audit text, stamp user and
        // time, save, then reload the table and refresh the progress log. Any exception is logged
        // and reported through the frame's error handler.
        @Override
        public void notifyCellSelected( int rowIndex, int columnIndex, int clickCount, boolean isSelected, boolean sortAscending, int keyModifiers )
        {
            try
            {
                // Fetched before the column test; for clicks outside the checkbox columns the bean
                // is not used.
                MilestoneTaskCheckItemBean checkItem = checklistTableModel.getInstance( rowIndex );
                AdvisorServiceRPCClient advClient = WebServiceClientFactory.getAdvisorClient();

                // Check that the mouse has clicked on a checkbox.
                if( (columnIndex == 1 || columnIndex == 2) && rowIndex > -1 )
                {
                    String auditDescription = "";  // To log the change made.
                    // Find checkbox that the user has clicked from within the list of components on the panel.

                    // The component matrix includes the header row when the header is displayed.
                    ArrayList<ArrayList<JComponent>> componentMatrix = paChecklistTable.getComponentMatrix();
                    // The component matrix holds the header row first when the header is shown
                    // (init turns it on), so model row 2 maps to matrix row 3.
                    int compRowIdx = rowIndex;
                    if( paChecklistTable.isDisplayHeader() )
                    {
                        compRowIdx++;
                    }
                    // When the mapped row is not in the matrix, the code is left unchanged here
                    // and the steps below run with the item's existing code.
                    if( compRowIdx < componentMatrix.size() )
                    {
                        ArrayList<JComponent> rowComponents = componentMatrix.get( compRowIdx );
                        if( columnIndex == 1 )
                        {
                            // isSelected is taken as the clicked box's state. Ticking N/A stores
                            // NotApplicable and clears the completion box at row position 2, which
                            // relies on the row's components being in column order.
                            if( isSelected )
                            {
                                checkItem.setChecked( AdvisorLiterals.ChecklistMilestoneTaskChecked.NotApplicable.value() );
                                auditDescription = "N/A checked";
                                JCheckBox checkbox = (JCheckBox) rowComponents.get( 2 );
                                checkbox.setSelected( false );
                            }
                            else
                            {
                                // Unticking either box stores None, which also blanks the update
                                // stamp below.
                                checkItem.setChecked( AdvisorLiterals.ChecklistMilestoneTaskChecked.None.value() );
                                auditDescription = "N/A unchecked";
                            }
                        }
                        else if( columnIndex == 2 )
                        {
                            // Mirror of the N/A branch: ticking stores Done and clears the N/A box
                            // at row position 1, with audit text such as "Done checked" or the
                            // configured column name followed by "checked".
                            if( isSelected )
                            {
                                checkItem.setChecked( AdvisorLiterals.ChecklistMilestoneTaskChecked.Done.value() );
                                auditDescription = checkboxCompletedColName + " checked";
                                JCheckBox notApplicableCheckbox = (JCheckBox) rowComponents.get( 1 );
                                notApplicableCheckbox.setSelected( false );
                            }
                            else
                            {
                                checkItem.setChecked( AdvisorLiterals.ChecklistMilestoneTaskChecked.None.value() );
                                auditDescription = checkboxCompletedColName + " unchecked";
                            }
                        }
                    }

                    // Completes the audit text, e.g. "N/A checked for checklist item 'Passport
                    // copy'."
                    auditDescription += " for checklist item '" + checkItem.getObjectName() + "'.";

                    // Store the user's name and current date time on the Milestone Task Check Item.
                    String username = "";
                    String datetime = "";
                    // User and time are stamped only when the new code is not None; when it is
                    // None, both are set to empty strings.
                    if( AdvisorLiterals.ChecklistMilestoneTaskChecked.None.value() != checkItem.getChecked() )
                    {
                        // Only populate user details when either Done or NA is checked.
                        username = new LibraryDataManager().getUsername();
                        datetime = DateUtils.formatDateTime( new Date() );
                    }
                    checkItem.setUpdatedByUserName( username );
                    checkItem.setUpdatedDatetime( datetime );

                    // Update model bean and update the database.
                    advClient.saveMilestoneTaskCheckItem( checkItem, auditDescription );

                    // The whole table is reloaded rather than patched. populateChecklistItems
                    // refreshes the task, replaces the model data, reapplies the read-only lock
                    // and recomputes the proceed label, and the progress log then picks up the
                    // saved audit entry.
                    populateChecklistItems();
                    getPresenter().getInstructionsController().refreshProgressLog();
                }
            }
            catch (Exception e)
            {
                // Failures in the lookup, the checkbox casts or the save end here, and the user
                // sees a generic message.
                logger.error( e.getMessage(), e );
                CRMControl.getCRMFrame().handleError( "An unexpected error occurred while modifying the checklist item. Could not complete." );
            }
        }
    };

    /**
     * After each table draw, resets every row's checkboxes from the beans and locks them when the
     * task is not open.
     */
    private final M2PlainTableDrawListener checklistTableDrawListener = new M2PlainTableDrawListener()
    {
        @Override
        public void notifyTableDrawn()
        {
            //----------------------------------------------------------------------
            // Disable all checkboxes if the current Milestone Task is not open.
            //----------------------------------------------------------------------
            MilestoneTaskBean task = null;
            // A null presenter, or a presenter with no task, skips the status check, so the boxes
            // are then left enabled by this listener.
            if( getPresenter() != null )
            {
                task = getPresenter().getMilestoneTaskBean();
            }
            // Any status other than Open disables all checkboxes first; the per-row pass below can
            // only keep or remove the enabled state, never restore it.
            if( task != null && task.getStatus() != AdvisorLiterals.MilestoneTaskStatusType.Open.value() )
            {
                disableCheckboxes();
            }

            //------------------------------------------
            // Explicitly set checkbox statuses.
            //------------------------------------------
            List<MilestoneTaskCheckItemBean> taskCheckItems = checklistTableModel.getInstances();
            for( int i = 0; i < taskCheckItems.size(); i++ )
            {
                MilestoneTaskCheckItemBean taskCheckItem = taskCheckItems.get( i );

                // Same header offset as in the mouse listener: model row i is matrix row i + 1
                // while the header is displayed.
                int rowIdx = i;
                if( paChecklistTable.isDisplayHeader() )
                {
                    rowIdx++;
                }

                // Get all of the components for the row.
                ArrayList<ArrayList<JComponent>> componentMatrix = paChecklistTable.getComponentMatrix();
                if( rowIdx < componentMatrix.size() )
                {
                    ArrayList<JComponent> rowComponents = componentMatrix.get( rowIdx );

                    // Checkboxes are found by their order within the row, not by their position:
                    // the first JCheckBox is the N/A box and the second is the completion box,
                    // matching columns 1 and 2.
                    int checkboxCount = 0;
                    for( JComponent colComponent : rowComponents )
                    {
                        // Get the checkbox columns from the row.
                        if( colComponent instanceof JCheckBox )
                        {
                            JCheckBox checkbox = (JCheckBox) colComponent;
                            checkboxCount++;

                            if( checkboxCount == 1 ) // The N/A column checkbox.
                            {
                                // The enabled state is ANDed with not-mandatory, so a mandatory
                                // item can never be marked N/A. For example, a mandatory item in
                                // an open task gets a disabled N/A box and an enabled completion
                                // box.
                                boolean selected = AdvisorLiterals.ChecklistMilestoneTaskChecked.NotApplicable.value() == taskCheckItem.getChecked();
                                // Set the checkbox selected if the value on the DB is N/A
                                checkbox.setSelected( selected );
                                // Set the checkbox  enabled if the checklist item is optional.
                                checkbox.setEnabled( checkbox.isEnabled() && !taskCheckItem.isMandatory() );
                            }
                            else if( checkboxCount == 2 ) // The Done column checkbox.
                            {
                                // The completion box's enabled state is left alone here, so only a
                                // non-open task, a read-only panel or an unsaved task disables it.
                                boolean selected = AdvisorLiterals.ChecklistMilestoneTaskChecked.Done.value() == taskCheckItem.getChecked();
                                // Set the checkbox selected if the value on the DB is Done
                                checkbox.setSelected( selected );
                            }
                        }
                    }
                }
            }
        }
    };

    private final M2PlainTableDecoration tableDecoration = new M2PlainTableDecoration( true, true, false, false, false, Color.black, Color.white, Color.black, new Color( 231, 229, 233 ), new Color( 59, 184, 227 ), Color.white );

// ----------------------------------------- Constructors and Initialisation -----------------------------------------
    /** Creates a new ChecklistMilestoneTaskPanel */
    public ChecklistMilestoneTaskPanel( ChecklistTaskView docReceiptTaskView )
    {
        // initComponents must run first because init uses the labels and scroll pane it creates;
        // paChecklistTable itself is only created in init.
        initComponents();
        parentView = docReceiptTaskView;
        
        init();
    }
    
    /**
     * Model, render info, decoration and both listeners are attached before drawTable, so the
     * first draw already uses them. The table is then placed in the scroll pane, with its header
     * viewport, when supplied, as the scroll pane's fixed column header.
     */
    private void init()
    {
        showPopupConfirmDialog = true;

        // Setup panel.
        laAltAction.setVisible( false );
        // The notes area starts disabled and this class never enables it; its text is only
        // exchanged through setTaskNotes and getTaskNotes.
        edTaskNotes.setEnabled( false );

        // Setup checklist table.
        paChecklistTable = new M2PlainTable( laScrollUp, laScrollDown );
        paChecklistTable.setTableModel( checklistTableModel );
        paChecklistTable.setRenderInfo( checklistTableRenderInfo );
        paChecklistTable.setDisplayHeader( true );
        paChecklistTable.setTableDecoration( tableDecoration );
        paChecklistTable.setMouseListener( checklistTableSelectionListener );
        paChecklistTable.registerDrawListener( checklistTableDrawListener );
        paChecklistTable.drawTable();
        if ( paChecklistTable.getColumnHeaderViewport() != null )
        {
            paChecklistScroll.setColumnHeaderView( paChecklistTable.getColumnHeaderViewport() );
        }
        paChecklistScroll.setViewportView( paChecklistTable );
        // A 0x0 preferred size keeps the always-shown vertical bar from taking width, while a unit
        // increment of 10 sets the step size for unit scrolling.
        paChecklistScroll.getVerticalScrollBar().setPreferredSize( new Dimension( 0,0 ) );
        paChecklistScroll.getVerticalScrollBar().setUnitIncrement( 10 );
    }

// ----------------------------------------- Public Methods -----------------------------------------
    public void setEditable( boolean editable )
    {
        // isEditable is also read by populateChecklistItems, which disables the checkboxes again
        // after every reload while it is false.
        isEditable = editable;
        pbAddItem.setEnabled( editable );
        laAltAction.setEnabled( editable );
        laProceed.setEnabled( editable );
        // A read-only panel also stops opening confirmation popups, even if a label is later
        // enabled by calculateProceedStatus.
        showPopupConfirmDialog = editable;

        if ( ! editable )
        {
            // Do not allow the user to modify the check box statues
            disableCheckboxes();
        }
    }

    /**
     * Reaches through parentView on every call rather than keeping a reference, so it always
     * returns the view's current presenter.
     */
    private ChecklistTaskPresenter getPresenter()
    {
        return parentView.getPresenter();
    }


    public void setTaskNotes( String taskNotes )
    {
        // Sets the text shown in the notes area.
        edTaskNotes.setText( taskNotes );
    }

    public String getTaskNotes()
    {
        // Returns the notes area's current text.
        return edTaskNotes.getText();
    }

    /** Sets the available type of task results. */
    public void setTaskResultType( AdvisorComponentLiterals.MilestoneManualTaskResultType resultType )
    {
        // Made visible first, then hidden again by the final branch for a null or unsupported
        // type.
        laAltAction.setVisible(true);

        // Each branch tests for null first, so a null type reaches the final branch and is logged.
        // OK_NOK_Abort maps to "Abort" with the cross icon and NOK, OK_GoBack_Abort to "Go Back"
        // with the up arrow and GO_BACK, and OK_NA_Basic to "Not OK" with the cross icon and NOK.
        if ( resultType != null && resultType.equals( AdvisorComponentLiterals.MilestoneManualTaskResultType.OK_NOK_Abort ) )
        {
            // The leading spaces pad the text away from the icon because the label's icon-text gap
            // is 0; the click handler trims them before building the popup header.
            laAltAction.setText( "   Abort" );
            laAltAction.setIcon( crossIcon );
            laAltAction.setDisabledIcon( crossIconGrey );
            altAction = InstructionAction.NOK;
        }
        else if( resultType != null && resultType.equals( AdvisorComponentLiterals.MilestoneManualTaskResultType.OK_GoBack_Abort ) )
        {
            laAltAction.setText( "   Go Back" );
            laAltAction.setIcon(upArrowIcon);
            laAltAction.setDisabledIcon(upArrowIconGrey);
            altAction = InstructionAction.GO_BACK;
        }
        else if( resultType != null && resultType.equals( AdvisorComponentLiterals.MilestoneManualTaskResultType.OK_NA_Basic ) )
        {
            laAltAction.setText( "   Not OK" );
            laAltAction.setIcon( crossIcon );
            laAltAction.setDisabledIcon( crossIconGrey );
            altAction = InstructionAction.NOK;
        }
        else
        {
            // Unsupported result type: hide the alternative action.
            laAltAction.setVisible( false );

            // Log warning message.
            logger.warn( "Result type is not supported. Provided MilestoneManualTaskResultType:" + resultType );
        }
    }

    /**
     * Rebuilds the table from the presenter. A saved task loads its stored items. With no task but
     * a definition, unsaved items are built from the definition and stay locked, since nothing can
     * be saved without a task. The proceed label is recomputed at the end in every case.
     */
    public void populateChecklistItems()
    {
        // The name is replaced only when present and non-empty; otherwise the previous value
        // stays, which is "Done" until a non-empty name is first seen.
        if( getPresenter().getMilestoneTaskDefBean() != null && getPresenter().getMilestoneTaskDefBean().getManualProcessName() != null && !getPresenter().getMilestoneTaskDefBean().getManualProcessName().isEmpty() )
        {
            checkboxCompletedColName = getPresenter().getMilestoneTaskDefBean().getManualProcessName();
        }

        checklistTableModel.clear();
        // Called before the task bean is read, so the bean used below is the one available after
        // the presenter's update.
        getPresenter().updateMilestoneTask();
        MilestoneTaskBean task = getPresenter().getMilestoneTaskBean();

        if (task != null)
        {
            // Load check items from Milestone Task.
            List<MilestoneTaskCheckItemBean> checkItems = new MilestoneTaskManager().getMilestoneCheckItems( task );
            checklistTableModel.setData( checkItems );

            // Re-locks the checkboxes of a read-only panel after the new data is in place.
            if ( !isEditable )
            {
                // Do not allow the user to modify the check box statuses
                disableCheckboxes();
            }
        }
        else
        {
            // creates the checklist for the NEW task
            MilestoneTaskDefBean taskDef = getPresenter().getMilestoneTaskDefBean();

            // With neither a task nor a definition the model stays empty, and the proceed label
            // ends up disabled because the task is null.
            if (taskDef != null)
            {
                // Load checklist items from Milestone Task Definition.
                List<MilestoneTaskDefCheckItemBean> checkItemDefs = new MilestoneTaskManager().getMilestoneTaskDefCheckItems( taskDef );
                List<MilestoneTaskCheckItemBean> checkItems = new ArrayList<>();
                for( MilestoneTaskDefCheckItemBean checkItemDef : checkItemDefs )
                {
                    // Each item is stamped inside the loop, so the created and updated times can
                    // differ between items if the clock ticks mid-loop.
                    String dateTime = DateUtils.formatDateTime( new Date() );
                    MilestoneTaskCheckItemBean checkItem = new MilestoneTaskCheckItemBean();
                    checkItem.setObjectName( checkItemDef.getName() );
                    checkItem.setMandatory( checkItemDef.isMandatory() );
                    checkItem.setChecked( (short) AdvisorLiterals.ChecklistMilestoneTaskChecked.None.value() );
                    checkItem.setCreatedByUserName( "Milestone Service" );
                    checkItem.setCreatedDatetime( dateTime );
                    checkItem.setUpdatedByUserName( "Milestone Service" );
                    checkItem.setUpdatedDatetime( dateTime );
                    checkItems.add( checkItem );
                }
                // These beans carry no task id and are not saved here; they only preview the
                // definition's items.
                checklistTableModel.setData( checkItems );

                // Items of a task that does not exist yet cannot be checked.
                disableCheckboxes();
            }
        }

        calculateProceedStatus();
    }

    /**
     * Enables proceed only when all three conditions hold: the prior task is null or not Open, the
     * current task is non-null and Open, and no item has the None code. An empty list counts as
     * complete, so an open task with no items can proceed. With items Done and N/A, an open task
     * and a closed prior task, the label is enabled; one None item disables it.
     */
    private void calculateProceedStatus()
    {
        List<MilestoneTaskCheckItemBean> checkItems = checklistTableModel.getInstances();
        boolean checkItemsCompleted = true;
        for( MilestoneTaskCheckItemBean checkItem : checkItems )
        {
            if( AdvisorLiterals.ChecklistMilestoneTaskChecked.None.value() == checkItem.getChecked() )
            {
                checkItemsCompleted = false;
                // The first None code settles the answer, so the rest of the list is skipped.
                break;
            }
        }

        MilestoneTaskBean task = getPresenter().getMilestoneTaskBean();
        // Supplied by the presenter; a null prior task does not block proceeding.
        MilestoneTaskBean priorTask = getPresenter().getPriorMilestoneTask();

        // Do not allow the user to complete a task if the prior Milestone Task has not finished yet.
        if( ( priorTask == null || priorTask.getStatus() != AdvisorLiterals.MilestoneTaskStatusType.Open.value() )
                && task != null && task.getStatus() == AdvisorLiterals.MilestoneTaskStatusType.Open.value() && checkItemsCompleted )
        {
            laProceed.setEnabled( true );
        }
        else
        {
            laProceed.setEnabled( false );
        }
    }

    /**
     * Disables all the checkboxes on the table that indicate if the rows in the checklit are completed or not relevant.
     */
    private void disableCheckboxes()
    {
        // Covers every row of the matrix, the header row included. This class never calls
        // setEnabled(true) on these checkboxes; the draw listener can only keep or clear their
        // enabled state.
        for( ArrayList<JComponent> components : paChecklistTable.getComponentMatrix() )
        {
            for( JComponent col : components )
            {
                if( col instanceof JCheckBox )
                {
                    JCheckBox checkbox = (JCheckBox) col;
                    checkbox.setEnabled( false );
                }
            }
        }
    }

// ----------------------------------------- Action Methods and Helper Methods -----------------------------------------
    private void addChecklistItem()
    {
        // Only one add-item popup at a time; clicking the add button while it is open does
        // nothing.
        if ( checklistItemDialog == null )
        {
            // Create new checklist item panel.
            checklistItemPanel = new ChecklistItemPanel( this );

            // Open pop out panel with new checklist item fields.
            int width = checklistItemPanel.getPreferredSize().width;
            // The popup is sized from the panel's preferred size, with 40 added to the height.
            int height = checklistItemPanel.getPreferredSize().height + 40;
            checklistItemDialog = new WizardPanel( checklistItemPanel, Color.white, 10, 0, width, height );
            checklistItemDialog.setPadding( 0 );
            checklistItemDialog.start( getPresenter().getInstructionsController().getWizardAttachComponent() );
        }
    }

    /**
     * Does nothing when no popup is open. Clearing both fields lets the next add click build a
     * fresh panel and popup.
     */
    public void stopChecklistItemDialog()
    {
        if ( checklistItemDialog != null )
        {
            checklistItemDialog.stop( null );

            // Free resources.
            checklistItemDialog = null;
            checklistItemPanel  = null;
        }
    }

    /**
     * Closes the popup before saving, so it closes even when the save fails. New items are always
     * optional and unticked, stamped with the current user as both creator and updater, and linked
     * to the presenter's task uid. With no task, getUid throws a NullPointerException, which the
     * catch below reports.
     */
    public void saveNewCheckItem( MilestoneTaskCheckItemBean checkItem )
    {
        try
        {
            stopChecklistItemDialog();

            String username = new LibraryDataManager().getUsername();
            String dateTime = DateUtils.formatDateTime( new Date() );

            checkItem.setChecked( AdvisorLiterals.ChecklistMilestoneTaskChecked.None.value() );
            checkItem.setCreatedByUserName( username );
            checkItem.setCreatedDatetime( dateTime );
            checkItem.setUpdatedByUserName( username );
            checkItem.setUpdatedDatetime( dateTime );
            checkItem.setMandatory( false );
            checkItem.setMilestoneTaskId( getPresenter().getMilestoneTaskBean().getUid() );

            WebServiceClientFactory.getAdvisorClient().saveMilestoneTaskCheckItem( checkItem, "Created checklist item '" + checkItem.getObjectName() + "'." );

            // Appended to the model instead of reloading from the service. The new item has the
            // None code, so the recalculation that follows disables proceed.
            checklistTableModel.addInstance( checkItem );

            calculateProceedStatus();
            
            // Update the progress log to display a log entry for the new checklist item.
            getPresenter().getInstructionsController().refreshProgressLog();
        }
        catch (Exception e)
        {
            logger.error( e.getMessage(), e );
            CRMControl.getCRMFrame().handleError( "An unexpected error occurred while saving the new checklist item." );
        }
    }

    /**
     * Opens nothing while a popup is already showing or while popups are turned off. The header
     * joins a fixed prefix with the trimmed label text, e.g. "Confirm Task Action: OK to Proceed
     * ?", and the action is stored on the panel for the Confirm handler to read back.
     */
    private void showConfirmationDialog( final InstructionAction action, String labelText )
    {
        if ( popupConfirmDialog == null && showPopupConfirmDialog )
        {
            String confirmDialogHeaderText = "Confirm Task Action: " + labelText;
            // Create new confirmation panel.
            taskConfirmation = new ConfirmationPanel();
            taskConfirmation.setHeaderText( confirmDialogHeaderText );
            taskConfirmation.setFocus();
            taskConfirmation.setInstructionAction( action );

            // Open pop out panel with the confirmation.
            Color panelColor = new Color( 132, 132, 132, 244 );
            Dimension size = new Dimension( 365, 200 );
            taskConfirmation.setOpaque( false );
            taskConfirmation.setBackground( panelColor );

            taskConfirmation.getPbCancel().addActionListener( new ActionListener() 
            {
                @Override
                public void actionPerformed( ActionEvent e )
                {
                    // Stopping and clearing the field lets a later label click open a new popup.
                    popupConfirmDialog.stop( null );
                    popupConfirmDialog = null;
                }
            });

            taskConfirmation.getPbConfirm().addActionListener( new ActionListener() 
            {
                @Override
                public void actionPerformed( ActionEvent e )
                {
                    // The presenter's action runs on a new thread, and the popup is stopped
                    // without waiting for it. Once the action returns, both action labels are
                    // disabled.
                    Thread t = new Thread( new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            getPresenter().handleAction( taskConfirmation.getInstructionAction() );
                            laAltAction.setEnabled( false );
                            laProceed.setEnabled( false );
                        }
                    });
                    t.start();
                    popupConfirmDialog.stop( null );
                    popupConfirmDialog = null;
                }
            });

            // The horizontal position argument is half the frame's width at the moment the popup
            // opens, and the size is 365 by 200.
            popupConfirmDialog = new WizardPanel( taskConfirmation, panelColor, (CRMControl.getCRMFrame().getSize().width/2), 300, size.width, size.height );
            popupConfirmDialog.start( getPresenter().getInstructionsController().getWizardAttachComponent() );
        }
    }

// ----------------------------------------- NetBeans Generated Code -----------------------------------------
    @SuppressWarnings("unchecked")
    private void initComponents() {

        // Builds the child components of the panel and its layout; the checklist table itself is
        // created later in init.
        paChecklistScroll = new javax.swing.JScrollPane();
        laScrollUp = new javax.swing.JLabel();
        laScrollDown = new javax.swing.JLabel();
        paTaskNotesScroller = new javax.swing.JScrollPane();
        edTaskNotes = new com.ralbera.m2crm.util.PlaceholderTextArea();
        pbAddItem = new com.ralbera.fancy.FancyButton();
        laAltAction = new javax.swing.JLabel();
        laProceed = new javax.swing.JLabel();

        setBackground(new java.awt.Color(255, 255, 255));

        paChecklistScroll.setBackground(new java.awt.Color(255, 255, 255));
        paChecklistScroll.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        paChecklistScroll.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        paChecklistScroll.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        paChecklistScroll.setDoubleBuffered(true);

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

        edTaskNotes.setColumns(20);
        edTaskNotes.setLineWrap(true);
        edTaskNotes.setRows(3);
        edTaskNotes.setWrapStyleWord(true);
        edTaskNotes.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
        edTaskNotes.setPlaceholderText("[Enter Task Notes Here]");

        paTaskNotesScroller.setViewportView(edTaskNotes);

        pbAddItem.setText("+");
        pbAddItem.setFancySize(20);
        pbAddItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbAddItemActionPerformed(evt);
            }
        });

        // The initial icon and "Go Back" text are replaced by setTaskResultType, and init hides
        // the label until that call.
        laAltAction.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ralbera/m2crm/NOK-Cross-20px.png"))); // NOI18N
        laAltAction.setText("   Go Back");
        laAltAction.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        laAltAction.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ralbera/m2crm/cross-20px-grey.png"))); // NOI18N
        laAltAction.setIconTextGap(0);
        laAltAction.setMaximumSize(new java.awt.Dimension(6, 15));
        laAltAction.setMinimumSize(new java.awt.Dimension(6, 15));
        laAltAction.setPreferredSize(new java.awt.Dimension(6, 15));
        laAltAction.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                laAltActionMouseClicked(evt);
            }
        });

        laProceed.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ralbera/m2crm/OK-Tick-20px.png"))); // NOI18N
        laProceed.setText("   OK to Proceed ?");
        laProceed.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        laProceed.setDisabledIcon(new javax.swing.ImageIcon(getClass().getResource("/com/ralbera/m2crm/tick-20px-gray.png"))); // NOI18N
        laProceed.setIconTextGap(0);
        laProceed.setMaximumSize(new java.awt.Dimension(6, 15));
        laProceed.setMinimumSize(new java.awt.Dimension(6, 15));
        laProceed.setPreferredSize(new java.awt.Dimension(6, 15));
        laProceed.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                laProceedMouseClicked(evt);
            }
        });

        // Layout: the notes area on top, the checklist scroll pane below it with the two scroll
        // labels to its right, then the add button on the left and the alternative and proceed
        // labels on the right.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(pbAddItem, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(laAltAction, javax.swing.GroupLayout.PREFERRED_SIZE, 79, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(laProceed, javax.swing.GroupLayout.PREFERRED_SIZE, 109, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                            .addComponent(paTaskNotesScroller, javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(paChecklistScroll, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 376, Short.MAX_VALUE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(laScrollDown, javax.swing.GroupLayout.PREFERRED_SIZE, 11, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(laScrollUp, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, 11, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(paTaskNotesScroller, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(laScrollUp, javax.swing.GroupLayout.PREFERRED_SIZE, 9, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(77, 77, 77)
                        .addComponent(laScrollDown, javax.swing.GroupLayout.PREFERRED_SIZE, 9, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(paChecklistScroll, javax.swing.GroupLayout.PREFERRED_SIZE, 95, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(pbAddItem, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(laProceed, javax.swing.GroupLayout.PREFERRED_SIZE, 23, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(laAltAction, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents

    private void pbAddItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_pbAddItemActionPerformed
        // Opens the add-item popup; the button's enabled state follows setEditable.
        addChecklistItem();
    }//GEN-LAST:event_pbAddItemActionPerformed

    private void laAltActionMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_laAltActionMouseClicked
        // A disabled JLabel still receives mouse clicks in Swing, so the enabled state has to be
        // checked here by hand.
        if ( ! laAltAction.isEnabled() ) return;
        showConfirmationDialog( altAction, laAltAction.getText().trim() );
    }//GEN-LAST:event_laAltActionMouseClicked

    private void laProceedMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_laProceedMouseClicked
        if ( ! laProceed.isEnabled() ) return;
        // Same disabled-click guard; the trimmed label text becomes the popup header's suffix.
        showConfirmationDialog( InstructionAction.OK, laProceed.getText().trim() );
    }//GEN-LAST:event_laProceedMouseClicked

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private com.ralbera.m2crm.util.PlaceholderTextArea edTaskNotes;
    private javax.swing.JLabel laAltAction;
    /**
     * Enabled by calculateProceedStatus and set directly by setEditable; a confirmed action
     * disables it.
     */
    private javax.swing.JLabel laProceed;
    private javax.swing.JLabel laScrollDown;
    private javax.swing.JLabel laScrollUp;
    private javax.swing.JScrollPane paChecklistScroll;
    private javax.swing.JScrollPane paTaskNotesScroller;
    /**
     * Enabled state is set by setEditable.
     */
    private com.ralbera.fancy.FancyButton pbAddItem;
    // End of variables declaration//GEN-END:variables

    /**
     * UI Control for displaying Checklist items.
     */
    private M2PlainTable paChecklistTable;
}

/*
 * Swing panel that shows a selected client's fee agreements in one table and an audit history log
 * in a second table. It also offers a plus label that opens an add/edit fee agreement dialog and a
 * button that opens a fee schedule generation dialog. The constructor builds the fixed widgets and
 * a FeeListPresenter bound to this view, but the two M2PlainTable instances exist only after
 * init() runs, so init() must be called before displaying data, setLogTable or
 * setFeeTypeDefaultFilter. Header clicks sort the backing lists with comparators, and clicks on
 * the edit column or double clicks on a row open the edit dialog. Each dialog is held in a pair of
 * fields that its WizardPanelListener clears on close, which limits the panel to one open dialog
 * of each kind.
 */
package com.ralbera.m2crm.clientinfo.newfee;

import com.ralbera.controller.instructions.AuditLogBean;
import com.ralbera.controller.mapping.domain.dto.OwnerFeeAgreement;
import com.ralbera.fancy.FancyButton;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.clientinfo.fee.ClientInfoFeeView;
import com.ralbera.m2crm.clients.proposals.wizards.WizardPanel;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.table.M2PlainTable;
import com.ralbera.m2crm.table.M2PlainTableComboFilter;
import com.ralbera.m2crm.table.M2PlainTableDecoration;
import com.ralbera.m2crm.table.M2PlainTableMouseListener;
import com.ralbera.m2crm.util.WizardPanelListener;
import com.ralbera.m2crm.util.compare.GenericComparator;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

/**
 * Panel will display Fee agreements information for a selected client
 */
public class ClientInfoFeeNewPanel extends JPanel implements ClientInfoFeeView{

    /**
     * Created in the constructor with this panel as its view; the table listener passes each
     * selected agreement to it.
     */
    private FeeListPresenter feepresenter;
    /**
     * Non-null exactly while an edit dialog built by displayFeeAgreementDialog is open; the null
     * check there blocks a second dialog, and FeeAgreementHandler resets it.
     */
    private FeeEditPanel feeAgreementEditPanel;
    /**
     * Same role as feeAgreementEditPanel, but for the schedule dialog; FeeGenerationHandler resets
     * it.
     */
    private FeeGenerationPanel feeSchedulePanel;
    private WizardPanel addFeeEditDialog;
    private WizardPanel generateFeeScheduleDialog;
    /**
     * A click on this column of a data row opens the edit dialog, and a header click on it does
     * not sort.
     */
    private static final int EDITCOLUMN=6;
    /**
     * The listeners treat row index -1 as a click on the table header rather than on a data row.
     */
    private static final int HEADERROW=-1;
    /**
     * setLogTable sorts on this column, the created date, so a fresh log starts in descending date
     * order.
     */
    private static final int HISTORYDATECOL = 0;
    private static final Logger logger = Logger.getLogger(ClientInfoFeeNewPanel.class);
    
    private JLabel laFeeAgreement;
    private JLabel laFeeLog;
    private JLabel laNewFeeAgreement;
    private JLabel laScrollDown;
    private JLabel laScrollDownHistory;
    private JLabel laScrollUp;
    private JLabel laScrollUpHistory;
    private FancyButton pbGenerateFeeSchedule;
    private JScrollPane taFeeAgreementScroller;
    private JScrollPane taFeeHistoryLogScroller;
    
    /**
     * Null until init() creates it; the label arrows laScrollUp/laScrollDown are handed to it for
     * scrolling.
     */
    private M2PlainTable taFeelistTable;
    
    /**
     * Constructor to build a Fee Agreements panel
     */
    public ClientInfoFeeNewPanel() {
    	// Builds only the labels, scrollers and button; both tables are created later in init().
    	initComponents();
        feepresenter = new FeeListPresenter(this);
    }
            
    /**
     * Build GUI Components
     */
    private void initComponents() {

        laFeeAgreement = new JLabel();
        taFeeAgreementScroller = new JScrollPane();
        laScrollUp = new JLabel();
        laScrollDown = new JLabel();
        laNewFeeAgreement = new JLabel();
        taFeeHistoryLogScroller = new JScrollPane();
        laScrollDownHistory = new JLabel();
        laScrollUpHistory = new JLabel();
        laFeeLog = new JLabel();
        pbGenerateFeeSchedule = new FancyButton();

        setBackground(new Color(255, 255, 255));

        laFeeAgreement.setFont(new Font("Tahoma", Font.BOLD, 12)); // NOI18N
        laFeeAgreement.setText("Fee Agreements");

        taFeeAgreementScroller.setBackground(new Color(255, 255, 255));
        taFeeAgreementScroller.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        // The horizontal bar is never shown and the vertical one always is; init() then shrinks
        // the vertical bar to zero size, so scrolling relies on the arrow labels and the unit
        // increment.
        taFeeAgreementScroller.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        taFeeAgreementScroller.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        taFeeAgreementScroller.setDoubleBuffered(true);

        // getResource returns null when the image is not on the classpath, and the ImageIcon
        // cannot then be built, so the constructor fails if an arrow or plus image is missing.
        laScrollUp.setIcon(new ImageIcon(getClass().getResource("/com/ralbera/m2crm/arrowu.png"))); // NOI18N
        laScrollUp.setCursor(new Cursor(Cursor.HAND_CURSOR));
        laScrollUp.setIconTextGap(0);
        laScrollUp.setMaximumSize(new Dimension(6, 15));
        laScrollUp.setMinimumSize(new Dimension(6, 15));
        laScrollUp.setPreferredSize(new Dimension(6, 15));

        laScrollDown.setIcon(new ImageIcon(getClass().getResource("/com/ralbera/m2crm/arrowd.png"))); // NOI18N
        laScrollDown.setCursor(new Cursor(Cursor.HAND_CURSOR));
        laScrollDown.setIconTextGap(0);
        laScrollDown.setMaximumSize(new Dimension(15, 15));
        laScrollDown.setMinimumSize(new Dimension(6, 15));
        laScrollDown.setPreferredSize(new Dimension(6, 15));

        laNewFeeAgreement.setBackground(new Color(255, 255, 255));
        laNewFeeAgreement.setHorizontalAlignment(SwingConstants.CENTER);
        laNewFeeAgreement.setIcon(new ImageIcon(getClass().getResource("/com/ralbera/m2crm/blue-plus16x16px.png"))); // NOI18N
        laNewFeeAgreement.setToolTipText("Add a new Fee Agreement");
        laNewFeeAgreement.setCursor(new Cursor(Cursor.HAND_CURSOR));
        laNewFeeAgreement.setOpaque(true);
        // A click on the plus icon opens the edit dialog with no agreement, the path for adding a
        // new one.
        laNewFeeAgreement.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                laNewFeeAgreementMouseClicked(evt);
            }
        });

        taFeeHistoryLogScroller.setBackground(new Color(255, 255, 255));
        taFeeHistoryLogScroller.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        taFeeHistoryLogScroller.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        taFeeHistoryLogScroller.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        taFeeHistoryLogScroller.setDoubleBuffered(true);

        laScrollDownHistory.setIcon(new ImageIcon(getClass().getResource("/com/ralbera/m2crm/arrowd.png"))); // NOI18N
        laScrollDownHistory.setCursor(new Cursor(Cursor.HAND_CURSOR));
        laScrollDownHistory.setIconTextGap(0);
        laScrollDownHistory.setMaximumSize(new Dimension(15, 15));
        laScrollDownHistory.setMinimumSize(new Dimension(6, 15));
        laScrollDownHistory.setPreferredSize(new Dimension(6, 15));

        laScrollUpHistory.setIcon(new ImageIcon(getClass().getResource("/com/ralbera/m2crm/arrowu.png"))); // NOI18N
        laScrollUpHistory.setCursor(new Cursor(Cursor.HAND_CURSOR));
        laScrollUpHistory.setIconTextGap(0);
        laScrollUpHistory.setMaximumSize(new Dimension(6, 15));
        laScrollUpHistory.setMinimumSize(new Dimension(6, 15));
        laScrollUpHistory.setPreferredSize(new Dimension(6, 15));

        laFeeLog.setFont(new Font("Tahoma", Font.BOLD, 12)); // NOI18N
        laFeeLog.setText("History Log ");

        pbGenerateFeeSchedule.setText("Generate Single Portfolio Fee Schedule");
        pbGenerateFeeSchedule.setColor(8);
        pbGenerateFeeSchedule.setFancySize(200);
        // The button opens the fee schedule generation dialog.
        pbGenerateFeeSchedule.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbGenerateFeeScheduleActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Horizontally, the left column holds the agreement table with its arrow column, under a
        // header row of title, plus icon and button. The right column holds the history table at a
        // fixed 227 px with its own arrows, under the log title.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(taFeeAgreementScroller, GroupLayout.DEFAULT_SIZE, 533, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(laScrollDown, GroupLayout.PREFERRED_SIZE, 11, GroupLayout.PREFERRED_SIZE)
                            .addComponent(laScrollUp, GroupLayout.PREFERRED_SIZE, 11, GroupLayout.PREFERRED_SIZE)))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(laFeeAgreement, GroupLayout.PREFERRED_SIZE, 101, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(laNewFeeAgreement)
                        .addGap(17, 17, 17)
                        .addComponent(pbGenerateFeeSchedule, GroupLayout.PREFERRED_SIZE, 189, GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(taFeeHistoryLogScroller, GroupLayout.PREFERRED_SIZE, 227, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(laScrollDownHistory, GroupLayout.PREFERRED_SIZE, 11, GroupLayout.PREFERRED_SIZE)
                            .addComponent(laScrollUpHistory, GroupLayout.PREFERRED_SIZE, 11, GroupLayout.PREFERRED_SIZE)))
                    .addComponent(laFeeLog, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))));
        // Vertically, the header row sits above both tables side by side; each up arrow is pinned
        // to the top and each down arrow to the bottom by a stretchable gap.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(laFeeAgreement, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(laNewFeeAgreement, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(laFeeLog, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                        .addComponent(pbGenerateFeeSchedule, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addGap(5, 5, 5)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(laScrollUp, GroupLayout.PREFERRED_SIZE, 9, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(laScrollDown, GroupLayout.PREFERRED_SIZE, 9, GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(laScrollUpHistory, GroupLayout.PREFERRED_SIZE, 9, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 173, Short.MAX_VALUE)
                        .addComponent(laScrollDownHistory, GroupLayout.PREFERRED_SIZE, 9, GroupLayout.PREFERRED_SIZE))
                    .addComponent(taFeeHistoryLogScroller)
                    .addComponent(taFeeAgreementScroller, GroupLayout.Alignment.TRAILING))));
    }

    /**
     * Passing null asks for an empty edit panel.
     */
    private void laNewFeeAgreementMouseClicked(MouseEvent evt) {
    
                displayFeeAgreementDialog(null);
    }

    private void pbGenerateFeeScheduleActionPerformed(ActionEvent evt) {
         displayFeeScheduleDialog();
    }

    /**
     * Shared by the agreement table, sortFeeTable and displayFeeList; as a field initializer it
     * exists before the constructor body runs.
     */
    private final FeeListTableModel feeAgreementTableModel = new FeeListTableModel();
    
    /** Table Decorations */
    private final M2PlainTableDecoration listTableDecoration = new M2PlainTableDecoration(true, true, false, false, true,
                    Color.black, Color.white, Color.black, new Color(231, 229, 233), new Color(59,184,227),Color.white);
    /**
     * Differs from listTableDecoration only in its fourth color, white instead of light gray.
     */
    private final M2PlainTableDecoration logTableDecoration = new M2PlainTableDecoration(true, true, false, false, true,
    				Color.black, Color.white, Color.black, Color.white, new Color(59,184,227),
    				Color.white);
    /** Instance specific table rendering */
    private FeeListTableRenderInfo feeAgreementTableRenderInfo = new FeeListTableRenderInfo();

    /**
     * Null until init() creates it with the history arrow labels.
     */
    private M2PlainTable taFeeHistoryLogTable;
    private final FeeHistoryLogTableModel feeHistoryLogTableModel = new FeeHistoryLogTableModel();
    private final FeeHistoryTableRenderInfo feeHistoryTableRenderInfo = new FeeHistoryTableRenderInfo();
    
    /** Currently selected Fee Agreement */
    private OwnerFeeAgreement selectedOwnerFeeAgreement;
    
    /**
     * Initialize the tables
     */
    public void init(){
        
        /** setup fee list table */
    	taFeelistTable = new M2PlainTable(laScrollUp, laScrollDown);
        // Model, render info, decoration and mouse listener are all set before drawTable() so the
        // first draw uses them.
        taFeelistTable.setTableModel(feeAgreementTableModel);
        taFeelistTable.setRenderInfo(feeAgreementTableRenderInfo);
        taFeelistTable.setDisplayHeader(true);
        taFeelistTable.setTableDecoration(listTableDecoration);
        taFeelistTable.setMouseListener(feeListTableMouseListener);
        // fee list table fine tuning 
        taFeelistTable.setAllowSelectRow(true); // allow row selection
        taFeelistTable.setAllowReselectAfterRedraw(true); // allow re-selection of the table rows 
        taFeelistTable.drawTable();
        // A zero-size vertical bar hides the scroll bar while keeping the viewport scrollable;
        // each scroll step moves 10 px.
        taFeeAgreementScroller.getVerticalScrollBar().setPreferredSize( new Dimension( 0, 0 ));
        taFeeAgreementScroller.getVerticalScrollBar().setUnitIncrement(10);
        // The table's header viewport becomes the scroll pane's column header, so the header stays
        // in place while rows scroll; this is skipped when the table supplies none.
        if(taFeelistTable.getColumnHeaderViewport()!=null)
        	taFeeAgreementScroller.setColumnHeaderView(taFeelistTable.getColumnHeaderViewport());
        taFeeAgreementScroller.setViewportView(taFeelistTable);
        
        /** setup fee history table */
        taFeeHistoryLogTable = new M2PlainTable( laScrollUpHistory, laScrollDownHistory );
		// Same setup as the agreement table, but with the log model and decoration, and without
		// re-selection after a redraw.
		taFeeHistoryLogTable.setTableModel( feeHistoryLogTableModel );
		taFeeHistoryLogTable.setRenderInfo( feeHistoryTableRenderInfo );
		taFeeHistoryLogTable.setDisplayHeader( true );
		taFeeHistoryLogTable.setTableDecoration( logTableDecoration );
		taFeeHistoryLogTable.setMouseListener( historyListTableMouseListener );
                // fee history fine tuning 
		taFeeHistoryLogTable.setAllowSelectRow(true);        
		taFeeHistoryLogTable.drawTable();
        // Hides the history scroll bar and sets a 10 px step, as for the agreement table.
        taFeeHistoryLogScroller.getVerticalScrollBar().setPreferredSize( new Dimension( 0, 0 ));
        taFeeHistoryLogScroller.getVerticalScrollBar().setUnitIncrement(10);
        if(taFeelistTable.getColumnHeaderViewport()!=null)
        	taFeeHistoryLogScroller.setColumnHeaderView(taFeeHistoryLogTable.getColumnHeaderViewport());
        taFeeHistoryLogScroller.setViewportView(taFeeHistoryLogTable);
    }

    /**
     * Data arriving while the main frame has no selected client is dropped; otherwise it replaces
     * the model's rows.
     */
    public void displayFeeList(List<OwnerFeeAgreement> m2Feelist) {
    	if(CRMControl.getCRMFrame().getSelectedClient() == null)
    		return;
		feeAgreementTableModel.setData(m2Feelist);
    }

	/**
	 * Only the title label and the agreement scroller are toggled; the plus icon, button and
	 * history table keep their state.
	 */
	public void enableGUIFields(boolean enabled) {
		laFeeAgreement.setEnabled(enabled);
		taFeeAgreementScroller.setEnabled(enabled);
	}
	/**
	 * Errors are shown through the main frame's message handler.
	 */
	public void handleError(String message) {
		CRMControl.getCRMFrame().handleMessageNew("",message, CRMControl.getCRMFrame()) ;
	}

    /**
     * Handles clicks on the agreement table: any click records the selection, while double clicks,
     * edit-column clicks and header clicks add edit or sort behavior.
     */
    private final M2PlainTableMouseListener feeListTableMouseListener = new M2PlainTableMouseListener() {
    	private int DOUBLECLICK = 2;
		// Every click stores the agreement at rowIndex both in selectedOwnerFeeAgreement and in
		// the presenter, even before the double-click check.
		public void notifyRowSelected(int rowIndex, int clickCount) {
			
			/** Set selected Fee Agreement in feePresenter */
			selectedOwnerFeeAgreement = (OwnerFeeAgreement) feeAgreementTableModel.getInstance(rowIndex);
            feepresenter.setSelectedOwnerFeeAgreement(selectedOwnerFeeAgreement); 
			
			// A double click (clickCount 2) on a data row also opens the edit dialog for that
			// agreement.
			if(rowIndex != HEADERROW && clickCount == DOUBLECLICK){
				selectedOwnerFeeAgreement = (OwnerFeeAgreement) feeAgreementTableModel.getInstance(rowIndex);
				feepresenter.setSelectedOwnerFeeAgreement(selectedOwnerFeeAgreement);

				/** Open Fee Edit Dialog */
				displayFeeAgreementDialog(selectedOwnerFeeAgreement);
			}
		}
		
		// Header clicks sort and data-row clicks on EDITCOLUMN open the editor, so a header click
		// on column 3 with sortAscending true builds FeeComparator(3, true).
		public void notifyCellSelected(int rowIndex, int columnIndex,int clickCount, boolean isSelected,boolean sortAscending, int keyModifiers) {
			
		    /** Sort table based on the header info*/
		    if(rowIndex == HEADERROW && columnIndex != EDITCOLUMN){
				sortFeeTable(rowIndex, columnIndex, sortAscending, feeAgreementTableModel.getInstances());
				// Sorting replaces the model data, so the current combo filters are applied again
				// to the re-sorted rows.
				taFeelistTable.applyComboBoxFilters(taFeelistTable.getComboBoxFilters());
			}	
		    /** Edit Fee Agreement */
			if(rowIndex != HEADERROW && columnIndex == EDITCOLUMN){
				selectedOwnerFeeAgreement = (OwnerFeeAgreement) feeAgreementTableModel.getInstance(rowIndex);
				feepresenter.setSelectedOwnerFeeAgreement(selectedOwnerFeeAgreement);
				/** Open Fee Edit Dialog */
				displayFeeAgreementDialog(selectedOwnerFeeAgreement);
			}

		}
	};

    /**
     * Columns 0 to 5 each map to a FeeComparator with the same index. Any other column leaves
     * comparator null, and nothing is sorted or reloaded.
     */
    private void sortFeeTable(int rowIndex, int columnIndex, boolean sortAscending, final List<OwnerFeeAgreement> instances) {
		if(rowIndex == HEADERROW){
	        Comparator comparator = null;
	        switch(columnIndex){
	            case 0:
	                comparator = new FeeComparator(0, sortAscending);
	            break;
	            case 1:
	                comparator = new FeeComparator(1, sortAscending);
	            break;
	            case 2:
	                comparator = new FeeComparator(2, sortAscending);
	            break;
	            case 3:
	                comparator = new FeeComparator(3, sortAscending);
	            break;
	            case 4:
	                comparator = new FeeComparator(4, sortAscending);
	            break;
	            case 5:
	                comparator = new FeeComparator(5, sortAscending);
	            break;
	        }
	        if(comparator!=null){
	        	// Sorts the list in place, then hands the same list back to the model.
	        	Collections.sort(instances,comparator);
	        	feeAgreementTableModel.setData(instances);
	        }
		}
	}
    
	/**
	 * Row selection in the history table does nothing; only header clicks, which sort and redraw,
	 * are handled.
	 */
	private final M2PlainTableMouseListener historyListTableMouseListener = new M2PlainTableMouseListener() {
		public void notifyRowSelected(int rowIndex, int clickCount) {}
		public void notifyCellSelected(int rowIndex, int columnIndex, int clickCount, boolean isSelected,
					boolean sortAscending, int keyModifiers) {
			/** Sort table based on the header info*/
			if(rowIndex == HEADERROW){
					// The model's list is sorted in place without calling setInstances, so
					// drawTable() is what shows the new order.
					sortHistoryTable(rowIndex, columnIndex, sortAscending, feeHistoryLogTableModel.getInstances());
					taFeeHistoryLogTable.drawTable();
				}	
			}
		};

	/**
	 * Column 0 compares by getCreatedDatetime as a date, column 1 by getDescription and column 2
	 * by getCreatedByUserName as strings. Other columns leave the list unchanged.
	 */
	private void sortHistoryTable(int rowIndex, int columnIndex, boolean sortAscending, final List<AuditLogBean> instances) {
		if(rowIndex == HEADERROW){
			Comparator comparator = null;
			switch(columnIndex){
				case 0:
					comparator = new GenericComparator("getCreatedDatetime", sortAscending, GenericComparator.ObjectType.Date);
					break;
				case 1:
					comparator = new GenericComparator("getDescription", sortAscending, GenericComparator.ObjectType.String);
					break;
				case 2:
					comparator = new GenericComparator("getCreatedByUserName", sortAscending, GenericComparator.ObjectType.String);
					break;
			}
			if(comparator !=null )
				Collections.sort(instances,comparator);
		}
	}

	/**
	 * A dialog is built only when no schedule panel exists, so repeated clicks while it is open do
	 * nothing.
	 */
	public void displayFeeScheduleDialog(){
		if(feeSchedulePanel == null){
			try{
				feeSchedulePanel = new FeeGenerationPanel();
				feeSchedulePanel.init();
				feeSchedulePanel.setPanelListener(new FeeGenerationHandler());
				generateFeeScheduleDialog = new WizardPanel(feeSchedulePanel);
				// Both dialogs use the same white setup anchored on the plus label, with offsets 0
				// and 30.
				generateFeeScheduleDialog.setUpDefault(Color.WHITE, laNewFeeAgreement, 0,30);
				// The dialog is attached to the main frame's floating panel attach point.
				generateFeeScheduleDialog.start(CRMControl.getCRMFrame().getFloatingPanelAttachPoint());
			}catch( java.lang.Exception e){
				logger.error(e.getMessage(), e);
				handleError("Exception occured while displaying fee schedule dialog");
			    // Resetting the panel lets the next click try to build the dialog again.
			    feeSchedulePanel = null;
			}
    	}
	}

	/**
	 * A null feeAgreement gives an empty panel for a new agreement; a non-null one edits that
	 * agreement. The call is ignored while an edit dialog is already open.
	 */
	public void displayFeeAgreementDialog(OwnerFeeAgreement feeAgreement) {
		if(feeAgreementEditPanel == null){
			try{
				feeAgreementEditPanel = new FeeEditPanel(feeAgreement);
				feeAgreementEditPanel.init();
				feeAgreementEditPanel.setPanelListener(new FeeAgreementHandler());
				addFeeEditDialog = new WizardPanel(feeAgreementEditPanel);
				addFeeEditDialog.setUpDefault(Color.WHITE, laNewFeeAgreement, 0,30);
				addFeeEditDialog.start(CRMControl.getCRMFrame().getFloatingPanelAttachPoint());
			}catch(java.lang.Exception e){
				logger.error(e.getMessage(),e);
				handleError("Exception occurred while initializing fee agreement panel");
				// Clearing the panel field lets a later call retry building the dialog.
				feeAgreementEditPanel=null;
			}
		}
	}

	/**
	 * Stores the records and sorts them by created date with sortAscending false before the
	 * redraw, then relies on taFeeHistoryLogTable, so init() must have run first.
	 */
	public void setLogTable(List<AuditLogBean> logRecords) {
		laFeeLog.setText("History Log");
		feeHistoryLogTableModel.setInstances(logRecords);
		sortHistoryTable(HEADERROW, HISTORYDATECOL, false, feeHistoryLogTableModel.getInstances());
		taFeeHistoryLogTable.drawTable();
	}

	/**
	 * Reuses the table's existing combo filter, or creates one from the render info when none
	 * exists. It then sets value for the fee type column and applies it, so any other column
	 * filters already present are kept.
	 */
	public void setFeeTypeDefaultFilter(String value) {
		M2PlainTableComboFilter filter = taFeelistTable.getComboBoxFilters();
		FeeListTableRenderInfo renderInfo = (FeeListTableRenderInfo) taFeelistTable.getRenderInfo();
		if(filter == null)
			filter = new M2PlainTableComboFilter(renderInfo);
		filter.put(renderInfo.getFeeTypeColumnNum(), value);
		taFeelistTable.applyComboBoxFilters(filter);
	}
	
	/**
	 * Listener for the edit dialog; both callbacks end by stopping the dialog and clearing its
	 * fields.
	 */
	private class FeeAgreementHandler implements WizardPanelListener<OwnerFeeAgreement>{

		/**
		 * Stops the dialog and clears both fields, which allows displayFeeAgreementDialog to build
		 * a new one.
		 */
		public void notifyPanelClosed() {
			if(addFeeEditDialog != null){
				addFeeEditDialog.stop(null);
				addFeeEditDialog =null;
				feeAgreementEditPanel = null;
			}
		}

		/**
		 * Runs only for a non-empty list; with null or no objects, nothing is refreshed and the
		 * dialog stays open.
		 */
		public void notifyPanelClosedWithObjectsAdded(List<OwnerFeeAgreement> objects) {
			try{
				if(objects != null && objects.size() > 0){
			        // Reloads the full agreement list from the advisor web service for the frame's
			        // selected client, then copies it into a new ArrayList for the table model.
			        List<OwnerFeeAgreement> m2Feelist = WebServiceClientFactory.getAdvisorClient().getFeeAgreements(CRMControl.getCRMFrame().getSelectedClient().getCRMUIDAsLong());               
			        List<OwnerFeeAgreement> feeAgreements = new ArrayList<OwnerFeeAgreement>();
			        for (OwnerFeeAgreement ownerFeeAgreement : m2Feelist) {
			         feeAgreements.add(ownerFeeAgreement);   
			        }
					displayFeeList(feeAgreements);
			        // Clears the selection, reapplies the combo filters, empties the history log,
			        // and only then closes the dialog.
			        selectedOwnerFeeAgreement = null;
					taFeelistTable.applyComboBoxFilters(taFeelistTable.getComboBoxFilters());
					setLogTable(new ArrayList<AuditLogBean>());
					notifyPanelClosed();
				}
			}catch(Exception e){
				// Failures are only logged, so the table keeps its old rows and the dialog stays
				// open.
				logger.error("Error while updating fee table.", e);
			}
		}	
	}
	/**
	 * Listener for the schedule dialog.
	 */
	private class FeeGenerationHandler implements WizardPanelListener<OwnerFeeAgreement>{
		/**
		 * Stops the dialog and clears both fields, so displayFeeScheduleDialog can build a new
		 * one.
		 */
		public void notifyPanelClosed() {
			if(generateFeeScheduleDialog != null){
				generateFeeScheduleDialog.stop(null);
				generateFeeScheduleDialog =null;
				feeSchedulePanel=null;
			}
		}

		public void notifyPanelClosedWithObjectsAdded(List<OwnerFeeAgreement> objects) {
			
		}	
	}
}

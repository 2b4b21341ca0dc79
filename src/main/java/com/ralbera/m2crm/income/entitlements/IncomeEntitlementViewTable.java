/*
 * Shows income entitlement rows in a Swing table whose last row is the totals row, and sets the
 * header text, renderers and widths of columns 1 to 12. The constructor hands an
 * IncomeEntitlementViewTableModel to the base table, configures the columns and installs a header
 * click listener. Clicking the Account header switches the account column between sub-account code
 * and short name, and keeps the model and the header renderer in step. setSearchResults refills
 * one shared row list and passes it to the base set. Account tooltips depend on the control panel
 * and on the model's client, so setControlPanel must be called before any tooltip is requested.
 */
package com.ralbera.m2crm.income.entitlements;

import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.data_crm.AssetTypeImpl;
import com.ralbera.m2crm.income.IncomeRowBeanExpandingTable;
import com.ralbera.m2crm.income.MultiLineHeaderRenderer;
import com.ralbera.m2crm.income.RowExpandedBoldLeftAlignCellRenderer;
import com.ralbera.m2crm.income.RowExpandedBoldRightAlignCellRenderer;
import com.ralbera.m2crm.income.TotalRowCellRenderer;
import com.ralbera.m2crm.income.received.IncomeSearchPanel;
import com.ralbera.m2crm.income.received.IncomeTable;
import com.ralbera.m2crm.table.AccountHeaderRenderer;
import com.ralbera.m2crm.table.AmountTableCellRenderer;
import com.ralbera.m2crm.table.M2TableCellRenderer;
import com.ralbera.m2crm.table.M2TableHeaderRenderer;
import com.ralbera.m2crm.util.AccountUtils;
import com.ralbera.m2web.client.income.IncomeEntitledSearchResults;
import com.ralbera.m2web.client.income.IncomeEntitlementConsolidationBean;
import com.ralbera.m2web.client.income.IncomeEntitlementRowBean;

import java.awt.Point;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Expanding table over IncomeEntitlementRowBean rows, with an asset info-note column and an
 * account column that can be toggled.
 */
public class IncomeEntitlementViewTable extends IncomeRowBeanExpandingTable
                                  implements IncomeTable
{
                                  
     
    
    //
    // Currently selected group
    //
    private int moSelectedGroupId;
    /**
     * Only setControlPanel assigns this, and getToolTipText dereferences it without a null check,
     * so it must be set before the table shows tooltips.
     */
    private IncomeEntitlementControlPanel oIncomeControlPanel;      
    
    
    // Used for the Account Column to toggle between SubAccountCode and AccountName
 	private final AccountHeaderRenderer accountHeaderRenderer = new AccountHeaderRenderer();
 	/**
 	 * Model index of the account column, matching the iCol == 8 case in
 	 * IncomeEntitlementViewTableModel.getValueAt; the header listener tests the literal 8, so both
 	 * must change together.
 	 */
 	private static final int ACCOUNT_COLUMN_INDEX = 8;
 	
 	/**
 	 * Fixed report type key for this view, independent of the rows loaded.
 	 */
 	public String getIncomeReportType() {
 		return "IncomeEntitledStdByMonth";
 	}

    /**
     * The model goes to the base constructor first because setupColumns looks up columns 1 to 12
     * by index in the column model.
     */
    IncomeEntitlementViewTable(JComponent attachPoint)
    {
    	super(new IncomeEntitlementViewTableModel());

    	setupColumns(attachPoint);
        setAutoResizeMode(AUTO_RESIZE_ALL_COLUMNS);
        
        // Used for the Account Column to toggle between SubAccountCode and AccountName
     	getTableHeader().addMouseListener(new AccountColumnMouseListener());
    }

    
    /**
	 * When user clicks the account header toggle the display between short names with suffixes and
	 * Account subAccount Id.
	 * 
	 */
	private class AccountColumnMouseListener extends MouseAdapter  {
		/**
		 * Converts the click's x position to a view column and then to a model index, so the
		 * Account test still holds after the user drags columns into a new order.
		 */
		public void mouseClicked(MouseEvent evt) {
			TableColumnModel colModel = getColumnModel();
			int columnModelIndex = colModel.getColumnIndexAtX(evt.getX());
			int modelIndex = colModel.getColumn(columnModelIndex).getModelIndex();

			// Return if not clicked on Account header
			if (modelIndex != 8) {
				return;
			}
			// The constructor always installs this model type, so the cast holds unless setModel
			// replaces the model.
			IncomeEntitlementViewTableModel model = (IncomeEntitlementViewTableModel) getModel();
			// Get the current display field
			AdvisorLiterals.AccountDisplayField field = model.getDisplayAccountField();
			// If currently set to AccountName set to SubAccountCode else set to AccountName
			if (AdvisorLiterals.AccountDisplayField.AccountName.equals(field)) {
				// Toggle: AccountName becomes SubAccountCode, and any other value, including
				// SubAccountCode, becomes AccountName.
				field = AdvisorLiterals.AccountDisplayField.SubAccountCode;
			}
			else {
				field = AdvisorLiterals.AccountDisplayField.AccountName;
			}
			// The model fires a data change, so the account cells re-read their values in the new
			// form.
			model.setDisplayAccountField(field);
			// The header renderer gets the same field so its title matches the cells; the header
			// is not part of the table body, so it needs its own repaint below.
			accountHeaderRenderer.setDisplayAccountField(field);
			// Redraw the account header
			getTableHeader().repaint();
		}
	}// end of inner class AccountColumnMouseListener
    
    
    
    
   
    /**
     * Column indices here are the positions at construction, when view and model order are still
     * the same.
     */
    private void setupColumns(JComponent attachPoint)
    {

    	//
        // Header renderers
        //
         M2TableHeaderRenderer oCenterAlignedHeaderRenderer 
        		 =   new M2TableHeaderRenderer();
         oCenterAlignedHeaderRenderer.setHorizontalAlignment(SwingConstants.CENTER);
         
         M2TableHeaderRenderer oRightAlignedHeaderRenderer 
          		 =   new M2TableHeaderRenderer();
         oRightAlignedHeaderRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
         
         M2TableHeaderRenderer oNorthEastAlignedHeaderRenderer 
  		 				=   new M2TableHeaderRenderer();
         oNorthEastAlignedHeaderRenderer.setVerticalAlignment(SwingConstants.TOP);
         oNorthEastAlignedHeaderRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
         
         M2TableHeaderRenderer oNorthWestAlignedHeaderRenderer 
			=   new M2TableHeaderRenderer();
         oNorthWestAlignedHeaderRenderer.setVerticalAlignment(SwingConstants.TOP);
         oNorthWestAlignedHeaderRenderer.setHorizontalAlignment(SwingConstants.LEFT);
        
        // Each header value below contains a single \n, and one-word titles begin with " \n", so
        // every title splits into two parts for these multi-line renderers.
        MultiLineHeaderRenderer rightMultiLineRenderer = new MultiLineHeaderRenderer(SwingConstants.RIGHT);
        MultiLineHeaderRenderer leftMultiLineRenderer = new MultiLineHeaderRenderer(SwingConstants.LEFT);
        
         
        M2TableCellRenderer m2TableCellRenderer	= new M2TableCellRenderer();
        
        // Both row-expanded renderers take this table, so they can query row state when they
        // paint.
        RowExpandedBoldRightAlignCellRenderer oRowExpandedBoldCellRenderer 
			=   new RowExpandedBoldRightAlignCellRenderer(this);
        
        RowExpandedBoldLeftAlignCellRenderer oRowExpandedBoldLeftAlignCellRenderer 
    		=   new RowExpandedBoldLeftAlignCellRenderer(this);
        
         
        //
        // Date Entitled
        //
        TableColumn oDateEntitledColumn 				= getColumnModel().getColumn(1);
        oDateEntitledColumn.setHeaderValue("Date \nEntitled");
        // This left-aligned bold renderer instance is also used by the asset name column.
        oDateEntitledColumn.setCellRenderer(oRowExpandedBoldLeftAlignCellRenderer);
        oDateEntitledColumn.setPreferredWidth(60);
        oDateEntitledColumn.setHeaderRenderer(leftMultiLineRenderer);
        oDateEntitledColumn.setMinWidth(60);
        

        //
        // Date paid
        //
        TableColumn oDatePaidColumn 					= getColumnModel().getColumn(2);
        oDatePaidColumn.setHeaderValue("Date \nPaid");
        // No cell renderer is set, so Date Paid cells use the table's default renderer.
        oDatePaidColumn.setPreferredWidth(60);
        oDatePaidColumn.setHeaderRenderer(leftMultiLineRenderer);
        oDatePaidColumn.setMinWidth(60);
        
       

         // 
         // Income Type
         //
        TotalRowCellRenderer oTotalRowRenderer = new TotalRowCellRenderer(this);
        // Income type cells use the totals renderer, and this is the column where the grouped
        // setSearchResults writes "Totals" on the totals row.
        TableColumn oIncomeTypeColumn 	= getColumnModel().getColumn(3);
        oIncomeTypeColumn.setPreferredWidth(48);
        oIncomeTypeColumn.setHeaderValue(" \nIncome");
        oIncomeTypeColumn.setCellRenderer(oTotalRowRenderer);
        oIncomeTypeColumn.setHeaderRenderer(leftMultiLineRenderer);
        oIncomeTypeColumn.setMinWidth(48);

       
         // 
         // Income SubType
         //
        TableColumn oIncomeSubTypeColumn 	= getColumnModel().getColumn(4);
        oIncomeSubTypeColumn.setPreferredWidth(48);
        m2TableCellRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
        oIncomeSubTypeColumn.setHeaderValue(" \nType");
        oIncomeSubTypeColumn.setHeaderRenderer(leftMultiLineRenderer);
        oIncomeSubTypeColumn.setMinWidth(48);


         //
         // Symbol Exchange
         //
        TableColumn oSymbolCodeColumn 	= getColumnModel().getColumn(5);
        oSymbolCodeColumn.setHeaderValue("Symbol \nCode");
        oSymbolCodeColumn.setPreferredWidth(70);
        oSymbolCodeColumn.setHeaderRenderer(leftMultiLineRenderer);
        oSymbolCodeColumn.setMinWidth(70);

      
        //
         // Asset Name
         //
        
        TableColumn oAssetColumn 		= getColumnModel().getColumn(6);
        oAssetColumn.setPreferredWidth(125);
        oAssetColumn.setHeaderValue(" \nAsset Name");
        oAssetColumn.setCellRenderer(oRowExpandedBoldLeftAlignCellRenderer);
        oAssetColumn.setHeaderRenderer(leftMultiLineRenderer);
        oAssetColumn.setMinWidth(125);
        
        
        
        //
        // Asset Info Note
        //
        final AssetInfoNote oInfoNoteRenderer = 
    		new AssetInfoNote(attachPoint, this, 7) {

    		// Reads the asset ID string of the bean at this row and parses it with Long.parseLong,
    		// which throws NumberFormatException when the ID is null or not a number.
    		@Override
    		public long getM2AssetUid(int row) {
    			IncomeEntitlementViewTableModel oModel =
    				(IncomeEntitlementViewTableModel)(IncomeEntitlementViewTable.this.getModel());
    			
    			IncomeEntitlementRowBean row1 = (IncomeEntitlementRowBean)
    					oModel.getRowBean(row);
    			return Long.parseLong(row1.getM2AssetID());
    		}

    		// Consolidation rows never get a note; every other row gets one only when its asset
    		// type UID equals the TermDep asset type's UID.
    		@Override
    		public boolean rowCanHaveInfoNote(int row) {
    			
    			IncomeEntitlementViewTableModel oModel =
    				(IncomeEntitlementViewTableModel)(IncomeEntitlementViewTable.this.getModel());
    			
    			IncomeEntitlementRowBean row1 = (IncomeEntitlementRowBean)
    			oModel.getRowBean(row);

    			//
    			// Consolidation row
    			//
    			if(((Object) row1) instanceof IncomeEntitlementConsolidationBean)
    			{
    				return false;
    			}
    			
    			//
    			// Only handle Term Deposits.
    			//
    			return row1.getAssetTypeUid() ==
    					AssetTypeImpl.getByCode("TermDep").getUIDAsLong();
    		}
        	
        };
        // Passes every click on the table body to the info-note renderer, because a cell renderer
        // receives no mouse events by itself.
        addMouseListener(new MouseAdapter()
        {
        	public void mouseClicked(MouseEvent e)
        	{
        		oInfoNoteRenderer.mouseClicked(e);
        	}
        });
        
        // Minimum, maximum and preferred widths are all 12, so the info-note column stays the same
        // width under auto-resize and user dragging.
        TableColumn infoNoteColumn 		= getColumnModel().getColumn(7);
        infoNoteColumn.setCellRenderer(oInfoNoteRenderer);
        infoNoteColumn.setPreferredWidth(12);
        infoNoteColumn.setHeaderRenderer(rightMultiLineRenderer);
        infoNoteColumn.setMinWidth(12);
        infoNoteColumn.setMaxWidth(12);

        
        //
         // Account
         //
        TableColumn oAccountColumn 		= getColumnModel().getColumn(ACCOUNT_COLUMN_INDEX);
        oAccountColumn.setHeaderValue(" \nAccount");
        oAssetColumn.setCellRenderer(oRowExpandedBoldLeftAlignCellRenderer);
        // Uses the toggling account header renderer only when the inherited flag is set; otherwise
        // the title is a plain right-aligned header that clicks do not change.
        if(isUseAccountHeaderRenderer()) {
        	oAccountColumn.setHeaderRenderer(accountHeaderRenderer);
        } else {
        	oAccountColumn.setHeaderRenderer(oRightAlignedHeaderRenderer);
        }
        oAccountColumn.setPreferredWidth(45);
        oAccountColumn.setMinWidth(45);

        
        //
         // HoldingAtDate
         //
         TableColumn oHoldingColumn 		= getColumnModel().getColumn(9);
         oHoldingColumn.setHeaderValue("Holding at \nEntitlement");
         
         
         
         
         // One renderer instance serves the holding, rate and currency columns, so a change to it,
         // such as showing zeros, applies to all three.
         AmountTableCellRenderer oAmountTableCellRenderer = new AmountTableCellRenderer();
         oAmountTableCellRenderer.setShowZeroValues(true);
         oHoldingColumn.setCellRenderer(oAmountTableCellRenderer);
         oHoldingColumn.setPreferredWidth(66);
         oHoldingColumn.setHeaderRenderer(rightMultiLineRenderer);
         oHoldingColumn.setMinWidth(66);
         

         
         //
         // Income Rate
         //
         TableColumn oIncomeRateColumn 		= getColumnModel().getColumn(10);
         oIncomeRateColumn.setHeaderValue("Income \nRate");
         oIncomeRateColumn.setCellRenderer(oAmountTableCellRenderer);
         oIncomeRateColumn.setPreferredWidth(60);
         oIncomeRateColumn.setHeaderRenderer(rightMultiLineRenderer);
         oIncomeRateColumn.setMinWidth(60);
         
         
        
         //
         // Income Ccy
         //
         TableColumn oIncomeCurrencyColumn 		= getColumnModel().getColumn(11);
         oIncomeCurrencyColumn.setPreferredWidth(30);
         oIncomeCurrencyColumn.setCellRenderer(oAmountTableCellRenderer);
         oIncomeCurrencyColumn.setHeaderRenderer(rightMultiLineRenderer);
         oIncomeCurrencyColumn.setMinWidth(30);
 
         
         //
         // Income Amount Value Ccy
         //
         TableColumn oIncomeColumn 		= getColumnModel().getColumn(12);
        
         // Zero income amounts are shown and not left blank.
         oRowExpandedBoldCellRenderer.setShowZeroValues(true);
         oIncomeColumn.setCellRenderer(oRowExpandedBoldCellRenderer);
         
         
         
         oIncomeColumn.setHeaderValue("Income");
         oIncomeColumn.setPreferredWidth(54);
         oIncomeColumn.setHeaderRenderer(rightMultiLineRenderer);
         oIncomeColumn.setMinWidth(54);
         
        
    }// end of method setupColumns

    /**
     * A single list reused across loads, cleared and refilled by both setSearchResults methods.
     */
    private List moInstances	= new ArrayList(200);

    /**
     * A null results array still yields one row, the totals row. Three results give four rows with
     * the totals row last. This version neither labels the totals row nor records a group id.
     */
    public void setSearchResults(IncomeEntitledSearchResults oIncomeSearchResult)
    {
        moInstances.clear();
        IncomeEntitlementRowBean[] resultsArray = 
        										oIncomeSearchResult.getResults();
        
        System.out.println("setSearchResults 1");
        
        	if(resultsArray != null)
        		for (int i = 0; i < resultsArray.length; i++)
            {
        		moInstances.add( resultsArray[i] );
            }
        // The totals row is added last so it displays at the bottom
        moInstances.add(oIncomeSearchResult.getTotalRow());
        super.set(moInstances);
    }
 
    //
    // Keeps track of which group id is being displayed
    //
    void setSearchResults(IncomeEntitledSearchResults oIncomeSearchResult, int groupId)
    {
    	// Same fill as the public version, except that the group id is stored and the totals row
    	// is labelled.
    	moInstances.clear();
    	moSelectedGroupId = groupId;
    	
    	IncomeEntitlementRowBean[] resultsArray = 
    		oIncomeSearchResult.getResults();
    
    	if(resultsArray != null){
    		System.out.println("setSearchResults 2");
    		for (int i = 0; i < resultsArray.length; i++)
    		{
    			moInstances.add( resultsArray[i] );
    		}
    	}
    	
    	// The totals row is added last so it displays at the bottom
    	IncomeEntitlementRowBean totalRow = oIncomeSearchResult.getTotalRow();
    	// Requires getTotalRow to be non-null, because it is written to before it is added.
    	totalRow.setIncomeType("Totals");
    	moInstances.add(totalRow);
    	
    	

    	super.set(moInstances);
    }
 
 
    /**
     * Returns the field itself, so the caller sees the next clear and refill.
     */
    public List getIncomeSearchResult()
    {
        return moInstances;
    }

    /**
     * In the standard view, hovering over the account column gives account details built from the
     * model's client and the row's owner account UID. Every other case falls back to the default
     * tooltip.
     */
    public String getToolTipText(MouseEvent oEvent)
	{
		Point oPoint 	= oEvent.getPoint();
		int   iRow   	= rowAtPoint(oPoint);
		int   iColumn	= columnAtPoint(oPoint);
		
		//
		// Handle account column roll over.
		//
		if(oIncomeControlPanel.isStandardView()) {
			// columnAtPoint gives a view index, so this matches the account column only while it
			// sits at view position 8.
			if (iColumn == ACCOUNT_COLUMN_INDEX) {
				IncomeEntitlementViewTableModel oModel =
		               (IncomeEntitlementViewTableModel)(this.getModel());
		            IncomeEntitlementRowBean item = (IncomeEntitlementRowBean)
		    				oModel.getRowBean(iRow);
		            // The owner account UID is passed as a decimal string; a null or empty result
		            // falls through to the default tooltip.
		            String test = AccountUtils.buildAccountTooltipText(oModel.getClient(), item.getHoldingOwnerAccountUid()+"");
		            if (test != null && !test.isEmpty()) {
		    		return test;
		    		} else
		    		{
		    			super.getToolTipText(oEvent);
		    		}
			}
			return super.getToolTipText(oEvent);
		}
		return super.getToolTipText(oEvent);
		
	}
    

    private void resizeColumns()
    {
    	setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
    }
    
    // Component event callbacks, all no-ops
	public void componentResized(ComponentEvent e) {
	}

	public void componentMoved(ComponentEvent e) {
	}

	public void componentShown(ComponentEvent e) {
	}

	public void componentHidden(ComponentEvent e) {
	}
	/**
	 * Held as Object and cast back to JScrollPane in the getter, so only a JScrollPane should be
	 * stored here.
	 */
	@SuppressWarnings("unused")
	private Object moScrollPaneRef = null;
	private IncomeSearchPanel moSearchPanel = null;

	@SuppressWarnings("unused")
	private JScrollPane getScrollPaneRef()
	{
		return (JScrollPane) moScrollPaneRef ;
	}

	public void setScrollPaneRef(JScrollPane oSP)
	{
		moScrollPaneRef = oSP;
	}
	
	public void setSearchPanelRef(IncomeSearchPanel oSP)
	{
		moSearchPanel = oSP;
	}

	@SuppressWarnings("unused")
	private IncomeSearchPanel getSearchPanel()
	{
		return moSearchPanel;
	}


	/**
	 * Must be called before the first tooltip request (see getToolTipText).
	 */
	public void setControlPanel(IncomeEntitlementControlPanel oIncomeControlPanel) {
		this.oIncomeControlPanel = oIncomeControlPanel;
	}
} // end of class IncomeEntitlementViewTable

/*
 * Shows income lines grouped by month in an expanding Swing table whose cells come from
 * IncomeByMonthTableModel. The constructor hands that model to ExpandingTable, sets widths and
 * renderers for columns 1 to 11, and attaches a header mouse listener to the account column. set
 * then loads the lines of a search result into the list that the base table displays. Tooltips,
 * expand, collapse and the header renderer switch all read rows back through the model.
 * getScrollableTracksViewportWidth and getPreferredSize work as a pair to choose between
 * stretching the table to the viewport and scrolling horizontally.
 */
package com.ralbera.m2crm.income.received;

import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.IncomeLine;
import com.ralbera.m2crm.data.IncomeSearchResult;
import com.ralbera.m2crm.income.IncomeAmountTableCellRenderer;
import com.ralbera.m2crm.income.IncomeClientChangedListener;
import com.ralbera.m2crm.table.AccountColumnMouseListener;
import com.ralbera.m2crm.table.AccountHeaderRenderer;
import com.ralbera.m2crm.table.M2TableHeaderRenderer;
import com.ralbera.m2crm.table.SubAccountDisplayModel;
import com.ralbera.m2crm.table.expanding_table.ExpandingTable;
import com.ralbera.m2crm.table.expanding_table.ValuationTableCellRenderer;
import com.ralbera.m2crm.util.AccountUtils;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;

public class IncomeByMonthTable extends ExpandingTable implements IncomeTable, 
                         ComponentListener, 
                         IncomeClientChangedListener
					 
{
    public String getIncomeReportType()
    {
        return "IncomeByMonth";
    }

    /**
     * Client used only to build the account column tooltip, and null until onClientChanged runs.
     * The model keeps its own separate copy, which this onClientChanged does not update.
     */
    private Client selectedClient; 
    @Override
    public void onClientChanged(Client client)
    {
        selectedClient = client;

    }
    
	/**
	 * Shared by the Month, Date and Asset headers, and put back on the account column when the
	 * account header renderer is turned off. Its top-left alignment is set at the end of the
	 * constructor, after setupColumns has handed it out. That still works because every one of
	 * those columns holds this same instance.
	 */
	M2TableHeaderRenderer oNorthWestAlignedHeaderRenderer = 
	  new M2TableHeaderRenderer();
	
	private final AccountHeaderRenderer accountHeaderRenderer = new AccountHeaderRenderer();
	/**
	 * Must match the column that the model fills with account text in getValueAt (index 4). It is
	 * also handed to the header mouse listener.
	 */
	private static final int ACCOUNT_COLUMN_INDEX = 4; // Column "Account"

	
	IncomeByMonthTable ()
	{
		// The model must implement SubAccountDisplayModel, because the listener below receives
		// getModel() cast to that type.
		super (new IncomeByMonthTableModel());
	
		// Runs after super, so the column model built from the table model already has the columns
		// that setupColumns fetches by index.
		this.setupColumns ();
		this.setAutoResizeMode (AUTO_RESIZE_ALL_COLUMNS);
                
                // Passes the same accountHeaderRenderer instance that setUseAccountHeaderRenderer
                // later installs on column 4.
                getTableHeader().addMouseListener( new AccountColumnMouseListener(ACCOUNT_COLUMN_INDEX, 
                		accountHeaderRenderer,(SubAccountDisplayModel) getModel(), tableHeader, columnModel));


		
	    oNorthWestAlignedHeaderRenderer.setVerticalAlignment(SwingConstants.TOP);
	    oNorthWestAlignedHeaderRenderer.setHorizontalAlignment (SwingConstants.LEFT);
	}
    
	/**
	 * Expands each row present when the loop starts that is not already expanded. Rows that only
	 * appear through this expansion are not visited.
	 */
	public void expandAll ()
	{
		IncomeByMonthTableModel model = (IncomeByMonthTableModel) this.getModel();
		int iLen = model.getRowCount ();
		// Walking from the last row up to 0 means that rows added or removed after row i cannot
		// shift the indexes 0..i-1 that are still to be visited.
		for (int i = iLen - 1; i >= 0; i--)
		{
			if (!model.isExpanded (i))
				model.expandOrContractItem (i, 0);
		} // for		
		
		// One change event after the loop refreshes the view once for the whole batch.
		model.fireTableDataChanged ();
	}
	
   /**
    * Mirror of expandAll: it contracts each expanded row, again from the bottom up so that
    * removals after row i leave the indexes still to visit unchanged, and then fires one change
    * event.
    */
   public void collapseAll ()
   {
	   IncomeByMonthTableModel model = (IncomeByMonthTableModel) this.getModel ();
	   int iLen = model.getRowCount ();
	   for (int i = iLen - 1; i >= 0; i--)
	   {
		   if (model.isExpanded (i))
			   model.expandOrContractItem (i, 0);
	   } // for                          
        
	   model.fireTableDataChanged ();
   }
   
	/**
		Used to indicate which scrolling behavior to use
	*/
	boolean isUsingCorrectResizeBehavior = true;

	/**
	  Determines whether the Table will resize with the viewport (parent)
	  when scrolling.
	  With auto resize off or without a viewport parent the table never
	  tracks the viewport width.
	  @returns boolean depending on behavior
	*/
    public boolean getScrollableTracksViewportWidth()
	{
		// When the flag is false, the JTable default decides.
		if (isUsingCorrectResizeBehavior)
		{
			if (this.autoResizeMode == AUTO_RESIZE_OFF ||
				  !(this.getParent() instanceof JViewport))
			{		
				return false;
			}
			// The width compared here comes from the overridden getPreferredSize. Example: with a
			// 700-pixel viewport, a full preferred width of 900 and a minimum width of 650,
			// getPreferredSize gives 650, so this returns true and the table is stretched to 700.
			// With a minimum of 750 it returns false, and the table scrolls horizontally at its
			// minimum width.
			return (((JViewport)this.getParent()).getWidth() >
					this.getPreferredSize().width);
		}
		else
			return super.getScrollableTracksViewportWidth();
	}

	/**
	  Works with getScrollableTracksViewportWidth().
	  When using correct viewport behavior, this returns the minimum
	  size if the viewport is smaller than the existing full size.
	  @returns the preferred size
	*/
    public Dimension getPreferredSize()
	{
		if (isUsingCorrectResizeBehavior)
		{
			if(this.getParent() instanceof JViewport &&
				((JViewport)this.getParent()).getWidth() < super.getPreferredSize().width)
			{
					// The whole minimum Dimension is returned, so a narrow viewport also swaps the
					// preferred height for the minimum height.
					return this.getMinimumSize();
			}
			else
				return super.getPreferredSize();
		}
		else
			return super.getPreferredSize();
	}

	/**
	  Sets which scrolling resize behavior to use. When true, this table expands
	  to fill the viewport if it is larger. When using the "false" behavior, the
	  table will never expand to fill larger viewports. When used in a scrolling
	  JScrollPane, the viewport will have horizontal scrollbars in that case.
	  @param doCorrectResize boolean to determine whether or not to use
	  the correct resize behavior
	*/
	public void setCorrectResizeBehavior (boolean doCorrectResize)
	{
		// Only stores the flag. Nothing here revalidates, so the new behavior shows at the next
		// layout pass.
		isUsingCorrectResizeBehavior = doCorrectResize;
	}

	/**
	 * Columns are fetched by fixed indexes 1 to 11, so the column model must hold at least 12
	 * columns or getColumn throws. Column 0 keeps its default setup. Column 4 gets its header
	 * renderer only through setUseAccountHeaderRenderer.
	 */
	private void setupColumns ()
    {
		// The column header renderers
		M2TableHeaderRenderer oCenterAlignedHeaderRenderer = new M2TableHeaderRenderer();
		oCenterAlignedHeaderRenderer.setHorizontalAlignment (SwingConstants.CENTER);
		M2TableHeaderRenderer oRightAlignedHeaderRenderer = 
			 new M2TableHeaderRenderer();
		oRightAlignedHeaderRenderer.setHorizontalAlignment (SwingConstants.RIGHT);		

		M2TableHeaderRenderer oNorthEastAlignedHeaderRenderer = 
		  new M2TableHeaderRenderer();
		oNorthEastAlignedHeaderRenderer.setVerticalAlignment (SwingConstants.TOP);
		oNorthEastAlignedHeaderRenderer.setHorizontalAlignment (SwingConstants.RIGHT);		

		//-----------------------------
		
		// The normal table cell renderers 
		ValuationTableCellRenderer oTextTableCellRenderer = 
		   new ValuationTableCellRenderer (this);
		// One text-only renderer instance is shared by columns 1 to 4.
		oTextTableCellRenderer.setTextOnly(true);
		
		// Month
		TableColumn oMonthColumn = this.getColumnModel().getColumn(1);
		oMonthColumn.setPreferredWidth(65);
		oMonthColumn.setHeaderRenderer(oNorthWestAlignedHeaderRenderer);
		oMonthColumn.setMinWidth(65);
		oMonthColumn.setCellRenderer(oTextTableCellRenderer);
		
		// Date
		TableColumn oDateColumn = this.getColumnModel().getColumn(2);
		oDateColumn.setPreferredWidth(60);
		oDateColumn.setHeaderRenderer(oNorthWestAlignedHeaderRenderer);
		oDateColumn.setMinWidth(60);
		oDateColumn.setCellRenderer(oTextTableCellRenderer);
		
		// (3) Asset Description
		TableColumn oAssetNameColumn = this.getColumnModel().getColumn(3);
		oAssetNameColumn.setPreferredWidth(150);
		oAssetNameColumn.setHeaderRenderer(oNorthWestAlignedHeaderRenderer);
		oAssetNameColumn.setMinWidth(150);
		oAssetNameColumn.setCellRenderer(oTextTableCellRenderer);
		
		// (4) Account
		TableColumn oAccountColumn = this.getColumnModel().getColumn(ACCOUNT_COLUMN_INDEX);
		oAccountColumn.setPreferredWidth(60);
		oAccountColumn.setMinWidth(60);
		oAccountColumn.setCellRenderer(oTextTableCellRenderer);

		// (5) Dividends
		TableColumn oDividendsColumn = this.getColumnModel().getColumn(5);
		oDividendsColumn.setPreferredWidth(70);
		ValuationTableCellRenderer oCashBalanceTableCellRenderer = 
				new ValuationTableCellRenderer (this);
		// Each money column gets its own renderer with zero values shown.
		oCashBalanceTableCellRenderer.setShowZeroValues(true);
		oDividendsColumn.setCellRenderer(oCashBalanceTableCellRenderer);
		oDividendsColumn.setHeaderRenderer(oNorthEastAlignedHeaderRenderer);
		oDividendsColumn.setMinWidth(70);
		
		// (6) Interest
		TableColumn oInterestColumn = this.getColumnModel().getColumn(6);
		oInterestColumn.setPreferredWidth(70);
		ValuationTableCellRenderer oInterestTableCellRenderer = 
				new ValuationTableCellRenderer (this);
		oInterestTableCellRenderer.setShowZeroValues(true);
		oInterestColumn.setCellRenderer(oInterestTableCellRenderer);
		oInterestColumn.setHeaderRenderer(oNorthEastAlignedHeaderRenderer);
		oInterestColumn.setMinWidth(70);
		
		// (7) Other
		TableColumn oOtherColumn = this.getColumnModel().getColumn(7);
		oOtherColumn.setPreferredWidth(70);
		ValuationTableCellRenderer oOtherTableCellRenderer = 
				new ValuationTableCellRenderer (this);
		oOtherTableCellRenderer.setShowZeroValues(true);
		oOtherColumn.setCellRenderer(oOtherTableCellRenderer);
		oOtherColumn.setHeaderRenderer(oNorthEastAlignedHeaderRenderer);
		oOtherColumn.setMinWidth(70);
		
		// (8) Expenses
		TableColumn oExpensesColumn = this.getColumnModel().getColumn(8);
		oExpensesColumn.setPreferredWidth(70);
		ValuationTableCellRenderer oExpensesTableCellRenderer = 
				new ValuationTableCellRenderer (this);
		oExpensesTableCellRenderer.setShowZeroValues(true);
		oExpensesColumn.setCellRenderer(oExpensesTableCellRenderer);
		oExpensesColumn.setHeaderRenderer(oNorthEastAlignedHeaderRenderer);
		oExpensesColumn.setMinWidth(70);
		
		// (9) Net Income
		TableColumn oNetIncColumn = this.getColumnModel().getColumn(9);
		oNetIncColumn.setPreferredWidth(70);
		ValuationTableCellRenderer oNetIncTableCellRenderer = 
				new ValuationTableCellRenderer (this);
		oNetIncTableCellRenderer.setShowZeroValues(true);
		oNetIncColumn.setCellRenderer(oNetIncTableCellRenderer);
		oNetIncColumn.setHeaderRenderer(oNorthEastAlignedHeaderRenderer);
		oNetIncColumn.setMinWidth(70);
		
		// (10) Amount
		TableColumn oAmountColumn = this.getColumnModel().getColumn(10);
		oAmountColumn.setPreferredWidth(70);
		IncomeAmountTableCellRenderer oAmountTableCellRenderer = 
				new IncomeAmountTableCellRenderer (this);
		oAmountTableCellRenderer.setShowZeroValues(true);
		oAmountColumn.setCellRenderer(oAmountTableCellRenderer);
		oAmountColumn.setHeaderRenderer(oNorthEastAlignedHeaderRenderer);
		oAmountColumn.setMinWidth(70);
		
		// Currency
		TableColumn oCurrencyColumn = this.getColumnModel().getColumn(11);
		oCurrencyColumn.setPreferredWidth(30);
		// This is the same renderer instance as the Amount column's, so the right alignment set
		// here applies to both columns.
		oAmountTableCellRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
		oCurrencyColumn.setCellRenderer(oAmountTableCellRenderer);
		oCurrencyColumn.setHeaderRenderer(oNorthEastAlignedHeaderRenderer);
		oCurrencyColumn.setMinWidth(30);
    } // setupColumns
	
	/**
	 * Raw list reused across calls. getIncomeSearchResult returns this same object, so a reference
	 * taken earlier sees the next set clear and refill it.
	 */
	private List moInstances = new ArrayList(200);

	public void set( IncomeSearchResult oIncomeSearchResult)
	{
		// Cleared first, so a lone total row leaves the list empty and the earlier content is
		// replaced by that empty list through super.set.
		moInstances.clear ();
		
		// Ignore the total if this is the only Line
		if (oIncomeSearchResult.getIncomeLineCount() == 1 &&
			oIncomeSearchResult.getIncomeLine(0).isTotal())
		{
			super.set (moInstances);
			return;
		}
		// Copies lines in result order, totals included. A result with no lines leaves the list
		// empty, and a null result fails at getIncomeLineCount.
		for (int i = 0; i < oIncomeSearchResult.getIncomeLineCount(); i++)
			moInstances.add (oIncomeSearchResult.getIncomeLine(i));
			
		super.set (moInstances);
	}
	
	public List getIncomeSearchResult ()
	{
		return moInstances;
	}
	
    /**
      Provides the tooltip for the table
      @return String 
     */
    public String getToolTipText(MouseEvent oEvent)
    {
		Point oPoint = oEvent.getPoint ();
		int iRow = rowAtPoint (oPoint);
		int iColumn = columnAtPoint (oPoint);
		
		// The asset tool-tip
		if (iColumn == 2)
		{  
			// A cursor below the rows gives row -1, which getItem cannot look up.
			if (iRow < 0)
				return null;
			IncomeLine oLine = (IncomeLine)this.getItem(iRow);
			// Heading and total rows skip the asset text and fall through to the plain cell value
			// at the end.
			if (!oLine.isHeading () && !oLine.isTotal ())
			{
				String sExchange = oLine.getExchange ();
				if (sExchange.length () > 0)
					sExchange += ":";
				String sAssetCode = oLine.getAssetCode ();
				String sAssetName = oLine.getAssetName ();
   		    // Avoid e.g. IBM IBM
  		 	 if (sAssetCode.equals (sAssetName))
       	   sAssetName = "";
       // Example: exchange X, code ABC and name Abc Ltd give "X:ABC Abc Ltd". An empty exchange
       // adds no colon. A name equal to the code leaves the code followed by a trailing space.
       return sExchange + sAssetCode + " " + sAssetName;
			}
		}
		else if (iColumn == ACCOUNT_COLUMN_INDEX)
		{
			// Reads the model row directly and uses the table's own client. When the helper
			// returns null or empty text, the tooltip falls back to the cell value below.
			IncomeByMonthTableModel tableModel = (IncomeByMonthTableModel)getModel();
			IncomeLine item = (IncomeLine)tableModel.get(iRow);
			final String text = AccountUtils.buildAccountTooltipText(selectedClient, item.getOwnerAccountUid() + "");
			if (text != null && !text.isEmpty())
			{
				return text;
			}
		}
		// String concatenation turns a null cell value into the text "null" instead of throwing.
		return ""+getValueAt(iRow, iColumn);
    }
  
    
    // ComponentListener methods
    private void resizeColumns ()
    {
    }	
    /**
	   Called when the component is resized; currently no column changes are made.
     */
    public void componentResized(ComponentEvent e)
    {
		resizeColumns ();
    }
    public void componentMoved(ComponentEvent e)
    {	
    }	
    	
    public void componentShown(ComponentEvent e)    {}
    public void componentHidden(ComponentEvent e)  {}

	/**
	 * Kept as Object and cast back in getScrollPaneRef. The cast holds because setScrollPaneRef,
	 * which takes a JScrollPane, is the only assignment besides the initial null.
	 */
	private Object moScrollPaneRef = null;
	private IncomeSearchPanel moSearchPanel = null;
	
	private JScrollPane getScrollPaneRef ()
	{
		 return (JScrollPane)moScrollPaneRef;			
	}
	
	public void setScrollPaneRef (JScrollPane oSP)
	{
		moScrollPaneRef = oSP;
	}		

	public void setSearchPanelRef (IncomeSearchPanel oSP)
	{
		moSearchPanel = oSP;
	}		
	
	private IncomeSearchPanel getSearchPanel ()
	{
		 return moSearchPanel;			
	}

    @Override
    public void setUseAccountHeaderRenderer(boolean use)
    {
        // Super runs first and isUseAccountHeaderRenderer is then read back, so the header follows
        // the value the base class holds.
        super.setUseAccountHeaderRenderer(use);
        TableColumn oAccountColumn = this.getColumnModel().getColumn(ACCOUNT_COLUMN_INDEX);
     
        if (isUseAccountHeaderRenderer())
        {
            oAccountColumn.setHeaderRenderer(accountHeaderRenderer);
        }
        else
        {
            // Switching back uses the shared top-left renderer that columns 1 to 3 also use.
            oAccountColumn.setHeaderRenderer(oNorthWestAlignedHeaderRenderer);
        }
        // The header calls its renderers when it paints, so a repaint shows the switch at once.
        getTableHeader().repaint();               
    }
    
   
} // class IncomeByMonthTable

package com.ralbera.m2crm.performance.return_components;

import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.table.AmountTableCellRenderer;
import com.ralbera.m2crm.table.ColourTableCellRenderer;
import com.ralbera.m2crm.table.M2TableHeaderRenderer;
import com.ralbera.m2web.client.performance.PerformanceMovementBean;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Table of the movements behind a performance return component.
 */
public class PerformanceReturnExpandTable extends JTable
{
	/** The data model used by this table. */
	private final PerformanceReturnExpandTableModel tableModel;
	
	private final boolean containsFxRates;
    private final boolean containsMultipleClients;

	/** Initialises a new table */
	public PerformanceReturnExpandTable(String valCcyCode, boolean containsFXRates, boolean showClientDetail)
	{
	    containsFxRates = containsFXRates;
	    containsMultipleClients = showClientDetail;
	    tableModel = new PerformanceReturnExpandTableModel(valCcyCode,containsFXRates,showClientDetail);
	    
        setShowGrid( false );
		setIntercellSpacing(new Dimension(0, 0));
		// Cell selection lets the renderer treat each cell separately, while row selection is
		// still allowed.
		setCellSelectionEnabled(true);						 // Allow cell selection so that cells can be rendered differently.
		setRowSelectionAllowed(true);
        setModel(tableModel); 							     // Set the table model for this instance.

        setupColumns( containsFXRates, showClientDetail );

        // With autoscrolls off, scrollRectToVisible below does nothing, so selecting a cell never
        // moves the viewport.
        setAutoscrolls( false );
		setDefaultRenderer( String.class, new PerformanceRetCompExpandTextRenderer( new ColourTableCellRenderer(10.0f) ) );

 		M2TableHeaderRenderer oDefaultHeaderRenderer = new M2TableHeaderRenderer( 10.0f );
		getTableHeader().setDefaultRenderer( oDefaultHeaderRenderer );
  		getTableHeader().setReorderingAllowed( false );
        setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
	}
	
	//
    //  Override methods.
    
	/** Scrolls only while autoscrolls are enabled. */
    @Override
    public void scrollRectToVisible(Rectangle aRect)
    {
		if( getAutoscrolls() )
			super.scrollRectToVisible(aRect);
    }

	/** Set preferred width of the specified column. */
	private void setColumnWidth(TableColumn oColumn, int iWidth)
	{
		oColumn.setPreferredWidth( iWidth );
	}

	/** Set up the columns for the table. */
	void setupColumns( boolean containsFXRates, boolean showClientDetail  )
	{
		M2TableHeaderRenderer oRightAlignedHeaderRenderer = new M2TableHeaderRenderer( 10.0f );
        oRightAlignedHeaderRenderer.setHorizontalAlignment( SwingConstants.RIGHT );

		M2TableHeaderRenderer oCenterAlignedHeaderRenderer = new M2TableHeaderRenderer( 10.0f );
        oCenterAlignedHeaderRenderer.setHorizontalAlignment( SwingConstants.CENTER );
        
        AmountTableCellRenderer subRenderer = new AmountTableCellRenderer( 10.0f );
	    subRenderer.setShowDecimalValues( true );
        TableCellRenderer oAmountDecimalTableCellRenderer = new PerformanceRetCompExpandTextRenderer( subRenderer );

        subRenderer = new AmountTableCellRenderer( 10.0f );
	    subRenderer.setShowDecimalValuesWhenNeed( true );
        // This renderer is created but not assigned to any column.
        new PerformanceRetCompExpandTextRenderer( subRenderer );

        // Initialise the date column.

		TableColumn oDateColumn = getColumnModel().getColumn( 0 );
		setColumnWidth( oDateColumn, 70 );

		// Counts optional columns present so later fixed indices shift right; the client column
		// and FX rate column each add one.
		int colAdjust = 0;
		if( showClientDetail )
		{
	        TableColumn oClientColumn = getColumnModel().getColumn( 1 );
	        // A client ID needs a narrower column than the other client display fields.
	        if( CRMControl.getDataSource().getHoldingsClientDisplayField().equals( AdvisorLiterals.HoldingsClientDisplayField.ClientID ) )
	            setColumnWidth( oClientColumn, 65 );
	        else
	            setColumnWidth( oClientColumn, 90 );
	        colAdjust++;		    
		}
		
		// Initialise the Account column
        TableColumn oAccountColumn = getColumnModel().getColumn( 1+colAdjust );
        setColumnWidth( oAccountColumn, 90 );

		// Initialise the type column.
		TableColumn oTypeColumn = getColumnModel().getColumn( 2+colAdjust );
		setColumnWidth( oTypeColumn, 60 );
		
        // Initialise the quantity column.
		TableColumn oQtyColumn = getColumnModel().getColumn( 3+colAdjust );
		setColumnWidth( oQtyColumn, 90 );
        oQtyColumn.setCellRenderer( oAmountDecimalTableCellRenderer );
        oQtyColumn.setHeaderRenderer( oRightAlignedHeaderRenderer );

        // The FX rate column sits just before the gross column, so colAdjust must grow only after
        // its index is taken.
        if( containsFXRates )
        {
    	    subRenderer = new AmountTableCellRenderer( 10.0f, true );
    	    subRenderer.setShowDecimalValues( true );
            TableCellRenderer fxRateDecimalTableCellRenderer = new PerformanceRetCompExpandTextRenderer( subRenderer );
            TableColumn fxRateColumn = getColumnModel().getColumn( 4+colAdjust );
            setColumnWidth( fxRateColumn, 50 );
            fxRateColumn.setCellRenderer( fxRateDecimalTableCellRenderer );
            fxRateColumn.setHeaderRenderer( oRightAlignedHeaderRenderer );
            colAdjust++;
        }

        // Initialise the gross column.
		TableColumn oGrossColumn = getColumnModel().getColumn( 4+colAdjust );
		setColumnWidth( oGrossColumn, 90 );
		oGrossColumn.setCellRenderer( oAmountDecimalTableCellRenderer );
		oGrossColumn.setHeaderRenderer( oRightAlignedHeaderRenderer );

        // Initialise the net column.
		TableColumn oNetColumn = getColumnModel().getColumn( 5+colAdjust );
		setColumnWidth( oNetColumn, 90 );
		oNetColumn.setCellRenderer( oAmountDecimalTableCellRenderer );
		oNetColumn.setHeaderRenderer( oRightAlignedHeaderRenderer );

        // Initialise the x-ref column.
		TableColumn xrefColumn = getColumnModel().getColumn( 6+colAdjust );
		setColumnWidth( xrefColumn, 100 );
		
        // Initialise the return component column.
		TableColumn returnCompColumn = getColumnModel().getColumn( 7+colAdjust );
		setColumnWidth( returnCompColumn, 110 );
		
        // Initialise the description column.
		TableColumn oDescriptionColumn = getColumnModel().getColumn( 8+colAdjust );
		setColumnWidth( oDescriptionColumn, 490 );
	}

	/** Clear all lines currently in the table. */
	public void clear()
	{
		tableModel.clear();
	}

	/** Set contents of table from the given list of movements. */
	public void set( List<PerformanceMovementBean> oMovements )
	{
        tableModel.set( oMovements );
	}

	/** Remove the given movement from the model. */
	public void remove( PerformanceMovementBean oMovement )
	{
		tableModel.remove( oMovement );
	}

	/** Answer all instances of movements in this table. */
	public List<PerformanceMovementBean> getInstances()
	{
        return tableModel.getInstances();
	}

	/** Answer the data model of this table. */
	public PerformanceReturnExpandTableModel getTableModel()
	{
		return tableModel;
	}
	
	/** Override so tool tip can be shown for gross and net amount columns */
	@Override
	public String getToolTipText(MouseEvent oEvent)
	{
	    Point oPoint = oEvent.getPoint();
	    int iRow = rowAtPoint( oPoint );
	    int iColumn = columnAtPoint( oPoint );
	    
	    // Converts a view column to the full layout where client and FX rate columns are always
	    // counted; in that layout 6 is gross and 7 is net. For example, with neither optional
	    // column, view column 4 becomes 6, the gross amount.
	    if( !containsMultipleClients )
	        iColumn++;
	    
	    if( !containsFxRates )
	        iColumn++;
	    
	    if( iColumn != 6 && iColumn != 7 )
	        return "";
	    
	    // Reads the value with the adjusted index; the tooltip text itself comes only from the
	    // movement bean.
	    String sValue = ""+getValueAt( iRow, iColumn );
	    PerformanceMovementBean movement = tableModel.get(iRow);
	    
        if( iColumn == 6 )
	        return "Movement gross amount = (" + movement.getHoldingCcy() + ") "+ movement.getGrossAmount();
        return "Movement net amount = ("+movement.getHoldingCcy()+") "+movement.getNetAmount();
	}
}

/*
 * Shows client holdings in a table that is backed by its own ClientSearchHoldingsTableModel, which
 * it creates and owns; every public method passes through to that model. Sorting does not use a
 * RowSorter. Instead the model's list is copied, sorted and written back. Because of that, a view
 * row index is always the same as a model row index, and the selection methods rely on this.
 * Header clicks change the sort column or direction. If the table is registered as a component
 * listener, componentResized gives the leftover parent width to column 2.
 */
package com.ralbera.m2crm.clients;

import com.ralbera.m2crm.table.AmountTableCellRenderer;
import com.ralbera.m2crm.table.ColourTableCellRenderer;
import com.ralbera.m2crm.table.M2TableHeaderRenderer;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;

public class ClientSearchHoldingsTable extends JTable implements ComponentListener
{
	private static final Logger moLogger = Logger.getLogger(ClientSearchHoldingsTable.class);
    
    /**
     * The table passes itself to the model's constructor. Methods here reach the rows either
     * through this field or by casting getModel(), so both must refer to this same model.
     */
    private final ClientSearchHoldingsTableModel moTableModel = new ClientSearchHoldingsTableModel(this);

    /**
     * This is the model index of the column the rows are sorted by. Together with mbSortAscending
     * it starts as column 0 ascending, and only headerClicked changes either of them.
     */
    private int miSortedColumn = 0;

    private boolean mbSortAscending = true;
    
	/**
	 * setModel must come before setupColumns, because JTable builds its eight TableColumns from
	 * the model when the model is set, and setupColumns reads them by position.
	 */
	public ClientSearchHoldingsTable()
	{
		setShowGrid(false);
        setIntercellSpacing(new Dimension(0,0));
        setCellSelectionEnabled(false);
        setRowSelectionAllowed(true);
        setModel(moTableModel);
        setupColumns();
        // The model reports String.class for every column, so this renderer draws every cell
        // except those in columns that get their own renderer in setupColumns.
        setDefaultRenderer(String.class, new ColourTableCellRenderer());
        
		M2TableHeaderRenderer oDefaultHeaderRenderer = new M2TableHeaderRenderer();
		getTableHeader().setDefaultRenderer(oDefaultHeaderRenderer);
		getTableHeader().addMouseListener(new MouseAdapter()
		{
            public void mouseClicked(MouseEvent oEvent)
            {
                headerClicked(oEvent);
            }
        });
        // With AUTO_RESIZE_ALL_COLUMNS, the preferred widths set in setupColumns act as starting
        // proportions that are scaled to the table's actual width.
        setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        try
        {
        	jbInit();
        }
        catch (Exception ex)
        {
            moLogger.error("Exception in constructor", ex);
        }
	}

    private void setColumnWidth(TableColumn oColumn, int iWidth)
    {
        oColumn.setPreferredWidth(iWidth);
    }
    
    /**
     * Columns are fetched by view position 0 to 7, which matches the model order only until a user
     * drags a column. Columns 5 and 6 share one AmountTableCellRenderer that shows decimals, plus
     * a right-aligned header renderer. Column 7 is kept at a 5-pixel preferred width.
     */
    void setupColumns()
    {
	    ClientSearchHoldingsTableModel oModel = (ClientSearchHoldingsTableModel)getModel();
	    
	    M2TableHeaderRenderer oRightAlignedHeaderRenderer = new M2TableHeaderRenderer();
	    oRightAlignedHeaderRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
	    
	    M2TableHeaderRenderer oCenterAlignedHeaderRenderer = new M2TableHeaderRenderer();
	    oCenterAlignedHeaderRenderer.setHorizontalAlignment(SwingConstants.CENTER);
	    
		TableColumn oClientIDColumn = getColumnModel().getColumn(0);
	    setColumnWidth(oClientIDColumn, 90);
	    
	    TableColumn oSearchNameColumn = getColumnModel().getColumn(1);
	    setColumnWidth(oSearchNameColumn, 110);
	    
	    TableColumn oPhone1Column = getColumnModel().getColumn(2);
	    setColumnWidth(oPhone1Column, 105);
	    
	    TableColumn oPhone2Column = getColumnModel().getColumn(3);
	    setColumnWidth(oPhone2Column, 105);
	    
	    TableColumn oTownCityColumn = getColumnModel().getColumn(4);
	    setColumnWidth(oTownCityColumn, 115);

	    TableColumn oQuantityColumn = getColumnModel().getColumn(5);
	    setColumnWidth(oQuantityColumn, 90);
	    AmountTableCellRenderer oAmountCellRenderer = new AmountTableCellRenderer();
	    oAmountCellRenderer.setShowDecimalValues(true);
	    oQuantityColumn.setCellRenderer(oAmountCellRenderer);
	    oQuantityColumn.setHeaderRenderer(oRightAlignedHeaderRenderer);
	    
	    TableColumn oAvgCostPriceColumn = getColumnModel().getColumn(6);
	    setColumnWidth(oAvgCostPriceColumn, 90);
	    oAvgCostPriceColumn.setCellRenderer(oAmountCellRenderer);
	    oAvgCostPriceColumn.setHeaderRenderer(oRightAlignedHeaderRenderer);
	    
	    TableColumn oInfoColumn = getColumnModel().getColumn(7);
	    setColumnWidth(oInfoColumn, 5);

    }
    
    public void clear()
    {
    	ClientSearchHoldingsTableModel oModel = (ClientSearchHoldingsTableModel)getModel();
    	oModel.clear();
    }
    
    /**
     * The new rows are re-sorted right after they are loaded, so they always appear in the current
     * sort order.
     */
    public void set(List oCSHoldings)
    {
    	ClientSearchHoldingsTableModel oModel = (ClientSearchHoldingsTableModel)getModel();
    	oModel.set(oCSHoldings);
        sortTableRowsByColumn(0, true);
    }
    
    /**
     * The comparator is built from miSortedColumn and mbSortAscending. The sorted Vector is
     * written back through moTableModel.set, which clears the rows, re-adds them and fires one
     * data-changed event.
     */
    private void sortTableRowsByColumn(int iColumn, boolean bIsAscending)
    {
        Vector oDataVect = new Vector(moTableModel.getInstances());
        Collections.sort(oDataVect, new CSHoldingTableSorter(miSortedColumn, mbSortAscending));
        moTableModel.set(oDataVect);
    }
    
    /**
     * The click x-position is turned into a view column and then into a model index, so the sort
     * follows the data even after columns are reordered. Example: sorted on column 1 ascending, a
     * click on column 1 gives descending, a second click gives ascending again, and a click on
     * column 5 gives column 5 ascending.
     */
    private void headerClicked(MouseEvent oEvent)
    {
        JTableHeader oHeader = (JTableHeader) oEvent.getSource();
        TableColumnModel oColumnModel = oHeader.getColumnModel();
        int iViewColumn = oColumnModel.getColumnIndexAtX(oEvent.getX());
        int iColumn = oColumnModel.getColumn(iViewColumn).getModelIndex();

        if (iColumn != -1)
        {
            if (iColumn == miSortedColumn)
            {
                if (mbSortAscending)
                {
                    mbSortAscending = false;
                }
                else
                {
                    mbSortAscending = true;
                }
            }
            else
            {
                mbSortAscending = true;
                miSortedColumn = iColumn;
            }
            sortTableRowsByColumn(miSortedColumn, mbSortAscending);
        }
    }
    
    public void remove(CSHolding oCSHolding)
    {
    	ClientSearchHoldingsTableModel oModel = (ClientSearchHoldingsTableModel)getModel();
    	oModel.remove(oCSHolding);
    }
    

    /**
     * Selected view rows are used directly as model indices. This is valid only because sorting
     * reorders the model itself rather than going through a row sorter.
     */
    public List getSelectedInstances()
    {
        List oSelectedInstances = new ArrayList();

        ListSelectionModel oLSM = getSelectionModel();
        int[] oSelectedRows = getSelectedRows();
        for (int i = 0; i < oSelectedRows.length; i++)
        {
            oSelectedInstances.add(moTableModel.get(oSelectedRows[i]));
        }
        return oSelectedInstances;
    }

    /**
     * The old selection is cleared first. Each holding is found with indexOf, which uses equals,
     * so the first equal row is selected. A list element that is not a CSHolding throws
     * ClassCastException.
     */
    public void setSelectedInstances(List oInstances)
    {
        ListSelectionModel oLSM = getSelectionModel();
        oLSM.clearSelection();
        ClientSearchHoldingsTableModel oModel = (ClientSearchHoldingsTableModel) getModel();
        for (int i = 0; i < oInstances.size(); i++)
        {
            CSHolding oCSHolding = (CSHolding) oInstances.get(i);
            int iSelectedIndex = oModel.getCSHoldingIndex(oCSHolding);
            oLSM.addSelectionInterval(iSelectedIndex, iSelectedIndex);
        }
    }

    public List getInstances()
    {
        return moTableModel.getInstances();
    }
    
	/**
	 * Sums the widths of every column except column 2, then sets column 2's preferred width to the
	 * parent's width minus that sum. Example: a parent 800 wide with the other columns totalling
	 * 600 gives column 2 a preferred width of 200.
	 */
	public void componentResized(ComponentEvent e)
	{
        int iColumnWidth = 0;
        for(int i=0;i<getColumnModel().getColumnCount();i++)
        {
            TableColumn oColumn = getColumnModel().getColumn(i);
            if (i != 2)
            	iColumnWidth = iColumnWidth + oColumn.getWidth();
        }
        
        repaint();
        int iParentWidth = getParent().getWidth();
        int iNewWidth = iParentWidth - iColumnWidth;
        
        TableColumn oDescriptionColumn = getColumnModel().getColumn(2);
        oDescriptionColumn.setPreferredWidth(iNewWidth);
        repaint();
	}

	public void componentMoved(ComponentEvent e)
	{
	}

	public void componentShown(ComponentEvent e)
	{
	}

	public void componentHidden(ComponentEvent e)
	{
	}

	/**
	 * columnAtPoint returns a view index, so only the cell under view column 3 gets a tooltip. The
	 * value is concatenated with "", so a null cell shows as "null". Returning null for other
	 * columns means no tooltip is shown.
	 */
	public String getToolTipText(MouseEvent oEvent)
	{
		Point oPoint = oEvent.getPoint();
		int iColumn = columnAtPoint(oPoint);
		int iDescriptionColumn = 3;
		if (iColumn == iDescriptionColumn)
		{
			int iRow = rowAtPoint(oPoint);
			return getValueAt(iRow,iColumn) + "";
		}
		else
		{
			return null;
		}
	}

    /**
     * Re-sorts with the current column and direction held in the fields.
     */
    public void sort()
    {
        sortTableRowsByColumn(0, true);
        repaint();
    }


    /**
     * The holding is appended at the end and is not sorted into place.
     */
    public void add(CSHolding oInstance)
    {
        moTableModel.add(oInstance);
    }

    private void jbInit() throws Exception
    {
    }
}

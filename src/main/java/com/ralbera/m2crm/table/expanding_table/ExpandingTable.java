package com.ralbera.m2crm.table.expanding_table;

import com.ralbera.m2crm.data.LineItem;
import com.ralbera.m2crm.reports.IExpandingTable;
import com.ralbera.m2crm.table.ColourTableCellRenderer;
import com.ralbera.m2crm.table.M2TableHeaderRenderer;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Read-only tree-like table. Column 0 holds the expand/collapse sign, and cells can be painted
 * across several columns using the span that the model sets into moColspanValues.
 */
public abstract class ExpandingTable extends JTable implements ColspanValuesInterface, MouseListener, AdjustmentListener, IExpandingTable
{

	private ExpandingTableModel moTableModel = null;
        
    private boolean useAccountHeaderRenderer = false;
    public boolean isUseAccountHeaderRenderer() {
        return useAccountHeaderRenderer;
    }
    public void setUseAccountHeaderRenderer(boolean useAccountHeaderRenderer) {
        this.useAccountHeaderRenderer = useAccountHeaderRenderer;
    }
    
    protected ExpandingTableModel getExpandingTableModel()
    {
        return moTableModel;
    }
    
    public ExpandingTable(ExpandingTableModel oModel)
    {
    	this(oModel, 0);
    }
    
    /**
     * A fontSize of 0 or less uses the default heading font.
     */
    public ExpandingTable(ExpandingTableModel oModel, int fontSize)
    {
    	// By default do not display grid between cells
    	setShowGrid(false);
    	setIntercellSpacing(new Dimension(0, 0));
    	
        setCellSelectionEnabled(false);
        setRowSelectionAllowed(true);
    	
		moTableModel = oModel;
		setModel(moTableModel);
        
		getTableHeader().setReorderingAllowed(false);
        
		setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        
        // Installs the colspan UI. updateUI reinstalls it, so it survives look-and-feel changes.
        setUI(new ColspanBasicTableUI());
        
		addMouseListener(this);
    	
		// Needs the model already set, because it reads column 0 from the column model.
		setupColumns();
        
        getTableHeader().setDefaultRenderer(new M2TableHeaderRenderer());
        
        // Lets the model reach this table back.
        oModel.setTable(this);
        
        if (fontSize > 0) 
        	moHeadingTableCellRenderer = new HeadingTableCellRenderer(fontSize);
        else
        	moHeadingTableCellRenderer = new HeadingTableCellRenderer();
    }
    
    private void setupColumns()
    {
        setDefaultRenderer(String.class, new ColourTableCellRenderer());
        
        // The column with the expand/collapse plus signs in it
        PlusTableCellRenderer oPlusRenderer = new PlusTableCellRenderer(this);
        TableColumn oPlusColumn = getColumnModel().getColumn(0);
        oPlusColumn.setCellRenderer(oPlusRenderer);
        oPlusColumn.setPreferredWidth(oPlusRenderer.getPlusWidth());
		oPlusColumn.setMaxWidth(oPlusRenderer.getPlusWidth());
    }

	
	private ColspanValues moColspanValues = new ColspanValues();
	private final HeadingTableCellRenderer moHeadingTableCellRenderer;
	
	public ColspanValues getColspanValues()
	{
		return moColspanValues;
	}
	
	private TableCellRenderer moLastTableCellRenderer = null;
	
	TableCellRenderer getLastTableCellRenderer()
	{
		return moLastTableCellRenderer;
	}
	
	/**
	 * The span is recalculated only when the row or column changes.
	 */
	private void setColspanColumnValues(int iRow, int iColumn)
	{
		if (moColspanValues.getColumn() != iColumn || moColspanValues.getRow() != iRow)
		{
			moColspanValues.setCell(iRow, iColumn);
			moColspanValues.setColspanColumnValues(iColumn, iColumn);
			setColspanColumnValues(moColspanValues);
		}	
	}
    
    /**
     * This is called whenever the User changes the L&F
	   @see javax.swing.JComponent#updateUI()
     */
    public void updateUI()
    {
        super.updateUI();
        setUI(new ColspanBasicTableUI());
    }
    
    /**
     * Every cell inside a span gets the renderer of its start column, and headings and totals
     * across a span use the heading renderer.
     */
    public TableCellRenderer getCellRenderer(int iRow, int iColumn)
    {
    	setColspanColumnValues(iRow, iColumn);
    	
    	int iStartColumn = moColspanValues.getStartColumn();
    	
    	if (iColumn != iStartColumn)
    	{
    		iColumn = iStartColumn;
    	}
		// The LineItem lookup returns null for a row past the end, so isHeading would throw.
		TableCellRenderer oResult = super.getCellRenderer(iRow, iColumn);
		
		LineItem oItem = getItem(iRow);
   		if (oItem.isHeading() && moColspanValues.columnIsCoveredByColspan(iColumn))
   		{
   			oResult = moHeadingTableCellRenderer;
   		}
   		else if (oItem.isTotal() && moColspanValues.columnIsCoveredByColspan(iColumn))
   		{
   			oResult = moHeadingTableCellRenderer;
   		}
   		
   		moLastTableCellRenderer = oResult;
   		
   		if ((oResult != null) && (oResult instanceof ColourTableCellRenderer))
   		{
   			ColourTableCellRenderer oColourRenderer = (ColourTableCellRenderer)oResult;
   			// Bold is set every time because the renderer is shared, so the setting from the last
   			// row must not carry over.
   			oColourRenderer.setBold(oItem.isHeading() || oItem.isTotal());
   		}
   		
		return oResult;
    }
    
    /**
     * Cells inside a span report the value of the span's start column.
     */
    public Object getValueAt(int iRow, int iColumn)
    {
    	setColspanColumnValues(iRow, iColumn);
    	
    	int iStartColumn = moColspanValues.getStartColumn();
    	
    	if (iColumn != iStartColumn)
    	{
    		iColumn = iStartColumn;
    	}
		
		return super.getValueAt(iRow, iColumn);
    }
    
    void setColspanColumnValues(ColspanValues oColspanValues)
    {
    	moTableModel.setColspanColumnValues(oColspanValues);
    }
    
    public LineItem getItem(int iRow)
    {
    	return moTableModel.get(iRow);
    }
    
    public void mouseClicked(MouseEvent e)
    {
    }
    
    public void mousePressed(MouseEvent e)
    {
    }
    /**
     * Released, not clicked, triggers the toggle. Alt skips it.
     */
    public void mouseReleased(MouseEvent e)
    {
        // Alt + mouse click does not expand or collapse anything
        if (e.isAltDown())
        {
            return;
        }
        
        Point oPoint = e.getPoint();
        
        int iRow = rowAtPoint(oPoint);
        int iColumn = columnAtPoint(oPoint);
		
		// The row toggles first. At 0,0 the toggle-all below then toggles the rows after row 0.
		expandOrContractRow(iRow, iColumn);
        
        // If the + icon was selected for the first row, then
        // we take this as a message that the client wants to
        // expand or collapse etc.
        if (iRow == 0 && iColumn == 0)
        {
            moTableModel.expandCollapseAllRows();
        }
    }
    public void mouseEntered(MouseEvent e)
    {
    }
    public void mouseExited(MouseEvent e)
    {
    	// Force a repaint, which means that the tool tip goes away ...
    	repaint();
    }
	
	public void expandOrContractRow(int iRow, int iColumn)
	{
        moTableModel.expandOrContractItem(iRow, iColumn);		
	}
    
    public boolean getAllExpandSymbolTopRow(int iRow, int iColumn){
    	return moTableModel.getExpandingCollapsingAll(iRow, iColumn);
    }
    
    /**
     * @see com.ralbera.m2crm.table.expanding_table.ExpandingTableModel#getRowCount()
     */
    public int getRowCount()
    {
    	return moTableModel.getRowCount();
    }
    
    public void clear()
    {
		moTableModel.clear();
    }
    
    public boolean isExpanded(int iRow)
    {
    	return moTableModel.isExpanded(iRow);
    }

    public int getSubItemCount(int iRow)
    {
    	return moTableModel.getSubItemCount(iRow);
    }
    
    public void set(List oInstances)
    {
	    moTableModel.set(oInstances);
    }
    
    public boolean isExpanded(LineItem oLineItem)
    {
        int iRowIndex = moTableModel.getRowIndex(oLineItem);
        // A hidden sub-item has no row, so the model is asked about the item itself.
        if (iRowIndex == -1)
            return moTableModel.isExpanded(oLineItem);
        
        return isExpanded(iRowIndex);
    }
    
    /**
     * This is called whenever the JTable / TableGUIModel changes, and we use 
     * this as a hook to get into the JScrollPane.
     * At that point, we could probably register for more events than just 
     * AdjustmentEvents, but this will suit for now.
     * 
     * @see javax.swing.JTable#configureEnclosingScrollPane()
     */
    protected void configureEnclosingScrollPane()
    {
        super.configureEnclosingScrollPane();
        
        Container oParent = getParent();
        if (oParent instanceof JViewport)
        {
            Container oGrandParent = oParent.getParent();
            if (oGrandParent instanceof JScrollPane)
            {
                JScrollPane oScrollPane = (JScrollPane)oGrandParent;
                JScrollBar oHorizontalBar = oScrollPane.getHorizontalScrollBar();
                oHorizontalBar.addAdjustmentListener(this);
            }
        }
    }
    
    
    /**
     * @see java.awt.event.AdjustmentListener#adjustmentValueChanged(java.awt.event.AdjustmentEvent)
     */
    public void adjustmentValueChanged(AdjustmentEvent e)
    {
        // The details don't matter too much here.
        // Scrolling horizontally is most likely to leave white space from
        // the tool tip popup, so it is enough to just force a repaint.
        repaint();
    }
    
    
    // Tool tip management
    public String getToolTipText(MouseEvent oEvent) 
    {
    	String sResult = null;
    	
        Point oPoint = oEvent.getPoint();
        
        int iRow = rowAtPoint(oPoint);
        int iColumn = columnAtPoint(oPoint);
    	
        // Over empty space rowAtPoint returns -1; getValueAt is reached with it.
        if (getValueAt(iRow, iColumn) != null)
        {
        	sResult = "" + getValueAt(iRow, iColumn);
        }
        
        return sResult;
    }
    
}

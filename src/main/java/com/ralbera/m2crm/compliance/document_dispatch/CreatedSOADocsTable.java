/*
 * Lists document events in a single-selection Swing table backed by its own
 * CreatedSOADocsTableModel. Callers load or append events, select one by identity, and ask for a
 * row to be repainted after an event changes. In each case the table looks the event up in the
 * model's list to find its row. Hovering over the last column shows that event's full notes as an
 * HTML tool tip, with line breaks kept.
 */
package com.ralbera.m2crm.compliance.document_dispatch;

import com.ralbera.m2crm.data.DocumentEvent;
import com.ralbera.m2crm.table.ColourTableCellRenderer;
import com.ralbera.m2crm.table.M2TableHeaderRenderer;
import com.ralbera.m2crm.util.StringUtils;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;

public class CreatedSOADocsTable extends JTable
{
	private final CreatedSOADocsTableModel 			moTableModel = new CreatedSOADocsTableModel();
	
	
	
	
	public CreatedSOADocsTable()
	{
		setShowGrid(false);
		setIntercellSpacing(new Dimension(0,0));
		setModel(moTableModel);
		setupColumns();
		setDefaultRenderer(String.class, new ColourTableCellRenderer());
		setCellSelectionEnabled(false);
		setRowSelectionAllowed(true);
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
	}
	
	
	
	
	@Override
	public void changeSelection(int iRow, int iColumn, boolean bToggle, boolean bExtend)
	{
		super.changeSelection(iRow, iColumn, bToggle, bExtend);
	}
	
	
	
	
	
	/**
	 * Indexes must match the model's order of date, file name, type and notes. Only the date
	 * column has a maximum width. With AUTO_RESIZE_LAST_COLUMN, the notes column takes up any
	 * change in table width.
	 */
	private void setupColumns()
	{
		M2TableHeaderRenderer oDefaultHeaderRenderer = new M2TableHeaderRenderer();
		
		TableColumn oDateColumn = getColumnModel().getColumn(0);
		oDateColumn.setPreferredWidth(70);
		oDateColumn.setMaxWidth(70);
		oDateColumn.setHeaderRenderer(oDefaultHeaderRenderer);
		
		TableColumn oFileNameColumn = getColumnModel().getColumn(1);
		oFileNameColumn.setPreferredWidth(200);
		oFileNameColumn.setHeaderRenderer(oDefaultHeaderRenderer);
		
		TableColumn typeColumn = getColumnModel().getColumn(2);
		typeColumn.setPreferredWidth(30);
		typeColumn.setHeaderRenderer(oDefaultHeaderRenderer);
		
		TableColumn oNotesColumn = getColumnModel().getColumn(3);
		oNotesColumn.setPreferredWidth(370);
		oNotesColumn.setHeaderRenderer(oDefaultHeaderRenderer);
	}
	
	
	
	
	public void setInstances(List oInstances)
	{
		moTableModel.set(oInstances);
	}
	
	
	
	public void addInstance(DocumentEvent oInstance)
	{
		moTableModel.add(oInstance);
	}
	
	
	
	
	/**
	 * getSelectedRows is in ascending order, so the loop returns the first selected row's event
	 * and stops. With nothing selected it returns null.
	 */
	public Object getSelectedInstance()
	{
		Object oResult = null;
		int oSelectedRows[] = getSelectedRows();
		for(int i=0; i<oSelectedRows.length; i++)
		{
			int iSelectedRow = oSelectedRows[i];
			Object oInstance = moTableModel.get(iSelectedRow);
			oResult = oInstance;
			break;
		}
		return oResult;
	}
	
	
	
	public List getSelectedInstances()
	{
		List oResult = new ArrayList();
		int oSelectedRows[] = getSelectedRows();
		for(int i=0; i<oSelectedRows.length; i++)
		{
			int iSelectedRow = oSelectedRows[i];
			Object oInstance = moTableModel.get(iSelectedRow);
			oResult.add(oInstance);
		}
		return oResult;
	}
	
	
	
	/**
	 * Rows are found with indexOf, so the match goes by the event's equals. Clearing first means
	 * an event not in the model (index -1) leaves nothing selected, since the selection model
	 * ignores an interval at -1.
	 */
	public void setSelectedInstance(DocumentEvent oInstance)
	{
		ListSelectionModel oSelectionModel = getSelectionModel();
		oSelectionModel.clearSelection();
		int iIndex = moTableModel.getIndex(oInstance);
		oSelectionModel.addSelectionInterval(iIndex, iIndex);
	}
	
	
	
	public DocumentEvent getInstance(int iRow)
	{
		return moTableModel.get(iRow);
	}
	

	
	
	/**
	 * Tells the model to repaint only this event's row, for use after the event object has been
	 * changed in place. A null event is ignored.
	 */
	public void redisplayInstance(DocumentEvent oEvent)
	{
		if(oEvent != null)
		{
	        int iRow = moTableModel.getIndex(oEvent);
	        moTableModel.redisplayRow(iRow);
		}
	}
	
	
	@Override
	protected void configureEnclosingScrollPane() 
	{
		super.configureEnclosingScrollPane();
	}
	
	
	
	/**
	 * Swing renders text starting with <html> as HTML, so turning each newline into <br> keeps
	 * multi-line notes on separate lines in the tool tip.
	 */
	private String getNotesAsHTML(DocumentEvent oEvent)
	{
		return "<html>" + StringUtils.replaceAll(oEvent.getNotes(), "\n", "<br>") + "</html>";
	}
	
	
	

    //Shows the full notes as a tool tip over the last (notes) column.
    public String getToolTipText(MouseEvent e) 
    {
        Point oPoint = e.getPoint();
        int iColumn = columnAtPoint(oPoint);
        if(iColumn == (getColumnCount() - 1)) 
        {
            int iRow = rowAtPoint(oPoint);
            DocumentEvent oEvent = getInstance(iRow);
            if(oEvent != null)
            {
            	return getNotesAsHTML(oEvent);
            }
        }
        return super.getToolTipText(e);
    }
	

	
}

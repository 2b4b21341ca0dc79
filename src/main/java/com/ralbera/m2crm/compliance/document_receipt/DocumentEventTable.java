/*
 * Shows DocumentEvent rows in a read-only, single-row-selection Swing table backed by its own
 * private DocumentEventTableModel. Callers load rows with setInstances, repaint one event with
 * redisplayInstance, and read events back by selection or by row index.
 */
package com.ralbera.m2crm.compliance.document_receipt;

import com.ralbera.m2crm.data.DocumentEvent;
import com.ralbera.m2crm.table.ColourTableCellRenderer;
import com.ralbera.m2crm.table.M2TableHeaderRenderer;

import java.awt.Dimension;
import java.util.List;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;

public class DocumentEventTable extends JTable 
{
	public DocumentEventTable()
	{
		setShowGrid(false);
		setIntercellSpacing(new Dimension(0,0));
        
		// The model field is already set here even though it is declared below, because instance
		// field initializers run before the constructor body.
		setModel(moTableModel);

		// setModel creates the columns from the model, so this must follow it; before that the
		// table has no columns and getColumn(0) would throw.
		setupColumns();
      
		// The model reports String.class for every column, so this renderer draws every cell.
		setDefaultRenderer(String.class, new ColourTableCellRenderer());
		getTableHeader().setReorderingAllowed(false);

		setCellSelectionEnabled(false);
		setRowSelectionAllowed(true);
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		// Only the last column (the documents column) absorbs width changes, which keeps the 70
		// pixel date column fixed.
		setAutoResizeMode(AUTO_RESIZE_LAST_COLUMN);
	}

	private final DocumentEventTableModel moTableModel = new DocumentEventTableModel();

	public void changeSelection(int iRow, int iColumn, boolean bToggle, boolean bExtend)
	{
		super.changeSelection(iRow,iColumn,bToggle,bExtend);
	}

	private void setupColumns()
	{
		M2TableHeaderRenderer oDefaultHeaderRenderer = new M2TableHeaderRenderer();
		
		TableColumn oDateColumn = getColumnModel().getColumn(0);
		oDateColumn.setPreferredWidth(70);
		oDateColumn.setMaxWidth(70); // this column should be a fixed width
		oDateColumn.setHeaderRenderer(oDefaultHeaderRenderer);

		TableColumn oNotesColumn = getColumnModel().getColumn(1);
		oNotesColumn.setHeaderRenderer(oDefaultHeaderRenderer);
	}

	/**
	 * getIndex matches with List.indexOf, so equals decides the row; an event that is not shown
	 * gives -1 and nothing is repainted.
	 */
	public void redisplayInstance(DocumentEvent oEvent)
	{
		int iRow = moTableModel.getIndex(oEvent);
		if (iRow != -1)
			moTableModel.redisplayRow(iRow);
	}

	public void setInstances(List oInstances)
	{
		moTableModel.set(oInstances);
	}

	/**
	 * Returns null when nothing is selected or the selection mode has been changed from single
	 * selection.
	 */
	public DocumentEvent getSelectedInstance()
	{
		DocumentEvent oResult = null;

		ListSelectionModel oLSM = getSelectionModel();
		if ((!oLSM.isSelectionEmpty()) &&
			(oLSM.getSelectionMode() == ListSelectionModel.SINGLE_SELECTION))
		{
			int iSelectedRow = getSelectedRow();
			oResult = moTableModel.get(iSelectedRow);
		}

		return oResult;
	}
	
	/**
	 * Returns the instance at row iRow. Does no safety checking
	 * @param iRow the row to get the instance from
	 * @return the DocumentEvent at iRow
	 */
	public DocumentEvent getInstance(int iRow)
	{
		return moTableModel.get(iRow);
	}
}

/*
 * Shows the rows of its own BrowserTableModel in a table whose columns cannot be reordered. On
 * each cell selection it passes the row's key and the selected cell's text to the BrowserGUI set
 * through setBrowserGUI.
 */
package com.ralbera.i18n.browser;

import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Table listing the translation items.
 * 
 */
public class BrowserTable
	extends JTable
{
	public BrowserTable()
	{
		super();
		// The model field is already initialised here because field initialisers run right after
		// super() returns; widths are set after setModel because the column model is rebuilt from
		// it.
		setModel(moTableModel);
		
		setColumnWidths();
		// With reordering disabled, the view column index passed to changeSelection equals the
		// model index it reads.
		getTableHeader().setReorderingAllowed (false);
	}
	
	private void setColumnWidths()
	{
		TableColumnModel oColumnModel = getColumnModel();

		//first column
		TableColumn oColumn  = oColumnModel.getColumn(0);
		int         iWidth   = 80;
		oColumn.setPreferredWidth      (iWidth);
		oColumn.setWidth               (iWidth);
		oColumn.setMaxWidth            (iWidth);
		oColumn.setResizable           (false);
		
		//last column
		oColumn  = oColumnModel.getColumn(oColumnModel.getColumnCount() - 1);
		iWidth   = 40;
		oColumn.setPreferredWidth      (iWidth);
		oColumn.setWidth               (iWidth);
		oColumn.setMaxWidth            (iWidth);
	}
	
	public void changeSelection(int iRow, int iColumn, boolean bToggle, boolean bExtend)
	{
		super.changeSelection(iRow, iColumn, bToggle, bExtend);
		
		// Concatenating with an empty string yields the text null for a null cell instead of
		// throwing; clicking column 2 of a row passes its key and its German text.
		String sLabel = moTableModel.getValueAt(iRow, 0) + "";
		String sValue = moTableModel.getValueAt(iRow, iColumn) + ""; 
		
		// Until setBrowserGUI is called, selection changes update nothing.
		if (moBrowserGUI != null) moBrowserGUI.setItemDetails (sLabel, sValue);
	}
	
	private BrowserGUI moBrowserGUI = null;
	
	public void setBrowserGUI (BrowserGUI oBrowserGUI)
	{
		moBrowserGUI = oBrowserGUI;
	}
	
	
	//fields
	private final BrowserTableModel moTableModel    = new BrowserTableModel();
}

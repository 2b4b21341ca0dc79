/*
 * Lists a client's profile categories, one row per ClientProfileWrapper, with single-row selection
 * and fixed column widths. Data calls go through to a ProfCatSelectTableModel, which keeps the
 * rows sorted by category. Columns 2 to 5 use the pink-warning renderer, which reads rows back
 * through getInstance. The client is held both here and in the model, where it decides what the
 * Updated column shows.
 */
package com.ralbera.m2crm.compliance.profile;

import com.ralbera.m2crm.data.Client;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.List;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;

public class ProfCatSelectTable 
extends JTable 
{
	private final ProfCatSelectTableModel moTableModel = new ProfCatSelectTableModel();


	public ProfCatSelectTable()
	{
		setShowGrid(true);
		setIntercellSpacing(new Dimension(0, 0));

		setModel(moTableModel);
		// Columns exist only after the model is set, so this call must follow setModel.
		setupColumns();

		setCellSelectionEnabled(false);
		setRowSelectionAllowed(true);
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	}

	@Override
	public void changeSelection(int iRow, int iColumn, boolean bToggle, boolean bExtend)
	{
		super.changeSelection(iRow, iColumn, bToggle, bExtend);
	}

	private void setupColumns()
	{
		TableColumn oColumn0 = getColumnModel().getColumn(0);
		// Equal minimum and maximum widths pin the group column at 160 pixels.
		oColumn0.setMinWidth(160);
		oColumn0.setMaxWidth(160);

		TableColumn oColumn1 = getColumnModel().getColumn(1);
		oColumn1.setMinWidth(240);

		TableColumn oColumn2 = getColumnModel().getColumn(2);
		oColumn2.setMinWidth(130);
		// Only columns 2 to 5 get the warning renderer; the group and category name columns keep
		// the default.
		oColumn2.setCellRenderer(new ProfCatSelectCellRenderer(this));
		
		TableColumn oColumn3 = getColumnModel().getColumn(3);
		oColumn3.setMaxWidth(55);
		oColumn3.setCellRenderer(new ProfCatSelectCellRenderer(this));
		
		TableColumn oColumn4 = getColumnModel().getColumn(4);
		oColumn4.setMaxWidth(55);
		oColumn4.setCellRenderer(new ProfCatSelectCellRenderer(this));

		TableColumn oColumn5 = getColumnModel().getColumn(5);
		oColumn5.setMaxWidth(80);
		oColumn5.setCellRenderer(new ProfCatSelectCellRenderer(this));
}

	public void redisplay()
	{
		moTableModel.redisplay();
	}
	
	private Client moClient = null;
	public void setClient(Client oClient)
	{
		moClient = oClient;
		// The model needs the client: without one, its Updated column stays blank for categories
		// that can be maintained.
		moTableModel.setClient(oClient);
	}
	public Client getClient()
	{
		return moClient;
	}

	/**
	 * Returns a copy from the model, so changing the list does not change the table.
	 */
	public List<ClientProfileWrapper> getInstances()
	{
		return moTableModel.getInstances();
	}

	public void setInstances(List<ClientProfileWrapper> oInstances)
	{
		// Replaces all rows; the model re-sorts them by category.
		moTableModel.set(oInstances);    
	}

	public ClientProfileWrapper getInstance(int iRow)
	{
		return moTableModel.get(iRow);
	}
	/**
	 * Returns the wrapper in the first selected row, or null when nothing is selected.
	 */
	public ClientProfileWrapper getSelectedInstance()
	{
		ClientProfileWrapper oResult = null;
		
		int[] oSelectedRows = getSelectedRows();
		int i = 0;
		if (i < oSelectedRows.length) {
			int iSelectedRow = oSelectedRows[i];
			ClientProfileWrapper oInstance = moTableModel.get(iSelectedRow);
			oResult = oInstance;
		}
		
		return oResult;
	}
	public void remove(ClientProfileWrapper wrapper)
	{
		moTableModel.remove(wrapper);
	}
	
    /**
     * Selects the row holding an instance equal to this one, found by the model's indexOf, then
     * scrolls that row's first cell into view.
     */
    public void setSelectedInstance(ClientProfileWrapper oInstance)
	{
		ListSelectionModel oSelectionModel = getSelectionModel();
		oSelectionModel.clearSelection();

		int iIndex = moTableModel.getIndex(oInstance);
		oSelectionModel.addSelectionInterval(iIndex, iIndex);

		scrollRectToVisible(
			new Rectangle(getCellRect(iIndex, 0, true)));
	}
	/**
	 * Inserts the wrapper directly after the last row of the same category instead of re-sorting.
	 */
	public void addMultipleCategory(ClientProfileWrapper oInstance) {
        moTableModel.addMultiple(oInstance);		
	}

	@Override
	protected void configureEnclosingScrollPane()
	{
		super.configureEnclosingScrollPane();
	}
	/**
	 * Position of the selected row among the rows sharing its category, counting from 0.
	 */
	int getMultipleIndex() {
		return moTableModel.getMultipleIndex(this.getSelectedRow(), getSelectedInstance());
	}
	public int getIndex(ClientProfileWrapper oInstance) {
		return moTableModel.getIndex(oInstance);
	}
}

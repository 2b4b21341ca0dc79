/*
 * Swing table listing settings with single-row selection, backed by its own SettingTableModel that
 * holds the rows. Callers load rows with setInstances and read selected rows back as model
 * objects. The first two columns get fixed widths and the third takes the remaining space. String
 * cells are drawn by SettingTableCellRenderer, which asks this table for each row's setting and
 * greys unselected rows whose setting is not a SettingOverride.
 */
package com.ralbera.m2crm.compliance.settings;

import com.ralbera.m2crm.data.Setting;
import com.ralbera.m2crm.table.M2TableHeaderRenderer;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;

/**
 * A table for displaying setting records.
 */
public class SettingTable extends JTable
{
	private final SettingTableModel moTableModel = new SettingTableModel();
	
	/**
	 * Constructor.
	 */
	public SettingTable()
	{
		// No grid lines and zero spacing so cell backgrounds meet edge to edge.
		setShowGrid(false);
		setIntercellSpacing(new Dimension(0, 0));
		setModel(moTableModel);
		// setupColumns must follow setModel, because it reads columns 0 to 2 that the table
		// creates from the model.
		setupColumns();
		setDefaultRenderer(String.class, new SettingTableCellRenderer(this));
		
		getTableHeader().setReorderingAllowed(false);
		
		setCellSelectionEnabled(false);
		setRowSelectionAllowed(true);
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
	}

	/**
	 * Override of standard Swing method.
	 * @param iRow the requested row.
	 * @param iColumn the requested column.
	 * @param bToggle True if the event is a toggle request.
	 * @param bExtend True if the event is an extend selection request.
	 */
	public void changeSelection(int iRow, int iColumn, boolean bToggle, boolean bExtend)
	{
	    super.changeSelection(iRow, iColumn, bToggle, bExtend);
	}

	/**
	 * Set up columns ready for displaying the data 
	 */
	private void setupColumns()
	{
		M2TableHeaderRenderer oDefaultHeaderRenderer = new M2TableHeaderRenderer();
		
		TableColumn oTypeColumn = getColumnModel().getColumn(0);
		oTypeColumn.setPreferredWidth(100);
		oTypeColumn.setMaxWidth(100);
		oTypeColumn.setHeaderRenderer(oDefaultHeaderRenderer);
		
		TableColumn oDescriptionColumn = getColumnModel().getColumn(1);
		oDescriptionColumn.setPreferredWidth(150);
		oDescriptionColumn.setMaxWidth(150);
		oDescriptionColumn.setHeaderRenderer(oDefaultHeaderRenderer);
		
		TableColumn oTextColumn = getColumnModel().getColumn(2);
		oTextColumn.setHeaderRenderer(oDefaultHeaderRenderer);
	}
	
	public void setInstances(List oInstances)
	{
		moTableModel.set(oInstances);
	}
	
	public Setting getSelectedInstance()
	{
		Setting oResult = null;
		
		ListSelectionModel oLSM = this.getSelectionModel();
		if (!oLSM.isSelectionEmpty())
		{
		    // Returns null when nothing is selected or when the selection mode is not single; the
		    // constructor sets single selection.
		    if (oLSM.getSelectionMode() == ListSelectionModel.SINGLE_SELECTION)
		    {
		        // The view row is used directly as the model index; no sorter is set here, so the
		        // two match.
		        int iSelectedRow = this.getSelectedRow();
				oResult = moTableModel.get(iSelectedRow);
		    }
		}

		return oResult;
	}

	public List getSelectedInstances()
	{
		// Returns a new list, empty when no row is selected, holding the settings in the order
		// getSelectedRows gives.
		List oResult = new ArrayList();
		
		int[] oSelectedRows = this.getSelectedRows();

		for (int i=0; i<oSelectedRows.length; i++)
		{
		    int iSelectedRow = oSelectedRows[i];
			Setting oEvent = moTableModel.get(iSelectedRow);
			oResult.add(oEvent);
		}

		return oResult;
	}

	public Setting getInstance(int iRow)
	{
		return moTableModel.get(iRow);
	}
	
	public void redisplayInstance(Setting oSetting)
	{
		// Null is ignored; otherwise the model locates the row holding this setting and refreshes
		// it so changed values are redrawn.
		if (oSetting != null)
		{
		    int iRow = moTableModel.getIndex(oSetting);
			moTableModel.redisplayRow(iRow);
		}
	}
}

/*
 * Shows AdviceGivenEvent objects as a read-only, four-column Swing table backed by its own
 * AdviceEventTableModel, and maps between selected rows and event objects. Callers load events
 * with setInstances, then read the user's choice with getSelectedInstances or getSelectedInstance,
 * or restore a selection with setSelectedInstances. View row indices are used directly as model
 * indices, since no sorter is installed.
 */
package com.ralbera.m2crm.compliance.soa_create;

import com.ralbera.m2crm.data.AdviceGivenEvent;
import com.ralbera.m2crm.table.ColourTableCellRenderer;
import com.ralbera.m2crm.table.M2TableHeaderRenderer;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;

public class AdviceEventTable extends JTable
{
	public AdviceEventTable()
	{
		setShowGrid(false);
		setIntercellSpacing(new Dimension(0, 0));
		// The model field is already set here, because instance field initializers run before the
		// constructor body even though the field is declared at the end of the class.
		setModel(moTableModel);
		// Must follow setModel: the four columns are created from the model, and setupColumns
		// looks them up by index 0 to 3.
		setupColumns();
		setDefaultRenderer(String.class, new ColourTableCellRenderer());

		getTableHeader().setReorderingAllowed(false);

		setCellSelectionEnabled(false);
		setRowSelectionAllowed(true);
		setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		// Extra width on resize goes to the justification column, while the date column is capped
		// at 70 pixels.
		setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
	}

	public void changeSelection(int iRow, int iColumn, boolean bToggle, boolean bExtend)
	{
		super.changeSelection(iRow, iColumn, bToggle, bExtend);
	}

	private void setupColumns()
	{
		final M2TableHeaderRenderer oDefaultHeaderRenderer = new M2TableHeaderRenderer();

		TableColumn oDateColumn = getColumnModel().getColumn(0);
		oDateColumn.setPreferredWidth(70);
		oDateColumn.setMaxWidth(70);
		oDateColumn.setHeaderRenderer(oDefaultHeaderRenderer);

		TableColumn oProductColumn = getColumnModel().getColumn(1);
		oProductColumn.setPreferredWidth(130);
		oProductColumn.setHeaderRenderer(oDefaultHeaderRenderer);

		TableColumn oAdviceColumn = getColumnModel().getColumn(2);
		oAdviceColumn.setPreferredWidth(70);
		oAdviceColumn.setHeaderRenderer(oDefaultHeaderRenderer);

		TableColumn oJustificationColumn = getColumnModel().getColumn(3);
		oJustificationColumn.setPreferredWidth(200);
		oJustificationColumn.setHeaderRenderer(oDefaultHeaderRenderer);
	}

	public void setInstances(List oInstances)
	{
		moTableModel.set(oInstances);
	}

	public AdviceGivenEvent getSelectedInstance()
	{
		AdviceGivenEvent oResult = null;

		ListSelectionModel oLSM = getSelectionModel();

		// An event is returned only for a non-empty selection while the selection model is in
		// single-selection mode; otherwise the result stays null.
		if ((!oLSM.isSelectionEmpty()) && (oLSM.getSelectionMode() == ListSelectionModel.SINGLE_SELECTION))
		{
			int iSelectedRow = getSelectedRow();
			oResult = moTableModel.get(iSelectedRow);
		}

		return oResult;
	}

	public List getSelectedInstances()
	{
		List oResult = new ArrayList();

		int[] oSelectedRows = getSelectedRows();
		for (int i = 0; i < oSelectedRows.length; i++)
		{
			int iSelectedRow = oSelectedRows[i];
			AdviceGivenEvent oEvent = moTableModel.get(iSelectedRow);

			oResult.add(oEvent);
		}

		return oResult;
	}

	/**
	 * Call after setInstances: a full data change from the model clears the table's selection, and
	 * indices are looked up in the current model. Events not found (index -1) are skipped, and
	 * each element must be an AdviceGivenEvent or the cast fails.
	 */
	public void setSelectedInstances(List oInstances)
	{
		ListSelectionModel oLSM = getSelectionModel();
		oLSM.clearSelection();

		for (int i = 0; i < oInstances.size(); i++)
		{
			AdviceGivenEvent oInstance = (AdviceGivenEvent) oInstances.get(i);
			int iSelectedIndex = moTableModel.getIndex(oInstance);

			if (iSelectedIndex != -1)
			{
				oLSM.addSelectionInterval(iSelectedIndex, iSelectedIndex);
			}
		}
	}

	public AdviceGivenEvent getInstance(int iRow)
	{
		AdviceGivenEvent oResult = moTableModel.get(iRow);

		return oResult;
	}

	public void redisplayInstance(AdviceGivenEvent oEvent)
	{
		if (oEvent != null)
		{
			int iRow = moTableModel.getIndex(oEvent);

			moTableModel.redisplayRow(iRow);
		}
	}

	private final AdviceEventTableModel moTableModel = new AdviceEventTableModel();
}

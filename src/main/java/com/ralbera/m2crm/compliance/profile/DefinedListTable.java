package com.ralbera.m2crm.compliance.profile;

import com.ralbera.m2crm.data.ProfileOption;
import com.ralbera.m2crm.util.TableRowDragDropHandler;

import java.awt.Dimension;
import java.util.List;

import javax.swing.DropMode;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * Table of the values of a defined list profile column (value and KYC abbreviation). Rows can be
 * dragged into a new order, which becomes the values' sort order.
 */
public class DefinedListTable
extends JTable
{
	private final DefinedListTableModel moTableModel = new DefinedListTableModel();

	public DefinedListTable()
	{
		setShowGrid(true);
		// No spacing between cells, so the grid lines drawn by setShowGrid meet without gaps.
		setIntercellSpacing(new Dimension(0, 0));

		setModel(moTableModel);

		setCellSelectionEnabled(false);
		setRowSelectionAllowed(true);
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		setDragEnabled(true);
		// Drops land between rows, the positions the drag handler moves the dragged row to.
		setDropMode(DropMode.INSERT_ROWS);
		setTransferHandler(new TableRowDragDropHandler(this));
	}

	public List<ProfileOption> getInstances()
	{
		return moTableModel.getInstances();
	}

	/**
	 * The list is passed to the model untyped; it is expected to hold ProfileOption values.
	 */
	public void setInstances(List oInstances)
	{
		moTableModel.set(oInstances);
	}

	public ProfileOption getSelectedInstance()
	{
		int iRow = getSelectedRow();
		// -1 when no row is selected.
		if (iRow < 0) {
			return null;
		}
		return moTableModel.get(iRow);
	}

	public void addInstance(ProfileOption oInstance)
	{
		moTableModel.add(oInstance);
	}

	public void removeInstance(ProfileOption oInstance)
	{
		moTableModel.remove(oInstance);
	}

	/**
	 * Repaints the row of the option after its values changed; nothing when it is not shown.
	 */
	public void redisplayInstance(ProfileOption oInstance)
	{
		// A negative index means the option is not in the table.
		int iRow = moTableModel.getIndex(oInstance);
		if (iRow >= 0) {
			moTableModel.redisplayRow(iRow);
		}
	}
}

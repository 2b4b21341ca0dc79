package com.ralbera.m2crm.movement_entry.data_editors;

import javax.swing.table.TableModel;

/**
 * The dividend std grid.
 *
 */
public class DividendStdGrid extends GroupOverlayGrid
{
	/**
	 * Only sets the type label; this grid defines no columns.
	 */
	public DividendStdGrid()
	{
	    laType.setText("Movement Type : Dividend - No Tax Analysis");
	}

    //The table model used by the group overlay panel.
    private TableModel moTableModel = null;

    /**
     * Returns the table model used by this grid.
     *
     * @return The table model, or null when none is set.
     */

    protected TableModel getTableModel()
    {
        // Stays null, because nothing in this class assigns moTableModel.
        return moTableModel;
    }

    /**
     * This grid sets up no table columns.
     */
    protected void setupTableColumns()
    {
    }
}

package com.ralbera.m2crm.income;

import com.ralbera.m2crm.table.expanding_table.RowBeanExpandingTable;
import com.ralbera.m2crm.table.expanding_table.RowBeanExpandingTableModel;

/**
 * Row bean expanding table of the Income screens that can expand or collapse all its
 * consolidated rows at once (the expandAll and collapseAll of IncomeTable).
 */
public abstract class IncomeRowBeanExpandingTable extends RowBeanExpandingTable
{
	public IncomeRowBeanExpandingTable(RowBeanExpandingTableModel oModel)
	{
		super(oModel);
	}

	/**
	 * Walks rows from the bottom up so expanding a row, which inserts its children below it,
	 * doesn't shift the indices still to be visited.
	 */
	public void expandAll()
	{
		RowBeanExpandingTableModel oModel = getExpandingTableModel();
		for (int iRow = oModel.getRowCount() - 1; iRow >= 0; iRow--)
		{
			// The same call expands or collapses a row, so this check keeps rows that are already
			// expanded open.
			if (!oModel.isExpanded(iRow))
				oModel.expandOrContractItem(iRow, 0);
		}
		// The table is told of the changes once, after every row has been handled.
		oModel.fireTableDataChanged();
	}

	/**
	 * Walks bottom up for the same reason as expandAll, since collapsing removes the rows below
	 * the item.
	 */
	public void collapseAll()
	{
		RowBeanExpandingTableModel oModel = getExpandingTableModel();
		for (int iRow = oModel.getRowCount() - 1; iRow >= 0; iRow--)
		{
			// Only expanded rows are passed, so the shared expandOrContractItem call collapses
			// them.
			if (oModel.isExpanded(iRow))
				oModel.expandOrContractItem(iRow, 0);
		}
		// As in expandAll, the table is notified once after the loop.
		oModel.fireTableDataChanged();
	}
}

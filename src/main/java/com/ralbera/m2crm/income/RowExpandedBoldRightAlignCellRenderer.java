/*
 * Renders right-aligned cells of a row-bean expanding table in bold when their row is expanded or
 * is the last row, matching the left-align renderer's weight rule.
 */
package com.ralbera.m2crm.income;

import com.ralbera.m2crm.table.AmountTableCellRenderer;
import com.ralbera.m2crm.table.expanding_table.RowBeanExpandingTable;
import com.ralbera.m2web.client.RowBean;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;

public class RowExpandedBoldRightAlignCellRenderer extends AmountTableCellRenderer
{
	private RowBeanExpandingTable moTable = null;

	public RowExpandedBoldRightAlignCellRenderer(RowBeanExpandingTable oTable)
	{
		moTable = oTable;
		// Without an explicit size the font size defaults to 10.
		fontSize = 10;
	}


	public RowExpandedBoldRightAlignCellRenderer(RowBeanExpandingTable oTable, float fontSize)
	{
		moTable = oTable;
		this.fontSize = fontSize;
	}

	public Component getTableCellRendererComponent(
		JTable table,
		Object oValue,
		boolean isSelected,
		boolean hasFocus,
		int row,
		int column
	)
	{
		RowBean oItem = moTable.getRowBeanItem(row);

		// With 5 rows, row 4 is always bold; rows 0 to 3 are bold only when expanded, and the
		// weight is set on each call.
		if ((!moTable.isExpanded(oItem)) && (table.getRowCount() - 1 != row))
		{
			setBold(false);
		}
		else
		{
			setBold(true);
		}

		Component oResult = super.getTableCellRendererComponent(table, oValue, isSelected, hasFocus, row, column);

		// Applied after the superclass call so right alignment wins over any alignment set there.
		setHorizontalAlignment(SwingConstants.RIGHT);

		return oResult;

	}
}

/*
 * Renders left-aligned cells of a row-bean expanding table in bold when their row is expanded or
 * is the table's last row, and in normal weight otherwise.
 */
package com.ralbera.m2crm.income;

import com.ralbera.m2crm.table.AmountTableCellRenderer;
import com.ralbera.m2crm.table.expanding_table.RowBeanExpandingTable;
import com.ralbera.m2web.client.RowBean;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;

public class RowExpandedBoldLeftAlignCellRenderer extends AmountTableCellRenderer
{
	/**
	 * Must be the table this renderer is attached to, because rendered row indexes are looked up
	 * in it.
	 */
	private RowBeanExpandingTable moTable = null;

	public RowExpandedBoldLeftAlignCellRenderer(final RowBeanExpandingTable oTable)
	{
		moTable = oTable;
		// The single-argument constructor fixes the font size at 10.
		fontSize = 10;
	}
	
	public RowExpandedBoldLeftAlignCellRenderer(final RowBeanExpandingTable oTable, final float fontSize )
	{
		moTable = oTable;
		this.fontSize = fontSize;
	}
	
	public RowExpandedBoldLeftAlignCellRenderer(final RowBeanExpandingTable oTable, final float fontSize, final boolean textOnly )
	{
		moTable = oTable;
		this.fontSize = fontSize;
		setTextOnly(true);
	}

	public Component getTableCellRendererComponent(final JTable table, final Object oValue, final boolean isSelected, final boolean hasFocus, final int row, final int column)
	{
		final RowBean oItem = moTable.getRowBeanItem(row);

		// Example: in a 10-row table, row 9 is always bold, and rows 0 to 8 are bold only when
		// expanded; the weight is reset on each call since the renderer is shared.
		if ((!moTable.isExpanded(oItem)) && (table.getRowCount() - 1 != row))
		{
			setBold(false);
		}
		else
		{
			setBold(true);
		}

		final Component oResult = super.getTableCellRendererComponent(table, oValue, isSelected, hasFocus, row, column);

		// Set after the superclass call so that left alignment overrides whatever alignment the
		// amount renderer applied.
		setHorizontalAlignment( SwingConstants.LEFT );

		return oResult;
	}
}

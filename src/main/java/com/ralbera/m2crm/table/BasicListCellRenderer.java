package com.ralbera.m2crm.table;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

////////////////////////////////////////////////////////////////////////////////
/**
 *	A TableCellRenderer for a BasicListTable.  The font of each cell is made
 *	bold or plain according to the table.
**/
////////////////////////////////////////////////////////////////////////////////
public class BasicListCellRenderer extends DefaultTableCellRenderer
{
	public BasicListCellRenderer()
	{
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		Component oResult = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// Must only be installed on a BasicListTable; any other table causes a ClassCastException.
		BasicListTable oTable = (BasicListTable)table;

		if (oTable.isBold(row, column))
		{
			// A fixed 11-point Dialog font is used, ignoring the table's own font.
			setFont(new Font("Dialog", Font.BOLD, 11));
		}
		else
		{
			setFont(new Font("Dialog", Font.PLAIN, 11));
		}
		return oResult;
	}
}

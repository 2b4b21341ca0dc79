/*
 * Renders amount cells of an ExpandingTable with two fixed stripe colours, picking bold or plain
 * text for each row from that row's LineItem before passing the cell to the amount renderer.
 */
package com.ralbera.m2crm.table.expanding_table;

import com.ralbera.m2crm.data.LineItem;
import com.ralbera.m2crm.table.AmountTableCellRenderer;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;

public class ValuationTableCellRenderer extends AmountTableCellRenderer
{
	private final ExpandingTable moTable;

	public ValuationTableCellRenderer (ExpandingTable oTable)
	{
		moTable = oTable;
		//Sets the stripingColours
		setStripeColor1(new Color(235, 245, 255));
		setStripeColor2(new Color(176, 217, 247));
	}

	/*
	 * Totals, headings and expanded parents are shown in bold.
	 */
	public Component getTableCellRendererComponent (
		JTable table,
		Object oValue,
		boolean isSelected,
		boolean hasFocus,
		int row,
		int column)
	{
		// The checks below call the item without a null test, so getItem must return a LineItem
		// for every displayed row.
		LineItem oItem = moTable.getItem(row);
		// A parent row is bold only while the table reports it expanded; a collapsed parent is
		// drawn plain.
		boolean isParent = (oItem.isParent() && moTable.isExpanded(oItem));
		// Bold is set to true or false on every call, because one renderer instance draws every
		// row of its column.
		if (oItem.isTotal() || oItem.isHeading() || isParent)
		{
			setBold(true);
		} else
		{
			setBold(false);
		}
		return super.getTableCellRendererComponent(
				table,
				oValue,
				isSelected,
				hasFocus,
				row,
				column);
	}
}

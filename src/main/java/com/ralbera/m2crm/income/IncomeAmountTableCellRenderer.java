/*
 * Amount renderer for an ExpandingTable that sets bold for each row before delegating to the base
 * renderer: totals, headings and parent rows that are currently expanded render bold, and all
 * other rows render plain.
 */
package com.ralbera.m2crm.income;

import com.ralbera.m2crm.data.LineItem;
import com.ralbera.m2crm.table.AmountTableCellRenderer;
import com.ralbera.m2crm.table.expanding_table.ExpandingTable;

import java.awt.Component;

import javax.swing.JTable;

public class IncomeAmountTableCellRenderer extends AmountTableCellRenderer {
	private ExpandingTable moTable = null;
	public IncomeAmountTableCellRenderer( ExpandingTable oTable) {
		super();
		moTable = oTable;
	}
	@Override
	public Component getTableCellRendererComponent( JTable table, Object oValue, boolean isSelected, boolean hasFocus, int row, int column) {
		// The item is looked up in the table given to the constructor using the row index Swing
		// passes in, so the renderer only gives sensible results on that same table.
		LineItem oItem = moTable.getItem( row);
		boolean isParent = oItem.isParent() && moTable.isExpanded( oItem);
		if ( oItem.isTotal() || oItem.isHeading() || isParent) {
			// Bold is reset on every call because one renderer instance paints many cells; a
			// collapsed parent therefore renders plain.
			setBold( true);
		} else {
			setBold( false);
		}
		return super.getTableCellRendererComponent(table, oValue, isSelected, hasFocus, row, column);
	}
}

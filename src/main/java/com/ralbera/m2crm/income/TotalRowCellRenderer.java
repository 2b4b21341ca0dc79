package com.ralbera.m2crm.income;

import com.ralbera.m2crm.table.ColourTableCellRenderer;
import com.ralbera.m2crm.table.expanding_table.RowBeanExpandingTable;
import com.ralbera.m2web.client.RowBean;
import com.ralbera.m2web.client.income.IncomeEntitlementRowBean;

import java.awt.Component;

import javax.swing.JTable;

/**
 * Text renderer of an income entitlement table that shows the totals row in bold: the row whose
 * bean is marked as a total row, or the table's last row, where the tables put their totals.
 */
public class TotalRowCellRenderer extends ColourTableCellRenderer
{
	private RowBeanExpandingTable moTable = null;

	/**
	 * Beans are looked up by row index in this table, not in the JTable passed at render time.
	 */
	public TotalRowCellRenderer(RowBeanExpandingTable oTable)
	{
		moTable = oTable;
	}

	public Component getTableCellRendererComponent(JTable table, Object oValue, boolean isSelected, boolean hasFocus, int row, int column)
	{
		RowBean oItem = moTable.getRowBeanItem(row);
		// The last row is always shown bold, whatever its bean, and any earlier row is bold only
		// when its bean is a total row.
		boolean bTotal = (table.getRowCount() - 1 == row);
		if (oItem instanceof IncomeEntitlementRowBean && ((IncomeEntitlementRowBean) oItem).isTotalRow())
			bTotal = true;
		// Bold must be set before the superclass builds the component so that it takes effect on
		// this cell.
		setBold(bTotal);
		return super.getTableCellRendererComponent(table, oValue, isSelected, hasFocus, row, column);
	}
}

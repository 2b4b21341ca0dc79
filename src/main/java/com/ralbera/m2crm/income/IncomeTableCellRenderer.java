/*
 * Renders income-analysis table cells in bold for rows whose line is a total, and normal weight
 * for all other rows.
 */
package com.ralbera.m2crm.income;

import com.ralbera.m2crm.data.IncomeAnalysisLine;
import com.ralbera.m2crm.income.received.IncomeAnalysisTable;
import com.ralbera.m2crm.table.ColourTableCellRenderer;

import java.awt.Component;

import javax.swing.JTable;

public class IncomeTableCellRenderer extends ColourTableCellRenderer
{
	public IncomeTableCellRenderer()
	{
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
		IncomeAnalysisTable oTable = (IncomeAnalysisTable)table;
	
		// The view row index is used directly as an index into the table's instance list, so the
		// two must stay in the same order.
		IncomeAnalysisLine oItem = (IncomeAnalysisLine)oTable.getInstances().get(row);
	
		// Set on every call because Swing reuses one renderer for many cells, so the weight of the
		// previous cell must not carry over.
		if (oItem.isTotal())
		{
			setBold(true);
		}
		else
		{
			setBold(false);
		}
	
		Component oResult = super.getTableCellRendererComponent(
			table,
			oValue,
			isSelected,
			hasFocus,
			row,
			column
		);
	
		return oResult;
	}
}

package com.ralbera.m2crm.strategy;

import com.ralbera.m2crm.data_crm.ReBalanceLineImpl;
import com.ralbera.m2crm.table.ColourTableCellRenderer;
import com.ralbera.m2crm.table.expanding_table.ExpandingTable;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * Renders the strategy group / asset column of the rebalance table: heading and total rows in
 * bold, the asset lines under an expanded line indented, and the full text as the tool tip.
 */
public class ReBalanceGroupAssetCellRenderer extends ColourTableCellRenderer
{
	public ReBalanceGroupAssetCellRenderer()
	{
		super();
	}

	public Component getTableCellRendererComponent(JTable table, Object oValue,
			boolean isSelected, boolean hasFocus, int iRow, int iColumn)
	{
		ExpandingTable oTable = (ExpandingTable) table;
		// The table must be an ExpandingTable whose items are ReBalanceLineImpl, or these casts
		// fail.
		ReBalanceLineImpl oItem = (ReBalanceLineImpl) oTable.getItem(iRow);

		// Bold has to be set before the superclass call so that it applies to this render.
		setBold(oItem.isTotal() || oItem.isHeading());

		Component oResult = super.getTableCellRendererComponent(table, oValue, isSelected, hasFocus, iRow, iColumn);

		String sText = (oValue == null) ? "" : oValue.toString();
		// Holding rows are indented after the superclass has set the text.
		if (oItem.isChild())
			setText("    " + sText);
		// An empty cell gets no tool tip rather than an empty one.
		setToolTipText(sText.length() > 0 ? sText : null);
		// This is set on every call because one renderer serves all rows.
		setHorizontalAlignment(SwingConstants.LEFT);
		return oResult;
	}
}

/*
 * Renders a rebalance table cell as a right-aligned percentage and bolds total and heading rows.
 * Values that parse as numbers are reformatted, zero is hidden unless enabled, and negatives turn
 * red; other values keep the text set by the superclass.
 */
package com.ralbera.m2crm.strategy;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.m2crm.data_crm.ReBalanceLineImpl;
import com.ralbera.m2crm.table.ColourTableCellRenderer;
import com.ralbera.m2crm.table.expanding_table.ExpandingTable;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;

public class ReBalanceTablePercentCellRenderer extends ColourTableCellRenderer {

	/**
	 * When false, a numeric value of exactly 0 is drawn as empty text.
	 */
	private boolean mbShowZeroValues = false;

	public void setShowZeroValues(boolean bShowZeroValues) {
		this.mbShowZeroValues = bShowZeroValues;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object oValue,
			boolean isSelected, boolean hasFocus, int iRow, int iColumn) {

		ExpandingTable oTable = (ExpandingTable) table;

		ReBalanceLineImpl oItem = (ReBalanceLineImpl) oTable.getItem(iRow);

		// The renderer instance is reused for every cell, so bold must be reset explicitly for
		// ordinary rows.
		if (oItem.isTotal() || oItem.isHeading()) {
			setBold(true);
		} else {
			setBold(false);
		}

		Component oResult = super.getTableCellRendererComponent(table, oValue,
				isSelected, hasFocus, iRow, iColumn);

		// decide if value is an amount or text
		String sValue = oValue + "";
		boolean bIsAmount = true;
		double dValue = 0.0;

		// A null value becomes the text "null", which fails to parse and is left as text.
		try {
			dValue = Double.parseDouble(sValue);
		} catch (NumberFormatException e) {
			bIsAmount = false;
		}

		if (bIsAmount) {

			// show negative values in red, positive in black
			Color oForeground = null;

			// Selection colour takes precedence over red: a selected row holding -3 gets white
			// text when mbColorSelectedRow is set. When neither case applies, the foreground left
			// by the superclass stays.
			if (mbColorSelectedRow && isSelected) {
				oForeground = Color.white;
			} else if (dValue < 0) {
				oForeground = Color.red;
			}

			if (dValue == 0.0 && !mbShowZeroValues) {
				// hide 0 values
				this.setText("");
			} else {
				String sText = M2Formatter.formatPercent2(sValue);
				this.setText(sText);
			}

			// apply colours to cell
			if (oForeground != null) {
				this.setForeground(oForeground);
			}
		}

		this.setHorizontalAlignment(SwingConstants.RIGHT);
		this.setVerticalAlignment(SwingConstants.BOTTOM);

		return oResult;
	}
}

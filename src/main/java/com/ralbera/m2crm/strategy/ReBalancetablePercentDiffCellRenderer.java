/*
 * Renders a percentage difference cell as the raw numeric text, with a plus sign for gains and red
 * for losses. Zero is blanked unless enabled; non-numeric values keep the superclass text.
 */
package com.ralbera.m2crm.strategy;

import com.ralbera.m2crm.table.expanding_table.ExpandingTable;
import com.ralbera.m2crm.table.expanding_table.PercentageTableCellRenderer;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;

public class ReBalancetablePercentDiffCellRenderer extends
		PercentageTableCellRenderer {

	public ReBalancetablePercentDiffCellRenderer(ExpandingTable oTable) {
		super(oTable);
	}

	/**
	 * Own copy of the zero flag, written by the overridden setter and read only in this class.
	 */
	private boolean mbShowZeroValues = false;

	@Override
	public void setShowZeroValues(boolean bShowZeroValues) {
		this.mbShowZeroValues = bShowZeroValues;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object oValue,
			boolean isSelected, boolean hasFocus, int row, int column) {

		Component oResult = super.getTableCellRendererComponent(table, oValue,
				isSelected, hasFocus, row, column);

		// decide if value is an amount or text
		String sValue = oValue + "";
		boolean bIsAmount = true;
		double dValue = 0.0;

		try {
			dValue = Double.parseDouble(sValue);
		} catch (NumberFormatException e) {
			bIsAmount = false;
		}

		if (bIsAmount) {

			// show negative values in red, positive in black
			Color oForeground = null;

			// A selected negative row first gets white here, but the later negative branch resets
			// it to red, so losses stay red even when selected.
			if (mbColorSelectedRow && isSelected) {
				oForeground = Color.white;
			} else if (dValue < 0) {
				oForeground = Color.red;
			}

			// show + and - amounts

			if (dValue == 0.0 && !mbShowZeroValues) {
				sValue = "";
			} else if (dValue < 0) {
				oForeground = Color.red;
			} else if (dValue > 0) {
				// The text is not reformatted: a value whose text is 1.5 shows as +1.5.
				sValue = "+" + sValue;
			}

			this.setText(sValue);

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

/*
 * Renders percentage cells of a PerformanceTable. Heading and total rows are bold. A value whose
 * text parses as a double is shown through M2Formatter.formatPercent in dark blue, or in white on
 * a selected row when selected-row colouring is on. Zero is blank unless setShowZeroValues(true)
 * has been called.
 */
package com.ralbera.m2crm.performance;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.m2crm.data_crm.PerformanceLineImpl;
import com.ralbera.m2crm.table.ColourTableCellRenderer;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * Cell renderer for percentage values in the performance table
 */
class PerformanceTablePercentCellRenderer extends ColourTableCellRenderer {

	public PerformanceTablePercentCellRenderer(float fFontSize) {
		super(fFontSize);
	}

	private Color disabledColour = new Color(160, 160, 160);
	private Color blueColour = new Color(0, 0, 128);

	private boolean mbShowZeroValues = false;

	/**
	 * Sets the flag whether or not to show zero values
	 */
	public void setShowZeroValues(boolean bShowZeroValues) {
		mbShowZeroValues = bShowZeroValues;
	}

	/**
	 * Returns the component that represents a cell in the particular table
	 * represented in this renderer.
	 */
	@Override
    public Component getTableCellRendererComponent(JTable table, Object oValue, boolean isSelected, boolean hasFocus, int iRow, int iColumn) {

		// The casts tie this renderer to a PerformanceTable whose items are PerformanceLineImpl
		// instances.
		PerformanceTable oTable = (PerformanceTable) table;
		PerformanceLineImpl oItem = (PerformanceLineImpl)oTable.getItem(iRow);
		if (!oItem.isTotal() && !oItem.isHeading()) {
			setBold(false);
		} else {
			setBold(true);
		}
		Component oResult = super.getTableCellRendererComponent(table, oValue, isSelected, hasFocus, iRow, iColumn);

		// Concatenation turns null into "null", which fails to parse. For example "12.5" becomes
		// 12.5 and is formatted, while "n/a" or null keeps the text the superclass set.
		String sValue = oValue + "";
		boolean bIsAmount = true;
		double dValue = 0.0;
		try {
			dValue = Double.parseDouble(sValue);
		} catch (NumberFormatException nfe) {
			bIsAmount = false;
		}

		if (bIsAmount) {

			Color oForeground = null;

			if (mbColorSelectedRow && isSelected) {
				oForeground = Color.white;

			} else {
				oForeground = blueColour;
			}

			// The comparison also treats -0.0 as zero, so it is blanked too.
			if (dValue == 0.0 && !mbShowZeroValues) {
				// Only show non-zero values
				setText("");
			} else {
				setText(M2Formatter.formatPercent(sValue));
			}
			if (oForeground != null) {
				setForeground(oForeground);
			}
		}
		// Alignment is applied to every cell, whether or not its value parsed as a number.
		setHorizontalAlignment(SwingConstants.RIGHT);
		setVerticalAlignment(SwingConstants.BOTTOM);

		return oResult;
	}
}

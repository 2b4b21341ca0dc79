/*
 * Draws a quantity cell by taking the base renderer's component, choosing a colour from the parsed
 * number, then replacing the text with the formatted quantity and aligning it right. The colour
 * chosen for the selected row takes precedence over the colour for a negative value.
 */
package com.ralbera.asset_components;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;

/**
 *  Colours negative quantities red.
 **/

class QuantityTableCellRenderer extends M2DefaultRenderer {

	private Color moDefaultForegroundColor = null;
	private TableCellEditor moEditor = null;
		
	public QuantityTableCellRenderer(TableCellEditor oEditor) {
		super(true);
		// Captured once, so each cell starts from the original colour rather than one left by the
		// previous cell.
		moDefaultForegroundColor = getForeground();
		moEditor = oEditor;
	}
	
	public Component getTableCellRendererComponent(JTable table, Object oValue, boolean isSelected, boolean hasFocus, int row, int column) {

		Component oResult = super.getTableCellRendererComponent(table, oValue, isSelected, hasFocus, row, column);
		
		Color oForeground = moDefaultForegroundColor;
		String sValue = oValue + "";
		
		try {			
			// Text that parseNumber rejects with NumberFormatException keeps the default colour
			// and is still formatted below.
			double dValue = M2Formatter.parseNumber(sValue);
			if (dValue < 0) {
				oForeground = Color.red;
			}
		}
		catch (NumberFormatException nfe) {}
				
		// A selected row turns white even when its value is negative, so red never appears on the
		// selection.
		if (mbColorSelectedRow && table.getSelectedRow() == row) {
			oForeground = Color.white;
		}		
		
		sValue = M2Formatter.formatQuantity(sValue);
		setText(sValue);
		setForeground(oForeground);
		setHorizontalAlignment(SwingConstants.RIGHT);
		
		return oResult;
	}
}

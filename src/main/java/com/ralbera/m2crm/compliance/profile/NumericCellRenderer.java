/*
 * Renders numeric table cells right-aligned and bottom-aligned, formatting any value that parses
 * as a double through M2Formatter and colouring negatives red. When the focused cell is the
 * table's selected cell, the renderer also starts editing it and moves focus to the text field
 * given at construction, so the renderer and that editor field work as a pair. Two flags, set
 * after construction, control whether zeros are shown and whether blank cells get a pink
 * background.
 */
package com.ralbera.m2crm.compliance.profile;

import com.ralbera.asset_components.M2Formatter;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class NumericCellRenderer 
extends DefaultTableCellRenderer 
{
	/**
	 * Editor text field that receives focus when the focused cell starts editing.
	 */
	private final JTextField moTextField;

	public NumericCellRenderer(JTextField oTextField)
	{
		moTextField = oTextField;
	}

	/**
	 * When false, a value equal to zero is displayed as blank text.
	 */
	private boolean mbShowZeroValues = false;
	public void setShowZeroValues(boolean bShowZeroValues)
	{
		mbShowZeroValues = bShowZeroValues;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, 
			Object oValue, 
			boolean isSelected, 
			boolean hasFocus, 
			int row, 
			int column) 
			{
		Component oResult = super.getTableCellRendererComponent(table, oValue, isSelected, hasFocus, row, column);

		// When a cell becomes selected it is made the editing cell,
		// and the text field is made to receive focus.
		if (hasFocus
				&& table.getSelectedRow() == row
				&& table.getSelectedColumn() == column)
		{
			table.editCellAt(row, column);

			moTextField.requestFocus();
		}

		// Concatenation turns the value into a string for parsing; text that does not parse as a
		// double keeps the text the superclass already set.
		String sValue = oValue + "";

		boolean bIsAmount = true;
		double dValue = 0;
		try {
			dValue = Double.parseDouble(sValue);
		} catch (NumberFormatException e) {
			bIsAmount = false;
		}
		if (bIsAmount) 
		{
			Color oForeground = Color.black;
			if (isSelected) 
			{
				oForeground = Color.white;
			} else {
				// Selection overrides the red, so a selected negative cell is drawn white.
				if (dValue < 0) 
				{
					oForeground = Color.red;
				}
			}

			// Example: "0.00" parses to 0, so with zeros hidden the text becomes empty; "-12.5" is
			// formatted and, when unselected, drawn red.
			if (dValue == 0 && mbShowZeroValues == false)
			{
				sValue = "";
			} else {
				sValue = M2Formatter.formatAmountOptionalDecimals(sValue);
			}

			setText(sValue);

			if (oForeground != null)
			{
				setForeground(oForeground);
			}
		}
		setHorizontalAlignment(SwingConstants.RIGHT);
		setVerticalAlignment(SwingConstants.BOTTOM);

		// An empty string here covers both a blank value and a zero hidden above, so a hidden zero
		// is also pinked when error colouring is on.
		if (sValue.length() == 0 && mbShowErrorColour)
		{
			oResult.setBackground(Color.pink);
		} else {
			oResult.setBackground(Color.white);
		}

		return oResult;
	}
	
	/**
	 * When true, cells whose displayed string is empty get a pink background instead of white.
	 */
	private boolean mbShowErrorColour = false;
	public void setShowErrorColour(boolean bShowErrorColour)
	{
		mbShowErrorColour = bShowErrorColour;
	}
}

/*
 * Renders list-based cells. When the cell being drawn is both focused and selected, it asks the
 * table to start editing it and gives the shared combo editor focus. Any other cell is painted
 * pink if it is empty and its category is mandatory, and white otherwise.
 */
package com.ralbera.m2crm.compliance.profile;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class ClientProfileComboCellRenderer extends DefaultTableCellRenderer
{
	private final ClientProfileComboCellEditor moEditor;
	private final boolean mbShowErrorColour;
	
	public ClientProfileComboCellRenderer(ClientProfileComboCellEditor oEditor,
		boolean bShowErrorColour)
	{
		moEditor = oEditor;
		mbShowErrorColour = bShowErrorColour;
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
		boolean isSelected, boolean hasFocus, int row, int column)
	{
		Component oResult = super.getTableCellRendererComponent(table, value, isSelected,
			hasFocus, row, column);

		if(hasFocus && table.getSelectedRow() == row && table.getSelectedColumn() == column)
		{
			// start editing the focused cell and give the editor focus
			if(table.editCellAt(row, column))
				moEditor.setFocus();
		}
		else
		{
			// A null value becomes the four-character text "null", so only an empty string is
			// painted pink.
			String sValue = value + "";
			
			// set colour to pink if the cell is empty.
			if(sValue.length() == 0 && mbShowErrorColour)
				oResult.setBackground(Color.pink);
			else
				oResult.setBackground(Color.white);
		}
		
		return oResult;
	}
}

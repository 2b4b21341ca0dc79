/*
 * Renders plain table cells on a white background. Only the cell at the table's selected row and
 * column gets a black line border, and other cells get back the border the renderer had at
 * construction. Unselected cells whose value prints as an empty string turn pink when error
 * colouring is enabled.
 */
package com.ralbera.m2crm.compliance.profile;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableCellRenderer;

public class PCDefaultTableCellRenderer 
extends DefaultTableCellRenderer 
{
	/**
	 * Border the renderer had at construction, restored on every cell that is not the selected
	 * one.
	 */
	private Border moDefaultBorder = null;
	private final Border moBlackBorder = new LineBorder(Color.black);

	public PCDefaultTableCellRenderer()
	{
		super();

		moDefaultBorder = getBorder();
		setLayout(new FlowLayout());
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, 
			Object value, 
			boolean isSelected, 
			boolean hasFocus, int row, int column) 
			{
		Component oResult = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

		// The passed-in flag is replaced, so only the cell at the table's selected row and column
		// counts as selected, not every cell in the row.
		isSelected = table.getSelectedRow() == row && table.getSelectedColumn() == column;
		
		// Background is reset on each call because one component instance paints every cell.
		oResult.setBackground(Color.white);
		
		if (isSelected)
		{
			setBorder(moBlackBorder);
		}
		else
		{
			setBorder(moDefaultBorder);
		
			String sValue = value + "";
			if (sValue.length() == 0 && mbShowErrorColour)
			{
				oResult.setBackground(Color.pink);
			}
		}

		return oResult;
	}

	private boolean mbShowErrorColour = false;
	public void setShowErrorColour(boolean bShowErrorColour)
	{
		mbShowErrorColour = bShowErrorColour;
	}
}

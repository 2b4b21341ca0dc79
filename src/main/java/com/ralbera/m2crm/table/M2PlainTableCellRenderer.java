package com.ralbera.m2crm.table;

import java.awt.Rectangle;

import javax.swing.JLabel;

public interface M2PlainTableCellRenderer 
{
	/**
	 * For implementation to set the rendered value of a table cell.
	 * 
	 * @param label label to set the value to. 
	 * @param value
	 * @param row
	 * @param col
	 */
	public abstract void renderCell(JLabel label, Object value, int row, int col);
	
	/**
	 * Returns the bounds to use for the label in the given row, starting from the supplied
	 * position and width.
	 */
	public abstract Rectangle adjustBounds(JLabel label, int x, int y, int width, int row);
}

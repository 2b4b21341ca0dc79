package com.ralbera.m2crm.table;

import javax.swing.JComponent;

/**
 * Supplies per-column tool tip content for a table header.
 */
public abstract class ToolTipHeaderRenderer {
	
	/**
	 * Fills in the given tool tip component with the content to display
	 * for a particular column.
	 * 
	 * @param tip the tool tip component to fill in
	 * @param column the column index
	 */
	public abstract void createToolTip(JComponent tip, int column);
}

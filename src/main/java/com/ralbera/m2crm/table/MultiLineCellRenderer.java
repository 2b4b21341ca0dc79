package com.ralbera.m2crm.table;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

/**
 * Table renderer showing a text over several lines: line breaks in the text are kept and long
 * lines wrap at word ends.
 */
public class MultiLineCellRenderer extends JTextArea implements TableCellRenderer
{
	public MultiLineCellRenderer()
	{
		super();
		setLineWrap(true);
		setWrapStyleWord(true);
		setOpaque(true);
		setBorder(new EmptyBorder(1, 2, 1, 2));
	}

	/**
	 * Row height is not changed here. The table's row height decides how many wrapped lines are
	 * visible.
	 */
	public Component getTableCellRendererComponent(JTable oTable, Object oValue, boolean bSelected, boolean bFocused, int iRow, int iColumn)
	{
		// One instance renders every cell, so colours, font, border and text are reset on each
		// call.
		if (bSelected)
		{
			setForeground(oTable.getSelectionForeground());
			setBackground(oTable.getSelectionBackground());
		}
		else
		{
			setForeground(oTable.getForeground());
			setBackground(oTable.getBackground());
		}
		setFont(oTable.getFont());
		if (bFocused)
			setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
		else
			setBorder(new EmptyBorder(1, 2, 1, 2));
		setText(oValue == null ? "" : oValue.toString());
		return this;
	}
}

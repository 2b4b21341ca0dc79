package com.ralbera.m2crm.gui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.table.TableCellRenderer;

/**
 * Table renderer showing a text over several wrapped lines; the selected cell gets a black
 * border, and with error colour on an empty cell is shown pink (a mandatory value missing).
 */
public class TextAreaLineRenderer extends JTextArea implements TableCellRenderer
{
	private final Border moDefaultBorder = new EmptyBorder(1, 2, 1, 2);
	private final Border moBlackBorder = new LineBorder(Color.black);
	private boolean mbShowErrorColour = false;

	public TextAreaLineRenderer()
	{
		super();
		setLineWrap(true);
		setWrapStyleWord(true);
		setOpaque(true);
	}

	public Component getTableCellRendererComponent(JTable oTable, Object oValue, boolean bSelected, boolean bFocused, int iRow, int iColumn)
	{
		String sValue = oValue == null ? "" : oValue.toString();
		setText(sValue);
		setFont(oTable.getFont());
		setForeground(oTable.getForeground());
		// The background is reset on every call because the one renderer paints all cells and
		// would otherwise keep pink or another colour.
		setBackground(Color.white);
		// Only the single cell at the selected row and column gets the border. bSelected is not
		// used, as it may be true for every cell of a selected row.
		boolean bCellSelected = oTable.getSelectedRow() == iRow && oTable.getSelectedColumn() == iColumn;
		if (bCellSelected)
		{
			setBorder(moBlackBorder);
		}
		else
		{
			setBorder(moDefaultBorder);
			// The selected cell is never shown pink, even when empty.
			if (sValue.length() == 0 && mbShowErrorColour)
				setBackground(Color.pink);
		}
		return this;
	}

	public void setShowErrorColour(boolean bShowErrorColour)
	{
		mbShowErrorColour = bShowErrorColour;
	}
}

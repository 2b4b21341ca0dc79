package com.ralbera.m2crm.strategy;

import com.ralbera.m2crm.data.IndustryGroup;

import java.awt.Component;
import java.awt.Font;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Renderer of the industry group/sector combo, which lists each industry group followed by its
 * sectors: groups are shown in bold, sectors indented beneath them (not in the closed combo).
 */
public class IndustryGroupSectorRenderer extends DefaultListCellRenderer
{
	public IndustryGroupSectorRenderer()
	{
		super();
	}

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
	{
		Component oResult = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		// The font is derived from the list's font on each call because one renderer component is
		// reused for every cell.
		Font oFont = list.getFont();
		if (value instanceof IndustryGroup)
		{
			setFont(oFont.deriveFont(Font.BOLD));
		}
		else
		{
			// Sectors go back to the plain font, or a previous group's bold would carry over.
			setFont(oFont);
			// index is -1 for the closed combo's display
			if (value != null && index >= 0)
				setText("    " + getText());
		}
		return oResult;
	}
}

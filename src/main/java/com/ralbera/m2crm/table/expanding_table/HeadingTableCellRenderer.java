package com.ralbera.m2crm.table.expanding_table;

import com.ralbera.m2crm.table.ColourTableCellRenderer;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * Renderer of the heading and total rows of an ExpandingTable, whose text runs across the columns
 * of a column span: bold, left aligned, without cell border.
 */
public class HeadingTableCellRenderer extends ColourTableCellRenderer
{
	public HeadingTableCellRenderer()
	{
		super();
		setHorizontalAlignment(SwingConstants.LEFT);
	}

	public HeadingTableCellRenderer(int iFontSize)
	{
		super(iFontSize);
		setHorizontalAlignment(SwingConstants.LEFT);
	}

	public Component getTableCellRendererComponent(JTable oTable, Object oValue, boolean bIsSelected, boolean bHasFocus, int iRow, int iColumn)
	{
		// Bold is set again on every call, before the parent builds the component.
		setBold(true);
		Component oResult = super.getTableCellRendererComponent(oTable, oValue, bIsSelected, bHasFocus, iRow, iColumn);
		// Border and alignment are applied after the parent call, so they are the last settings
		// made. Other component types are returned unchanged.
		if (oResult instanceof JLabel)
		{
			((JLabel) oResult).setBorder(null);
			((JLabel) oResult).setHorizontalAlignment(SwingConstants.LEFT);
		}
		return oResult;
	}
}

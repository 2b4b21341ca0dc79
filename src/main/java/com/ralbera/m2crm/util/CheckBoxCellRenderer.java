/*
 * Draws table cells as a centred check box and reuses a single JCheckBox for every cell. The
 * superclass renders first so its background colour can be copied onto the check box. Subclasses
 * can override getAlignmentForRow and isCellEnabled to change alignment or disable cells.
 */
package com.ralbera.m2crm.util;

import com.ralbera.m2crm.table.ColourTableCellRenderer;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;

public class CheckBoxCellRenderer extends ColourTableCellRenderer
{
	private final JCheckBox component = new JCheckBox();

	public CheckBoxCellRenderer()
	{
		component.setHorizontalAlignment(JCheckBox.CENTER);
	}

	/**
	 * Overridable per row; it is applied on every render call, so it takes precedence over the
	 * constructor's alignment.
	 */
	public int getAlignmentForRow(int row) { return SwingConstants.CENTER; }

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		Component oResult = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

		component.setBackground(oResult.getBackground());
		component.setHorizontalAlignment(getAlignmentForRow(row));

		// Non-Boolean values are drawn unchecked.
		component.setSelected(value instanceof Boolean && ((Boolean)value).booleanValue());

        component.setEnabled(isCellEnabled(row, column));
        
		return component;
	}

    /**
     * Overridable hook; by default every cell is enabled.
     */
    public boolean isCellEnabled(int row, int column)
    {
        return true;
    }
}

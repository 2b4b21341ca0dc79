package com.ralbera.m2crm.util;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.SwingConstants;

/**
 * Table cell editor for a Boolean column: a check box centred in the cell that commits its value
 * as soon as it is clicked.
 */
public class CheckBoxCellEditor extends DefaultCellEditor
{
	public CheckBoxCellEditor()
	{
		super(new JCheckBox());
		JCheckBox oCheckBox = (JCheckBox) getComponent();
		oCheckBox.setHorizontalAlignment(SwingConstants.CENTER);
		// Opaque, so the editor paints over the whole cell.
		oCheckBox.setOpaque(true);
		// One click starts editing and toggles the box at once.
		setClickCountToStart(1);
	}
}

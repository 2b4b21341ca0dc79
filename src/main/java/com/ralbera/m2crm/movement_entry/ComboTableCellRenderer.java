package com.ralbera.m2crm.movement_entry;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * Renderer of the combo columns of the QuikEntry grids (type, currency, account, owner, category):
 * shows the value's text in the grid colours, and starts its combo editor as soon as an editable
 * cell gets the focus.
 */
public class ComboTableCellRenderer extends QuikMainGridRenderer
{
	private ComboTableCellEditor moEditor = null;

	public ComboTableCellRenderer( ComboTableCellEditor oEditor )
	{
		super( true );
		moEditor = oEditor;
	}

	public Component getTableCellRendererComponent( JTable table, Object oValue, boolean isSelected, boolean hasFocus, int row, int column )
	{
		Component oResult = super.getTableCellRendererComponent( table, oValue, isSelected, hasFocus, row, column );

		// Replaces the text the superclass set; a null value shows as an empty cell.
		setText( oValue == null ? "" : oValue.toString() );
		setHorizontalAlignment( SwingConstants.LEFT );
		setVerticalAlignment( SwingConstants.BOTTOM );

		// A focused, editable cell starts editing at once and hands keyboard focus to the combo's
		// edit field.
		if ( hasFocus && table.isCellEditable( row, column ) )
		{
			// This runs while painting, so editing starts as soon as the cell has focus, without a
			// key press or click.
			table.editCellAt( row, column );
			moEditor.getComboBox().getEditField().requestFocus();
		}

		return oResult;
	}
}

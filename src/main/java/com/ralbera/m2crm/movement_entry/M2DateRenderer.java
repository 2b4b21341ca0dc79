package com.ralbera.m2crm.movement_entry;

import com.ralbera.asset_components.M2Formatter;

import java.awt.Component;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * Renderer of the date column of the QuikEntry grid: shows the date in the grid colours, and
 * starts the date editor as soon as an editable cell gets the focus.
 */
public class M2DateRenderer extends QuikMainGridRenderer
{
	private DateTableCellEditor moEditor = null;

	public M2DateRenderer( DateTableCellEditor oEditor )
	{
		super( true );
		moEditor = oEditor;
	}

	public Component getTableCellRendererComponent( JTable table, Object oValue, boolean isSelected, boolean hasFocus, int row, int column )
	{
		Component oResult = super.getTableCellRendererComponent( table, oValue, isSelected, hasFocus, row, column );

		// Dates are shown through M2Formatter.formatDate, any other value by its toString, and
		// null as an empty cell.
		String sValue = "";
		if ( oValue instanceof Date )
		{
			sValue = M2Formatter.formatDate( (Date) oValue );
		}
		else if ( oValue != null )
		{
			sValue = oValue.toString();
		}
		setText( sValue );
		setHorizontalAlignment( SwingConstants.LEFT );
		setVerticalAlignment( SwingConstants.BOTTOM );

		// A focused, editable cell starts editing at once and hands keyboard focus to the date
		// field.
		if ( hasFocus && table.isCellEditable( row, column ) )
		{
			// This runs while painting, so editing starts as soon as the cell has focus, without a
			// key press or click.
			table.editCellAt( row, column );
			moEditor.getDateEditorPanel().getDateField().requestFocus();
		}

		return oResult;
	}
}

package com.ralbera.asset_components;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
* This is a renderer for amounts to be displayed in a JTable.
* It uses the M2Formatter to format the value before it is displayed.
*/
class AmountTableCellRenderer extends M2DefaultRenderer
{
	private Color moDefaultForegroundColor = null;

	private boolean mbIsEditable = false;

	/**
	 * Creates a new AmountTableCellRenderer.
	 */
	public AmountTableCellRenderer( boolean bColorSelectedRow )
	{
		super( bColorSelectedRow );

		// The foreground is captured once, because each render below overwrites it.
		moDefaultForegroundColor = getForeground();
	}

	/**
	 * This method shows negative values in red.
	 * 
	 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
	 */
	@Override
	public Component getTableCellRendererComponent( JTable table, Object oValue, boolean isSelected, boolean hasFocus, int row, int column )
	{
		Component oResult = super.getTableCellRendererComponent( table, oValue, isSelected, hasFocus, row, column );

		Color oForeground = moDefaultForegroundColor;
		
		// Concatenation turns a null value into the text "null" rather than throwing.
		String sValue = ( oValue + "" );

		try
		{
			double dValue = M2Formatter.parseNumber( sValue );
			
			if ( dValue < 0.0 )
			{
				oForeground = Color.red;
			}
		}
		catch( NumberFormatException e )
		{
		}

		// The white foreground for the selected row takes precedence over the red used for
		// negative values.
		if ( mbColorSelectedRow )
		{
			if ( table.getSelectedRow() == row )
			{
				oForeground = Color.white;
			}
		}
		
		sValue = M2Formatter.formatAmount( sValue );
		
		setText( sValue );
		setForeground( oForeground );
		setHorizontalAlignment( SwingConstants.RIGHT );
		setVerticalAlignment( SwingConstants.BOTTOM );

		// The same component is returned after its text, colour and alignment have been set.
		return oResult;
	}
}

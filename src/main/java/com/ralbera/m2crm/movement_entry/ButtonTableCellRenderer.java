/*
 * Renders each cell as one shared JButton numbered by row, and asks the table to start editing a
 * cell as soon as it has focus.
 */
package com.ralbera.m2crm.movement_entry;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class ButtonTableCellRenderer implements TableCellRenderer
{
	private final JButton moButton =  new JButton();
    
	public ButtonTableCellRenderer( String sLabel )
	{
		msLabel = sLabel;
		moButton.setText( sLabel );	
	}
	
	private String msLabel = "";
    
    public JButton getButton()
    {
    	return moButton;
    }
    
    public Component getTableCellRendererComponent( JTable oTable, Object oValue, boolean bIsSelected, boolean bHasFocus, int iRow, int iColumn )
	{
		if ( bHasFocus )
		{
			oTable.editCellAt( iRow, iColumn );
		}
		
		// Row numbers are 1-based, so row 0 shows "1", replacing the label set in the constructor.
		moButton.setText( (iRow + 1) + "" );
		return moButton;
	}

    
}

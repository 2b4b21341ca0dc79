/*
 * Draws amount cells right- and bottom-aligned through M2Formatter.formatAmount, colouring
 * negatives red and, when row colouring is on, the selected row white. A blank cell in a
 * CategoryEditorTable shows the selected movement's net difference instead. When this renderer is
 * editable, a focused cell immediately starts editing and focuses the paired editor's field.
 */
package com.ralbera.m2crm.movement_entry;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.m2crm.movement_entry.category_editor.CategoryEditorTable;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;

public class AmountTableCellRenderer extends QuikMainGridRenderer
{
	private Color moDefaultForegroundColor = null;
	private AmountTableCellEditor moEditor = null;
	
	private boolean mbIsEditable = false;
	
	public AmountTableCellRenderer( AmountTableCellEditor oEditor, boolean bColorSelectedRow, boolean bIsEditable )
	{
		super( bColorSelectedRow );
		mbIsEditable = bIsEditable;
		// Kept from construction because the renderer is reused for every cell, so each call
		// starts from this colour.
		moDefaultForegroundColor = getForeground(); 
		moEditor = oEditor;
	}
	
	public Component getTableCellRendererComponent( JTable table, Object oValue, boolean isSelected, boolean hasFocus, int row, int column )
    {
        Component oResult = super.getTableCellRendererComponent( table, oValue, isSelected, hasFocus, row, column );
        
        Color oForeground = moDefaultForegroundColor;
        if ( mbColorSelectedRow )
        {
			if ( table.getSelectedRow() == row )
			{
				oForeground = Color.white;
			}
		}

        String sValue = oValue + "";
		try
		{
			// Checked after the selection colour, so a negative amount stays red on the selected
			// row; text that does not parse keeps the earlier colour.
			double dValue = M2Formatter.parseNumber( sValue );
			if ( dValue < 0 )
			{
				oForeground = Color.red;
			}
		}
		catch ( NumberFormatException oEx )
		{

		}
        
		if ( sValue.length() == 0 )
		{
			if ( table instanceof CategoryEditorTable )
			{
				sValue = MovementEntryGUI.getInstance().getMovementEntryTable().getSelectedMovementNetDifference();
				// Any minus sign, as in "-12.50", marks the net difference red.
				if ( sValue.indexOf( "-" ) > -1 )
				{
					oForeground = Color.red;
				}
			}
		}		
		
		// Format as an amount
        sValue = M2Formatter.formatAmount( sValue );
        
        setText( sValue );
        setForeground( oForeground );
        setHorizontalAlignment( SwingConstants.RIGHT );        

		setVerticalAlignment( SwingConstants.BOTTOM );
        
		// Starting the edit on focus lets keyboard focus on the cell go straight into typing.
		if ( hasFocus && mbIsEditable )
        {
            table.editCellAt( row, column );
            moEditor.getAmountField().requestFocus();
        }
                
        return oResult;
    }
	
}

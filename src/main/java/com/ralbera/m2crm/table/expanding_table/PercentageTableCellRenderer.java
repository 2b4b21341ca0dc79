/*
 * Shows numeric cells as percentages, right-aligned at the bottom, in red when negative, or white
 * on a selected row when selected-row colouring is on. Zero is blank unless
 * setShowZeroValues(true) was called. Text that does not parse as a double keeps whatever the
 * superclass rendered.
 */
package com.ralbera.m2crm.table.expanding_table;

import com.ralbera.asset_components.M2Formatter;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;

public class PercentageTableCellRenderer extends ValuationTableCellRenderer
{

    public PercentageTableCellRenderer(ExpandingTable oTable)
    {
        super(oTable);
    }

	
	/**
	 * False by default, so zero values are blank.
	 */
	private boolean mbShowZeroValues = false;
	public void setShowZeroValues(boolean bShowZeroValues)
	{
		mbShowZeroValues = bShowZeroValues;
	}
	
	public Component getTableCellRendererComponent(JTable table, Object oValue, boolean isSelected, boolean hasFocus, int row, int column)
	{
		Component oResult = super.getTableCellRendererComponent(table, oValue, isSelected, hasFocus, row, column);
		
		// The value is taken as a string and parsed to see whether
		// it is a numeric amount
		
		String sValue = oValue + "";
        
        boolean bIsAmount = true;
        double dValue = 0d;
        try
        {
            dValue = Double.parseDouble(sValue);
        }
        catch (NumberFormatException e)
        {
            bIsAmount = false;
        }
        
		
		if (bIsAmount)
		{
			Color oForeground = null;
	        
	        if (mbColorSelectedRow && isSelected)
	        {
	            // If we are colouring out selected rows, then we are going to have
	            // to redefine some fonts
	            oForeground = Color.white;
	        }
	        else
	        {
	        	if (dValue < 0d)
	        	{
	        		oForeground = Color.red;
	        	}
	        }
	        
			// Negative zero also counts, since -0.0 == 0d is true.
			if ((dValue == 0d) && !mbShowZeroValues)
			{
				sValue = "";
			}
			else
			{
		        // The original string is formatted, not the parsed double.
		        sValue = M2Formatter.formatPercent(sValue);
			}
	        setText(sValue);
	        
	        // Without a chosen colour, the foreground stays as the superclass set it.
	        if (oForeground != null)
	        {
	            setForeground(oForeground);
	        }
		}
		
        setHorizontalAlignment(SwingConstants.RIGHT);
        setVerticalAlignment(SwingConstants.BOTTOM);     
		return oResult;
	}
}

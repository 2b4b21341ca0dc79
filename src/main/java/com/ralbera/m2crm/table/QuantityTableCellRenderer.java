/*
 * Renders numeric cells right-aligned at the bottom. Negatives are painted red, or white on a
 * selected row when selected-row colouring is on, and zeros are blank unless
 * setShowZeroValues(true) was called. Non-zero values go through setValue, which steps through
 * shorter quantity formats until the label fits the column. Text that does not parse as a double
 * keeps what the superclass set.
 */
package com.ralbera.m2crm.table;

import com.ralbera.m2crm.CRMFormatter;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;

public class QuantityTableCellRenderer extends ColourTableCellRenderer
{
	// Tries progressively shorter formats until the text fits the column width
	private void setValue(JTable oTable, int iColumn, double dValue)
	{
		int iColumnWidth = oTable.getColumnModel().getColumn(iColumn).getWidth();
		
		String sLevel1 = CRMFormatter.formatQuantity1(dValue);
		
		setText(sLevel1);
		// getPreferredSize reflects the text just set, so each level is measured before the next
		// is tried.
		if (getPreferredSize().getWidth() > iColumnWidth)
		{
			String sLevel2 = CRMFormatter.formatQuantity2(dValue);
			setText(sLevel2);
			
			// Values with a decimal part stop at level 2, even if it is too wide.
			if (!CRMFormatter.hasDecimalPart(dValue) && 
				getPreferredSize().getWidth() > iColumnWidth)
			{
				String sLevel3 = CRMFormatter.formatQuantity3(dValue);
				setText(sLevel3);
				if (getPreferredSize().getWidth() > iColumnWidth)
				{
					String sLevel4 = CRMFormatter.formatQuantity4(dValue);
					setText(sLevel4);
					if (getPreferredSize().getWidth() > iColumnWidth)
					{
						// If level 4 is still too wide, level 2 is shown again.
						setText(sLevel2);						
					}
				}
			}
		}
	}
	
	private boolean mbShowZeroValues = false;
	public void setShowZeroValues(boolean bShowZeroValues)
	{
		mbShowZeroValues = bShowZeroValues;
	}
	
	public Component getTableCellRendererComponent(JTable oTable, Object oValue, boolean bIsSelected, boolean bHasFocus, int iRow, int iColumn)
	{
		Component oResult = super.getTableCellRendererComponent(oTable, oValue, bIsSelected, bHasFocus, iRow, iColumn);
		
		// A null value becomes "null", which fails to parse, so it is treated as not an amount.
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
					
			if (mbColorSelectedRow && bIsSelected)
	        {
	            oForeground = Color.white;
	        }
	        else
	        {
	        	if (dValue < 0d)
	        	{
	        		oForeground = Color.red;
	        	}
	        }
	        
			if ((dValue == 0d) && !mbShowZeroValues)
			{
				setText("");
			}
			else
			{
				setValue(oTable, iColumn, dValue);
			}
	        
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

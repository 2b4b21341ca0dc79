/*
 * Draws cells of an ExpandingTable whose rows are PerformanceLineImpl items. When isName is set,
 * name cells of rows that have a parent group are right-aligned with two trailing spaces; all
 * other cells are left-aligned. A positive fontSize resizes the font, and text is always aligned
 * to the bottom.
 */
package com.ralbera.m2crm.performance;

import com.ralbera.m2crm.data_crm.PerformanceLineImpl;
import com.ralbera.m2crm.table.ColourTableCellRenderer;
import com.ralbera.m2crm.table.expanding_table.ExpandingTable;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;

public class PerformanceGroupAssetNameCellRenderer extends ColourTableCellRenderer
{
	private final float fontSize;
	private final boolean isName;

	public PerformanceGroupAssetNameCellRenderer(float fontSize, boolean isName)
	{
        this.fontSize = fontSize;
        this.isName = isName;
	}
	
	public Component getTableCellRendererComponent(JTable table, Object oValue, boolean isSelected, boolean hasFocus, int iRow, int iColumn)
    {
		// Casts with no check, so this renderer works only on an ExpandingTable holding
		// PerformanceLineImpl rows.
		ExpandingTable oTable = (ExpandingTable) table;
        PerformanceLineImpl oItem = (PerformanceLineImpl) oTable.getItem(iRow);

        if (isName && (oItem.getParent() != null))//asset cell under group
        {
        	setHorizontalAlignment(RIGHT);
        	
        	if (oValue instanceof String)
        	{
            	String text = (String) oValue;
            	text = text+"  ";
            	oValue = text;
        	}
        }
        else
        {
        	setHorizontalAlignment(LEFT);
        }
        
        Component oResult = super.getTableCellRendererComponent(table, oValue, isSelected, hasFocus, iRow, iColumn);

        // A fontSize of zero or less keeps the font the superclass chose.
        if (fontSize > 0)
        {
			Font font = oResult.getFont().deriveFont(fontSize);
			setFont(font);
			oResult.setFont(font);
        }
        
        setVerticalAlignment(BOTTOM);
        
        return oResult;
    }
}

package com.ralbera.m2crm.compliance.settings;

import com.ralbera.m2crm.data.SettingOverride;
import com.ralbera.m2crm.table.ColourTableCellRenderer;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;

/**
 * A cell renderer for the system setting table.
 */
public class SettingTableCellRenderer extends ColourTableCellRenderer
{
	private final SettingTable moSettingTable;

	public SettingTableCellRenderer(SettingTable oSettingTable)
	{
		moSettingTable = oSettingTable;
	}
	
	/**
	 * Override of the Swing method to potentially change foreground color for certain cells.
	 */
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		Component oResult = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

		// Selected rows keep the selection colours. Greying is only applied to unselected rows.
		if (!isSelected)
		{
			// The row index is used directly as a model index, which holds because the table adds
			// no sorter or filter.
			Object oSetting = moSettingTable.getInstance(row);
			
			//reset for this iteration
			boolean bIsDefaultSetting = true;

			if (oSetting instanceof SettingOverride)
			{
				bIsDefaultSetting = false;
			}

			// Anything other than a SettingOverride is treated as a default and greyed. A null row
			// is left alone.
			if ((oSetting != null) && bIsDefaultSetting)
			{
				oResult.setForeground(Color.gray);
			}
		}
		
		return oResult;
	}
}

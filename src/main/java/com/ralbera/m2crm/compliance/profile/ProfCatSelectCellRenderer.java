/*
 * Paints profile-category rows white, or pink when the row needs attention: its client profile is
 * missing mandatory data, or it has no profile but the category is mandatory. Each row's wrapper
 * is fetched from the owning table by the row index it is given, so the table's rows must line up
 * with its model's list.
 */
package com.ralbera.m2crm.compliance.profile;

import com.ralbera.m2crm.data.ClientProfile;
import com.ralbera.m2crm.data.ProfileCategory;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class ProfCatSelectCellRenderer 
extends DefaultTableCellRenderer 
{
	final ProfCatSelectTable moTable;

	public ProfCatSelectCellRenderer(ProfCatSelectTable oTable)
	{
		super();

		moTable = oTable;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, 
			Object value, 
			boolean isSelected, 
			boolean hasFocus, int row, int column) 
			{
		Component oResult = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

			// Selected cells keep the selection background set by the superclass.
			if (!isSelected) 
			{
				oResult.setBackground(Color.white);
				
				ClientProfileWrapper wrapper = moTable.getInstance(row);
				
				ProfileCategory oProfileCategory = wrapper.getCategory();
				ClientProfile oClientProfile = wrapper.getClientProfile();

				// When the profile is null the category is dereferenced, so rows without a profile
				// need a category.
				if ((oClientProfile != null && oClientProfile.isMissingMandatoryData())
					|| (oClientProfile == null && oProfileCategory.isMandatory()))
				{
					oResult.setBackground(Color.pink);
			}
		}

		return oResult;
	}
}

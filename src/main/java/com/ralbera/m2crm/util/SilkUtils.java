package com.ralbera.m2crm.util;

import java.util.List;

import javax.swing.JComboBox;

/**
 * Helpers of the group orders screens.
 */
public class SilkUtils
{
	private SilkUtils()
	{
	}

	/**
	 * Replaces the combo's items by the list's; selects the given item, or with null the first
	 * item (none when the list is empty).
	 */
	public static void fillComboBox(JComboBox oCombo, List oItems, Object oSelected)
	{
		// removeAllItems leaves the combo with no selection, so one is set again: the given item,
		// else the first item when there is one.
		oCombo.removeAllItems();
		if (oItems != null)
		{
			for (Object oItem : oItems)
				oCombo.addItem(oItem);
		}
		if (oSelected != null)
			oCombo.setSelectedItem(oSelected);
		else if (oCombo.getItemCount() > 0)
			oCombo.setSelectedIndex(0);
	}
}

package com.ralbera.m2crm.assetinfo.classification;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.UIManager;

/**
 * Renderer of the scheme access combo that greys out the access rules a scheme cannot be given
 * (Unrestricted), so the list shows which entries are enabled; the combo moves a selection of
 * such an entry back to the one before it.
 */
public class EnabledComboBoxRenderer extends DefaultListCellRenderer
{
	public EnabledComboBoxRenderer()
	{
		super();
	}

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
	{
		boolean bEnabled = isEnabledItem(value);
		// Entries that cannot be chosen never show the selection or focus highlight.
		Component oResult = super.getListCellRendererComponent(list, value, index, isSelected && bEnabled, cellHasFocus && bEnabled);
		if (!bEnabled)
			setForeground(UIManager.getColor("Label.disabledForeground"));
		return oResult;
	}

	private boolean isEnabledItem(Object value)
	{
		if (value instanceof ClassificationAccessRule)
			return !ClassificationAccessRule.ACCESS_UNRESTRICTED.equals(((ClassificationAccessRule) value).getCode());
		return true;
	}
}

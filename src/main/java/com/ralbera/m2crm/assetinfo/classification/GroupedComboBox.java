package com.ralbera.m2crm.assetinfo.classification;

import java.awt.Component;
import java.awt.Font;
import java.util.Collection;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.UIManager;

/**
 * Combo box whose items are arranged in groups: addDelimiter adds a group heading, shown in bold
 * and never selectable, and the items added after it are shown indented beneath it. Selecting a
 * heading selects the first item after it instead (or nothing when the group is empty). Other
 * entries of any type can be added with addItem.
 */
public class GroupedComboBox<T> extends JComboBox<Object>
{
	/**
	 * The group heading entry added by addDelimiter.
	 */
	private static class Delimiter
	{
		private final String msText;

		Delimiter(String sText)
		{
			msText = sText;
		}

		public String toString()
		{
			return msText;
		}
	}

	public GroupedComboBox()
	{
		super();
		setRenderer(new GroupedRenderer());
	}

	/**
	 * Adds a group heading.
	 */
	public void addDelimiter(String sText)
	{
		addItem(new Delimiter(sText));
		// Adding to an empty combo selects the new item. The heading selection is cleared through
		// the model, which bypasses the setSelectedItem override below.
		if (getSelectedItem() instanceof Delimiter)
			getModel().setSelectedItem(null);
	}

	/**
	 * Adds the items, in order, to the current group.
	 */
	public void addAll(Collection<? extends T> oItems)
	{
		if (oItems == null)
			return;
		for (T oItem : oItems)
			addItem(oItem);
	}

	/**
	 * A heading is never selected: the next item that is not a heading is selected in its place.
	 */
	public void setSelectedItem(Object oItem)
	{
		if (oItem instanceof Delimiter)
		{
			// Matching is by identity, since Delimiter does not override equals. Two headings with
			// the same text are still told apart.
			int iIndex = indexOf(oItem);
			Object oReplacement = null;
			// an empty group's heading is followed by the next heading: nothing to select
			if (iIndex >= 0 && iIndex + 1 < getItemCount() && !(getItemAt(iIndex + 1) instanceof Delimiter))
				oReplacement = getItemAt(iIndex + 1);
			// A heading with no item after it leaves the current selection unchanged.
			if (oReplacement == null)
				return;
			oItem = oReplacement;
		}
		super.setSelectedItem(oItem);
	}

	private int indexOf(Object oItem)
	{
		for (int i = 0; i < getItemCount(); i++)
		{
			if (getItemAt(i) == oItem)
				return i;
		}
		return -1;
	}

	/**
	 * Whether the item at the index belongs to a group, that is follows a heading.
	 */
	private boolean isGrouped(int iIndex)
	{
		// Every item after the first heading counts as grouped. Items added before any heading are
		// not indented.
		for (int i = iIndex - 1; i >= 0; i--)
		{
			if (getItemAt(i) instanceof Delimiter)
				return true;
		}
		return false;
	}

	private class GroupedRenderer extends DefaultListCellRenderer
	{
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
		{
			boolean bDelimiter = value instanceof Delimiter;
			// Focus is never drawn, and a heading is never drawn as selected.
			Component oResult = super.getListCellRendererComponent(list, value, index, isSelected && !bDelimiter, false);
			Font oFont = list.getFont();
			if (bDelimiter)
			{
				setFont(oFont.deriveFont(Font.BOLD));
				// Falls back to the normal foreground when the look and feel defines no disabled
				// colour.
				setForeground(UIManager.getColor("Label.disabledForeground") == null ? getForeground() : UIManager.getColor("Label.disabledForeground"));
			}
			else
			{
				setFont(oFont);
				// index is -1 for the closed combo's display, which shows no indent
				if (index >= 0 && isGrouped(index))
					setText("    " + getText());
			}
			return oResult;
		}
	}
}

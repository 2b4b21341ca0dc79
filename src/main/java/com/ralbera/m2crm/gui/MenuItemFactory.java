package com.ralbera.m2crm.gui;

import java.awt.Font;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JMenuItem;

/**
 * Makes the items of the screens' popup menus: plain items that run an action, and headers
 * (bold, not selectable) that title a group of items.
 */
public class MenuItemFactory
{
	/**
	 * This class only has static factory methods, so it is never instantiated.
	 */
	private MenuItemFactory()
	{
	}

	public static JMenuItem createMenuItem(ActionListener oListener, String sText)
	{
		return createMenuItem(oListener, sText, null);
	}

	public static JMenuItem createMenuItem(ActionListener oListener, String sText, Icon oIcon)
	{
		JMenuItem oItem = new JMenuItem(sText, oIcon);
		// A null listener gives an item with no action; a listener can still be added later.
		if (oListener != null)
			oItem.addActionListener(oListener);
		return oItem;
	}

	/** A bold item that cannot be picked, heading the items after it. */
	public static JMenuItem createMenuHeader(String sText)
	{
		JMenuItem oHeader = new JMenuItem(sText);
		oHeader.setFont(oHeader.getFont().deriveFont(Font.BOLD));
		oHeader.setEnabled(false);
		return oHeader;
	}
}

package com.ralbera.m2crm.gui;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * A button that looks and works like a combo box whose list is a (possibly nested) popup menu:
 * pressing it opens the menu under it, and the button shows the text of the item picked last.
 */
public class ComboBoxPopupMenu extends JButton
{
	private ScrollablePopupMenu moPopupMenu = null;

	public ComboBoxPopupMenu()
	{
		super();
		setHorizontalAlignment(SwingConstants.LEFT);
		// Text left of the icon, so the arrow sits at the right as in a combo box.
		setHorizontalTextPosition(SwingConstants.LEFT);
		setMargin(new Insets(0, 4, 0, 4));
		setFocusPainted(false);
		// The look and feel's descending sort icon serves as the arrow; without one the button
		// shows no arrow.
		Icon oArrow = UIManager.getIcon("Table.descendingSortIcon");
		if (oArrow != null)
			setIcon(oArrow);
		addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				showPopupMenu();
			}
		});
	}

	/** Opens the menu under the button. */
	public void showPopupMenu()
	{
		// Without a menu, or while the button is disabled, nothing opens.
		if (moPopupMenu != null && isEnabled())
			moPopupMenu.showUnder(this);
	}

	public void setPopupMenu(ScrollablePopupMenu oPopupMenu)
	{
		moPopupMenu = oPopupMenu;
	}

	public ScrollablePopupMenu getPopupMenu()
	{
		return moPopupMenu;
	}

	/** Picks the item: shows its text and runs its action. */
	public void selectItem(JMenuItem oItem)
	{
		if (oItem == null)
			return;
		// The text is set before the action runs, so the item's listeners already see the new
		// text.
		setText(oItem.getText());
		// Press time 0 fires the action at once, with no pressed-look delay.
		oItem.doClick(0);
	}

	/**
	 * Picks the n-th (from 1) enabled item of the menu, headers and separators not counted; does
	 * nothing when the menu has fewer.
	 */
	public void selectNthEnabledItem(int iNth)
	{
		if (moPopupMenu == null)
			return;
		int iCount = 0;
		for (JMenuItem oItem : moPopupMenu.getMenuItems())
		{
			if (oItem.isEnabled())
			{
				// Counting starts at 1, so an iNth of 0 or less never picks an item.
				iCount++;
				if (iCount == iNth)
				{
					selectItem(oItem);
					return;
				}
			}
		}
	}
}

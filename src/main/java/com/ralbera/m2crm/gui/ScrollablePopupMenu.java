package com.ralbera.m2crm.gui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

/**
 * The popup menu of a ComboBoxPopupMenu. Its items sit in a scroll pane, so a long list scrolls
 * instead of running off the screen; picking an item puts its text on the combo. With force
 * bottom set the menu always opens under the combo, else it opens above when there is no room
 * below.
 */
public class ScrollablePopupMenu extends JPopupMenu
{
	private static final int MAX_VISIBLE_HEIGHT = 400;

	private final ComboBoxPopupMenu moOwner;
	private final JPanel moItemPanel = new JPanel();
	private final JScrollPane moScrollPane;
	private final List<JMenuItem> moMenuItems = new ArrayList<JMenuItem>();
	private boolean mbForceBottom = false;

	public ScrollablePopupMenu(ComboBoxPopupMenu oOwner)
	{
		super();
		moOwner = oOwner;
		moItemPanel.setLayout(new BoxLayout(moItemPanel, BoxLayout.Y_AXIS));
		moScrollPane = new JScrollPane(moItemPanel, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		moScrollPane.setBorder(null);
		moScrollPane.getVerticalScrollBar().setUnitIncrement(16);
		// This is super.add because this class's own add puts components into the item panel
		// instead.
		super.add(moScrollPane);
	}

	/** Adds an item (or header, separator) to the list; picking a menu item closes the menu. */
	public Component add(Component oComponent)
	{
		moItemPanel.add(oComponent);
		// Submenus (JMenu) get no closing listener and are not listed in getMenuItems.
		if (oComponent instanceof JMenuItem && !(oComponent instanceof JMenu))
		{
			final JMenuItem oItem = (JMenuItem) oComponent;
			moMenuItems.add(oItem);
			// Added after the item's own listener, so it runs first (Swing calls the last added
			// listener first) and the item's listener may still change the combo text.
			oItem.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					if (moOwner != null)
						moOwner.setText(oItem.getText());
					setVisible(false);
				}
			});
		}
		return oComponent;
	}

	public JMenuItem add(JMenuItem oItem)
	{
		add((Component) oItem);
		return oItem;
	}

	/** The menu items in the order added. */
	public List<JMenuItem> getMenuItems()
	{
		// This is the internal list itself, so callers see later additions.
		return moMenuItems;
	}

	/** True when the item belongs to this menu. */
	public boolean containsMenuElement(JMenuItem oItem)
	{
		return oItem != null && moMenuItems.contains(oItem);
	}

	public void setForceBottom(boolean bForceBottom)
	{
		mbForceBottom = bForceBottom;
	}

	/** Opens the menu under (or, without room and force bottom, above) the component. */
	public void showUnder(Component oInvoker)
	{
		Dimension oItemsSize = moItemPanel.getPreferredSize();
		// The width covers both the invoker and the items plus a vertical scroll bar. For example,
		// an invoker 120 wide, items 150 wide and a bar 17 wide give 167.
		int iWidth = Math.max(oInvoker.getWidth(), oItemsSize.width + moScrollPane.getVerticalScrollBar().getPreferredSize().width);
		// The height is capped so taller lists scroll. For example, items 620 high give 400.
		int iHeight = Math.min(oItemsSize.height, MAX_VISIBLE_HEIGHT);
		moScrollPane.setPreferredSize(new Dimension(iWidth, iHeight + 2));
		pack();

		int iY = oInvoker.getHeight();
		// The screen position is only known while the invoker is showing; otherwise the menu opens
		// below.
		if (!mbForceBottom && oInvoker.isShowing())
		{
			Point oOnScreen = oInvoker.getLocationOnScreen();
			Rectangle oScreen = getScreenBounds(oInvoker);
			int iMenuHeight = getPreferredSize().height;
			// The menu moves above only if it overflows below and fits above. When it fits neither
			// way it stays below.
			if (oOnScreen.y + oInvoker.getHeight() + iMenuHeight > oScreen.y + oScreen.height
					&& oOnScreen.y - iMenuHeight >= oScreen.y)
				iY = -iMenuHeight;
		}
		show(oInvoker, 0, iY);
	}

	private Rectangle getScreenBounds(Component oInvoker)
	{
		GraphicsConfiguration oConfiguration = oInvoker.getGraphicsConfiguration();
		// Without a graphics configuration the whole screen size is used, with no insets taken
		// off.
		if (oConfiguration == null)
			return new Rectangle(Toolkit.getDefaultToolkit().getScreenSize());
		Rectangle oBounds = oConfiguration.getBounds();
		// Screen insets, such as a task bar, are taken off so the menu is not placed under them.
		Insets oInsets = Toolkit.getDefaultToolkit().getScreenInsets(oConfiguration);
		return new Rectangle(oBounds.x + oInsets.left, oBounds.y + oInsets.top,
				oBounds.width - oInsets.left - oInsets.right, oBounds.height - oInsets.top - oInsets.bottom);
	}
}

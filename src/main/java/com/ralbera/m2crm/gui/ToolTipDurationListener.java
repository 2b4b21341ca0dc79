package com.ralbera.m2crm.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ToolTipManager;

/**
 * Keeps tool tips up longer while the mouse is over a component that shows long tool tips (client
 * tables and names), and puts the usual delay back when it leaves. One shared instance.
 */
public class ToolTipDurationListener extends MouseAdapter
{
	/**
	 * 60000 ms keeps a tool tip up for one minute.
	 */
	private static final int LONG_DISMISS_DELAY = 60000;

	private static ToolTipDurationListener moInstance = null;

	private int miDefaultDismissDelay = ToolTipManager.sharedInstance().getDismissDelay();

	private ToolTipDurationListener()
	{
	}

	/**
	 * The method is synchronized so concurrent first calls still share one instance.
	 */
	public static synchronized ToolTipDurationListener getInstance()
	{
		if (moInstance == null)
			moInstance = new ToolTipDurationListener();
		return moInstance;
	}

	public void mouseEntered(MouseEvent e)
	{
		// The delay is read again on each entry, so a delay set elsewhere in the meantime is the
		// one restored on exit.
		miDefaultDismissDelay = ToolTipManager.sharedInstance().getDismissDelay();
		ToolTipManager.sharedInstance().setDismissDelay(LONG_DISMISS_DELAY);
	}

	public void mouseExited(MouseEvent e)
	{
		ToolTipManager.sharedInstance().setDismissDelay(miDefaultDismissDelay);
	}
}

package com.ralbera.m2crm.gui;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Lets the user drag a floating panel (a balloon or wizard panel) around its container with the
 * mouse; add it as mouse and mouse motion listener.
 */
public class PanelDragListener extends MouseAdapter
{
	private final Component moPanel;
	private Point moPressedOnScreen = null;
	private Point moPanelLocation = null;

	public PanelDragListener(Component oPanel)
	{
		moPanel = oPanel;
	}

	public void mousePressed(MouseEvent e)
	{
		moPressedOnScreen = e.getLocationOnScreen();
		moPanelLocation = moPanel.getLocation();
	}

	public void mouseReleased(MouseEvent e)
	{
		moPressedOnScreen = null;
	}

	public void mouseDragged(MouseEvent e)
	{
		// A drag with no press seen by this listener, or after the release, is ignored.
		if (moPressedOnScreen == null)
			return;
		Point oNow = e.getLocationOnScreen();
		// Screen coordinates are used because the panel moves under the mouse while dragging. For
		// example, a panel at (100,50) pressed at (400,300) and now at (420,290) moves to
		// (120,40).
		moPanel.setLocation(moPanelLocation.x + oNow.x - moPressedOnScreen.x,
				moPanelLocation.y + oNow.y - moPressedOnScreen.y);
	}
}

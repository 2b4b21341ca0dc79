package com.ralbera.m2crm.util;

import com.ralbera.gui.GUIManager;

import java.awt.Cursor;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JToggleButton;

/**
 * Small image toggle on the performance summary that says whether a row or column is included in
 * the print: a tick when selected (included), a cross when not.
 */
public class JImageButton extends JToggleButton
{
	private static final Icon INCLUDE_ICON = GUIManager.getIcon("/com/ralbera/m2crm/Tick.png");
	private static final Icon EXCLUDE_ICON = GUIManager.getIcon("/com/ralbera/m2crm/Cross.png");

	public JImageButton()
	{
		super();
		// Unselected shows the cross and selected shows the tick.
		setIcon(EXCLUDE_ICON);
		setSelectedIcon(INCLUDE_ICON);
		// Starts selected, so everything is included. This is set before a subclass adds its
		// listener, so a group button does not pass this first state down.
		setSelected(true);
		setBorderPainted(false);
		setContentAreaFilled(false);
		setFocusPainted(false);
		setMargin(new Insets(0, 0, 0, 0));
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}
}

package com.ralbera.m2crm.gui;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Passes the mouse events of a component on to its parent (so that dragging on the content of a
 * floating panel drags the panel); add it as mouse and mouse motion listener of the component.
 */
public class MouseDelegationListener extends MouseAdapter
{
	private final Component moComponent;

	public MouseDelegationListener(Component oComponent)
	{
		moComponent = oComponent;
	}

	private void delegate(MouseEvent e)
	{
		Component oParent = moComponent.getParent();
		// The event is converted into the parent's coordinates so the parent sees where on itself
		// the press or drag happened. With no parent the event is dropped.
		if (oParent != null)
			oParent.dispatchEvent(SwingUtilities.convertMouseEvent(moComponent, e, oParent));
	}

	public void mousePressed(MouseEvent e)
	{
		delegate(e);
	}

	public void mouseReleased(MouseEvent e)
	{
		delegate(e);
	}

	public void mouseDragged(MouseEvent e)
	{
		delegate(e);
	}
}

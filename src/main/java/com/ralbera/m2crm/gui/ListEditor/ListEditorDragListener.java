package com.ralbera.m2crm.gui.ListEditor;

import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

import furbelow.ListAnimator;

/**
 * Mouse listener of a ListEditor's list that lets the user drag an item to another place: it
 * passes the press, drag and release of the left button to the list animator, which shows the
 * items moving and finally moves the item in the list model.
 */
public class ListEditorDragListener extends MouseInputAdapter
{
	private final ListAnimator moAnimator;
	/**
	 * Drag and release only reach the animator after a left press; other buttons never start a
	 * drag.
	 */
	private boolean mbDragging = false;

	public ListEditorDragListener(ListAnimator oAnimator)
	{
		moAnimator = oAnimator;
	}

	public void mousePressed(MouseEvent e)
	{
		if (SwingUtilities.isLeftMouseButton(e))
		{
			mbDragging = true;
			moAnimator.startDrag(e.getPoint());
		}
	}

	public void mouseDragged(MouseEvent e)
	{
		if (mbDragging)
			moAnimator.drag(e.getPoint());
	}

	public void mouseReleased(MouseEvent e)
	{
		if (mbDragging)
		{
			// Cleared before endDrag, so a later release without a press is ignored.
			mbDragging = false;
			moAnimator.endDrag(e.getPoint());
		}
	}
}

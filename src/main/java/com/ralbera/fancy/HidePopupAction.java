/*
 * Clears the selection of the combo box that fired the action, then cancels and hides its popup if
 * the box is enabled.
 */
package com.ralbera.fancy;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;

//Class to implement hide popup behavior
class HidePopupAction extends AbstractAction
{
	public void actionPerformed(ActionEvent e)
	{
		// The event source must be a JComboBox, or this cast throws ClassCastException.
		JComboBox oComboBox = (JComboBox) e.getSource();
		oComboBox.setSelectedItem(null);
		if (oComboBox.isEnabled())
		{
			oComboBox.firePopupMenuCanceled();
			oComboBox.setPopupVisible(false);
		}
	}
}

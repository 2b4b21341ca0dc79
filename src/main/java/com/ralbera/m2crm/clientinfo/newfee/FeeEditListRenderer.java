package com.ralbera.m2crm.clientinfo.newfee;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.UIManager;

/**
 * Renderer of the fee agreement combos, whose first entry is a prompt ("Select Currency", "Select
 * Frequency" ...): the prompt is shown greyed, in the list and while it is the selection, so it
 * does not read as a chosen value.
 */
public class FeeEditListRenderer extends DefaultListCellRenderer
{
	public FeeEditListRenderer()
	{
		super();
	}

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
	{
		// The superclass returns this renderer itself, so a foreground set after the call colours
		// the returned component.
		Component oResult = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		// Applied after the superclass has set the normal or selection colour, so the prompt stays
		// grey even when highlighted.
		if (isPrompt(list, value, index))
			setForeground(UIManager.getColor("Label.disabledForeground"));
		return oResult;
	}

	/**
	 * The prompt is the first entry; index is -1 when the combo draws its selected value.
	 */
	private boolean isPrompt(JList list, Object value, int index)
	{
		if (index == 0)
			return true;
		// The size check avoids getElementAt(0) on an empty model. Any selected value equal to the
		// first entry is treated as the prompt.
		return index == -1 && value != null && list.getModel().getSize() > 0
				&& value.equals(list.getModel().getElementAt(0));
	}
}

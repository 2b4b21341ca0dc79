package com.ralbera.m2crm.util;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

/**
 * Print toggle of a group of rows: switching it switches all the group's own toggles (its sub
 * level buttons) the same way, and those can still be switched one by one.
 */
public class JGroupLevelImageButton extends JImageButton
{
	private List<JImageButton> moSubLevelButtons = new ArrayList<JImageButton>();

	public JGroupLevelImageButton()
	{
		super();
		addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				// Every state change is passed down, so the sub buttons follow the group;
				// switching a sub button leaves the group as it is.
				boolean bSelected = e.getStateChange() == ItemEvent.SELECTED;
				for (JImageButton oButton : moSubLevelButtons)
					oButton.setSelected(bSelected);
			}
		});
	}

	public void setSubLevelButtons(List<JImageButton> oSubLevelButtons)
	{
		// The given list itself is kept, so later changes to it take effect. Null gives an empty
		// list.
		moSubLevelButtons = oSubLevelButtons == null ? new ArrayList<JImageButton>() : oSubLevelButtons;
	}
}

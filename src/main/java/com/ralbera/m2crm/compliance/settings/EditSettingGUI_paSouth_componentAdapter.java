/*
 * Forwards resize events of the south button panel to EditSettingGUI.paSouth_componentResized,
 * which repositions the Back, Delete and Save buttons.
 */
package com.ralbera.m2crm.compliance.settings;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class EditSettingGUI_paSouth_componentAdapter extends ComponentAdapter
{
	EditSettingGUI adaptee;

	EditSettingGUI_paSouth_componentAdapter(EditSettingGUI adaptee)
	{
		this.adaptee = adaptee;
	}

	public void componentResized(ComponentEvent e)
	{
		adaptee.paSouth_componentResized(e);
	}
}

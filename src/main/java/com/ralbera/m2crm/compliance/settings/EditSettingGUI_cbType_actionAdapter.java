/*
 * Forwards the type combo's action events to EditSettingGUI.cbType_actionPerformed, which relabels
 * the form for the chosen type.
 */
package com.ralbera.m2crm.compliance.settings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditSettingGUI_cbType_actionAdapter implements ActionListener
{
	EditSettingGUI adaptee;

	EditSettingGUI_cbType_actionAdapter(EditSettingGUI adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.cbType_actionPerformed(e);
	}
}

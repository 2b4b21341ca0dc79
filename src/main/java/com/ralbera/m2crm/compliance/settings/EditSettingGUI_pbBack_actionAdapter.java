/*
 * Forwards the Back button's action events to EditSettingGUI.pbBack_actionPerformed, which hides
 * the dialog without saving anything.
 */
package com.ralbera.m2crm.compliance.settings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditSettingGUI_pbBack_actionAdapter implements ActionListener
{
	EditSettingGUI adaptee;

	EditSettingGUI_pbBack_actionAdapter(EditSettingGUI adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.pbBack_actionPerformed(e);
	}
}

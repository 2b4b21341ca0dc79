/*
 * Forwards the Save button's action events to EditSettingGUI.pbSave_actionPerformed, which
 * validates, saves and then closes the dialog.
 */
package com.ralbera.m2crm.compliance.settings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditSettingGUI_pbSave_actionAdapter implements ActionListener
{
	EditSettingGUI adaptee;

	EditSettingGUI_pbSave_actionAdapter(EditSettingGUI adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.pbSave_actionPerformed(e);
	}
}

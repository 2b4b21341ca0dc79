/*
 * Forwards the Delete button's action events to EditSettingGUI.pbDelete_actionPerformed, which
 * confirms and then deletes the loaded setting.
 */
package com.ralbera.m2crm.compliance.settings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditSettingGUI_pbDelete_actionAdapter implements ActionListener
{
	EditSettingGUI adaptee;

	EditSettingGUI_pbDelete_actionAdapter(EditSettingGUI adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.pbDelete_actionPerformed(e);
	}
}

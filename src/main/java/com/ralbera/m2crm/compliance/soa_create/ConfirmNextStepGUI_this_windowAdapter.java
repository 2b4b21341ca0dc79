/*
 * Forwards the window-closing event of a ConfirmNextStepGUI to its this_windowClosing method;
 * other window events fall to WindowAdapter's empty defaults.
 */
package com.ralbera.m2crm.compliance.soa_create;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ConfirmNextStepGUI_this_windowAdapter extends WindowAdapter
{
	ConfirmNextStepGUI adaptee;

	ConfirmNextStepGUI_this_windowAdapter(ConfirmNextStepGUI adaptee)
	{
		this.adaptee = adaptee;
	}

	public void windowClosing(WindowEvent e)
	{
		adaptee.this_windowClosing(e);
	}
}

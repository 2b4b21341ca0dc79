/*
 * Forwards Save button events to pbSave_actionPerformed on the DocumentEventGUI that was passed to
 * its constructor.
 */
package com.ralbera.m2crm.compliance;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DocumentEventGUI_pbSave_actionAdapter implements ActionListener
{
	DocumentEventGUI adaptee;

	DocumentEventGUI_pbSave_actionAdapter(DocumentEventGUI adaptee)
	{
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e)
	{
		adaptee.pbSave_actionPerformed(e);
	}
}

/*
 * Forwards Delete button events to DocumentEventGUI.pbDelete_actionPerformed, which runs the
 * dialog's confirm-then-delete flow.
 */
package com.ralbera.m2crm.compliance;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DocumentEventGUI_pbDelete_actionAdapter implements ActionListener
{
	DocumentEventGUI adaptee;

	DocumentEventGUI_pbDelete_actionAdapter(DocumentEventGUI adaptee)
	{
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e)
	{
		adaptee.pbDelete_actionPerformed(e);
	}
}

/*
 * Forwards Back button events to DocumentEventGUI.pbBack_actionPerformed on the dialog passed in,
 * which hides that dialog.
 */
package com.ralbera.m2crm.compliance;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DocumentEventGUI_pbBack_actionAdapter implements ActionListener
{
	DocumentEventGUI adaptee;

	DocumentEventGUI_pbBack_actionAdapter(DocumentEventGUI adaptee)
	{
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e)
	{
		adaptee.pbBack_actionPerformed(e);
	}
}

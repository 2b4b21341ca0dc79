/*
 * Forwards action events from the Delete Event button to pbDeleteEvent_actionPerformed on the
 * DocumentEventDisplayPanel passed to its constructor.
 */
package com.ralbera.m2crm.compliance;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DocumentEventDisplayPanel_pbDeleteEvent_actionAdapter implements ActionListener
{
	DocumentEventDisplayPanel adaptee;

	DocumentEventDisplayPanel_pbDeleteEvent_actionAdapter(DocumentEventDisplayPanel adaptee)
	{
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e)
	{
		adaptee.pbDeleteEvent_actionPerformed(e);
	}
}

/*
 * Forwards Delete Event button clicks to the panel's package-private
 * pbDeleteEvent_actionPerformed, which the same package lets it reach, and that method then
 * deletes through the parent panel.
 */
package com.ralbera.m2crm.compliance;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DocumentEventDispatchedDisplayPanel_pbDeleteEvent_actionAdapter
		implements ActionListener {
	DocumentEventDispatchedDisplayPanel adaptee;

	DocumentEventDispatchedDisplayPanel_pbDeleteEvent_actionAdapter(
			DocumentEventDispatchedDisplayPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.pbDeleteEvent_actionPerformed(e);
	}
}

/*
 * Forwards each action event from the Delete Event button to the display panel's delete handler,
 * which passes it on to the parent panel.
 */
package com.ralbera.m2crm.compliance.profile_update;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProfileUpdateDisplayPanel_pbDeleteEvent_actionAdapter implements ActionListener {

	ProfileUpdateDisplayPanel adaptee;

	ProfileUpdateDisplayPanel_pbDeleteEvent_actionAdapter(ProfileUpdateDisplayPanel adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.pbDeleteEvent_actionPerformed(e);
	}
}

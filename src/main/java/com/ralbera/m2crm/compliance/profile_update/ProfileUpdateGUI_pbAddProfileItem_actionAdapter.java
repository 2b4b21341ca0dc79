/*
 * Forwards each action event from the add profile item button to the handler method in
 * ProfileUpdateGUI.
 */
package com.ralbera.m2crm.compliance.profile_update;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProfileUpdateGUI_pbAddProfileItem_actionAdapter implements ActionListener {

	ProfileUpdateGUI adaptee;

	ProfileUpdateGUI_pbAddProfileItem_actionAdapter(ProfileUpdateGUI adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.pbAddProfileItem_actionPerformed(e);
	}
}

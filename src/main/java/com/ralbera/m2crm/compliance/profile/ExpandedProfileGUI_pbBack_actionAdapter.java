/*
 * Forwards Back button clicks to ExpandedProfileGUI.pbBack_actionPerformed, which hides the
 * dialog.
 */
package com.ralbera.m2crm.compliance.profile;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExpandedProfileGUI_pbBack_actionAdapter implements ActionListener {
	ExpandedProfileGUI adaptee;

	ExpandedProfileGUI_pbBack_actionAdapter(ExpandedProfileGUI adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.pbBack_actionPerformed(e);
	}
}

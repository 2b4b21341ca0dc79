/*
 * Passes every action event it receives to the panel given at construction, by calling its
 * pbUpdateProfile_actionPerformed method.
 */
package com.ralbera.m2crm.compliance.client_knowledge;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class KnowYourClientPanel_pbUpdateProfile_actionAdapter implements ActionListener {
	KnowYourClientPanel adaptee;

	KnowYourClientPanel_pbUpdateProfile_actionAdapter(KnowYourClientPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.pbUpdateProfile_actionPerformed(e);
	}
}

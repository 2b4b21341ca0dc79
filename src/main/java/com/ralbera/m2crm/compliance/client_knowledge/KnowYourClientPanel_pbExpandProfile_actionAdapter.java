/*
 * Passes every action event it receives to the panel given at construction, by calling its
 * pbExpandProfile_actionPerformed method.
 */
package com.ralbera.m2crm.compliance.client_knowledge;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class KnowYourClientPanel_pbExpandProfile_actionAdapter implements ActionListener {
	KnowYourClientPanel adaptee;

	KnowYourClientPanel_pbExpandProfile_actionAdapter(KnowYourClientPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.pbExpandProfile_actionPerformed(e);
	}
}

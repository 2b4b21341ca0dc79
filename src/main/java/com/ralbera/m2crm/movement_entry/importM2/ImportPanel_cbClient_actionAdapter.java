/*
 * Forwards each action event it receives to cbClient_actionPerformed on the ImportPanel passed to
 * its constructor, keeping no other state.
 */
package com.ralbera.m2crm.movement_entry.importM2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImportPanel_cbClient_actionAdapter implements ActionListener {
	ImportPanel adaptee;

	ImportPanel_cbClient_actionAdapter(ImportPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.cbClient_actionPerformed(e);
	}
}

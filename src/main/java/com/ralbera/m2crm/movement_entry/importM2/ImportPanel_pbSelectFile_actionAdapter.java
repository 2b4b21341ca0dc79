/*
 * Forwards each action event it receives to pbSelectFile_actionPerformed on the ImportPanel passed
 * to its constructor.
 */
package com.ralbera.m2crm.movement_entry.importM2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImportPanel_pbSelectFile_actionAdapter implements ActionListener {
	ImportPanel adaptee;

	ImportPanel_pbSelectFile_actionAdapter(ImportPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.pbSelectFile_actionPerformed(e);
	}
}

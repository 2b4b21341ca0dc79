/*
 * Forwards Open Document button clicks to the panel's package-private
 * pbOpenWordDoc_actionPerformed, which opens the selected row while showing a wait cursor.
 */
package com.ralbera.m2crm.compliance;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DocumentEventDispatchedDisplayPanel_pbOpenWordDoc_actionAdapter
		implements ActionListener {
	DocumentEventDispatchedDisplayPanel adaptee;

	DocumentEventDispatchedDisplayPanel_pbOpenWordDoc_actionAdapter(
			DocumentEventDispatchedDisplayPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.pbOpenWordDoc_actionPerformed(e);
	}
}

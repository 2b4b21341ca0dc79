/*
 * Forwards each action event from SupervisorViewPanel's view combo to that panel's package-private
 * cbView_actionPerformed, so both must share the package.
 */
package com.ralbera.m2crm.compliance;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SupervisorViewPanel_cbView_actionAdapter
    implements ActionListener {
	SupervisorViewPanel adaptee;

	SupervisorViewPanel_cbView_actionAdapter(SupervisorViewPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.cbView_actionPerformed(e);
	}
}

/*
 * Forwards each action event from SelectEventTypePanel's event-type combo to that panel's
 * package-private cbEventType_actionPerformed, so it must stay in the same package.
 */
package com.ralbera.m2crm.compliance;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectEventTypePanel_cbEventType_actionAdapter
    implements ActionListener {
	SelectEventTypePanel adaptee;

	SelectEventTypePanel_cbEventType_actionAdapter(SelectEventTypePanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.cbEventType_actionPerformed(e);
	}
}

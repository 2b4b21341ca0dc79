/*
 * Passes resize events to the panel given at construction through this_componentResized; other
 * component events are ignored.
 */
package com.ralbera.m2crm.compliance.client_knowledge;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class KnowYourClientPanel_this_componentAdapter extends ComponentAdapter {
	KnowYourClientPanel adaptee;

	KnowYourClientPanel_this_componentAdapter(KnowYourClientPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void componentResized(ComponentEvent e) {
		adaptee.this_componentResized(e);
	}
}

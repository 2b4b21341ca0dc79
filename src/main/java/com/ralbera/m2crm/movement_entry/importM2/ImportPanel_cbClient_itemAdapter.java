/*
 * Forwards each item state change it receives to cbClient_itemStateChanged on the ImportPanel
 * given at construction.
 */
package com.ralbera.m2crm.movement_entry.importM2;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ImportPanel_cbClient_itemAdapter implements ItemListener {
	ImportPanel adaptee;

	ImportPanel_cbClient_itemAdapter(ImportPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void itemStateChanged(ItemEvent e) {
		adaptee.cbClient_itemStateChanged(e);
	}
}

/*
 * Forwards each item state change of the client combo box to the handler method in
 * ProfileUpdateGUI.
 */
package com.ralbera.m2crm.compliance.profile_update;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ProfileUpdateGUI_cbClient_itemAdapter implements ItemListener {

	ProfileUpdateGUI adaptee;

	ProfileUpdateGUI_cbClient_itemAdapter(ProfileUpdateGUI adaptee) {
		this.adaptee = adaptee;
	}
	public void itemStateChanged(ItemEvent e) {
		adaptee.cbClient_itemStateChanged(e);
	}
}

/*
 * Forwards each item state change of the profile item class combo box to the handler method in
 * ProfileUpdateGUI.
 */
package com.ralbera.m2crm.compliance.profile_update;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ProfileUpdateGUI_cbProfileItemClass_itemAdapter implements ItemListener {

	ProfileUpdateGUI adaptee;

	ProfileUpdateGUI_cbProfileItemClass_itemAdapter(ProfileUpdateGUI adaptee) {
		this.adaptee = adaptee;
	}
	public void itemStateChanged(ItemEvent e) {
		adaptee.cbProfileItemClass_itemStateChanged(e);
	}
}

/*
 * Passes each action event it receives to the dialog's rb_actionPerformed method, using the dialog
 * given at construction.
 */
package com.ralbera.asset_components;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrivateAssetSearchDialog_rb_actionAdapter implements ActionListener{
	PrivateAssetSearchDialog adaptee;

	PrivateAssetSearchDialog_rb_actionAdapter(PrivateAssetSearchDialog adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.rb_actionPerformed(e);
	}
}

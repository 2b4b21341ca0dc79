/*
 * Passes each action event it receives to the dialog's pbSelect_actionPerformed method, using the
 * dialog given at construction.
 */
package com.ralbera.asset_components;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrivateAssetSearchDialog_pbSelect_actionAdapter implements ActionListener {
	PrivateAssetSearchDialog adaptee;

	PrivateAssetSearchDialog_pbSelect_actionAdapter(PrivateAssetSearchDialog adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.pbSelect_actionPerformed(e);
	}
}

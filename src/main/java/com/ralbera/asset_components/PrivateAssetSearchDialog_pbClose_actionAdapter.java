/*
 * Passes each action event it receives to the dialog's pbClose_actionPerformed method, using the
 * dialog given at construction.
 */
package com.ralbera.asset_components;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrivateAssetSearchDialog_pbClose_actionAdapter implements
		ActionListener {

	PrivateAssetSearchDialog adaptee;

	PrivateAssetSearchDialog_pbClose_actionAdapter(
			PrivateAssetSearchDialog adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.pbClose_actionPerformed(e);
	}
}

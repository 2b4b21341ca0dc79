/*
 * Passes each action event it receives to the dialog's pbReset_actionPerformed method, using the
 * dialog given at construction.
 */
package com.ralbera.asset_components;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrivateAssetSearchDialog_pbReset_actionAdapter implements ActionListener {
		PrivateAssetSearchDialog adaptee;

		PrivateAssetSearchDialog_pbReset_actionAdapter(PrivateAssetSearchDialog adaptee) {
			this.adaptee = adaptee;
		}

		public void actionPerformed(ActionEvent e) {
			adaptee.pbReset_actionPerformed(e);
		}
	}

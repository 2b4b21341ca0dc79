/*
 * Routes the Back button's action events to ViewMovementListDialog.pbBack_actionPerformed, which
 * hides the list dialog without disposing it.
 */
package com.ralbera.m2crm.view_movement;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ViewMovementListDialog_pbBack_actionAdapter implements ActionListener {
	ViewMovementListDialog adaptee;

	ViewMovementListDialog_pbBack_actionAdapter(ViewMovementListDialog adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.pbBack_actionPerformed(e);
	}
}

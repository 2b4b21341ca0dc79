/*
 * Forwards Back button clicks to the owning ViewMovementDialog's pbBack_actionPerformed, which
 * hides that dialog.
 */
package com.ralbera.m2crm.view_movement;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ViewMovementDialog_pbBack_actionAdapter implements ActionListener {
	ViewMovementDialog adaptee;

	ViewMovementDialog_pbBack_actionAdapter(ViewMovementDialog adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.pbBack_actionPerformed(e);
	}
}

/*
 * Forwards each action event it receives to the movement control panel's handler for the
 * hide-control-panel button.
 */
package com.ralbera.m2crm.mvmts;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MovementControlPanel_pbHideControlPanel_actionAdapter implements ActionListener {

	MovementControlPanel adaptee;

	MovementControlPanel_pbHideControlPanel_actionAdapter(MovementControlPanel adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.pbHideControlPanel_actionPerformed(e);
	}
}

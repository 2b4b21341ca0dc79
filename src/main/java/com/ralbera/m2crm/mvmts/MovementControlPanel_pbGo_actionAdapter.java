/*
 * Forwards each action event it receives to the movement control panel's handler for the go
 * button.
 */
package com.ralbera.m2crm.mvmts;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MovementControlPanel_pbGo_actionAdapter implements ActionListener {

	MovementControlPanel adaptee;

	MovementControlPanel_pbGo_actionAdapter(MovementControlPanel adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.pbGo_actionPerformed(e);
	}
}

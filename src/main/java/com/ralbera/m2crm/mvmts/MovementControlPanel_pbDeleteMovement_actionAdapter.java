/*
 * Forwards each action event it receives to the movement control panel's handler for the
 * delete-movement button.
 */
package com.ralbera.m2crm.mvmts;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MovementControlPanel_pbDeleteMovement_actionAdapter implements ActionListener {

	MovementControlPanel adaptee;

	MovementControlPanel_pbDeleteMovement_actionAdapter(MovementControlPanel adaptee) {
		this.adaptee = adaptee;
	}
	
	public void actionPerformed(ActionEvent e) {
		adaptee.pbDeleteMovement_actionPerformed(e);
	}
}

/*
 * Forwards each action event it receives to the movement control panel's handler for the to-date
 * button.
 */
package com.ralbera.m2crm.mvmts;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MovementControlPanel_pbToDate_actionAdapter implements ActionListener {

	MovementControlPanel adaptee;

	MovementControlPanel_pbToDate_actionAdapter(MovementControlPanel adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.pbToDate_actionPerformed(e);
	}
}

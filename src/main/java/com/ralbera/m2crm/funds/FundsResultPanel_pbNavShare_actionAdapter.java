/*
 * Forwards each action event from the button it listens to into pbNavShare_actionPerformed on the
 * FundsResultPanel given at construction.
 */
package com.ralbera.m2crm.funds;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FundsResultPanel_pbNavShare_actionAdapter implements ActionListener {
	private FundsResultPanel adaptee;
	FundsResultPanel_pbNavShare_actionAdapter(FundsResultPanel adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.pbNavShare_actionPerformed(e);
	}
}

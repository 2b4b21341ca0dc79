/*
 * Forwards each action event from the button it listens to into pbInsertCost_actionPerformed on
 * the FundsResultPanel given at construction.
 */
package com.ralbera.m2crm.funds;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FundsResultPanel_pbInsertCost_actionAdapter implements ActionListener {
	private FundsResultPanel adaptee;
	FundsResultPanel_pbInsertCost_actionAdapter(FundsResultPanel adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.pbInsertCost_actionPerformed(e);
	}
}

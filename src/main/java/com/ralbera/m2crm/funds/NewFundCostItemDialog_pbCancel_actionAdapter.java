/*
 * Forwards each action event from the cancel button to pbCancel_actionPerformed on the
 * NewFundCostItemDialog given at construction.
 */
package com.ralbera.m2crm.funds;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NewFundCostItemDialog_pbCancel_actionAdapter implements ActionListener {
	private NewFundCostItemDialog adaptee;

	NewFundCostItemDialog_pbCancel_actionAdapter(NewFundCostItemDialog adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.pbCancel_actionPerformed(e);
	}
}

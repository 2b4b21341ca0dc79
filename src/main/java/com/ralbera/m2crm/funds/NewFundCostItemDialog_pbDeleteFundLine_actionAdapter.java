/*
 * Forwards each action event from the delete button to pbDeleteFundLine_actionPerformed on the
 * NewFundCostItemDialog given at construction.
 */
package com.ralbera.m2crm.funds;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NewFundCostItemDialog_pbDeleteFundLine_actionAdapter implements ActionListener {
	private NewFundCostItemDialog adaptee;

	NewFundCostItemDialog_pbDeleteFundLine_actionAdapter(NewFundCostItemDialog adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.pbDeleteFundLine_actionPerformed(e);
	}
}

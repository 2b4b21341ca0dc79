/*
 * Forwards each action event from the update button to pbUpdateFundLine_actionPerformed on the
 * NewFundCostItemDialog given at construction.
 */
package com.ralbera.m2crm.funds;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NewFundCostItemDialog_pbUpdateFundLine_actionAdapter implements ActionListener {
	private NewFundCostItemDialog adaptee;

	NewFundCostItemDialog_pbUpdateFundLine_actionAdapter(NewFundCostItemDialog adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.pbUpdateFundLine_actionPerformed(e);
	}
}

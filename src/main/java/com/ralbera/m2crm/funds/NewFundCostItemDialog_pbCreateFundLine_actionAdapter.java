/*
 * Forwards each action event from the create button to pbCreateFundCostItem_actionPerformed, whose
 * name differs from this adapter's, on the given dialog.
 */
package com.ralbera.m2crm.funds;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NewFundCostItemDialog_pbCreateFundLine_actionAdapter implements ActionListener {
	private NewFundCostItemDialog adaptee;

	NewFundCostItemDialog_pbCreateFundLine_actionAdapter(NewFundCostItemDialog adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.pbCreateFundCostItem_actionPerformed(e);
	}
}

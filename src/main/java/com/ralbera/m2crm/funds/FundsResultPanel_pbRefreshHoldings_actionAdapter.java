/*
 * Forwards each action event from the button it listens to into pbRefreshHoldings_actionPerformed
 * on the FundsResultPanel given at construction.
 */
package com.ralbera.m2crm.funds;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FundsResultPanel_pbRefreshHoldings_actionAdapter implements ActionListener {
	private FundsResultPanel adaptee;
	FundsResultPanel_pbRefreshHoldings_actionAdapter(FundsResultPanel adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.pbRefreshHoldings_actionPerformed(e);
	}
}

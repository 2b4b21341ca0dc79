/*
 * Forwards the Back button's action events to the dialog's pbBack_actionPerformed, using the
 * dialog reference passed in at construction.
 */
package com.ralbera.m2crm.performance;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * performance asset expand dialog pb back action adapter
 */
class PerformanceAssetExpandDialog_pbBack_actionAdapter
	implements ActionListener {
	PerformanceAssetExpandDialog adaptee;
	PerformanceAssetExpandDialog_pbBack_actionAdapter(
		PerformanceAssetExpandDialog adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.pbBack_actionPerformed(e);
	}
}

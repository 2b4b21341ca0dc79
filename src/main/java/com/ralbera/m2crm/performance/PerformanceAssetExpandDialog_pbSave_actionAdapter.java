/*
 * Forwards the Save button's action events to the dialog's pbSave_actionPerformed, using the
 * dialog reference passed in at construction.
 */
package com.ralbera.m2crm.performance;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * performance asset expand dialog pb save action adapter
 */
class PerformanceAssetExpandDialog_pbSave_actionAdapter
	implements ActionListener {
	PerformanceAssetExpandDialog adaptee;
	PerformanceAssetExpandDialog_pbSave_actionAdapter(
		PerformanceAssetExpandDialog adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.pbSave_actionPerformed(e);
	}
}

/*
 * Adapts ActionListener so that every action event it receives is passed unchanged to
 * pbValuationCurrency_actionPerformed on the PerformanceSummaryPanel given at construction.
 */
package com.ralbera.m2crm.performance;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PerformanceSummaryPanel_pbValuationCurrency_actionAdapter implements ActionListener {
	PerformanceSummaryPanel adaptee;

	PerformanceSummaryPanel_pbValuationCurrency_actionAdapter(PerformanceSummaryPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.pbValuationCurrency_actionPerformed(e);
	}
}

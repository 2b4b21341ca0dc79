/*
 * Extends MouseAdapter so that only clicks are passed on, to laPercentIcon_mouseClicked on the
 * PerformanceSummaryPanel2 given at construction.
 */
package com.ralbera.m2crm.performance;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PerformanceSummaryPanel2_laPercentIcon_mouseAdapter extends MouseAdapter {
	private PerformanceSummaryPanel2 adaptee;

	PerformanceSummaryPanel2_laPercentIcon_mouseAdapter(PerformanceSummaryPanel2 adaptee) {
		this.adaptee = adaptee;
	}

	public void mouseClicked(MouseEvent e) {
		this.adaptee.laPercentIcon_mouseClicked(e);
	}
}

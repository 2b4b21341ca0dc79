/*
 * Adapts ActionListener so that every action event it receives is passed unchanged to
 * ckCapitalFlow_actionPerformed on the PerformancePrintSettingGUI given at construction.
 */
package com.ralbera.m2crm.performance;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PerformancePrintSettingGUI_ckCapitalFlow_actionAdapter implements
		ActionListener {

	PerformancePrintSettingGUI adaptee;
	
	PerformancePrintSettingGUI_ckCapitalFlow_actionAdapter(PerformancePrintSettingGUI adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.ckCapitalFlow_actionPerformed(e);
	}

}

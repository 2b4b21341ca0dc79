/*
 * Adapts ActionListener so that every action event it receives is passed unchanged to
 * pbContinue_actionPerformed on the PerformancePrintSettingGUI given at construction.
 */
package com.ralbera.m2crm.performance;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PerformancePrintSettingGUI_pbContinue_actionAdapter implements
		ActionListener {

	PerformancePrintSettingGUI adaptee;
	
	PerformancePrintSettingGUI_pbContinue_actionAdapter(PerformancePrintSettingGUI adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.pbContinue_actionPerformed(e);
		
	}
}

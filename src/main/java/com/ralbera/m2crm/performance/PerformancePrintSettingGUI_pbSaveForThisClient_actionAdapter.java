/*
 * Adapts ActionListener so that every action event it receives is passed unchanged to
 * pbSaveForThisClient_actionPerformed on the PerformancePrintSettingGUI given at construction.
 */
package com.ralbera.m2crm.performance;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PerformancePrintSettingGUI_pbSaveForThisClient_actionAdapter implements
		ActionListener {

	PerformancePrintSettingGUI adaptee;
	
	PerformancePrintSettingGUI_pbSaveForThisClient_actionAdapter(PerformancePrintSettingGUI adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.pbSaveForThisClient_actionPerformed(e);
		
	}
}

/*
 * Forwards action events from the Back button to the owning dialog's pbBack_actionPerformed
 * handler.
 */
package com.ralbera.m2crm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExtraInfoDialog_pbBack_actionAdapter implements ActionListener  {
	private ExtraInfoDialog adaptee;

	ExtraInfoDialog_pbBack_actionAdapter(ExtraInfoDialog adaptee) {
		this.adaptee=adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.pbBack_actionPerformed(e);
	}
}

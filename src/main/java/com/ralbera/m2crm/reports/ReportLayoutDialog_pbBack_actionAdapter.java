/*
 * Forwards action events from the Back button to ReportLayoutDialog.pbBack_actionPerformed, which
 * records a Back close and hides the dialog.
 */
package com.ralbera.m2crm.reports;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ActionListener : Call the report layout dialog's pbBack_actionPerformed method.
 **/
class ReportLayoutDialog_pbBack_actionAdapter implements ActionListener
{
	ReportLayoutDialog adaptee;
	ReportLayoutDialog_pbBack_actionAdapter(ReportLayoutDialog adaptee)
	{
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e)
	{
		adaptee.pbBack_actionPerformed(e);
	}
}

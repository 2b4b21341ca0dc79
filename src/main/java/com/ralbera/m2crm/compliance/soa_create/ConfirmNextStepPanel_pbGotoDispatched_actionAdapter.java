/*
 * Forwards clicks on the go-to-dispatch button to
 * ConfirmNextStepPanel.pbGotoDispatched_actionPerformed, keeping the handling logic inside the
 * panel itself.
 */
package com.ralbera.m2crm.compliance.soa_create;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmNextStepPanel_pbGotoDispatched_actionAdapter implements ActionListener
{
	ConfirmNextStepPanel adaptee;

	ConfirmNextStepPanel_pbGotoDispatched_actionAdapter(ConfirmNextStepPanel adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.pbGotoDispatched_actionPerformed(e);
	}
}

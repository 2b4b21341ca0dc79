/*
 * Forwards clicks on the confirm-dispatched button to
 * ConfirmNextStepPanel.pbConfirmDispatched_actionPerformed, keeping the handling logic inside the
 * panel itself.
 */
package com.ralbera.m2crm.compliance.soa_create;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmNextStepPanel_pbConfirmDispatched_actionAdapter implements ActionListener
{
	ConfirmNextStepPanel adaptee;

	ConfirmNextStepPanel_pbConfirmDispatched_actionAdapter(ConfirmNextStepPanel adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.pbConfirmDispatched_actionPerformed(e);
	}
}

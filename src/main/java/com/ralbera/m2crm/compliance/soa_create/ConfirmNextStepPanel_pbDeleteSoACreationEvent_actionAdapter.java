/*
 * Forwards clicks on the delete button to
 * ConfirmNextStepPanel.pbDeleteSoACreationEvent_actionPerformed, keeping the handling logic inside
 * the panel itself.
 */
package com.ralbera.m2crm.compliance.soa_create;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmNextStepPanel_pbDeleteSoACreationEvent_actionAdapter implements ActionListener
{
	ConfirmNextStepPanel adaptee;

	ConfirmNextStepPanel_pbDeleteSoACreationEvent_actionAdapter(ConfirmNextStepPanel adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.pbDeleteSoACreationEvent_actionPerformed(e);
	}
}

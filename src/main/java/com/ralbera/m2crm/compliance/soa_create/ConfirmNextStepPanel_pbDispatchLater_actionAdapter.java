/*
 * Forwards clicks on the dispatch-later button to
 * ConfirmNextStepPanel.pbDispatchLater_actionPerformed, keeping the handling logic inside the
 * panel.
 */
package com.ralbera.m2crm.compliance.soa_create;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmNextStepPanel_pbDispatchLater_actionAdapter implements ActionListener
{
	ConfirmNextStepPanel adaptee;

	ConfirmNextStepPanel_pbDispatchLater_actionAdapter(ConfirmNextStepPanel adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.pbDispatchLater_actionPerformed(e);
	}
}

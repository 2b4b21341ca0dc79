package com.ralbera.m2crm.compliance.soa_create;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Passes resize events of the confirm-next-step panel to its handler, so that the layout can
 * adjust.
 */
class ConfirmNextStepPanel_this_componentAdapter extends ComponentAdapter
{
	ConfirmNextStepPanel adaptee;

	/**
	 * Keeps the panel that every resize of the panel is forwarded to.
	 */
	ConfirmNextStepPanel_this_componentAdapter(ConfirmNextStepPanel adaptee)
	{
		this.adaptee = adaptee;
	}

	public void componentResized(ComponentEvent e)
	{
		// Only resize events are forwarded; other component events are ignored.
		adaptee.this_componentResized(e);
	}
}

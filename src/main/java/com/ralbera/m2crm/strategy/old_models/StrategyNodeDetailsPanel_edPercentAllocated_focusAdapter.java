/*
 * Reacts only to focus loss: focusGained is empty, while focusLost passes its event unchanged to
 * the panel's edPercentAllocated_focusLost method, using the panel held from construction.
 */
package com.ralbera.m2crm.strategy.old_models;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class StrategyNodeDetailsPanel_edPercentAllocated_focusAdapter implements FocusListener
{
	StrategyNodeDetailsPanel adaptee;

	StrategyNodeDetailsPanel_edPercentAllocated_focusAdapter(StrategyNodeDetailsPanel adaptee)
	{
		this.adaptee = adaptee;
	}

	public void focusGained(FocusEvent e)
	{
	}

	public void focusLost(FocusEvent e)
	{
		adaptee.edPercentAllocated_focusLost(e);
	}
}

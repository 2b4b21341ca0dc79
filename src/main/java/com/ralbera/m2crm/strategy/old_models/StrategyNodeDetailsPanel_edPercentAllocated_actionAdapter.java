/*
 * Forwards every action event it receives, unchanged, to the panel's
 * edPercentAllocated_actionPerformed method, using the panel reference fixed when the adapter is
 * constructed.
 */
package com.ralbera.m2crm.strategy.old_models;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StrategyNodeDetailsPanel_edPercentAllocated_actionAdapter implements ActionListener
{
	StrategyNodeDetailsPanel adaptee;

	StrategyNodeDetailsPanel_edPercentAllocated_actionAdapter(StrategyNodeDetailsPanel adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.edPercentAllocated_actionPerformed(e);
	}
}

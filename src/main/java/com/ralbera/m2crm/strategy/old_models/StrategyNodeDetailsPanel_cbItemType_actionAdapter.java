/*
 * Forwards every action event it receives, unchanged, to the panel's cbItemType_actionPerformed
 * method, using the panel reference fixed at construction.
 */
package com.ralbera.m2crm.strategy.old_models;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StrategyNodeDetailsPanel_cbItemType_actionAdapter implements ActionListener
{
	StrategyNodeDetailsPanel adaptee;

	StrategyNodeDetailsPanel_cbItemType_actionAdapter(StrategyNodeDetailsPanel adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.cbItemType_actionPerformed(e);
	}
}

/*
 * Forwards every action event it receives, unchanged, to the panel's pbAddSubItem_actionPerformed
 * method, using the panel reference fixed at construction.
 */
package com.ralbera.m2crm.strategy.old_models;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StrategyNodeDetailsPanel_pbAddSubItem_actionAdapter implements ActionListener
{
	private StrategyNodeDetailsPanel adaptee;

	StrategyNodeDetailsPanel_pbAddSubItem_actionAdapter(StrategyNodeDetailsPanel adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.pbAddSubItem_actionPerformed(e);
	}
}

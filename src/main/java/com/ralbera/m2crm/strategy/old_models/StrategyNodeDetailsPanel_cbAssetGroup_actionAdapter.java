/*
 * Forwards every action event it receives, unchanged, to the panel's cbAssetGroup_actionPerformed
 * method, using the panel reference fixed at construction.
 */
package com.ralbera.m2crm.strategy.old_models;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StrategyNodeDetailsPanel_cbAssetGroup_actionAdapter implements ActionListener
{
	StrategyNodeDetailsPanel adaptee;

	StrategyNodeDetailsPanel_cbAssetGroup_actionAdapter(StrategyNodeDetailsPanel adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.cbAssetGroup_actionPerformed(e);
	}
}

/*
 * Passes every item event, selections and deselections alike, unfiltered to the panel's
 * cbExchange_itemStateChanged method, using the panel given at construction.
 */
package com.ralbera.m2crm.strategy.old_models;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class StrategyNodeDetailsPanel_cbExchange_itemAdapter implements ItemListener
{
	private StrategyNodeDetailsPanel adaptee;

	StrategyNodeDetailsPanel_cbExchange_itemAdapter(StrategyNodeDetailsPanel adaptee)
	{
		this.adaptee = adaptee;
	}

	public void itemStateChanged(ItemEvent e)
	{
		adaptee.cbExchange_itemStateChanged(e);
	}
}

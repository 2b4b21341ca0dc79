/*
 * Forwards key releases to the panel's edUserCategory_keyReleased method; key presses and typed
 * keys fall through to the empty KeyAdapter defaults.
 */
package com.ralbera.m2crm.strategy.old_models;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class StrategyNodeDetailsPanel_edUserCategory_keyAdapter extends KeyAdapter
{
	private StrategyNodeDetailsPanel adaptee;

	StrategyNodeDetailsPanel_edUserCategory_keyAdapter(StrategyNodeDetailsPanel adaptee)
	{
		this.adaptee = adaptee;
	}

	public void keyReleased(KeyEvent e)
	{
		adaptee.edUserCategory_keyReleased(e);
	}
}

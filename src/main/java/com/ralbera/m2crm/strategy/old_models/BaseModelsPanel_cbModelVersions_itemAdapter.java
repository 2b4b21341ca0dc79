/*
 * Item listener that forwards each ItemEvent unchanged to cbModelVersions_itemStateChanged on the
 * BaseModelsPanel given to its constructor, keeping no other state.
 */
package com.ralbera.m2crm.strategy.old_models;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class BaseModelsPanel_cbModelVersions_itemAdapter implements ItemListener {

	private BaseModelsPanel adaptee;

	BaseModelsPanel_cbModelVersions_itemAdapter(BaseModelsPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void itemStateChanged(ItemEvent e)
	{
		adaptee.cbModelVersions_itemStateChanged(e);
	}
}

/*
 * Action listener that forwards each ActionEvent unchanged to rbName_actionPerformed on the
 * BaseModelsPanel given to its constructor, keeping no other state.
 */
package com.ralbera.m2crm.strategy.old_models;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BaseModelsPanel_rbName_actionAdapter implements ActionListener {

	private BaseModelsPanel adaptee;

	BaseModelsPanel_rbName_actionAdapter(BaseModelsPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.rbName_actionPerformed(e);
	}
}

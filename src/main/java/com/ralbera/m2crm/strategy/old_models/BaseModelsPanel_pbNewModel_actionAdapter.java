/*
 * Action listener that forwards each ActionEvent unchanged to pbNewModel_actionPerformed on the
 * BaseModelsPanel given to its constructor, keeping no other state.
 */
package com.ralbera.m2crm.strategy.old_models;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BaseModelsPanel_pbNewModel_actionAdapter implements ActionListener {

	private BaseModelsPanel adaptee;

	BaseModelsPanel_pbNewModel_actionAdapter(BaseModelsPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.pbNewModel_actionPerformed(e);
	}
}

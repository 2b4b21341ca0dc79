/*
 * Action listener that forwards each ActionEvent unchanged to pbClose_actionPerformed on the
 * ClientModelUsageDialog given to its constructor, which hides that dialog.
 */
package com.ralbera.m2crm.strategy.old_models;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClientModelUsageDialog_pbClose_actionAdapter implements ActionListener {

	private ClientModelUsageDialog adaptee;

	ClientModelUsageDialog_pbClose_actionAdapter(ClientModelUsageDialog adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.pbClose_actionPerformed(e);
	}
}

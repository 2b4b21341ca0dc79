/*
 * Passes each action event unchanged to DocumentDispatchPanel.cbSoAStatusFilter_actionPerformed on
 * the panel stored by the constructor.
 */
package com.ralbera.m2crm.compliance.document_dispatch;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DocumentDispatchPanel_cbSoAStatusFilter_actionAdapter implements ActionListener {
	DocumentDispatchPanel adaptee;

	DocumentDispatchPanel_cbSoAStatusFilter_actionAdapter(DocumentDispatchPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.cbSoAStatusFilter_actionPerformed(e);
	}

}

/*
 * Forwards Confirm button action events to DocumentReceiptPanel, which validates the inputs and
 * saves a new received document event.
 */
package com.ralbera.m2crm.compliance.document_receipt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DocumentReceiptPanel_pbConfirm_actionAdapter implements ActionListener
{
	DocumentReceiptPanel adaptee;

	DocumentReceiptPanel_pbConfirm_actionAdapter(DocumentReceiptPanel adaptee)
	{
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e)
	{
		adaptee.pbConfirm_actionPerformed(e);
	}
}

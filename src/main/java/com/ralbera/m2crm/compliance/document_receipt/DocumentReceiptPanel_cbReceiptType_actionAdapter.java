/*
 * Forwards the receipt type combo's action events to DocumentReceiptPanel, whose handler rebuilds
 * the document list and notes unless setup is still running.
 */
package com.ralbera.m2crm.compliance.document_receipt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DocumentReceiptPanel_cbReceiptType_actionAdapter implements ActionListener
{
	DocumentReceiptPanel adaptee;

	DocumentReceiptPanel_cbReceiptType_actionAdapter(DocumentReceiptPanel adaptee)
	{
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e)
	{
		adaptee.cbReceiptType_actionPerformed(e);
	}
}

/*
 * Forwards the received-date button's action events to DocumentReceiptPanel, which opens a date
 * picker for the date field once a user interface is set.
 */
package com.ralbera.m2crm.compliance.document_receipt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DocumentReceiptPanel_pbReceivedDate_actionAdapter implements ActionListener
{
	DocumentReceiptPanel adaptee;

	DocumentReceiptPanel_pbReceivedDate_actionAdapter(DocumentReceiptPanel adaptee)
	{
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e)
	{
		adaptee.pbReceivedDate_actionPerformed(e);
	}
}

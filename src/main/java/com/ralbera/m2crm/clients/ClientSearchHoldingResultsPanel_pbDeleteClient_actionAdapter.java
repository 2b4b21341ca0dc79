/*
 * Forwards delete-button action events to the results panel's pbDeleteClient_actionPerformed,
 * which removes the selected rows and subtracts their quantities from the total.
 */
package com.ralbera.m2crm.clients;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClientSearchHoldingResultsPanel_pbDeleteClient_actionAdapter implements ActionListener
{
	private ClientSearchHoldingResultsPanel adaptee;
	ClientSearchHoldingResultsPanel_pbDeleteClient_actionAdapter( ClientSearchHoldingResultsPanel adaptee )
	{
		this.adaptee = adaptee;
	}
	public void actionPerformed( ActionEvent e )
	{
		adaptee.pbDeleteClient_actionPerformed( e );
	}
}

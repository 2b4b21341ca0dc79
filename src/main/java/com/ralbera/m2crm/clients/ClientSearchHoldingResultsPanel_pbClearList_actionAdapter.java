/*
 * Forwards clear-button action events to the results panel's pbClearList_actionPerformed, which
 * resets the parent sub-panel and then disables the save button.
 */
package com.ralbera.m2crm.clients;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClientSearchHoldingResultsPanel_pbClearList_actionAdapter implements ActionListener
{
	private ClientSearchHoldingResultsPanel adaptee;
	ClientSearchHoldingResultsPanel_pbClearList_actionAdapter( ClientSearchHoldingResultsPanel adaptee )
	{
		this.adaptee = adaptee;
	}
	public void actionPerformed( ActionEvent e )
	{
		adaptee.pbClearList_actionPerformed( e );
	}
}

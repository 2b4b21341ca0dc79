/*
 * Forwards action events from the valuation currency combo box to the results panel's
 * cbCurrency_actionPerformed, which asks the parent sub-panel to reload holding clients.
 */
package com.ralbera.m2crm.clients;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClientSearchHoldingResultsPanel_cbCurrency_actionAdapter implements ActionListener
{
	private ClientSearchHoldingResultsPanel adaptee;
	ClientSearchHoldingResultsPanel_cbCurrency_actionAdapter( ClientSearchHoldingResultsPanel adaptee )
	{
		this.adaptee = adaptee;
	}
	public void actionPerformed( ActionEvent e )
	{
		adaptee.cbCurrency_actionPerformed( e );
	}
}

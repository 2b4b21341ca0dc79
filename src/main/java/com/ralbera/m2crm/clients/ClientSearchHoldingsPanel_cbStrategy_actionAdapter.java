/*
 * Forwards strategy combo box action events to the holdings panel's cbStrategy_actionPerformed,
 * keeping only the panel reference passed to its constructor.
 */
package com.ralbera.m2crm.clients;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClientSearchHoldingsPanel_cbStrategy_actionAdapter implements ActionListener
{
	private ClientSearchHoldingsPanel adaptee;
	ClientSearchHoldingsPanel_cbStrategy_actionAdapter
    (ClientSearchHoldingsPanel adaptee)
  {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e)
  {
    adaptee.cbStrategy_actionPerformed(e);
  }
}

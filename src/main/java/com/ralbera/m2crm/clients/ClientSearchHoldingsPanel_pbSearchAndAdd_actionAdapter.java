/*
 * Forwards search-and-add button action events to the holdings panel's
 * pbSearchAndAdd_actionPerformed, keeping only the panel reference passed to its constructor.
 */
package com.ralbera.m2crm.clients;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClientSearchHoldingsPanel_pbSearchAndAdd_actionAdapter implements ActionListener
{
	private ClientSearchHoldingsPanel adaptee;
	ClientSearchHoldingsPanel_pbSearchAndAdd_actionAdapter
    (ClientSearchHoldingsPanel adaptee)
  {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e)
  {
    adaptee.pbSearchAndAdd_actionPerformed(e);
  }
}

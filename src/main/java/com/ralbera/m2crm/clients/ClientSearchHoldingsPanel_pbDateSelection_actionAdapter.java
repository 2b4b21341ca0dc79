/*
 * Forwards date selection button action events to the holdings panel's
 * pbDateSelection_actionPerformed, keeping only the panel reference passed to its constructor.
 */
package com.ralbera.m2crm.clients;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClientSearchHoldingsPanel_pbDateSelection_actionAdapter implements ActionListener
{
	private ClientSearchHoldingsPanel adaptee;
	ClientSearchHoldingsPanel_pbDateSelection_actionAdapter
    (ClientSearchHoldingsPanel adaptee)
  {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e)
  {
    adaptee.pbDateSelection_actionPerformed(e);
  }
}

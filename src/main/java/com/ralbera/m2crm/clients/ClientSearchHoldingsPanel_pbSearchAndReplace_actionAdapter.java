/*
 * Forwards search-and-replace button action events to the holdings panel's
 * pbSearchAndReplace_actionPerformed, keeping only the panel reference passed to its constructor.
 */
package com.ralbera.m2crm.clients;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClientSearchHoldingsPanel_pbSearchAndReplace_actionAdapter implements ActionListener
{
	private ClientSearchHoldingsPanel adaptee;
	ClientSearchHoldingsPanel_pbSearchAndReplace_actionAdapter
    (ClientSearchHoldingsPanel adaptee)
  {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e)
  {
    adaptee.pbSearchAndReplace_actionPerformed(e);
  }
public void currencySearched(String code) {
}
}

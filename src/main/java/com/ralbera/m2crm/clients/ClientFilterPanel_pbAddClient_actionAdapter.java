/*
 * Forwards the add button's action events to ClientFilterPanel.pbAddClient_actionPerformed, which
 * adds the selected clients to the parent list.
 */
package com.ralbera.m2crm.clients;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClientFilterPanel_pbAddClient_actionAdapter implements ActionListener
{
  private ClientFilterPanel adaptee;
  ClientFilterPanel_pbAddClient_actionAdapter(ClientFilterPanel adaptee)
  {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e)
  {
    adaptee.pbAddClient_actionPerformed(e);
  }
}

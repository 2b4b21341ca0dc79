/*
 * Forwards each action event to ClientFilteredPanel.pbListTypeMore_actionPerformed, passing the
 * event on unchanged.
 */
package com.ralbera.m2crm.clients;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClientFilteredPanel_pbListTypeMore_actionAdapter implements ActionListener
{
  ClientFilteredPanel adaptee;
  ClientFilteredPanel_pbListTypeMore_actionAdapter(ClientFilteredPanel adaptee)
  {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e)
  {
    adaptee.pbListTypeMore_actionPerformed(e);
  }
}

/*
 * Forwards every action event to pbFilteredClients_actionPerformed on the ClientSelectionPanel
 * supplied at construction, adding no behaviour of its own.
 */
package com.ralbera.m2crm.clients;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClientSelectionPanel_pbFilteredClients_actionAdapter implements ActionListener {
  ClientSelectionPanel adaptee;

  ClientSelectionPanel_pbFilteredClients_actionAdapter(ClientSelectionPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.pbFilteredClients_actionPerformed(e);
  }
}

/*
 * Passes every action event on to pbMaintainClientList_actionPerformed of the ClientSelectionPanel
 * given at construction, holding no other state or logic.
 */
package com.ralbera.m2crm.clients;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClientSelectionPanel_pbMaintainClientList_actionAdapter implements ActionListener {
  private ClientSelectionPanel adaptee;
  ClientSelectionPanel_pbMaintainClientList_actionAdapter(ClientSelectionPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.pbMaintainClientList_actionPerformed(e);
  }
}

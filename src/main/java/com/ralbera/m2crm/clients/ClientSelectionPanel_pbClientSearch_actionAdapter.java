/*
 * Hands each received action event unchanged to the panel's pbClientSearch_actionPerformed, so all
 * handling logic stays in ClientSelectionPanel.
 */
package com.ralbera.m2crm.clients;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClientSelectionPanel_pbClientSearch_actionAdapter implements ActionListener {
  private ClientSelectionPanel adaptee;
  ClientSelectionPanel_pbClientSearch_actionAdapter(ClientSelectionPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.pbClientSearch_actionPerformed(e);
  }
}

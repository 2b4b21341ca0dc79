/*
 * Delivers every action event unchanged to pbHide_actionPerformed on the ClientSelectionPanel
 * passed to its constructor, with no logic here.
 */
package com.ralbera.m2crm.clients;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClientSelectionPanel_pbHide_actionAdapter implements ActionListener {
  ClientSelectionPanel adaptee;

  ClientSelectionPanel_pbHide_actionAdapter(ClientSelectionPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.pbHide_actionPerformed(e);
  }
}

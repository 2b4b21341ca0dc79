/*
 * Forwards the Activate Clients button's action events to the dialog handler it was registered
 * with in jbInit.
 */
package com.ralbera.m2crm.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UtilGUI_pbActivateClients_actionAdapter implements ActionListener {
  private UtilGUI adaptee;
  UtilGUI_pbActivateClients_actionAdapter(UtilGUI adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.pbActivateClients_actionPerformed(e);
  }
}

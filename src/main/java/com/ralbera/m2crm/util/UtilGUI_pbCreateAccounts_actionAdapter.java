/*
 * Forwards the Create Accounts button's action events to the dialog handler it was registered with
 * in jbInit.
 */
package com.ralbera.m2crm.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UtilGUI_pbCreateAccounts_actionAdapter implements ActionListener {
  private UtilGUI adaptee;
  UtilGUI_pbCreateAccounts_actionAdapter(UtilGUI adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.pbCreateAccounts_actionPerformed(e);
  }
}

/*
 * Forwards each action event it receives, unchanged, to rbCurrency_actionPerformed on the
 * ProfileUpdateGUI given to its constructor.
 */
package com.ralbera.m2crm.compliance.profile_update;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProfileUpdateGUI_rbCurrency_actionAdapter implements ActionListener {
  ProfileUpdateGUI adaptee;

  ProfileUpdateGUI_rbCurrency_actionAdapter(ProfileUpdateGUI adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.rbCurrency_actionPerformed(e);
  }
}

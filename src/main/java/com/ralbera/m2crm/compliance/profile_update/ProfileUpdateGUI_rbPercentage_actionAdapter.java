/*
 * Forwards each action event it receives, unchanged, to rbPercentage_actionPerformed on the
 * ProfileUpdateGUI given to its constructor.
 */
package com.ralbera.m2crm.compliance.profile_update;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProfileUpdateGUI_rbPercentage_actionAdapter implements ActionListener {
  ProfileUpdateGUI adaptee;

  ProfileUpdateGUI_rbPercentage_actionAdapter(ProfileUpdateGUI adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.rbPercentage_actionPerformed(e);
  }
}

/*
 * Forwards each action event it receives, unchanged, to pbRemoveFinPos_actionPerformed on the
 * ProfileUpdateGUI given to its constructor.
 */
package com.ralbera.m2crm.compliance.profile_update;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProfileUpdateGUI_pbRemoveFinPos_actionAdapter implements ActionListener {
  ProfileUpdateGUI adaptee;

  ProfileUpdateGUI_pbRemoveFinPos_actionAdapter(ProfileUpdateGUI adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.pbRemoveFinPos_actionPerformed(e);
  }
}

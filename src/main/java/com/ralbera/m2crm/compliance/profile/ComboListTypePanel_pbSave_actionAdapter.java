/*
 * Forwards each action event to the save handler of the ComboListTypePanel it was built with; that
 * panel registers it on its Add/Update button.
 */
package com.ralbera.m2crm.compliance.profile;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ComboListTypePanel_pbSave_actionAdapter implements ActionListener {
  ComboListTypePanel adaptee;

  ComboListTypePanel_pbSave_actionAdapter(ComboListTypePanel adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.pbSave_actionPerformed(e);
  }
}

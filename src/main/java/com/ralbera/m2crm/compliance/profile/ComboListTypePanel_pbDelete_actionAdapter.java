/*
 * Forwards each action event to the delete handler of the ComboListTypePanel it was built with;
 * that panel registers it on its Delete button.
 */
package com.ralbera.m2crm.compliance.profile;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ComboListTypePanel_pbDelete_actionAdapter implements ActionListener {
  ComboListTypePanel adaptee;

  ComboListTypePanel_pbDelete_actionAdapter(ComboListTypePanel adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.pbDelete_actionPerformed(e);
  }
}

/*
 * Forwards each action event from the defined list panel's Delete button to that panel's
 * pbDelete_actionPerformed, which deletes the selected option.
 */
package com.ralbera.m2crm.compliance.profile;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DefinedListTypePanel_pbDelete_actionAdapter implements ActionListener {
  DefinedListTypePanel adaptee;

  DefinedListTypePanel_pbDelete_actionAdapter(DefinedListTypePanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.pbDelete_actionPerformed(e);
  }
}

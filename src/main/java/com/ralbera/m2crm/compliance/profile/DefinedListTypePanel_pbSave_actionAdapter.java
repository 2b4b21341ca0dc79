/*
 * Forwards each action event from the defined list panel's Save button to that panel's
 * pbSave_actionPerformed, which adds or updates an option.
 */
package com.ralbera.m2crm.compliance.profile;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DefinedListTypePanel_pbSave_actionAdapter implements ActionListener {
  DefinedListTypePanel adaptee;

  DefinedListTypePanel_pbSave_actionAdapter(DefinedListTypePanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.pbSave_actionPerformed(e);
  }
}

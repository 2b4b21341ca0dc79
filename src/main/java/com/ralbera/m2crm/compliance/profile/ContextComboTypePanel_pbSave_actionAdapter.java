/*
 * Forwards each action event from the context combo panel's Save button to that panel's
 * pbSave_actionPerformed, which adds or renames a value.
 */
package com.ralbera.m2crm.compliance.profile;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ContextComboTypePanel_pbSave_actionAdapter implements ActionListener {
  ContextComboTypePanel adaptee;

  ContextComboTypePanel_pbSave_actionAdapter(ContextComboTypePanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.pbSave_actionPerformed(e);
  }
}

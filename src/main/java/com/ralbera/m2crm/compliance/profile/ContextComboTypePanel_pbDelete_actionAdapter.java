/*
 * Forwards each action event from the context combo panel's Delete button to that panel's
 * pbDelete_actionPerformed, which deletes the selected value.
 */
package com.ralbera.m2crm.compliance.profile;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ContextComboTypePanel_pbDelete_actionAdapter implements ActionListener {
  ContextComboTypePanel adaptee;

  ContextComboTypePanel_pbDelete_actionAdapter(ContextComboTypePanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.pbDelete_actionPerformed(e);
  }
}

/*
 * Forwards each action event to the Back handler of the ConfirmObsoleteDialog it was built with,
 * which records a refusal and hides that dialog.
 */
package com.ralbera.m2crm.compliance.profile;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmObsoleteDialog_pbBack_actionAdapter implements ActionListener {
  ConfirmObsoleteDialog adaptee;

  ConfirmObsoleteDialog_pbBack_actionAdapter(ConfirmObsoleteDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.pbBack_actionPerformed(e);
  }
}

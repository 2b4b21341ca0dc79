/*
 * Forwards each action event to the Make Obsolete handler of the ConfirmObsoleteDialog it was
 * built with, which records the confirmation and hides the dialog.
 */
package com.ralbera.m2crm.compliance.profile;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmObsoleteDialog_pbMakeObsolete_actionAdapter implements ActionListener {
  ConfirmObsoleteDialog adaptee;

  ConfirmObsoleteDialog_pbMakeObsolete_actionAdapter(ConfirmObsoleteDialog adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.pbMakeObsolete_actionPerformed(e);
  }
}

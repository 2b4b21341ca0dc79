/*
 * Relays each action event it receives to pbSave_actionPerformed on the ChangePasswordDialog given
 * at construction, keeping the handling in the dialog.
 */
package com.ralbera.m2crm.preferences;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChangePasswordDialog_pbSave_actionAdapter implements ActionListener
{
  ChangePasswordDialog adaptee;

  ChangePasswordDialog_pbSave_actionAdapter(ChangePasswordDialog adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.pbSave_actionPerformed(e);
  }
}

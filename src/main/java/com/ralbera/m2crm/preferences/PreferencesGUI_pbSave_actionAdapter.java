/*
 * Forwards Save button clicks to PreferencesGUI.pbSave_actionPerformed, which closes the dialog
 * only when the save succeeds.
 */
package com.ralbera.m2crm.preferences;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PreferencesGUI_pbSave_actionAdapter implements ActionListener
{
  PreferencesGUI adaptee;

  PreferencesGUI_pbSave_actionAdapter(PreferencesGUI adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.pbSave_actionPerformed(e);
  }
}

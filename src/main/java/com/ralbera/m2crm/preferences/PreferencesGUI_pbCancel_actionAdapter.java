/*
 * Forwards Back button clicks to PreferencesGUI.pbCancel_actionPerformed, which hides the dialog
 * without saving.
 */
package com.ralbera.m2crm.preferences;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PreferencesGUI_pbCancel_actionAdapter implements ActionListener
{
  PreferencesGUI adaptee;

  PreferencesGUI_pbCancel_actionAdapter(PreferencesGUI adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.pbCancel_actionPerformed(e);
  }
}

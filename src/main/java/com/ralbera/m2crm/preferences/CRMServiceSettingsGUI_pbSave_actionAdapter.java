/*
 * Relays each action event it receives to pbSave_actionPerformed on the CRMServiceSettingsGUI
 * given at construction, keeping the handling in that class.
 */
package com.ralbera.m2crm.preferences;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CRMServiceSettingsGUI_pbSave_actionAdapter implements ActionListener
{
  CRMServiceSettingsGUI adaptee;

  CRMServiceSettingsGUI_pbSave_actionAdapter(CRMServiceSettingsGUI adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.pbSave_actionPerformed(e);
  }
}

/*
 * Relays each action event it receives to pbSendLogs_actionPerformed on the CRMServiceSettingsGUI
 * held in its private field since construction.
 */
package com.ralbera.m2crm.preferences;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CRMServiceSettingsGUI_pbSendLogs_actionAdapter implements ActionListener
{
  private CRMServiceSettingsGUI adaptee;

  CRMServiceSettingsGUI_pbSendLogs_actionAdapter(CRMServiceSettingsGUI adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.pbSendLogs_actionPerformed(e);
  }
}

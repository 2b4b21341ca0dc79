/*
 * Forwards action events from the date button to UpdateClientProfileGUI's pbDate_actionPerformed,
 * passing the event on unchanged.
 */
package com.ralbera.m2crm.compliance.profile;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UpdateClientProfileGUI_pbDate_actionAdapter implements ActionListener
{
  UpdateClientProfileGUI adaptee;

  UpdateClientProfileGUI_pbDate_actionAdapter( UpdateClientProfileGUI adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed( ActionEvent e)
  {
    adaptee.pbDate_actionPerformed( e);
  }
}

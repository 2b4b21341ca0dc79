/*
 * Forwards action events from the revert-to-previous button to UpdateClientProfileGUI's
 * pbRevertToPrevious_actionPerformed, keeping no state besides the GUI reference.
 */
package com.ralbera.m2crm.compliance.profile;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UpdateClientProfileGUI_pbRevertToPrevious_actionAdapter implements
                                                              ActionListener
{
  UpdateClientProfileGUI adaptee;

  UpdateClientProfileGUI_pbRevertToPrevious_actionAdapter( UpdateClientProfileGUI adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed( ActionEvent e)
  {
    adaptee.pbRevertToPrevious_actionPerformed( e);
  }
}

/*
 * Forwards action events from the save button to UpdateClientProfileGUI's pbSave_actionPerformed,
 * passing the event on unchanged.
 */
package com.ralbera.m2crm.compliance.profile;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UpdateClientProfileGUI_pbSave_actionAdapter implements ActionListener
{
   UpdateClientProfileGUI adaptee;

   UpdateClientProfileGUI_pbSave_actionAdapter( UpdateClientProfileGUI adaptee)
   {
      this.adaptee = adaptee;
   }

   public void actionPerformed( ActionEvent e)
   {
      adaptee.pbSave_actionPerformed( e);
   }
}

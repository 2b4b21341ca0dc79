/*
 * Forwards action events from the add-row button to UpdateClientProfileGUI's
 * pbAddRow_actionPerformed, passing the event on unchanged.
 */
package com.ralbera.m2crm.compliance.profile;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UpdateClientProfileGUI_pbAddRow_actionAdapter implements ActionListener
{
   UpdateClientProfileGUI adaptee;

   UpdateClientProfileGUI_pbAddRow_actionAdapter( UpdateClientProfileGUI adaptee)
   {
      this.adaptee = adaptee;
   }

   public void actionPerformed( ActionEvent e)
   {
      adaptee.pbAddRow_actionPerformed( e);
   }
}

/*
 * Forwards action events from the close button to UpdateClientProfileGUI's
 * pbClose_actionPerformed, passing the event on unchanged.
 */
package com.ralbera.m2crm.compliance.profile;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UpdateClientProfileGUI_pbClose_actionAdapter implements ActionListener
{
   UpdateClientProfileGUI adaptee;

   UpdateClientProfileGUI_pbClose_actionAdapter( UpdateClientProfileGUI adaptee)
   {
      this.adaptee = adaptee;
   }

   public void actionPerformed( ActionEvent e)
   {
      adaptee.pbClose_actionPerformed( e);
   }
}

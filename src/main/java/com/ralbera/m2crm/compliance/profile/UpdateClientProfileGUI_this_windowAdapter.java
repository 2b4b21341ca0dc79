package com.ralbera.m2crm.compliance.profile;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Passes the window closing and closed events of the profile GUI to its handlers.
 */
class UpdateClientProfileGUI_this_windowAdapter extends WindowAdapter
{
   UpdateClientProfileGUI adaptee;

   UpdateClientProfileGUI_this_windowAdapter( UpdateClientProfileGUI adaptee)
   {
      this.adaptee = adaptee;
   }

   public void windowClosing( WindowEvent e)
   {
      // Closing and closed both go to the GUI's own handlers, which decide what each does.
      adaptee.this_windowClosing( e);
   }

   public void windowClosed( WindowEvent e)
   {
      adaptee.this_windowClosed( e);
   }
}

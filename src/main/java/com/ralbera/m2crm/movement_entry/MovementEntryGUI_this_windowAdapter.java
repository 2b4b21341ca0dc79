/*
 * Calls this_windowClosed on its MovementEntryGUI once the watched window has closed; every other
 * window event is ignored.
 */
package com.ralbera.m2crm.movement_entry;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class MovementEntryGUI_this_windowAdapter extends WindowAdapter
{
   MovementEntryGUI adaptee;

   MovementEntryGUI_this_windowAdapter(MovementEntryGUI adaptee)
   {
      this.adaptee = adaptee;
   }

   public void windowClosed(WindowEvent e)
   {
      adaptee.this_windowClosed(e);
   }
}

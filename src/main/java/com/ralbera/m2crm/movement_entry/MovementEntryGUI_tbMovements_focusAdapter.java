/*
 * Calls tbMovements_focusLost on its MovementEntryGUI whenever the component loses focus; focus
 * gained keeps FocusAdapter's empty default.
 */
package com.ralbera.m2crm.movement_entry;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class MovementEntryGUI_tbMovements_focusAdapter extends FocusAdapter
{
   MovementEntryGUI adaptee;

   MovementEntryGUI_tbMovements_focusAdapter(MovementEntryGUI adaptee)
   {
      this.adaptee = adaptee;
   }
   
   public void focusLost(FocusEvent e) 
   {
      adaptee.tbMovements_focusLost(e);
   }
}

/*
 * Mouse adapter that holds a MovementEntryGUI reference and overrides no handler, so every mouse
 * event gets MouseAdapter's empty default.
 */
package com.ralbera.m2crm.movement_entry;

import java.awt.event.MouseAdapter;

class MovementEntryGUI_tbMovements_mouseAdapter extends MouseAdapter {
   MovementEntryGUI adaptee;

   MovementEntryGUI_tbMovements_mouseAdapter(MovementEntryGUI adaptee) {
      this.adaptee = adaptee;
   }
}

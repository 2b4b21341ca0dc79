/*
 * Key listener that holds a MovementEntryGUI reference; its keyTyped handler does nothing, so
 * typed keys are left unconsumed.
 */
package com.ralbera.m2crm.movement_entry;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class MovementEntryGUI_tbMovements_keyAdapter extends KeyAdapter {
   MovementEntryGUI adaptee;

   MovementEntryGUI_tbMovements_keyAdapter(MovementEntryGUI adaptee) {
      this.adaptee = adaptee;
   }
   public void keyTyped(KeyEvent e) {
   }
}

/*
 * Passes every item event it receives to cbCurrency_itemStateChanged on the MovementEntryGUI given
 * at construction; it keeps no other state.
 */
package com.ralbera.m2crm.movement_entry;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class MovementEntryGUI_cbCurrency_itemAdapter implements ItemListener
{
   MovementEntryGUI adaptee;

   MovementEntryGUI_cbCurrency_itemAdapter(MovementEntryGUI adaptee) {
      this.adaptee = adaptee;
   }

   public void itemStateChanged(ItemEvent e) {
      adaptee.cbCurrency_itemStateChanged(e);
   }
}

/*
 * Focus adapter forwarding the private quantity field's focus loss to
 * SellDialog.edPrivateQuantity_focusLost while ignoring focus gain.
 */
package com.ralbera.m2crm.movement_entry.data_editors;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class SellDialog_edPrivateQuantity_focusListener implements FocusListener {
   SellDialog adaptee;

   SellDialog_edPrivateQuantity_focusListener(SellDialog adaptee) {
     this.adaptee = adaptee;
   }

   public void focusLost(FocusEvent e) {
     adaptee.edPrivateQuantity_focusLost(e);
   }

   public void focusGained(FocusEvent e) {
   }
}

/*
 * Focus adapter passing the public quantity field's focus loss to SellDialog.edQuantity_focusLost
 * and ignoring focus gain.
 */
package com.ralbera.m2crm.movement_entry.data_editors;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class SellDialog_edQuantity_focusListener implements FocusListener
{
   SellDialog adaptee;

   SellDialog_edQuantity_focusListener(SellDialog adaptee)
   {
     this.adaptee = adaptee;
   }
   public void focusLost(FocusEvent e)
   {
     adaptee.edQuantity_focusLost(e);
   }

   public void focusGained(FocusEvent e)
   {
   }
}

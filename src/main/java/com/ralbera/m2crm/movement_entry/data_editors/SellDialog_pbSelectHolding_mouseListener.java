package com.ralbera.m2crm.movement_entry.data_editors;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Sends mouse clicks on the select holding button to SellDialog.pbSelectHolding_mouseClicked.
 */
class SellDialog_pbSelectHolding_mouseListener extends MouseAdapter
{
   SellDialog adaptee;

   SellDialog_pbSelectHolding_mouseListener(SellDialog adaptee)
   {
     this.adaptee = adaptee;
   }

   /**
    * A click needs press and release without moving, so a press dragged before release sends
    * nothing.
    */
   public void mouseClicked(MouseEvent e)
   {
     adaptee.pbSelectHolding_mouseClicked(e);
   }
}

/*
 * Adapter holding its SellDialog that forwards each click event unchanged to the dialog's
 * private-holding handler; other mouse events use MouseAdapter's empty methods.
 */
package com.ralbera.m2crm.movement_entry.data_editors;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Sends mouse clicks on the select holding button to SellDialog.pbPrivateSelectHolding_mouseClicked.
 */
class SellDialog_pbPrivateSelectHolding_mouseListener extends MouseAdapter
{
   SellDialog adaptee;

   SellDialog_pbPrivateSelectHolding_mouseListener(SellDialog adaptee)
   {
     this.adaptee = adaptee;
   }

   public void mouseClicked(MouseEvent e)
   {
     adaptee.pbPrivateSelectHolding_mouseClicked(e);
   }
}

package com.ralbera.m2crm.movement_entry.data_editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Passes the opened and activated window events on to PaymentEditorDialog.this_windowOpened and
 * this_windowActivated.
 */
class PaymentEditorDialog_this_windowAdapter extends WindowAdapter
{
   PaymentEditorDialog adaptee;

   PaymentEditorDialog_this_windowAdapter(PaymentEditorDialog adaptee)
   {
     this.adaptee = adaptee;
   }

   /**
    * Only opened and activated are forwarded. Every other window event falls through to the empty
    * methods of WindowAdapter.
    */
   public void windowOpened(WindowEvent e)
   {
     adaptee.this_windowOpened(e);
   }

   public void windowActivated(WindowEvent e)
   {
     adaptee.this_windowActivated(e);
   }
}

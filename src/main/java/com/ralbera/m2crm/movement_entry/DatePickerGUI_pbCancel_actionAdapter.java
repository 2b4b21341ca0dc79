/*
 * Passes the Cancel button's action events to the owning DatePickerGUI's pbCancel_actionPerformed
 * handler, and does nothing else.
 */
package com.ralbera.m2crm.movement_entry;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DatePickerGUI_pbCancel_actionAdapter implements ActionListener
{  
  DatePickerGUI adaptee;
  DatePickerGUI_pbCancel_actionAdapter(DatePickerGUI adaptee)
  {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e)
  {
    adaptee.pbCancel_actionPerformed(e);
  }
}

/*
 * Passes the OK button's action events to the owning DatePickerGUI's pbOK_actionPerformed handler,
 * and does nothing else.
 */
package com.ralbera.m2crm.movement_entry;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DatePickerGUI_pbOK_actionAdapter implements ActionListener	
{
  DatePickerGUI adaptee;
  DatePickerGUI_pbOK_actionAdapter(DatePickerGUI adaptee)
  {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e)
  {
    adaptee.pbOK_actionPerformed(e);
  }
}

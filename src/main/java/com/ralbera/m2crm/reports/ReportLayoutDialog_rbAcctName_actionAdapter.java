/*
 * Relays every action event it receives, unchanged, to rbAcctName_actionPerformed on the
 * ReportLayoutDialog given to its constructor.
 */
package com.ralbera.m2crm.reports;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReportLayoutDialog_rbAcctName_actionAdapter implements ActionListener
{
  ReportLayoutDialog adaptee;

  ReportLayoutDialog_rbAcctName_actionAdapter(ReportLayoutDialog adaptee)
  {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e)
  {
    adaptee.rbAcctName_actionPerformed(e);
  }
}

/*
 * Relays every action event it receives, unchanged, to pbContinue_actionPerformed on the
 * ReportLayoutDialog given to its constructor.
 */
package com.ralbera.m2crm.reports;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReportLayoutDialog_pbContinue_actionAdapter implements ActionListener
{
  ReportLayoutDialog adaptee;

  ReportLayoutDialog_pbContinue_actionAdapter(ReportLayoutDialog adaptee)
  {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e)
  {
    adaptee.pbContinue_actionPerformed(e);
  }
}

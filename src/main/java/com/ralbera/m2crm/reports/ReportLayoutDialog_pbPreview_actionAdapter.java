/*
 * Relays every action event it receives, unchanged, to pbPreview_actionPerformed on the
 * ReportLayoutDialog given to its constructor.
 */
package com.ralbera.m2crm.reports;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReportLayoutDialog_pbPreview_actionAdapter implements ActionListener
{
  ReportLayoutDialog adaptee;

  ReportLayoutDialog_pbPreview_actionAdapter(ReportLayoutDialog adaptee)
  {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e)
  {
    adaptee.pbPreview_actionPerformed(e);
  }
}

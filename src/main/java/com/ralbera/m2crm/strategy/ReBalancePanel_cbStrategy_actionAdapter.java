/*
 * Forwards each action event from the strategy control to cbStrategy_actionPerformed on the result
 * panel given at construction.
 */
package com.ralbera.m2crm.strategy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReBalancePanel_cbStrategy_actionAdapter implements ActionListener
{
  private ReBalanceResultPanel adaptee;
  ReBalancePanel_cbStrategy_actionAdapter(ReBalanceResultPanel adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.cbStrategy_actionPerformed(e);
  }
}

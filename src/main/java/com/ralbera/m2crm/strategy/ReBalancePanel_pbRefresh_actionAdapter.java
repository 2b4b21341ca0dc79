/*
 * Forwards each action event from the refresh button to pbRefresh_actionPerformed on the result
 * panel given at construction.
 */
package com.ralbera.m2crm.strategy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReBalancePanel_pbRefresh_actionAdapter implements ActionListener
{
  private ReBalanceResultPanel adaptee;
  ReBalancePanel_pbRefresh_actionAdapter(ReBalanceResultPanel adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.pbRefresh_actionPerformed(e);
  }
}

/*
 * Forwards each action event from the cancel button to pbCancel_actionPerformed on the result
 * panel given at construction.
 */
package com.ralbera.m2crm.strategy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReBalancePanel_pbCancel_actionAdapter implements ActionListener
{
  private ReBalanceResultPanel adaptee;
  ReBalancePanel_pbCancel_actionAdapter(ReBalanceResultPanel adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.pbCancel_actionPerformed(e);
  }
}

/*
 * Forwards each action event from the strategy version control to
 * cbStrategyVersion_actionPerformed on the result panel given at construction.
 */
package com.ralbera.m2crm.strategy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReBalancePanel_cbStrategyVersion_actionAdapter implements ActionListener
{
  private ReBalanceResultPanel adaptee;
  ReBalancePanel_cbStrategyVersion_actionAdapter(ReBalanceResultPanel adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.cbStrategyVersion_actionPerformed(e);
  }
}

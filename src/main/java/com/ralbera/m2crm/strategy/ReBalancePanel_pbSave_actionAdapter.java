/*
 * Forwards each action event from the save button to pbSave_actionPerformed on the result panel
 * given at construction.
 */
package com.ralbera.m2crm.strategy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReBalancePanel_pbSave_actionAdapter implements ActionListener
{
  private ReBalanceResultPanel adaptee;
  ReBalancePanel_pbSave_actionAdapter(ReBalanceResultPanel adaptee)
  {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e)
  {
    adaptee.pbSave_actionPerformed(e);
  }
}

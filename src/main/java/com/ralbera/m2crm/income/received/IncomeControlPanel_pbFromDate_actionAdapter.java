/*
 * Adapts ActionListener to IncomeControlPanel: each action event is passed unchanged to the
 * panel's pbFromDate_actionPerformed, on the panel given at construction.
 */
package com.ralbera.m2crm.income.received;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class IncomeControlPanel_pbFromDate_actionAdapter implements ActionListener {
  IncomeControlPanel adaptee;

  IncomeControlPanel_pbFromDate_actionAdapter(IncomeControlPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.pbFromDate_actionPerformed(e);
  }
}

/*
 * Adapts ActionListener to IncomeControlPanel: each action event is passed unchanged to the
 * panel's pbToDate_actionPerformed, on the panel given at construction.
 */
package com.ralbera.m2crm.income.received;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class IncomeControlPanel_pbToDate_actionAdapter implements ActionListener {
  IncomeControlPanel adaptee;

  IncomeControlPanel_pbToDate_actionAdapter(IncomeControlPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.pbToDate_actionPerformed(e);
  }
}

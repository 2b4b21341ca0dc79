/*
 * Adapts ActionListener to IncomeControlPanel: each action event is passed unchanged to the
 * panel's pbHideControlPanel_actionPerformed, on the panel given when this adapter is constructed.
 */
package com.ralbera.m2crm.income.received;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class IncomeControlPanel_pbHideControlPanel_actionAdapter implements ActionListener {
  IncomeControlPanel adaptee;

  IncomeControlPanel_pbHideControlPanel_actionAdapter(IncomeControlPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.pbHideControlPanel_actionPerformed(e);
  }
}

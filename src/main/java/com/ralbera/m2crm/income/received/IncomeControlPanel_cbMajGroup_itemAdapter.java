/*
 * Adapts ItemListener to IncomeControlPanel: each item event is passed unchanged to the panel's
 * cbMajGroup_itemStateChanged, on the panel given at construction.
 */
package com.ralbera.m2crm.income.received;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class IncomeControlPanel_cbMajGroup_itemAdapter implements ItemListener {
  private IncomeControlPanel adaptee;
  IncomeControlPanel_cbMajGroup_itemAdapter(IncomeControlPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void itemStateChanged(ItemEvent e) {
    adaptee.cbMajGroup_itemStateChanged(e);
  }
}

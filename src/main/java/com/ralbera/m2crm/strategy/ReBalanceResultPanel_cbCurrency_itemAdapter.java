/*
 * Forwards each item state change from the currency control to cbCurrency_itemStateChanged on the
 * result panel given at construction.
 */
package com.ralbera.m2crm.strategy;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ReBalanceResultPanel_cbCurrency_itemAdapter implements ItemListener
{
  private ReBalanceResultPanel adaptee;
  ReBalanceResultPanel_cbCurrency_itemAdapter(
      ReBalanceResultPanel adaptee)
  {
    this.adaptee = adaptee;
  }

  public void itemStateChanged(ItemEvent e)
  {
    adaptee.cbCurrency_itemStateChanged(e);
  }
}

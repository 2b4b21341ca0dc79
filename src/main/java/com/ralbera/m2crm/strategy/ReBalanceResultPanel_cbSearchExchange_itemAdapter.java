/*
 * Forwards each item state change from the search exchange control to
 * cbSearchExchange_itemStateChanged on the result panel given at construction.
 */
package com.ralbera.m2crm.strategy;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ReBalanceResultPanel_cbSearchExchange_itemAdapter
    implements ItemListener
{
  private ReBalanceResultPanel adaptee;
  ReBalanceResultPanel_cbSearchExchange_itemAdapter(
      ReBalanceResultPanel adaptee)
  {
    this.adaptee = adaptee;
  }

  public void itemStateChanged(ItemEvent e)
  {
    adaptee.cbSearchExchange_itemStateChanged(e);
  }
}

/*
 * Forwards each item state change from the asset action control to cbAssetAction_itemStateChanged
 * on the result panel given at construction.
 */
package com.ralbera.m2crm.strategy;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ReBalanceResultPanel_cbAssetAction_itemAdapter implements ItemListener
{
  private ReBalanceResultPanel adaptee;
  ReBalanceResultPanel_cbAssetAction_itemAdapter(
      ReBalanceResultPanel adaptee)
  {
    this.adaptee = adaptee;
  }

  public void itemStateChanged(ItemEvent e)
  {
    adaptee.cbAssetAction_itemStateChanged(e);
  }
}

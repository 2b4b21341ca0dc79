/*
 * Forwards key releases in the quantity field to edQuantity_keyReleased on the given result panel;
 * other key events are ignored.
 */
package com.ralbera.m2crm.strategy;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ReBalanceResultPanel_edQuantity_keyAdapter extends KeyAdapter
{
  private ReBalanceResultPanel adaptee;
  ReBalanceResultPanel_edQuantity_keyAdapter(ReBalanceResultPanel adaptee)
  {
    this.adaptee = adaptee;
  }

  public void keyReleased(KeyEvent e)
  {
    adaptee.edQuantity_keyReleased(e);
  }
}

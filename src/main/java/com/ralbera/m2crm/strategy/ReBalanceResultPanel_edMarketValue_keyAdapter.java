/*
 * Forwards key releases in the market value field to edMarketValue_keyReleased on the given result
 * panel; other key events are ignored.
 */
package com.ralbera.m2crm.strategy;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ReBalanceResultPanel_edMarketValue_keyAdapter extends KeyAdapter
{
  private ReBalanceResultPanel adaptee;
  ReBalanceResultPanel_edMarketValue_keyAdapter(ReBalanceResultPanel adaptee)
  {
    this.adaptee = adaptee;
  }

  public void keyReleased(KeyEvent e)
  {
    adaptee.edMarketValue_keyReleased(e);
  }
}

/*
 * Buy variant of BuySellDialog that sets the title, lays out through jbInit, packs, centres on its
 * parent and fixes the size.
 */
package com.ralbera.m2crm.movement_entry.data_editors;

import com.ralbera.gui.GUIManager;

public class BuyDialog extends BuySellDialog
{
  public BuyDialog()
    {
      super("", true);
      
      setTitle("Buy");
      
      jbInit();

      pack();

      GUIManager.centerInParent(this);

      setResizable(false);      
    }
  
  protected void clearGUI()
  {
      super.clearGUI();

  }
}

package com.ralbera.m2crm.movement_entry.data_editors;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Sends mouse clicks on the select holding button to AssetPanel.pbSelectHolding_mouseClicked.
 */
class AssetDialog_pbPrivateSelectHolding_mouseListener extends MouseAdapter
{
   AssetPanel adaptee;

   AssetDialog_pbPrivateSelectHolding_mouseListener(AssetPanel adaptee)
   {
     this.adaptee = adaptee;
   }

   /**
    * Only clicks are forwarded; presses, releases and other mouse events fall to the empty
    * MouseAdapter defaults.
    */
   public void mouseClicked(MouseEvent e)
   {
     adaptee.pbSelectHolding_mouseClicked(e);
   }
}

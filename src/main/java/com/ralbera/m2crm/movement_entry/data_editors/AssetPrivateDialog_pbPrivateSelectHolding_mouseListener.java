/*
 * Only completed clicks reach the panel; presses, releases and motion fall through to
 * MouseAdapter's empty methods, so the panel sees no other mouse events from this listener.
 */
package com.ralbera.m2crm.movement_entry.data_editors;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Sends mouse clicks on the select holding button to AssetPrivatePanel.pbPrivateSelectHolding_mouseClicked.
 */
class AssetPrivateDialog_pbPrivateSelectHolding_mouseListener extends MouseAdapter
{
   /**
    * Set only by the constructor; a null panel would fail on the first click.
    */
   AssetPrivatePanel adaptee;

   AssetPrivateDialog_pbPrivateSelectHolding_mouseListener(AssetPrivatePanel adaptee)
   {
     this.adaptee = adaptee;
   }

   public void mouseClicked(MouseEvent e)
   {
     adaptee.pbPrivateSelectHolding_mouseClicked(e);
   }
}

package com.ralbera.asset_components;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action Adapter for the reset button in the asset search dialog
 *
 */
class AssetSearchDialog_pbReset_actionAdapter
    implements ActionListener
{
  /**
   * Receives the reset button's action and passes it on to the dialog's reset handler unchanged.
   */
  AssetSearchDialog adaptee;

  AssetSearchDialog_pbReset_actionAdapter(AssetSearchDialog adaptee)
  {
    this.adaptee = adaptee;
  }

  /**
   * On the reset button action method is called to reset the asset search dialog
   * @param e
   */
  public void actionPerformed(ActionEvent e)
  {
    adaptee.pbReset_actionPerformed(e);
  }
}

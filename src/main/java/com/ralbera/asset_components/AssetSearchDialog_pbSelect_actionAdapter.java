package com.ralbera.asset_components;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action adapter for the select button in the asset search dialog
 *
 */
class AssetSearchDialog_pbSelect_actionAdapter
    implements ActionListener
{
  /**
   * Receives the select button's action and passes it on to the dialog's select handler unchanged.
   */
  AssetSearchDialog adaptee;

  AssetSearchDialog_pbSelect_actionAdapter(AssetSearchDialog adaptee)
  {
    this.adaptee = adaptee;
  }

  /**
   * On the select button action method is called to select an asset
   * @param e
   */
  public void actionPerformed(ActionEvent e)
  {
    adaptee.pbSelect_actionPerformed(e);
  }
}

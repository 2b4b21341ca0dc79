package com.ralbera.asset_components;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action adapter for the search button in the asset search dialog
 *
 */
class AssetSearchDialog_pbSearch_actionAdapter
    implements ActionListener
{
  /**
   * Receives the search button's action and passes it on to the dialog's search handler unchanged.
   */
  AssetSearchDialog adaptee;

  AssetSearchDialog_pbSearch_actionAdapter(AssetSearchDialog adaptee)
  {
    this.adaptee = adaptee;
  }

  /**
   * On the search button action method is called to list data depending on the criteria in the fields
   * @param e
   */
  public void actionPerformed(ActionEvent e)
  {
    adaptee.pbSearch_actionPerformed(e);
  }
}

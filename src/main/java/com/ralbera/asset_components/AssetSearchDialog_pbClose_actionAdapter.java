package com.ralbera.asset_components;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action adapter for the close button in the asset search dialog
 *
 */
class AssetSearchDialog_pbClose_actionAdapter
    implements ActionListener
{
  /**
   * Receives the close button's action and passes it on to the dialog's close handler unchanged.
   */
  AssetSearchDialog adaptee;

  AssetSearchDialog_pbClose_actionAdapter(AssetSearchDialog adaptee)
  {
    this.adaptee = adaptee;
  }

  /**
   * On the close button action method is called to close the asset search dialog
   * @param e
   */
  public void actionPerformed(ActionEvent e)
  {
    adaptee.pbClose_actionPerformed(e);
  }
}

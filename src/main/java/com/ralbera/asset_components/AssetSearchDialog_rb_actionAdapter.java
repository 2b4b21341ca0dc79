package com.ralbera.asset_components;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A Radio Button Action Adapter for the asset search dialog
 *
 */
class AssetSearchDialog_rb_actionAdapter implements ActionListener {
  /**
   * Sends every radio button action to one dialog handler, which tells the buttons apart by event.
   */
  AssetSearchDialog adaptee;

  AssetSearchDialog_rb_actionAdapter(AssetSearchDialog adaptee) {
    this.adaptee = adaptee;
  }

  /**
   * Forwards the radio button action to the asset search dialog
   * @param e
   */
  public void actionPerformed(ActionEvent e) {
    adaptee.rb_actionPerformed(e);
  }
}

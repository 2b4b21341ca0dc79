/*
 * Forwards each action event, unchanged, to
 * PrivateAssetSearchPanel.pbNewPrivateAsset_actionPerformed, so the panel's handler runs whenever
 * the listened-to component fires an action.
 */
package com.ralbera.m2crm.movement_entry.asset_search;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrivateAssetSearchPanel_pbNewPrivateAsset_actionAdapter implements ActionListener {
  PrivateAssetSearchPanel adaptee;

  PrivateAssetSearchPanel_pbNewPrivateAsset_actionAdapter(PrivateAssetSearchPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.pbNewPrivateAsset_actionPerformed(e);
  }
}

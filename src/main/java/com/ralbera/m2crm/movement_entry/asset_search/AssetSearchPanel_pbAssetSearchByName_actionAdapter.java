/*
 * Forwards each action event, unchanged, to AssetSearchPanel.pbAssetSearchByName_actionPerformed,
 * so the panel's handler runs whenever the listened-to component fires an action.
 */
package com.ralbera.m2crm.movement_entry.asset_search;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AssetSearchPanel_pbAssetSearchByName_actionAdapter implements ActionListener {
  AssetSearchPanel adaptee;

  AssetSearchPanel_pbAssetSearchByName_actionAdapter(AssetSearchPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.pbAssetSearchByName_actionPerformed(e);
  }
}

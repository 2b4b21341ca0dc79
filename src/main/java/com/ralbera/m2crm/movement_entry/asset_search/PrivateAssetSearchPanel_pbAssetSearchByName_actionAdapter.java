/*
 * Forwards each action event, unchanged, to
 * PrivateAssetSearchPanel.pbAssetSearchByName_actionPerformed, so the panel's handler runs
 * whenever the listened-to component fires an action.
 */
package com.ralbera.m2crm.movement_entry.asset_search;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrivateAssetSearchPanel_pbAssetSearchByName_actionAdapter implements ActionListener {
  PrivateAssetSearchPanel adaptee;

  PrivateAssetSearchPanel_pbAssetSearchByName_actionAdapter(PrivateAssetSearchPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.pbAssetSearchByName_actionPerformed(e);
  }
}

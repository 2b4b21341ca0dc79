/*
 * Forwards Cancel button clicks to PrivateAssetGUI.pbCancel_actionPerformed, passing the click
 * event through unchanged.
 */
package com.ralbera.m2crm.assetinfo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrivateAssetGUI_pbCancel_actionAdapter implements ActionListener {
    PrivateAssetGUI adaptee;

    PrivateAssetGUI_pbCancel_actionAdapter(PrivateAssetGUI adaptee) {
      this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
      adaptee.pbCancel_actionPerformed(e);
    }
  }

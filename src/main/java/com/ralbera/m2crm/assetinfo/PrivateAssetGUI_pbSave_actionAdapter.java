/*
 * Forwards Save button clicks to PrivateAssetGUI.pbSave_actionPerformed, passing the click event
 * through unchanged.
 */
package com.ralbera.m2crm.assetinfo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrivateAssetGUI_pbSave_actionAdapter implements ActionListener {
    PrivateAssetGUI adaptee;

    PrivateAssetGUI_pbSave_actionAdapter(PrivateAssetGUI adaptee) {
      this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
      adaptee.pbSave_actionPerformed(e);
    }
  }

/*
 * Passes typed keys from the description field to PrivateAssetGUI.tfDescription_keyTyped; key
 * presses and releases are ignored, so only character input is forwarded.
 */
package com.ralbera.m2crm.assetinfo;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

class PrivateAssetGUI_tfDescription_actionAdapter implements KeyListener {
    PrivateAssetGUI adaptee;

    PrivateAssetGUI_tfDescription_actionAdapter(PrivateAssetGUI adaptee) {
      this.adaptee = adaptee;
    }

    public void keyTyped(KeyEvent e) {
        adaptee.tfDescription_keyTyped(e);
    }

    public void keyPressed(KeyEvent e) {
    }

    public void keyReleased(KeyEvent e) {
    }
  }

/*
 * Forwards every keyTyped event it receives to the held PrivateAssetGUI's tfName_keyTyped handler;
 * keyPressed and keyReleased do nothing, so only typed characters reach the GUI.
 */
package com.ralbera.m2crm.assetinfo;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

class PrivateAssetGUI_tfName_actionAdapter implements KeyListener {
  PrivateAssetGUI adaptee;

  PrivateAssetGUI_tfName_actionAdapter(PrivateAssetGUI adaptee) {
    this.adaptee = adaptee;
  }

	public void keyPressed(KeyEvent e) { }
	public void keyReleased(KeyEvent e) { }

	public void keyTyped(KeyEvent e) {
    adaptee.tfName_keyTyped(e);

  }
}

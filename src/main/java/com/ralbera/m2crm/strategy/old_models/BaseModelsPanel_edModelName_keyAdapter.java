/*
 * Key listener that ignores typed and pressed keys and forwards only key-release events,
 * unchanged, to edModelName_keyReleased on the BaseModelsPanel given to its constructor.
 */
package com.ralbera.m2crm.strategy.old_models;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

class BaseModelsPanel_edModelName_keyAdapter implements KeyListener {
  BaseModelsPanel adaptee;

  BaseModelsPanel_edModelName_keyAdapter(BaseModelsPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void keyTyped(KeyEvent e)
  {
  }

  public void keyPressed(KeyEvent e)
  {
  }

  public void keyReleased(KeyEvent e)
  {
	adaptee.edModelName_keyReleased(e);
  }
}

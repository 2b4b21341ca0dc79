/*
 * Forwards each key release in the list-name field to the panel, which decides whether Save
 * becomes enabled.
 */
package com.ralbera.m2crm.clients;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class MaintainClientListPanel_edClientListName_keyAdapter extends KeyAdapter
{
  private MaintainClientListPanel adaptee;
  MaintainClientListPanel_edClientListName_keyAdapter(MaintainClientListPanel adaptee)
  {
    this.adaptee = adaptee;
  }
  public void keyReleased(KeyEvent e)
  {
    adaptee.edClientListName_keyReleased(e);
  }
}

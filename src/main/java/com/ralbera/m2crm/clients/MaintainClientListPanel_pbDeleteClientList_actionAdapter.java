/*
 * Forwards the Delete Client List button's action to the panel, which asks for confirmation before
 * deleting the stored list.
 */
package com.ralbera.m2crm.clients;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MaintainClientListPanel_pbDeleteClientList_actionAdapter implements ActionListener
{
  private MaintainClientListPanel adaptee;
  MaintainClientListPanel_pbDeleteClientList_actionAdapter(MaintainClientListPanel adaptee)
  {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e)
  {
    adaptee.pbDeleteClientList_actionPerformed(e);
  }
}

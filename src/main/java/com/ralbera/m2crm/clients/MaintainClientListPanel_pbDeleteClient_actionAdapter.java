/*
 * Forwards the remove-client button's action to the panel, which drops the selected rows from its
 * table.
 */
package com.ralbera.m2crm.clients;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MaintainClientListPanel_pbDeleteClient_actionAdapter implements ActionListener
{

  private MaintainClientListPanel adaptee;
  MaintainClientListPanel_pbDeleteClient_actionAdapter(MaintainClientListPanel adaptee)
  {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e)
  {
    adaptee.pbDeleteClient_actionPerformed(e);
  }
}

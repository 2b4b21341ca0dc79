/*
 * Forwards the Save Client List button's action to the panel, which validates the details and then
 * saves the list.
 */
package com.ralbera.m2crm.clients;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MaintainClientListPanel_pbSaveClientList_actionAdapter implements ActionListener
{
  private MaintainClientListPanel adaptee;
  MaintainClientListPanel_pbSaveClientList_actionAdapter(MaintainClientListPanel adaptee)
  {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e)
  {
    adaptee.pbSaveClientList_actionPerformed(e);
  }
}

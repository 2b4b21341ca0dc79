/*
 * Forwards each action event from the component it is registered on to pbOK_actionPerformed of the
 * M2CRM_InitialConfigDialog given at construction.
 */
package com.ralbera.m2crm;

import java.awt.event.ActionEvent;

class M2CRM_InitialConfigDialog_pbOK_actionAdapter implements java.awt.event.ActionListener {
  private M2CRM_InitialConfigDialog adaptee;

  M2CRM_InitialConfigDialog_pbOK_actionAdapter(M2CRM_InitialConfigDialog adaptee)
  {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e)
  {
    adaptee.pbOK_actionPerformed(e);
  }
}

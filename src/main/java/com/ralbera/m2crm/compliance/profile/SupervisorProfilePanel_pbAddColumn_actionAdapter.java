/*
 * Forwards action events from the add-column button to SupervisorProfilePanel's
 * pbAddColumn_actionPerformed, passing the event on unchanged.
 */
package com.ralbera.m2crm.compliance.profile;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SupervisorProfilePanel_pbAddColumn_actionAdapter implements ActionListener
{
   SupervisorProfilePanel adaptee;

   SupervisorProfilePanel_pbAddColumn_actionAdapter( SupervisorProfilePanel adaptee)
   {
      this.adaptee = adaptee;
   }

   public void actionPerformed( ActionEvent e)
   {
      adaptee.pbAddColumn_actionPerformed( e);
   }
}

/*
 * Forwards action events from the cancel button to SupervisorProfilePanel's
 * pbCancel_actionPerformed, passing the event on unchanged.
 */
package com.ralbera.m2crm.compliance.profile;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SupervisorProfilePanel_pbCancel_actionAdapter implements ActionListener
{
   SupervisorProfilePanel adaptee;

   SupervisorProfilePanel_pbCancel_actionAdapter( SupervisorProfilePanel adaptee)
   {
      this.adaptee = adaptee;
   }

   public void actionPerformed( ActionEvent e)
   {
      adaptee.pbCancel_actionPerformed( e);
   }
}

/*
 * Forwards action events from the delete button to SupervisorProfilePanel's
 * pbDelete_actionPerformed, passing the event on unchanged.
 */
package com.ralbera.m2crm.compliance.profile;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SupervisorProfilePanel_pbDelete_actionAdapter implements ActionListener
{
   SupervisorProfilePanel adaptee;

   SupervisorProfilePanel_pbDelete_actionAdapter( SupervisorProfilePanel adaptee)
   {
      this.adaptee = adaptee;
   }

   public void actionPerformed( ActionEvent e)
   {
      adaptee.pbDelete_actionPerformed( e);
   }
}

/*
 * Forwards action events from the filter-status control to SupervisorProfilePanel's
 * cbFilterStatus_actionPerformed, passing the event on unchanged.
 */
package com.ralbera.m2crm.compliance.profile;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SupervisorProfilePanel_cbFilterStatus_actionAdapter implements ActionListener
{
   SupervisorProfilePanel adaptee;

   SupervisorProfilePanel_cbFilterStatus_actionAdapter( SupervisorProfilePanel adaptee)
   {
      this.adaptee = adaptee;
   }

   public void actionPerformed( ActionEvent e)
   {
      adaptee.cbFilterStatus_actionPerformed( e);
   }
}

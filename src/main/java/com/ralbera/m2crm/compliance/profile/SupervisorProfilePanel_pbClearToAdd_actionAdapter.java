/*
 * Forwards action events from the clear-to-add button to SupervisorProfilePanel's
 * pbClearToAdd_actionPerformed; the adapter holds only the panel reference and adds no logic of
 * its own.
 */
package com.ralbera.m2crm.compliance.profile;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SupervisorProfilePanel_pbClearToAdd_actionAdapter implements
                                                        ActionListener
{
   SupervisorProfilePanel adaptee;

   SupervisorProfilePanel_pbClearToAdd_actionAdapter(
                                                  SupervisorProfilePanel adaptee)
   {
      this.adaptee = adaptee;
   }

   public void actionPerformed( ActionEvent e)
   {
      adaptee.pbClearToAdd_actionPerformed( e);
   }
}

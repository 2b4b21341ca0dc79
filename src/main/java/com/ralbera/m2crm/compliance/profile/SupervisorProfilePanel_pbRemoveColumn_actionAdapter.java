/*
 * Forwards action events from the remove-column button to SupervisorProfilePanel's
 * pbRemoveColumn_actionPerformed; the adapter holds only the panel reference and adds no logic of
 * its own.
 */
package com.ralbera.m2crm.compliance.profile;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SupervisorProfilePanel_pbRemoveColumn_actionAdapter implements
                                                         ActionListener
{
   SupervisorProfilePanel adaptee;

   SupervisorProfilePanel_pbRemoveColumn_actionAdapter(
                                                   SupervisorProfilePanel adaptee)
   {
      this.adaptee = adaptee;
   }

   public void actionPerformed( ActionEvent e)
   {
      adaptee.pbRemoveColumn_actionPerformed( e);
   }
}

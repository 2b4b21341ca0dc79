/*
 * Forwards action events from the profile-category control to SupervisorProfilePanel's
 * cbProfileCategory_actionPerformed, passing the event on unchanged.
 */
package com.ralbera.m2crm.compliance.profile;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SupervisorProfilePanel_cbProfileCategory_actionAdapter implements ActionListener
{
   SupervisorProfilePanel adaptee;

   SupervisorProfilePanel_cbProfileCategory_actionAdapter( SupervisorProfilePanel adaptee)
   {
      this.adaptee = adaptee;
   }

   public void actionPerformed( ActionEvent e)
   {
      adaptee.cbProfileCategory_actionPerformed( e);
   }
}

/*
 * Forwards action events from the remove-profile-category button to UpdateClientProfileGUI's
 * pbRemoveProfileCategory_actionPerformed; the adapter holds only the GUI reference and adds no
 * logic of its own.
 */
package com.ralbera.m2crm.compliance.profile;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UpdateClientProfileGUI_pbRemoveProfileCategory_actionAdapter implements
                                                                   ActionListener
{
   UpdateClientProfileGUI adaptee;

   UpdateClientProfileGUI_pbRemoveProfileCategory_actionAdapter(
                                                    UpdateClientProfileGUI adaptee)
   {
      this.adaptee = adaptee;
   }

   public void actionPerformed( ActionEvent e)
   {
      adaptee.pbRemoveProfileCategory_actionPerformed( e);
   }
}

/*
 * Forwards resize events of the component it is added to to UpdateClientProfileGUI's
 * paProfileValuesButtons_componentResized; other component events do nothing, per the
 * ComponentAdapter defaults.
 */
package com.ralbera.m2crm.compliance.profile;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class UpdateClientProfileGUI_paProfileValuesButtons_componentAdapter extends
                                                                     ComponentAdapter
{
   UpdateClientProfileGUI adaptee;

   UpdateClientProfileGUI_paProfileValuesButtons_componentAdapter(
                                                    UpdateClientProfileGUI adaptee)
   {
      this.adaptee = adaptee;
   }

   public void componentResized( ComponentEvent e)
   {
      adaptee.paProfileValuesButtons_componentResized( e);
   }
}

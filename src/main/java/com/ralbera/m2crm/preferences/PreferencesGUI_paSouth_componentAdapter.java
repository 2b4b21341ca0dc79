/*
 * Forwards resize events of the dialog's south button panel to
 * PreferencesGUI.paSouth_componentResized.
 */
package com.ralbera.m2crm.preferences;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class PreferencesGUI_paSouth_componentAdapter extends ComponentAdapter
{
  PreferencesGUI adaptee;

  PreferencesGUI_paSouth_componentAdapter(PreferencesGUI adaptee)
  {
    this.adaptee = adaptee;
  }

  public void componentResized(ComponentEvent e)
  {
    adaptee.paSouth_componentResized(e);
  }
}

/*
 * Forwards each component-resize event it receives to paSouth_componentResized on the
 * CRMServiceSettingsGUI given at construction; the other ComponentAdapter callbacks stay no-ops.
 */
package com.ralbera.m2crm.preferences;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class CRMServiceSettingsGUI_paSouth_componentAdapter extends ComponentAdapter
{
  CRMServiceSettingsGUI adaptee;

  CRMServiceSettingsGUI_paSouth_componentAdapter(CRMServiceSettingsGUI adaptee)
  {
    this.adaptee = adaptee;
  }

  public void componentResized(ComponentEvent e)
  {
    adaptee.paSouth_componentResized(e);
  }
}

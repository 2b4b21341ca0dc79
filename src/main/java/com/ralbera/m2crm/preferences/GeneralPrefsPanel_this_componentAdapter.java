/*
 * Forwards the panel's resize events to its this_componentResized method; other component events
 * keep the empty ComponentAdapter defaults.
 */
package com.ralbera.m2crm.preferences;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class GeneralPrefsPanel_this_componentAdapter extends ComponentAdapter
{
    GeneralPrefsPanel adaptee;

    GeneralPrefsPanel_this_componentAdapter(GeneralPrefsPanel adaptee) 
    {
        this.adaptee = adaptee;
    }

    public void componentResized(ComponentEvent e) 
    {
        adaptee.this_componentResized(e);
    }
}

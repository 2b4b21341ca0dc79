/*
 * Resize listener for the button strip that forwards each resize to the owning
 * ClientSettingsPanel, which keeps Save at the right edge.
 */
package com.ralbera.m2crm.compliance.settings;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ClientSettingsPanel_paSouth_componentAdapter extends ComponentAdapter {
    ClientSettingsPanel adaptee;

    ClientSettingsPanel_paSouth_componentAdapter(ClientSettingsPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void componentResized(ComponentEvent e) {
        adaptee.paSouth_componentResized(e);
    }
}

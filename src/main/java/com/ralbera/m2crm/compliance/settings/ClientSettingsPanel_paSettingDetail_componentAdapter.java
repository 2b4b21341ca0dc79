/*
 * Resize listener for the setting detail panel that forwards each resize to the owning
 * ClientSettingsPanel, which widens the text area.
 */
package com.ralbera.m2crm.compliance.settings;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ClientSettingsPanel_paSettingDetail_componentAdapter extends ComponentAdapter {
    ClientSettingsPanel adaptee;

    ClientSettingsPanel_paSettingDetail_componentAdapter(ClientSettingsPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void componentResized(ComponentEvent e) {
        adaptee.paSettingDetail_componentResized(e);
    }

}

/*
 * Action listener for the Cancel button that passes each click to the owning ClientSettingsPanel,
 * which reloads the selected setting's text.
 */
package com.ralbera.m2crm.compliance.settings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClientSettingsPanel_pbCancel_actionAdapter implements ActionListener {
    ClientSettingsPanel adaptee;

    ClientSettingsPanel_pbCancel_actionAdapter(ClientSettingsPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.pbCancel_actionPerformed(e);
    }

}

/*
 * Action listener for the Save button that passes each click to the owning ClientSettingsPanel,
 * which saves the edited text under a wait cursor.
 */
package com.ralbera.m2crm.compliance.settings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClientSettingsPanel_pbSave_actionAdapter implements ActionListener {
    ClientSettingsPanel adaptee;

    ClientSettingsPanel_pbSave_actionAdapter(ClientSettingsPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.pbSave_actionPerformed(e);
    }

}

/*
 * Forwards action events from the executive combo to DataExtractPanel, which refilters the client
 * combo for the newly selected executive.
 */
package com.ralbera.m2crm.compliance.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DataExtractPanel_cbExecutive_actionAdapter implements ActionListener {
    DataExtractPanel adaptee;

    DataExtractPanel_cbExecutive_actionAdapter(DataExtractPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.cbExecutive_actionPerformed(e);
    }
}

/*
 * Forwards the From Date button's action events to DataExtractPanel, which opens the date picker
 * for the From date field.
 */
package com.ralbera.m2crm.compliance.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DataExtractPanel_pbFromDate_actionAdapter implements ActionListener {
    DataExtractPanel adaptee;

    DataExtractPanel_pbFromDate_actionAdapter(DataExtractPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.pbFromDate_actionPerformed(e);
    }
}

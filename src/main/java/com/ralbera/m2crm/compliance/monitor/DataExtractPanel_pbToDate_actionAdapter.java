/*
 * Forwards the To Date button's action events to DataExtractPanel, which opens the date picker for
 * the To date field.
 */
package com.ralbera.m2crm.compliance.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DataExtractPanel_pbToDate_actionAdapter implements ActionListener {
    DataExtractPanel adaptee;

    DataExtractPanel_pbToDate_actionAdapter(DataExtractPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.pbToDate_actionPerformed(e);
    }
}

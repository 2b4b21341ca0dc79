/*
 * Forwards the Extract button's action events to DataExtractPanel, which runs search, validation,
 * file selection and the extract itself.
 */
package com.ralbera.m2crm.compliance.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DataExtractPanel_pbExtractNow_actionAdapter implements ActionListener {
    DataExtractPanel adaptee;

    DataExtractPanel_pbExtractNow_actionAdapter(DataExtractPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.pbExtractNow_actionPerformed(e);
    }
}

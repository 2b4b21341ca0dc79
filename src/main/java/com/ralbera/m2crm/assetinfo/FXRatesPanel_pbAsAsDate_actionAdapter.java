/*
 * Forwards clicks on the panel's as-at date button to FXRatesPanel.pbAsAsDate_actionAdapter, which
 * opens the date picker for that field.
 */
package com.ralbera.m2crm.assetinfo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FXRatesPanel_pbAsAsDate_actionAdapter
        implements ActionListener {
    FXRatesPanel adaptee;

    FXRatesPanel_pbAsAsDate_actionAdapter(FXRatesPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.pbAsAsDate_actionAdapter(e);
    }
}

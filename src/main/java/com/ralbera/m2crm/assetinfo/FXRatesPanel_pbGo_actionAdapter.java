/*
 * Forwards Go button clicks to FXRatesPanel.pbGo_actionAdapter, which validates the inputs and
 * runs the rate search.
 */
package com.ralbera.m2crm.assetinfo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FXRatesPanel_pbGo_actionAdapter
        implements ActionListener {
    FXRatesPanel adaptee;

    FXRatesPanel_pbGo_actionAdapter(FXRatesPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.pbGo_actionAdapter(e);
    }
}

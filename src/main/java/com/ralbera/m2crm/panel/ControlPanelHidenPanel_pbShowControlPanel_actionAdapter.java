/*
 * Forwards action events from the Options button to ControlPanelHidenPanel's package-private
 * handler, so that handler need not be public.
 */
package com.ralbera.m2crm.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ControlPanelHidenPanel_pbShowControlPanel_actionAdapter implements
        ActionListener {
    ControlPanelHidenPanel adaptee;

    ControlPanelHidenPanel_pbShowControlPanel_actionAdapter(ControlPanelHidenPanel
            adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.pbShowControlPanel_actionPerformed(e);
    }
}

/*
 * Routes show-button clicks to ControlPanel's show handler; setControlPanel attaches a new
 * instance whenever it replaces the show button.
 */
package com.ralbera.m2crm.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ControlPanel_pbShowControlPanel_actionAdapter implements ActionListener {
    ControlPanel adaptee;

    ControlPanel_pbShowControlPanel_actionAdapter(ControlPanel adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.pbShowControlPanel_actionPerformed(e);
    }
}

/*
 * Forwards action events from the supervisor panel's view combo box to that panel's
 * cbView_actionPerformed method.
 */
package com.ralbera.m2crm.clientinfo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClientInfoSupervisorPanel_cbView_actionAdapter
    implements ActionListener {
    ClientInfoSupervisorPanel adaptee;

    ClientInfoSupervisorPanel_cbView_actionAdapter(ClientInfoSupervisorPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.cbView_actionPerformed(e);
    }
}

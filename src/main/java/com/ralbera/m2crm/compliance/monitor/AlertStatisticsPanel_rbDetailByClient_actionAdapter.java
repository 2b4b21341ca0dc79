/*
 * Forwards action events from the "Detail (by Client)" radio button to the panel's handler, which
 * rebuilds the alert rows per client.
 */
package com.ralbera.m2crm.compliance.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AlertStatisticsPanel_rbDetailByClient_actionAdapter implements ActionListener{
    AlertStatisticsPanel adaptee;

    AlertStatisticsPanel_rbDetailByClient_actionAdapter(AlertStatisticsPanel adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.rbDetailByClient_actionPerformed(e);
    }
}

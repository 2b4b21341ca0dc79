/*
 * Forwards refresh-button action events to the panel's package-private
 * pbRefreshAlerts_actionPerformed handler, which reloads and rebuilds the alerts.
 */
package com.ralbera.m2crm.compliance.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AlertStatisticsPanel_pbRefreshAlerts_actionAdapter implements ActionListener{
    AlertStatisticsPanel adaptee;

    AlertStatisticsPanel_pbRefreshAlerts_actionAdapter(AlertStatisticsPanel adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.pbRefreshAlerts_actionPerformed(e);
    }
}

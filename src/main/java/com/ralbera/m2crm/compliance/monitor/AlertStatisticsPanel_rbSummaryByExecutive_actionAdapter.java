/*
 * Forwards action events from the "Summary (by Executive)" radio button to the panel's handler,
 * which rebuilds the alert rows per executive.
 */
package com.ralbera.m2crm.compliance.monitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AlertStatisticsPanel_rbSummaryByExecutive_actionAdapter implements ActionListener{
    AlertStatisticsPanel adaptee;

    AlertStatisticsPanel_rbSummaryByExecutive_actionAdapter(AlertStatisticsPanel adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.rbSummaryByExecutive_actionPerformed(e);
    }
}

/*
 * Forwards action events from the type filter combo to EventsLogPanel.cbTypeFilter_actionPerformed
 * on the panel passed in at construction.
 */
package com.ralbera.m2crm.compliance;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

    class EventsLogPanel_cbTypeFilter_actionAdapter implements ActionListener {
        EventsLogPanel adaptee;

        EventsLogPanel_cbTypeFilter_actionAdapter(EventsLogPanel adaptee) {
            this.adaptee = adaptee;
        }
        public void actionPerformed(ActionEvent e) {
            adaptee.cbTypeFilter_actionPerformed(e);
        }
    }

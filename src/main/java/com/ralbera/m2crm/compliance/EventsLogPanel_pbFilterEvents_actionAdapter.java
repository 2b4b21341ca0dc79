/*
 * Forwards Go button action events to EventsLogPanel.pbFilterEvents_actionPerformed on the panel
 * passed in at construction.
 */
package com.ralbera.m2crm.compliance;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

    class EventsLogPanel_pbFilterEvents_actionAdapter implements ActionListener {
        EventsLogPanel adaptee;

        EventsLogPanel_pbFilterEvents_actionAdapter(EventsLogPanel adaptee) {
            this.adaptee = adaptee;
        }
        public void actionPerformed(ActionEvent e) {
            adaptee.pbFilterEvents_actionPerformed(e);
        }
    }

/*
 * Forwards delete-button action events to AdviceGivenDisplayPanel.pbDeleteEvent_actionPerformed.
 * Being in the same package lets it call that package-private method.
 */
package com.ralbera.m2crm.compliance;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AdviceGivenDisplayPanel_pbDeleteEvent_actionAdapter implements ActionListener {

    AdviceGivenDisplayPanel adaptee;

    AdviceGivenDisplayPanel_pbDeleteEvent_actionAdapter(AdviceGivenDisplayPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.pbDeleteEvent_actionPerformed(e);
    }

}

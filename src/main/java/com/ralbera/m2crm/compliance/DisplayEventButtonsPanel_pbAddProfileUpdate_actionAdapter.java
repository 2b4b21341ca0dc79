/*
 * Passes each received action event straight to the owning DisplayEventButtonsPanel's
 * pbAddProfileUpdate_actionPerformed method, keeping the listener separate from that panel.
 */
package com.ralbera.m2crm.compliance;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DisplayEventButtonsPanel_pbAddProfileUpdate_actionAdapter implements ActionListener
{

    DisplayEventButtonsPanel adaptee;

    DisplayEventButtonsPanel_pbAddProfileUpdate_actionAdapter(DisplayEventButtonsPanel adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.pbAddProfileUpdate_actionPerformed(e);
    }

}

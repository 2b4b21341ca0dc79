/*
 * Relays each action event it receives to the owning DisplayEventButtonsPanel's
 * pbDeleteEvent_actionPerformed handler, so the panel itself need not implement ActionListener.
 */
package com.ralbera.m2crm.compliance;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DisplayEventButtonsPanel_pbDeleteEvent_actionAdapter implements ActionListener
{

    DisplayEventButtonsPanel adaptee;

    DisplayEventButtonsPanel_pbDeleteEvent_actionAdapter(DisplayEventButtonsPanel adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.pbDeleteEvent_actionPerformed(e);
    }

}

/*
 * Forwards each action event it receives, such as a button click, to the owning
 * DisplayEventButtonsPanel's pbAddAdviceGiven_actionPerformed handler.
 */
package com.ralbera.m2crm.compliance;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DisplayEventButtonsPanel_pbAddAdviceGiven_actionAdapter implements ActionListener
{

    DisplayEventButtonsPanel adaptee;

    DisplayEventButtonsPanel_pbAddAdviceGiven_actionAdapter(DisplayEventButtonsPanel adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.pbAddAdviceGiven_actionPerformed(e);
    }

}

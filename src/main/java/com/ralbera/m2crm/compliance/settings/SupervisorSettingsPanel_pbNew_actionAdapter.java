/*
 * Forwards each action event from the New button to the panel's pbNew_actionPerformed, keeping the
 * panel it was built with.
 */
package com.ralbera.m2crm.compliance.settings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SupervisorSettingsPanel_pbNew_actionAdapter implements ActionListener
{
    SupervisorSettingsPanel adaptee;

    SupervisorSettingsPanel_pbNew_actionAdapter(SupervisorSettingsPanel adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.pbNew_actionPerformed(e);
    }

}

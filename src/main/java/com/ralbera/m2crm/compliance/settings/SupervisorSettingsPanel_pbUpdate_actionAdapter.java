/*
 * Forwards action events from the Update button to the panel's pbUpdate_actionPerformed.
 */
package com.ralbera.m2crm.compliance.settings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SupervisorSettingsPanel_pbUpdate_actionAdapter implements ActionListener
{
    SupervisorSettingsPanel adaptee;

    SupervisorSettingsPanel_pbUpdate_actionAdapter(SupervisorSettingsPanel adaptee)
    {
        this.adaptee = adaptee;
    }

///////////////////////////////////////////////////////////////////////
// ActionListener Implementation
///////////////////////////////////////////////////////////////////////
    public void actionPerformed(ActionEvent e)
    {
        // Passes the event unchanged; the panel ignores it and opens the editor for its current
        // setting, if any.
        adaptee.pbUpdate_actionPerformed(e);
    }

}

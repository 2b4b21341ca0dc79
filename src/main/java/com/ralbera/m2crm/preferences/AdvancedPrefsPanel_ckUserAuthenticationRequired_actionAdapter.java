/*
 * Forwards each action event from the panel's authentication checkbox to
 * AdvancedPrefsPanel.ckUserAuthenticationRequired_actionPerformed, which enables or disables the
 * proxy user name and password fields.
 */
package com.ralbera.m2crm.preferences;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AdvancedPrefsPanel_ckUserAuthenticationRequired_actionAdapter implements ActionListener
{
    AdvancedPrefsPanel adaptee;

    AdvancedPrefsPanel_ckUserAuthenticationRequired_actionAdapter(AdvancedPrefsPanel adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.ckUserAuthenticationRequired_actionPerformed(e);
    }
}

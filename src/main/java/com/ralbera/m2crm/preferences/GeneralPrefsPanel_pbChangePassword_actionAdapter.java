/*
 * Forwards the change password button's action events to pbChangePassword_actionPerformed on the
 * panel given to the constructor.
 */
package com.ralbera.m2crm.preferences;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GeneralPrefsPanel_pbChangePassword_actionAdapter implements ActionListener
{
    GeneralPrefsPanel adaptee;

    GeneralPrefsPanel_pbChangePassword_actionAdapter(GeneralPrefsPanel adaptee) 
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) 
    {
        adaptee.pbChangePassword_actionPerformed(e);
    }
}

/*
 * Forwards action events from the panel's pbGetProxySettings button to
 * AdvancedPrefsPanel.pbGetProxySettings_actionPerformed, holding the panel reference given at
 * construction.
 */
package com.ralbera.m2crm.preferences;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AdvancedPrefsPanel_pbGetProxySettings_actionAdapter implements ActionListener
{
    AdvancedPrefsPanel adaptee;

    AdvancedPrefsPanel_pbGetProxySettings_actionAdapter(AdvancedPrefsPanel adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.pbGetProxySettings_actionPerformed(e);
    }
}

/*
 * Forwards each action event from the panel's Use Proxy Server checkbox to
 * AdvancedPrefsPanel.ckUseProxyServer_actionPerformed, which re-applies the enabled state of the
 * proxy fields.
 */
package com.ralbera.m2crm.preferences;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AdvancedPrefsPanel_ckUseProxyServer_actionAdapter implements ActionListener
{
    AdvancedPrefsPanel adaptee;

    AdvancedPrefsPanel_ckUseProxyServer_actionAdapter(AdvancedPrefsPanel adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.ckUseProxyServer_actionPerformed(e);
    }
}

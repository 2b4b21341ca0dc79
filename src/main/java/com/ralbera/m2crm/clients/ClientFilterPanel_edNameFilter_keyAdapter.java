package com.ralbera.m2crm.clients;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Forwards key releases on the name filter field to the panel's handler.
 */
class ClientFilterPanel_edNameFilter_keyAdapter extends KeyAdapter
{
    ClientFilterPanel adaptee;
    ClientFilterPanel_edNameFilter_keyAdapter(ClientFilterPanel adaptee)
    {
        this.adaptee = adaptee;
    }

    public void keyReleased(KeyEvent e)
    {
        // Only key releases are forwarded, so the handler sees the field text after the key has
        // changed it.
        adaptee.edNameFilter_keyReleased(e);
    }
}

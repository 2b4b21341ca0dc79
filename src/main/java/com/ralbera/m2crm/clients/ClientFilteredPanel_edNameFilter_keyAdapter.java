/*
 * Forwards the typed, pressed and released key events of the name filter field to the three
 * matching edNameFilter handlers of ClientFilteredPanel, passing each event on unchanged.
 */
package com.ralbera.m2crm.clients;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ClientFilteredPanel_edNameFilter_keyAdapter extends KeyAdapter
{
    ClientFilteredPanel adaptee;
    ClientFilteredPanel_edNameFilter_keyAdapter(ClientFilteredPanel adaptee)
    {
        this.adaptee = adaptee;
    }

    public void keyTyped(KeyEvent e)
    {
        adaptee.edNameFilter_keyTyped(e);
    }

    public void keyPressed(KeyEvent e)
    {
        adaptee.edNameFilter_keyPressed(e);
    }

    public void keyReleased(KeyEvent e)
    {
        adaptee.edNameFilter_keyReleased(e);
    }
}

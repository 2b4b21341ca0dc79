/*
 * Passes every action event it receives straight on to the pbPreferences_actionPerformed method of
 * the CRMFrame given at construction.
 */
package com.ralbera.m2crm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CRMFrame_pbPreferences_actionAdapter implements ActionListener
{
    CRMFrame adaptee;

    CRMFrame_pbPreferences_actionAdapter(CRMFrame adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.pbPreferences_actionPerformed(e);
    }
}

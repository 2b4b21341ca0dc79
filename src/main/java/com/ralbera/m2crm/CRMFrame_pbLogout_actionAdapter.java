/*
 * Passes every action event it receives straight to the pbLogout_actionPerformed method of the
 * CRMFrame given at construction.
 */
package com.ralbera.m2crm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CRMFrame_pbLogout_actionAdapter implements ActionListener
{
    CRMFrame adaptee;

    CRMFrame_pbLogout_actionAdapter(CRMFrame adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.pbLogout_actionPerformed(e);
    }
}

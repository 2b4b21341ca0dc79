/*
 * Passes every action event it receives straight to the pbHelp_actionPerformed method of the
 * CRMFrame given at construction.
 */
package com.ralbera.m2crm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CRMFrame_pbHelp_actionAdapter implements ActionListener
{
    CRMFrame adaptee;

    CRMFrame_pbHelp_actionAdapter(CRMFrame adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.pbHelp_actionPerformed(e);
    }
}

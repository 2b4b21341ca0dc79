/*
 * Passes each back button action event to the handler method of the return components expand
 * dialog it was built with.
 */
package com.ralbera.m2crm.performance.return_components;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PerformanceReturnExpandDialog_pbBack_actionAdapter implements ActionListener
{
    PerformanceReturnComponentsExpandDialog adaptee;

    PerformanceReturnExpandDialog_pbBack_actionAdapter(PerformanceReturnComponentsExpandDialog adaptee)
    {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e)
    {
        adaptee.pbBack_actionPerformed(e);
    }
}

/*
 * Action listener that forwards each event to the package-private ed2_actionPerformed of the
 * TestPanel it was built with.
 */
package com.ralbera.m2crm.movement_entry;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TestPanel_ed2_actionAdapter implements ActionListener {
    TestPanel adaptee;

    TestPanel_ed2_actionAdapter(TestPanel adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.ed2_actionPerformed(e);
    }
}

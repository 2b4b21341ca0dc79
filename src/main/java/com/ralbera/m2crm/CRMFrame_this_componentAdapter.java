/*
 * Forwards each componentResized event to the CRMFrame given at construction by calling its
 * this_componentResized method.
 */
package com.ralbera.m2crm;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class CRMFrame_this_componentAdapter extends ComponentAdapter {
    CRMFrame adaptee;

    CRMFrame_this_componentAdapter(CRMFrame adaptee) {
        this.adaptee = adaptee;
    }

    @Override
    public void componentResized(ComponentEvent e) {
        adaptee.this_componentResized(e);
    }
}

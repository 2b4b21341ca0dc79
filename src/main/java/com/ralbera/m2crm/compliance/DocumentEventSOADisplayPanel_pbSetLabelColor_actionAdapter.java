package com.ralbera.m2crm.compliance;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the label colour button's action events to the display panel.
 */
class DocumentEventSOADisplayPanel_pbSetLabelColor_actionAdapter implements ActionListener {

    DocumentEventSOADisplayPanel adaptee;

    DocumentEventSOADisplayPanel_pbSetLabelColor_actionAdapter(DocumentEventSOADisplayPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.pbSetLabelColor_actionPerformed(e);
    }
}

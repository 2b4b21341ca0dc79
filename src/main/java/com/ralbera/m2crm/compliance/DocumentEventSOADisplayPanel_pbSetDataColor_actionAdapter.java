package com.ralbera.m2crm.compliance;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the data colour button's action events to the display panel.
 */
class DocumentEventSOADisplayPanel_pbSetDataColor_actionAdapter implements ActionListener {

    DocumentEventSOADisplayPanel adaptee;

    DocumentEventSOADisplayPanel_pbSetDataColor_actionAdapter(DocumentEventSOADisplayPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.pbSetDataColor_actionPerformed(e);
    }
}

/*
 * Forwards action events from the No button to ConfirmationDialog.pbNo_actionPerformed, which
 * records a no answer and hides the dialog.
 */
package com.ralbera.m2crm.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmationDialog_pbNo_actionAdapter implements ActionListener {
    ConfirmationDialog adaptee;

    ConfirmationDialog_pbNo_actionAdapter(ConfirmationDialog adaptee) {
	this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
	adaptee.pbNo_actionPerformed(e);
    }
}

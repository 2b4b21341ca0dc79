/*
 * Forwards action events from the Yes button to ConfirmationDialog.pbYes_actionPerformed, which
 * records a yes answer and hides the dialog.
 */
package com.ralbera.m2crm.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmationDialog_pbYes_actionAdapter implements ActionListener {
    ConfirmationDialog adaptee;

    ConfirmationDialog_pbYes_actionAdapter(ConfirmationDialog adaptee) {
	this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
	adaptee.pbYes_actionPerformed(e);
    }
}

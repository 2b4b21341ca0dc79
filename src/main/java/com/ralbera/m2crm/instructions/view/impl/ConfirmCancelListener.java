/*
 * Handles the dialog's cancel button by stopping the dialog through the view. It sends nothing to
 * the presenter and leaves both action labels as they are.
 */
package com.ralbera.m2crm.instructions.view.impl;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmCancelListener implements ActionListener {

    final MultiLevelAuthoriseTaskViewImpl view;

    ConfirmCancelListener(MultiLevelAuthoriseTaskViewImpl view) {
        this.view = view;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        view.stopConfirmDialog();
    }

}

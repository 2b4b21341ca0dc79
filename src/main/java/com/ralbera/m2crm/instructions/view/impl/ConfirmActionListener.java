/*
 * Handles the confirmation dialog's confirm button. It greys out the alternative-action and
 * Authorise labels, sends the dialog's chosen action and text to the view's presenter, and then
 * stops the dialog.
 */
package com.ralbera.m2crm.instructions.view.impl;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmActionListener implements ActionListener {

    final MultiLevelAuthoriseTaskViewImpl view;

    ConfirmActionListener(MultiLevelAuthoriseTaskViewImpl view) {
        this.view = view;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        view.laAltAction.setEnabled(false);
        view.laTaskDone.setEnabled(false);
        view.getPresenter().handleAction(view.taskConfirmation.getInstructionAction(),
        		view.taskConfirmation.getTaskText());
        view.stopConfirmDialog();
    }

}

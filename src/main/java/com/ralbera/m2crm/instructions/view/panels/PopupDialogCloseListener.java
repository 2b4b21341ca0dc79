/*
 * Closes the confirmation popup without running any action. It stops the dialog and clears the
 * panel's reference to it, then copies the confirmation text into the task body panel of the
 * presenter's view, so the typed notes are kept.
 */
package com.ralbera.m2crm.instructions.view.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PopupDialogCloseListener implements ActionListener {

    final MilestoneAuthoriseTaskPanel panel;

    PopupDialogCloseListener(MilestoneAuthoriseTaskPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.popupConfirmDialog.stop(null);
        panel.popupConfirmDialog = null;

        ((MilestoneAuthoriseTaskPanel) panel.getPresenter().getView().getTaskBodyPanel()).setTaskText(panel.taskConfirmation.getTaskText());
    }

}

package com.ralbera.m2crm.instructions.view.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

/**
 * On confirm, runs the chosen action on a new thread and closes the popup straight away on the
 * event thread.
 */
class ConfirmActionListener implements ActionListener {

    final MilestoneAuthoriseTaskPanel panel;

    ConfirmActionListener(MilestoneAuthoriseTaskPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The presenter call runs off the event thread so the popup closes without waiting for it.
        // The task text is written on the event thread before it starts, since the presenter reads
        // it back; the label updates inside the runnable are handed back to the event thread.
        ((MilestoneAuthoriseTaskPanel) panel.getPresenter().getView().getTaskBodyPanel()).setTaskText(panel.taskConfirmation.getTaskText());
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                panel.getPresenter().handleAction(panel.taskConfirmation.getInstructionAction());

                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        panel.laAltAction.setEnabled(false);
                        panel.laTaskDone.setEnabled(false);
                        panel.laThirdAction.setEnabled(false);
                    }
                });
            }
        });
        t.start();

        // This executes while the worker may still be reading taskConfirmation; only
        // popupConfirmDialog is cleared here.
        panel.popupConfirmDialog.stop(null);
        panel.popupConfirmDialog = null;
    }

}

/*
 * Runs a Runnable off the event thread as a SwingWorker and, once it finishes, restores the UI on
 * the event thread. It hides the controller's progress image, resets the table header cursor,
 * fires an optional follow-up listener, and shows a generic error if the work failed.
 */
package com.ralbera.m2crm.clients.proposals.gui;

import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.clients.proposals.wizards.ManualAssetController;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTable;
import javax.swing.SwingWorker;

import org.apache.log4j.Logger;

/**
 * The component that actually does the background call and data model updating.
 */
public class Task extends SwingWorker<Void, Void> {
	private boolean error;
	private String errorMessage;
	private Runnable task;
	private ActionListener action;
	private final ManualAssetController controller;
	private final JTable table;

	public Task(Runnable task, ActionListener action,
			ManualAssetController controller, JTable table) {
		this.task = task;
		this.action = action;
		this.controller = controller;
		this.table = table;
	}

	private static final Logger logger = Logger.getLogger(Task.class);
	
	public boolean isError() {
		return error;
	}

	public String errorMessage() {
		return errorMessage;
	}

	@Override
	public Void doInBackground() {
		// Any Throwable is logged and recorded instead of propagating, so done always runs its
		// cleanup and can check isError.
		try {
			task.run();
		} catch (Throwable e) {
			logger.error(e.getMessage(), e);
			error = true;
			errorMessage = e.getMessage();
		}

		return null;
	}

	@Override
	public void done() {
		controller.hideProgressImage();
		if(table != null)
			table.getTableHeader().setCursor(Cursor.getDefaultCursor());
		
		// The follow-up listener runs before the error message, whether or not the task failed.
		if (action != null) {
			action.actionPerformed(new ActionEvent("this", 0, "there"));
		}
		if (isError()) {
			CRMControl.getCRMFrame().handleError("An error occurred.");
		}
	}

	public Object construct() {
		return "";
	}
}

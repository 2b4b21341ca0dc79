/*
 * Decides whether a to-do action needs callback details before the presenter's default action
 * runs. If a callback is required, it opens a dialog view that calls back into this handler
 * through notifySaveCallbackDetails or notifyCancelCalbackDetails. A save with a non-blank
 * callback person merges the four callback values into the to-do's metadata string, runs the
 * default action and closes the dialog. The open dialog is kept in callBackDetailsDialog, which is
 * set only while a dialog is showing.
 */
package com.ralbera.m2crm.todo.action_handler;

import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.clients.proposals.wizards.WizardPanel;
import com.ralbera.m2crm.common.MetadataManager;
import com.ralbera.m2crm.todo.ToDoAuthCallBackDialogView;
import com.ralbera.m2crm.todo.ToDoPresenter;
import com.ralbera.m2crm.util.DateUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.util.Date;

public class ToDoCallbackActionHandler implements ToDoActionHandler {

	private ToDoPresenter presenter;
	private WizardPanel callBackDetailsDialog;
	private ToDoAuthCallBackDialogView callBackDetailsDialogView;
	private MetadataManager metadataManager;

	public ToDoCallbackActionHandler(ToDoPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void handleActionToDo() {
		String callbackRequired = getPresenter().getCallbackRequired();
		// The match is case-sensitive: null or exactly "No" skips the dialog, while any other
		// value, such as "no" or "Yes", opens it.
		if (callbackRequired == null || "No".equals(callbackRequired)) {
			getPresenter().getDefaultActionHandler().handleActionToDo();
		} else {
			showCallbackDialog();
		}
	}

	private void showCallbackDialog() {
		// A second request while a dialog is open does nothing, so at most one callback dialog
		// exists at a time.
		if (callBackDetailsDialog == null) {
			callBackDetailsDialogView = new ToDoAuthCallBackDialogView();
			callBackDetailsDialogView.setCallBackDate(DateUtils.formatDate(new Date()));
			callBackDetailsDialogView.setHeaderText("Please enter callback details");
			callBackDetailsDialogView.setFocus();
			// White with alpha 244 of 255, so the panel is almost opaque.
			Color c = new Color(255, 255, 255, 244);
			Dimension minSize = new Dimension(384, 226);
			callBackDetailsDialogView.setOpaque(false);
			callBackDetailsDialogView.setBackground(c);
			// Links the view back to this handler so its save and cancel actions reach the notify
			// methods.
			callBackDetailsDialogView.setPresenter(this);
			callBackDetailsDialogView.init();

			callBackDetailsDialog = new WizardPanel(callBackDetailsDialogView, c, 410, 150, minSize.width,
					minSize.height);
			callBackDetailsDialog.start(presenter.getAttachPoint());
		}
	}

	/**
	 * Reads callBackDetailsDialogView, which is only created by showCallbackDialog, so this must
	 * only be called after a dialog has been shown.
	 */
	public void notifySaveCallbackDetails() {
		if (callBackDetailsDialogView.getCallBackPerson() != null
				&& !callBackDetailsDialogView.getCallBackPerson().trim().isEmpty()) {
			// The existing metadata is parsed and extended rather than replaced, so keys not
			// touched here are carried into the new string.
			String s = getPresenter().getToDo().getDetail().getMetadata();
			MetadataManager mm = new MetadataManager(s);
			mm.put(MetadataManager.MetadataKey.CallbackDate.getName(), callBackDetailsDialogView.getCallBackDate());
			mm.put(MetadataManager.MetadataKey.CallbackTime.getName(), callBackDetailsDialogView.getCallBackTime());
			mm.put(MetadataManager.MetadataKey.CallbackPerson.getName(), callBackDetailsDialogView.getCallBackPerson());
			mm.put(MetadataManager.MetadataKey.CallbackNotes.getName(), callBackDetailsDialogView.getCallbackNotes());
			// Metadata is written back before the default action runs, so whatever that action
			// does with the to-do already carries the callback entries.
			getPresenter().getToDo().getDetail().setMetadata(mm.toString());
			
			getPresenter().getDefaultActionHandler().handleActionToDo();	
		
			stopCallBackDetailsDialog();
		}else{
			// A null, empty or whitespace-only person keeps the dialog open and shows this message
			// instead.
			CRMControl.getM2UserInterface().handleMessage("Please fill callback person name.");
		}

	}

	public void notifyCancelCalbackDetails() {
		stopCallBackDetailsDialog();
	}

	private void stopCallBackDetailsDialog() {
		if (callBackDetailsDialog != null) {
			callBackDetailsDialog.stop(null);
			// Clearing the reference lets the next showCallbackDialog call build a fresh dialog
			// with today's date.
			callBackDetailsDialog = null;
		}
	}

	private ToDoPresenter getPresenter() {
		return presenter;
	}

	
}

package com.ralbera.m2crm.instructions.presenter;

import com.ralbera.m2crm.instructions.model.TDEmailRequestTaskModel;

/**
 * The Interface TDEmailRequestTaskPresenter.
 */
public interface TDEmailRequestTaskPresenter extends MilestoneTaskPresenter {
	/**
	 * Gets the task model.
	 * 
	 * @return the taskModel
	 */
	TDEmailRequestTaskModel getTaskModel();

	/**
	 * Submit task.
	 */
	void submitTask();

	/**
	 * Handle send email.
	 */
	void handleSendEmail();

	/**
	 * Handle preview email.
	 */
	void handlePreviewEmail();

	/**
	 * Handle adding external form.
	 */
	void handleAddExternalForm();
	
	/**
	 * Handle skip.
	 */
	void handleSkip();
	
	/**
	 * Check if all requires data fields were filled in
	 * @return true if email can be sent, false otherwise
	 */
	boolean isAllowSendEmail();
}

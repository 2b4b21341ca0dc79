package com.ralbera.m2crm.instructions.presenter;

import com.ralbera.m2crm.instructions.InstructionAction;
import com.ralbera.m2crm.instructions.model.PaymentCompletionTaskModel;
import com.ralbera.m2crm.instructions.view.PaymentCompletionTaskView;

/**
 * The Interface PaymentCompletionTaskPresenter.
 */
public interface PaymentCompletionTaskPresenter extends MilestoneTaskPresenter {

	/**
	 * Gets the task model.
	 * 
	 * @return the taskModel
	 */
	PaymentCompletionTaskModel getTaskModel();

	/**
	 * Sets the model.
	 * 
	 * @param model
	 *            the new model
	 */
	void setModel(PaymentCompletionTaskModel model);

	/**
	 * Sets the view.
	 * 
	 * @param view
	 *            the new view
	 */
	void setView(PaymentCompletionTaskView view);

	/**
	 * Handle payment completion task.
	 * 
	 * @param action
	 *            the action
	 */
	void handlePaymentCompletionTask(InstructionAction action);

}

package com.ralbera.m2crm.instructions.presenter;

import com.ralbera.m2crm.instructions.model.TDOpenPaymentTaskModel;

/**
 * The Interface TDOpenPaymentTaskPresenter.
 */
public interface TDOpenPaymentTaskPresenter extends MilestoneTaskPresenter {
	/**
	 * Gets the task model.
	 * 
	 * @return the taskModel
	 */
	TDOpenPaymentTaskModel getTaskModel();

	/**
	 * Submit task.
	 */
	void submitTask();

	/**
	 * Gets the account object that activated TD on account details
	 * 
	 * @return the actually used account object
	 */
	Object getAccountObjectForCB();

	/**
	 * Gets the account number to which payment deposited on TD maturity
	 * 
	 * @return the account number
	 */
	String getPayToAccountFromCB(Object accountObjectForCB);

	/**
	 * Fills the account details of recipient
	 * 
	 * @param accountObjectForCB
	 *            object of the account used for creation TD
	 */
	void fillRecipientAccount(Object accountObjectForCB);

	/**
	 * Starts the flow for new account creation
	 */
	void handleCreateNewAccount();

	/**
	 * Cancels account creation
	 */
	void handleCancelCreatingNewAccount();

	/**
	 * Checks if issuer is australian
	 * 
	 * @return true if issuer is australian, false otherwise
	 */
	boolean isAustralianIssuer();
}

/*
 * Milestone task presenter for creating a TD task. Besides submitting, it fetches and resolves
 * accounts passed as plain Objects, recalculates dates and names, and receives yes-or-no answers
 * to confirmation prompts for several fields.
 */
package com.ralbera.m2crm.instructions.presenter;

import com.ralbera.m2crm.instructions.model.CreateTDTaskModel;

public interface CreateTDTaskPresenter extends MilestoneTaskPresenter {
	CreateTDTaskModel getTaskModel();

	void submitTask();

	Object getAccountObjectForCB();

	/*
	 * return null if no cash account found with this number
	 */
	String getPayToAccountFromCB(Object account);

	void fillRecipientAccount(Object account);

	void updateInterestPaymentDate();

	void updateMaturityDate();

	void updateTDNames();

	void maturityDateConfirmed(boolean isYes);

	void numberOfTermsConfirmed(boolean isYes);

	void termTypeConfirmed(boolean isYes);

	void stardDateConfirmed(boolean isYes);

	void interestRateConfirmed(boolean isYes);
}

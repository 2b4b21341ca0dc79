package com.ralbera.m2crm.instructions.view;

import com.ralbera.m2crm.data.ControllerAccount;
import com.ralbera.m2crm.instructions.presenter.PaymentAmountPresenter;

/**
 * View for the payment amount, including the account selection, the balance and an optional
 * payment date.
 */
public interface PaymentAmountView extends InstructionView {

	PaymentAmountPresenter getPresenter();

	void setPresenter(PaymentAmountPresenter presenter);

	void init();

	/**
	 * 
	 * @return The controller account (if any) selected by user. null otherwise.
	 */
	ControllerAccount getSelectedControllerAccount();

	/**
	 * To forcefully display message for insufficient funds.
	 */
	void showInsufficentFunds();

	/**
	 * To show/hide the PD-enabled field.
	 * 
	 * @param visible
	 *            true to display the payment date field.
	 */
	void showPaymentDate(boolean visible);

	/**
	 * Shows the text field for the payment date.
	 */
	void showPaymentDateTextField();

	void setAccountBalanceDetails();

	void setAccountNameLabel(String accountName);

	void setPaymentAmountLabel(String string);

}

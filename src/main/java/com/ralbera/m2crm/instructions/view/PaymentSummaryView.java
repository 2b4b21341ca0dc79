/*
 * Payment summary view contract. Its boolean switches enable the submit and cancel buttons, show
 * or hide the submit, copy and update-recurring buttons, and show a recurring payment message.
 */
package com.ralbera.m2crm.instructions.view;

import com.ralbera.m2crm.instructions.presenter.PaymentSummaryPresenter;

public interface PaymentSummaryView extends InstructionView {

	PaymentSummaryPresenter getPresenter();

	void setPresenter(PaymentSummaryPresenter presenter);

	void init();

	void enableSubmitButton(boolean b);

	void enableCancelButton(boolean b);

	void showSubmitButton(boolean b);

	void showCopyButton(boolean b);

	void showUpdateRecurringButton(boolean b);

	void showRecurringPaymentMessage(boolean issetRecurringPayment);

}

package com.ralbera.m2crm.instructions.presenter;

import com.ralbera.m2crm.instructions.model.PaymentSummaryModel;
import com.ralbera.m2crm.instructions.view.PaymentSummaryView;

/**
 * The Interface PaymentSummaryPresenter.
 */
public interface PaymentSummaryPresenter extends InstructionPresenter {

	/**
	 * Gets the model.
	 * 
	 * @return the model
	 */
	PaymentSummaryModel getModel();

	/**
	 * Sets the model.
	 * 
	 * @param paymentSummaryModel
	 *            the new model
	 */
	void setModel(PaymentSummaryModel paymentSummaryModel);

	/**
	 * Gets the view.
	 * 
	 * @return the view
	 */
	PaymentSummaryView getView();

	/**
	 * Sets the view.
	 * 
	 * @param paymentSummaryView
	 *            the new view
	 */
	void setView(PaymentSummaryView paymentSummaryView);

	/**
	 * Submits the instruction using {@link PaymentSummaryModel} data.
	 * 
	 * @param isAutoretry
	 *            the is autoretry
	 */
	void submitInstruction(boolean isAutoretry);

	/**
	 * Validates and submits instruction.
	 */
	void validateSubmitInstruction();

	/**
	 * Sets the summary text.
	 * 
	 * @param summary
	 *            the summary
	 */
	void setSummaryText(String summary);

	/**
	 * Sets visibility of submit button.
	 * 
	 * @param visible
	 *            the visible
	 */
	void showSubmitButton(boolean visible);

	/**
	 * Copies data to clipboard.
	 */
	void copyDataToClipboard();

	/**
	 * Sets visibility of Copy Data to Clipboard button
	 * 
	 * @param visible
	 *            the visible
	 */
	void showCopyButton(boolean visible);

	/**
	 * Sets visibility of Update Recurring Details button
	 * 
	 * @param visible
	 *            the visible
	 */
	void showUpdateRecurringButton(boolean visible);

	/**
	 * Sets visibility of the recurring payment message.
	 * 
	 * @param visible
	 *            the visible
	 */
	void showRecurringPaymentMessage(boolean visible);

	/**
	 * Returns true if executive is selected.
	 * 
	 */
	boolean isExecutiveSelected();

	/**
	 * Enables or disables submit button
	 */
	void enableSubmitButton(boolean enable);

	/**
	 * Enables or disables cancel button
	 */
	void enableCancelButton(boolean enabled);

	/**
	 * Initialise instruction view from model. Used to reset the payment form.
	 */
	void resetInstructionDetails();
}

/*
 * Callbacks that PaymentPresenter uses to drive the payments panel: report errors, close the edit
 * dialog, redraw payees and show the payee limit.
 */
package com.ralbera.m2crm.clientinfo.payment;

import com.ralbera.controller.instructions.PayeeDetailBean;

import java.util.List;

public interface ClientInfoPaymentsView {

	public void handleError(String message);

	public void savePayeeDetails();

	public void refreshPayeeDetails(List<PayeeDetailBean> refreshPayeeDetails);

	public void stopPayeeDetailsEdit();

	public void displayClientPaymentData();

	public void displayMaxRegisteredPayees(int payeeCount);
	
}

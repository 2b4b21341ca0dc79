/*
 * Pay-to view contract. getSelectedTabType reports the chosen payment method tab, and
 * highlightField addresses one of six PayToField inputs on a given tab. setFieldLimits gives a
 * field a maximum length and a message key.
 */
package com.ralbera.m2crm.instructions.view;

import com.ralbera.m2crm.instructions.model.AdvisorComponentLiterals;
import com.ralbera.m2crm.instructions.presenter.PayToPresenter;

public interface PayToView extends InstructionView {

	public enum PayToField {
		RECIPIENT_ID, RECIPIENT_NAME, BILLER_CODE, BILLER_REFERENCE, CLIENT_NOTE, ACCOUT_EXT_REFERENCE;
	}

	PayToPresenter getPresenter();

	void setPresenter(PayToPresenter presenter);

	AdvisorComponentLiterals.PaymentMethodType getSelectedTabType();

	void highlightField(AdvisorComponentLiterals.PaymentMethodType tabType, PayToField field);

	void setFieldLimits(PayToField field, int maxLength, String msgKey);

}

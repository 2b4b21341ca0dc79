/*
 * Implemented by panels that report their AdvisorComponentLiterals payment method type.
 */
package com.ralbera.m2crm.instructions.view;

import com.ralbera.m2crm.instructions.model.AdvisorComponentLiterals;

public interface PaymentPanel {

	AdvisorComponentLiterals.PaymentMethodType getPaymentMethodType();

}

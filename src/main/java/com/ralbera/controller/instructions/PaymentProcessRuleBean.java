/*
 * Holds one payment processing rule as a uid and a payment method id.
 */
package com.ralbera.controller.instructions;

import java.io.Serializable;

/**
 * A rule for processing payments, by its payment method.
 */
public class PaymentProcessRuleBean implements Serializable {

	private long uid;
	/**
	 * The payment method id is an int while the uid is a long. Both read 0 when unset.
	 */
	private int paymentMethodM2Id;

	public PaymentProcessRuleBean() {
	}

	public long getUid() {
		return uid;
	}
	public void setUid(long uid) {
		this.uid = uid;
	}
	public int getPaymentMethodM2Id() {
		return paymentMethodM2Id;
	}
	public void setPaymentMethodM2Id(int paymentMethodM2Id) {
		this.paymentMethodM2Id = paymentMethodM2Id;
	}
}

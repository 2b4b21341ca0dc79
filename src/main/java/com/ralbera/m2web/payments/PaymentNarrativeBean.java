/*
 * Links a payment row to the movement m2id and the narrative text shown for it, held as a plain
 * serializable bean with getter and setter pairs.
 */
package com.ralbera.m2web.payments;

import java.io.Serializable;

public class PaymentNarrativeBean implements Serializable {
	
	// db id of payment table row.
	private long paymentId;
	
	// corresponding m2id of destination bank movement 
	private long movementM2id;
	
	/**
	 * Free text that is stored and returned unchanged, and null until it is set.
	 */
	private String narrativeText;

	public long getPaymentId() {
		return paymentId;
	}

	public void setPaymentId(long paymentId) {
		this.paymentId = paymentId;
	}

	public long getMovementM2id() {
		return movementM2id;
	}

	public void setMovementM2id(long movementM2id) {
		this.movementM2id = movementM2id;
	}

	public String getNarrativeText() {
		return narrativeText;
	}

	public void setNarrativeText(String narrativeText) {
		this.narrativeText = narrativeText;
	}	
	
}

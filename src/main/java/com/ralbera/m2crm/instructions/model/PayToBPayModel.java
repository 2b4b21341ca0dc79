/*
 * Holds BPAY pay-to details: biller code and reference, client note, recipient name and a
 * primitive long payment process rule UID; unlike most models here it does not extend
 * InstructionModel.
 */
package com.ralbera.m2crm.instructions.model;

public interface PayToBPayModel {

	String getBillerCode();

	void setBillerCode(String billerCode);

	String getBillerReference();

	void setBillerReference(String billerReference);

	String getClientNote();

	void setClientNote(String clientNote);

	String getRecipientName();

	void setRecipientName(String recipientName);

	/**
	 * @return true if no values to persist
	 */
	boolean isEmpty();

	void setPaymentProcessRuleUid(long paymentProcessRuleUid);

	long getPaymentProcessRuleUid();

}

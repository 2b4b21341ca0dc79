/*
 * Holds BSB platform pay-to details: the payee's UID, name and alias, the controller account with
 * its M2 id and external reference, client and recipient notes, and the linked payment process
 * rule UID. Like the other pay-to detail models it does not extend InstructionModel.
 */
package com.ralbera.m2crm.instructions.model;

public interface PayToBsbPlatformModel {

	String getPayeeUid();

	void setPayeeUid(String payeeUid);

	String getPayeeName();

	void setPayeeName(String payeeName);

	String getPayeeAlias();

	void setPayeeAlias(String payeeAlias);

	String getControllerAccount();

	void setControllerAccount(String controllerAccount);

	String getCtrlAccountM2Id();

	void setCtrlAccountM2Id(String ctrlAccountM2Id);

	String getAccoutExtReference();

	void setAccoutExtReference(String accoutExtReference);

	/**
	 * @return client note for recipient
	 */
	String getClientNote();

	void setClientNote(String clientNote);

	/**
	 * @return true if no values to persist
	 */
	boolean isEmpty();

	void setPaymentProcessRuleUid(long paymentProcessRuleUid);

	long getPaymentProcessRuleUid();

	String getRecipientNote();

	void setRecipientNote(String recipientNote);
}

/*
 * Holds BSB-Int pay-to details: the client's CRM UID, id, name and search name; the controller
 * account with its M2 id and external reference; client and recipient notes; an account suffix;
 * and the linked payment process rule UID. It does not extend InstructionModel.
 */
package com.ralbera.m2crm.instructions.model;

public interface PayToBSBIntModel {

	String getClientCrmUid();

	void setClientCrmUid(String clientCrmReferenceId);

	String getClientId();

	void setClientId(String clientId);

	String getClientName();

	void setClientName(String clientName);

	String getClientSearchName();

	void setClientSearchName(String clientSearchName);

	String getControllerAccount();

	void setControllerAccount(String controllerAccount);

	String getCtrlAccountM2Id();

	void setCtrlAccountM2Id(String ctrlAccountM2Id);

	/**
	 * The getter and setter keep the spelling Accout, so implementations and callers must use that
	 * exact name.
	 */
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

	String getAccountSuffix();

	void setAccountSuffix(String suffix);

}

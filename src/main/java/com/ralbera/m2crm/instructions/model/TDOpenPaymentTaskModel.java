/*
 * Holds a TD open-payment task's note, client and recipient notes, account external reference,
 * pay-to account UID and controller account M2 id, each with a getter and setter.
 */
package com.ralbera.m2crm.instructions.model;

public interface TDOpenPaymentTaskModel extends InstructionModel {
	String getTaskNote();

	void setTaskNote(String taskNote);

	void setClientNote(String clientNote);

	void setRecipientNote(String recipientNote);

	void setAccountExtReference(String accountExtReference);

	String getClientNote();

	String getRecipientNote();

	String getAccountExtReference();

	String getPayToAccountUID();

	void setPayToAccountUID(String payToAccountUID);

	void setCtrlAccountM2Id(String ctrlAccountM2Id);

	String getCtrlAccountM2Id();
}

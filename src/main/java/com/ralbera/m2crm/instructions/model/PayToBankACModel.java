package com.ralbera.m2crm.instructions.model;

/**
 * Bank account pay-to details given by BSB and account number; reached through PayToModel.
 */
public interface PayToBankACModel {

	/**
	 * @return the bankAccountBSB
	 */
	String getBankAccountBSB();

	/**
	 * @param bankAccountBSB
	 *            the bankAccountBSB to set
	 */
	void setBankAccountBSB(String bankAccountBSB);

	/**
	 * @return the bankAccountNumber
	 */
	String getBankAccountNumber();

	/**
	 * @param bankAccountNumber
	 *            the bankAccountNumber to set
	 */
	void setBankAccountNumber(String bankAccountNumber);

	/**
	 * @return the clientNote
	 */
	String getClientNote();

	/**
	 * @param clientNote
	 *            the clientNote to set
	 */
	void setClientNote(String clientNote);

	/**
	 * @return the recipientName
	 */
	String getRecipientName();

	/**
	 * @param recipientName
	 *            the recipientName to set
	 */
	void setRecipientName(String recipientName);

	/**
	 * @return the recipientNote
	 */
	String getRecipientNote();

	/**
	 * @param recipientNote
	 *            the recipientNote to set
	 */
	void setRecipientNote(String recipientNote);

	/**
	 * Are all values empty or nulls
	 * 
	 * @return true if all values are empty or null
	 */
	boolean isEmpty();

	/**
	 * Links these details to a payment process rule by its long uid.
	 */
	void setPaymentProcessRuleUid(long linkedPaymentProcessRuleUid);

	long getPaymentProcessRuleUid();

	String getCtrlAccountM2Id();

	void setCtrlAccountM2Id(String ctrlAccountM2Id);

}

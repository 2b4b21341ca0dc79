package com.ralbera.m2crm.instructions.model;

/**
 * Payment amount component state: amount, currency, date, balance and account ids, all as strings.
 */
public interface PaymentAmountModel extends InstructionModel {

	/**
	 * The linked interface value is held as a string and read back through
	 * getLinkedInterfaceValue.
	 */
	void setLinkedInterfaceValue(String linkedInterfaceValue);

	/**
	 * @return the controller account
	 */
	String getControllerAccount();

	/**
	 * @param text
	 *            the text to set for the controller account
	 */
	void setControllerAccount(String text);

	/**
	 * @return the text
	 */
	String getPaymentAmount();

	/**
	 * @param text
	 *            the payment amount to store
	 */
	void setPaymentAmount(String text);

	/**
	 * Holds the validation message read by getErrorMessage.
	 */
	void setErrorMessage(String errorMsg);

	/**
	 * @return linked interface value
	 */
	String getLinkedInterfaceValue();

	/**
	 * 
	 * @return validation message
	 */
	String getErrorMessage();

	/**
	 * @return the currency
	 */
	String getPaymentCurrency();

	/**
	 * @param text
	 *            the currency to set
	 */
	void setPaymentCurrency(String text);

	/**
	 * @param balanceDetail
	 *            the balance details value to store
	 */
	void setAccountBalanceDetail(String balanceDetail);

	/**
	 * @return the balanceDetail text value
	 */
	String getAccountBalanceDetail();

	/**
	 * @param paymentDate
	 *            the paymentDate selected date
	 */
	void setPaymentDate(String paymentDate);

	/**
	 * @return the selected payment date
	 */
	String getPaymentDate();

	void setCtrlAccountM2Id(String ctrlAccountM2Id);

	void setOwnerAccountM2Id(String ownAccountM2Id);

	/**
	 * @return the ownerAccountId
	 */
	String getOwnerAccountM2Id();

	/**
	 * @return the ctrlAccountM2Id
	 */
	String getCtrlAccountM2Id();

	/**
	 * Stores the owner account external reference used as payment reference.
	 */
	void setAccountExtReference(String ownerAccountExtRef);

	/**
	 * @return ownerAccountExtRef the selected payment reference
	 */
	String getAccountExtReference();

	/*
	 * get the payment amount xml parser class name
	 */
	String getXmlParserClassName();

	/**
	 * @return the xml to store for the component state
	 */
	String getXML();
}

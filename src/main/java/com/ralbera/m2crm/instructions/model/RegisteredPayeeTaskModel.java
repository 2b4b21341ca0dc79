package com.ralbera.m2crm.instructions.model;

/**
 * Registered payee task state; all fields are strings and persist through the xml and parser class
 * name.
 */
public interface RegisteredPayeeTaskModel extends InstructionModel
{
    /**
	 * @return the PayeeName
	 */
	public String getPayeeName();

	/**
	 * @param payeeName
	 *        the PayeeName to set
	 */
	public void setPayeeName(String payeeName);
	
	/**
	 * @return the PayeeBankname
	 */
	public String getPayeeBankname();

	/**
	 * @param payeeBankname
	 *        the PayeeBankname to set
	 */
	public void setPayeeBankname(String payeeBankname);
	
	/**
	 * @return the bsb
	 */
	public String getBsb();

	/**
	 * @param bsb
	 *        the bsb to set
	 */
	public void setBsb(String bsb);

	/**
	 * @return the accountNumber
	 */
	public String getAccountNumber();

	/**
	 * @param accountNumber
	 *        the accountNumber to set
	 */
	public void setAccountNumber(String accountNumber);

	/**
	 * @return the PayeeTypeIndicator
	 */
	public String getPayeeTypeIndicator();

	/**
	 * @param payeeTypeIndicator
	 *        the PayeeTypeIndicator to set
	 */
	public void setPayeeTypeIndicator(String payeeTypeIndicator);

	/**
	 * @return the Reference
	 */
	public String getReference();

	/**
	 * @param reference
	 *        the reference to set
	 */
	public void setReference(String reference);

	/**
	 * @return the Actiontype
	 */
	public String getActionType();

	/**
	 * @param actionType
	 *        the Actiontype to set
	 */
	public void setActionType(String actionType);
	
	 /**
	 * @return the registeredPayeeId
	 */
	public String getRegisteredPayeeId();

	/**
	 * @param registeredPayeeId
	 *        the registeredPayeeId to set
	 */
	public void setRegisteredPayeeId(String registeredPayeeId);	

	/*
	 * get the RegisteredPayee xml parser class name
	 */
	public String getXmlParserClassName();

	/**
	 * @return the xml to store for the component state
	 */
	public String getXML();


}

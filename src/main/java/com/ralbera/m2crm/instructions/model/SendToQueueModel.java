/*
 * Holds the details for sending to a queue: the to-do company, type and id, the originating user
 * and company, a recipient and a transfer company M2 id, all as strings.
 */
package com.ralbera.m2crm.instructions.model;

public interface SendToQueueModel extends InstructionModel {

	String getToDoCompany();

	void setToDoCompany(String queuename);

	String getToDoType();

	void setToDoType(String queueType);

	String getToDoId();

	void setToDoId(String queueID);

	String getOriginatingUser();

	void setOriginatingUser(String originatingUser);

	String getOriginatingCompany();

	void setOriginatingCompany(String originanatingCompany);

	void setRecipient(String recipient);

	String getRecipient();

	/*
	 * get the Send to Queue xml parser class name
	 */
	String getXmlParserClassName();

	void setTransferCompanyM2ID(String transferCompanyM2ID);

	String getTransferCompanyM2ID();

}

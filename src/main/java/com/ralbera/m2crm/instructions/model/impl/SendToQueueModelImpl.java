/*
 * Carries the routing values for sending a to-do item to a queue: the to-do company, type and id,
 * the originating user and company, the recipient and a transfer company id. It has no XML method
 * of its own but names the parser class paired with it; summary and status are not stored.
 */
package com.ralbera.m2crm.instructions.model.impl;

import com.ralbera.m2crm.instructions.model.SendToQueueModel;

public class SendToQueueModelImpl implements SendToQueueModel {

	private String toDoCompany;

	private String toDoType;

	private String toDoId;

	private String originatingUser;

	private String originatingCompany;

	private String recipient;
	
	/**
	 * Public as well as exposed through the accessors, so callers can read or write it directly.
	 */
	public String transferCompanyM2ID;

	public String getToDoCompany() {
		return toDoCompany;
	}

	public void setToDoCompany(String toDoCompany) {
		this.toDoCompany = toDoCompany;
	}

	public String getToDoType() {
		return toDoType;
	}

	public void setToDoType(String toDoType) {
		this.toDoType = toDoType;
	}

	public String getToDoId() {
		return toDoId;
	}

	public void setToDoId(String toDoId) {
		this.toDoId = toDoId;
	}

	public String getOriginatingUser() {
		return originatingUser;
	}

	public void setOriginatingUser(String originatingUser) {
		this.originatingUser = originatingUser;
	}

	public String getOriginatingCompany() {
		return originatingCompany;
	}

	public void setOriginatingCompany(String originatingCompany) {
		this.originatingCompany = originatingCompany;
	}

	public String getRecipient() {
		return recipient;
	}

	public void setRecipient(String recipient) {
		this.recipient = recipient;
	}

	@Override
	public String getXmlParserClassName() {
		return "com.ralbera.m2crm.instructions.parser.SendToQueueXmlParser";
	}
	@Override
	public void setTransferCompanyM2ID(String tmpValue){
		this.transferCompanyM2ID = tmpValue;
	}
	@Override
	public String getTransferCompanyM2ID(){
		return this.transferCompanyM2ID ;
	}

    /**
     * Both getters return null and both setters discard their argument.
     */
    @Override
    public String getSummary() {
        return null;
    }

    @Override
    public void setSummary(String summary) {

    }

    @Override
    public String getStatus() {
        return null;
    }

    @Override
    public void setStatus(String status) {

    }

}

/*
 * Holds one registered-payee entry as plain strings and serialises it to a registeredPayee XML
 * document in getXML. Every field is written straight from its getter, with no padding or null
 * substitution. The model also names the parser class paired with it, while summary and status are
 * not stored.
 */
package com.ralbera.m2crm.instructions.model.impl;

import com.ralbera.m2crm.instructions.model.RegisteredPayeeTaskModel;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;

/**
 * Data holder wrapping a registered payee item.
 */

public class RegisteredPayeeTaskModelImpl implements RegisteredPayeeTaskModel {

	private String payeeName;

	private String payeeBankname;

	private String bsb;

	private String accountNumber;

	private String payeeTypeIndicator;

	private String reference;

	private String actionType;

	private String registeredPayeeId;

	public RegisteredPayeeTaskModelImpl(){
	}
	public String getPayeeName() {
		return payeeName;
	}

	public void setPayeeName(String payeeName) {
		this.payeeName = payeeName;
	}

	public String getPayeeBankname() {
		return payeeBankname;
	}

	public void setPayeeBankname(String payeeBankname) {
		this.payeeBankname = payeeBankname;
	}

	public String getBsb() {
		return bsb;
	}

	public void setBsb(String bsb) {
		this.bsb = bsb;
	}

	public String getAccountNumber() {
		return accountNumber;
	}

	public void setAccountNumber(String accountNumber) {
		this.accountNumber = accountNumber;
	}

	public String getPayeeTypeIndicator() {
		return payeeTypeIndicator;
	}

	/**
	 * The payee type passed in is kept as payeeTypeIndicator and written to the XML under that
	 * name.
	 */
	public void setPayeeTypeIndicator(String payeeType) {
		this.payeeTypeIndicator = payeeType;
	}

	public String getReference() {
		return reference;
	}

	public void setReference(String reference) {
		this.reference = reference;
	}

	public String getActionType() {
		return actionType;
	}

	/**
	 * The task action is stored as actionType, which is also the element name used in getXML.
	 */
	public void setActionType(String taskAction) {
		this.actionType = taskAction;
	}

	public String getRegisteredPayeeId() {
		return registeredPayeeId;
	}

	public void setRegisteredPayeeId(String registeredPayeeId) {
		this.registeredPayeeId = registeredPayeeId;
	}

	@Override
    public String getXmlParserClassName() {
	    // Parser class name kept as a string literal, so renaming that class needs a matching edit
	    // here.
	    return "com.ralbera.m2crm.instructions.parser.RegisteredPayeeXmlParser";
    }
	@Override
    public String getXML(){

		Element registeredPayeeComponent = new Element("registeredPayee");
		Document doc = new Document(registeredPayeeComponent);
		doc.setRootElement(registeredPayeeComponent);
		
		// Eight children, one per field, in the same order as the fields are declared; each
		// element name matches its field name.
		registeredPayeeComponent.addContent(new Element("payeeName").setText(getPayeeName()));
		registeredPayeeComponent.addContent(new Element("payeeBankname").setText(getPayeeBankname()));
		registeredPayeeComponent.addContent(new Element("bsb").setText(getBsb()));
		registeredPayeeComponent.addContent(new Element("accountNumber").setText(getAccountNumber()));
		registeredPayeeComponent.addContent(new Element("payeeTypeIndicator").setText(getPayeeTypeIndicator()));
		registeredPayeeComponent.addContent(new Element("reference").setText(getReference()));
		registeredPayeeComponent.addContent(new Element("actionType").setText(getActionType()));
		registeredPayeeComponent.addContent(new Element("registeredPayeeId").setText(getRegisteredPayeeId()));
		
		XMLOutputter xmlOutput = new XMLOutputter();
		// Serialised with the default outputter as a single string with no indentation.
		return xmlOutput.outputString(doc);

    }

    /**
     * getSummary and getStatus always return null and both setters ignore their input.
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

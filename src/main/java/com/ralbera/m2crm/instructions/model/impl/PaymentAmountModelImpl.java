/*
 * Holds the fields of one payment-amount instruction as strings and renders them as a small XML
 * document through getXML. Values go in through the setters and come back unchanged, except the
 * amount, which its getter pads to two decimals. getXML reads every value through its getter, so
 * that padding is applied, and stored, whenever XML is built. Summary and status are part of the
 * interface but are not kept here.
 */
package com.ralbera.m2crm.instructions.model.impl;

import com.ralbera.m2crm.instructions.model.PaymentAmountModel;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;

public class PaymentAmountModelImpl implements PaymentAmountModel {

	private String linkedInterfaceValue;

	private String controllerAccount;

	private String paymentAmount;

	private String errorMessage;

	private String paymentCurrency;

	private String accountBalanceDetail;
	/**
	 * Backs getAccountExtReference and setAccountExtReference; the field name is spelled
	 * differently from the accessors.
	 */
	private String accoutExtReference;

	private String paymentDate;

	private String ctrlAccountM2Id;

	private String ownerAccountM2Id;

	


	public String getLinkedInterfaceValue() {
		return linkedInterfaceValue;
	}

	public void setLinkedInterfaceValue(String linkedInterfaceValue) {
		this.linkedInterfaceValue = linkedInterfaceValue;
	}

	public String getControllerAccount() {
		return controllerAccount;
	}

	public void setControllerAccount(String controllerAccount) {
		this.controllerAccount = controllerAccount;
	}

	// amounts without a decimal part are normalised to two decimals
	public String getPaymentAmount() {
        // A non-empty value with no dot gets ".00" appended and stored, so "150" becomes "150.00"
        // and is returned that way from then on; "150.5" stays unchanged, null and "" stay as is.
        if(paymentAmount!=null && !paymentAmount.isEmpty() && !paymentAmount.contains(".")){
            paymentAmount+=".00";
        }
		return paymentAmount;
	}

	public void setPaymentAmount(String amount) {
		this.paymentAmount = amount;
	}

    /**
     * Summary and status are not stored: the getters always return null and the setters discard
     * their argument.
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

    public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getPaymentCurrency() {
		return paymentCurrency;
	}

	public void setPaymentCurrency(String paymentCurrency) {
		this.paymentCurrency = paymentCurrency;
	}

	public String getAccountBalanceDetail() {
		return accountBalanceDetail;
	}

	public void setAccountBalanceDetail(String accountBalanceDetail) {
		this.accountBalanceDetail = accountBalanceDetail;
	}

    public String getAccountExtReference() {
		return accoutExtReference;
	}

    public void setAccountExtReference(String extReference) {
    	accoutExtReference = extReference;
	}

	public String getPaymentDate() {
		return paymentDate;
	}

	public void setPaymentDate(String paymentDate) {
		this.paymentDate = paymentDate;
	}

	@Override
	public void setCtrlAccountM2Id(String ctrlAccountM2Id) {
		this.ctrlAccountM2Id = ctrlAccountM2Id;
		
	}
	
	  @Override
	    public String getCtrlAccountM2Id() {
		  return ctrlAccountM2Id;
	  }
	  
	  @Override
	    public String getXmlParserClassName() {
		  // Fully qualified name of the parser class paired with this model, held as a plain
		  // string so the compiler does not check that the class exists.
		  return "com.ralbera.m2crm.instructions.parser.PaymentAmountXmlParser";
	  }

	@Override
	public String getOwnerAccountM2Id() {
		return ownerAccountM2Id;
	}

	@Override
	public void setOwnerAccountM2Id(String ownerAccountM2Id) {
		this.ownerAccountM2Id = ownerAccountM2Id;
	}
	@Override
	public String getXML(){

		Element paymentAmount = new Element("paymentAmount");
		Document doc = new Document(paymentAmount);
		doc.setRootElement(paymentAmount);
		
		// Children are added in this fixed order under the paymentAmount root; the XML carries
		// neither the error message, the linked interface value nor the balance detail.
		paymentAmount.addContent(new Element("account").setText(getControllerAccount()));
		paymentAmount.addContent(new Element("ccy").setText(getPaymentCurrency()));
		// Reading through getPaymentAmount rather than the field means a stored "150" is written
		// as "150.00" and stays changed after this call.
		paymentAmount.addContent(new Element("amount").setText(getPaymentAmount()));
		paymentAmount.addContent(new Element("date").setText(getPaymentDate()));
		paymentAmount.addContent(new Element("ctrlAccountM2Id").setText(getCtrlAccountM2Id()));
		paymentAmount.addContent(new Element("ownerAccountM2Id").setText(getOwnerAccountM2Id()));
		paymentAmount.addContent(new Element("extAccReference").setText(getAccountExtReference()));
		
		XMLOutputter xmlOutput = new XMLOutputter();
		// The default outputter gives one unindented string that starts with an XML declaration.
		return xmlOutput.outputString(doc);
	}


}

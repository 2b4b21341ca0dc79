/*
 * Builds a payment-destination model from an XML string, acting as its own SAX handler and parsing
 * inside the constructor. startElement picks the payment method from whichever payTo element opens
 * and clears the text buffer. characters accumulates text, and endElement sends each closing
 * element's text to the sub-model for the current method. The method choice, the buffer and the
 * rule uid are instance state shared by these callbacks. Callers read the results afterwards
 * through getModel, getPayToType and getPaymentProcessRuleUid.
 */
package com.ralbera.m2crm.instructions.parser;

import com.ralbera.m2crm.instructions.model.AdvisorComponentLiterals.PaymentMethodType;
import com.ralbera.m2crm.instructions.model.InstructionModel;
import com.ralbera.m2crm.instructions.model.PayToModel;
import com.ralbera.m2crm.instructions.model.impl.PayToModelImpl;

import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * This class parser XML to <code>PayToModel</code> implementation.
 */
public class PayToXmlParser extends XmlSaxHandler {

	/**
	 * Created up front, so getModel returns a non-null model even when the input is null or empty
	 * and no parsing happens.
	 */
	private PayToModel model = new PayToModelImpl();
	private String tmpValue;
	/**
	 * Defaults to the plain BSB branch, so bank-account fields are still filled when no payTo
	 * element opens. In that case this class never calls setPaymentMethodType.
	 */
	private PaymentMethodType payToType = PaymentMethodType.AUBSB;
	private String xmlData;
	/**
	 * Stays 0 when no paymentProcessRuleUid element is read; otherwise it holds the last one
	 * parsed, whichever branch it came from.
	 */
	private long paymentProcessRuleUid;

	/**
	 * This accessor method returns payToType.
	 * 
	 * @return the payToType
	 */
	public PaymentMethodType getPayToType() {
		// Reflects the last payTo element opened, or AUBSB if none opened.
		return payToType;
	}

	/**
	 * This instance method is to initialise the parser to parse the XML data.
	 * 
	 * @param xmlData
	 * @throws Exception
	 */
	public PayToXmlParser(String xmlData) throws Exception {
		this.xmlData = xmlData;

		// Null or empty input skips parsing. Errors from parsing or from configuring the factory
		// propagate out of the constructor.
		if (this.xmlData != null && !this.xmlData.isEmpty()) {
			parseXML();
		}
	}

	/**
	 * This method return <code>PayToModel</code>.
	 */
	public InstructionModel getModel() {
		return model;
	}

	/**
	 * This method return
	 * <code>com.ralbera.m2crm.instructions.model.impl.PayToModelImpl</code> ,
	 * Canonical name of the instruction model implementation class.
	 * 
	 * @return <code>String</code> Canonical name of the model class
	 */
	@Override
	public String getModelClassName() {

		return PayToModelImpl.class.getCanonicalName();
	}

	/**
	 * This protected method start parsing the XML data.
	 */
	protected final void parseXML()
			throws Exception {

		SAXParserFactory factory = SAXParserFactory.newInstance();
		// External entities are not resolved
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		SAXParser parser = factory.newSAXParser();

		// This object is passed as the handler, so the callbacks below fill this instance's
		// fields.
		parser.parse(new InputSource(new StringReader(xmlData)), this);

	}

	/**
	 * This instance method handles the tags beginning ex &ltNODE_NAME
	 * attr1="" attr2=""&gt.
	 */
	public void startElement(String uri, String localName,
			String elementName, Attributes attributes) throws SAXException {

		// Names are matched case-insensitively against the qualified name; localName and
		// attributes are ignored. If several payTo elements open, the last one wins, and later
		// fields go to its sub-model.
		if (elementName.equalsIgnoreCase("payToBSB")) {
			payToType = PaymentMethodType.AUBSB;
			model.setPaymentMethodType(payToType);
		}

		if (elementName.equalsIgnoreCase("payToBPay")) {
			payToType = PaymentMethodType.AUBPAY;
			model.setPaymentMethodType(payToType);
		}

		if (elementName.equalsIgnoreCase("payToBSBInt")) {
			payToType = PaymentMethodType.AUBSBINT;
			model.setPaymentMethodType(payToType);
		}

		if (elementName.equalsIgnoreCase("payToBSBPlat")) {
			payToType = PaymentMethodType.AUBSBPLAT;
			model.setPaymentMethodType(payToType);
		}
		
		if (elementName.equalsIgnoreCase("payToRegBSB")) {
			payToType = PaymentMethodType.AUBSBREG;
			model.setPaymentMethodType(payToType);
		}
		
		

		// Reset on every opening tag, so after nested elements only text following the innermost
		// opening tag is kept. For example, <payToBPay><billerCode>123</billerCode> leaves "123"
		// when billerCode closes.
		tmpValue = "";
	}

	/**
	 * This instance method handles the tags ending ex &lt/NODE_NAME .
	 */
	public void endElement(String s, String s1, String element)
			throws SAXException {

		// The registered BSB type shares the bank-account sub-model with plain BSB. Elements not
		// listed for the current type are ignored, for example billerCode while the type is AUBSB.
		if(payToType == PaymentMethodType.AUBSB || payToType == PaymentMethodType.AUBSBREG){
			if (element.equalsIgnoreCase("paymentProcessRuleUid")) {
				// Long.parseLong throws NumberFormatException on empty or non-numeric text,
				// including surrounding whitespace, since the text is not trimmed.
				long uid = Long.parseLong(tmpValue);
				model.getBankACModel().setPaymentProcessRuleUid(uid);
				paymentProcessRuleUid = uid;
			} else if (element.equalsIgnoreCase("recipientName")) {
				model.getBankACModel().setRecipientName(tmpValue);
			} else if (element.equalsIgnoreCase("bsb")) {
				model.getBankACModel().setBankAccountBSB(tmpValue);
			} else if (element.equalsIgnoreCase("acct")) {
				model.getBankACModel().setBankAccountNumber(tmpValue);
			} else if (element.equalsIgnoreCase("noteClientAcct")) {
				model.getBankACModel().setClientNote(tmpValue);
			} else if (element.equalsIgnoreCase("noteRecipient")) {
				model.getBankACModel().setRecipientNote(tmpValue);
			} else if (element.equalsIgnoreCase("ctrlAccountM2Id")) {
				model.getBankACModel().setCtrlAccountM2Id(tmpValue);
			} 
		}
		else if (payToType == PaymentMethodType.AUBPAY) {
			// This branch reads no noteRecipient, so a recipient note under a BPAY payee is
			// dropped.
			if (element.equalsIgnoreCase("paymentProcessRuleUid")) {
				long uid = Long.parseLong(tmpValue);
				model.getBPayModel().setPaymentProcessRuleUid(uid);
				paymentProcessRuleUid = uid;
			} else if (element.equalsIgnoreCase("recipientName")) {
				model.getBPayModel().setRecipientName(tmpValue);
			} else if (element.equalsIgnoreCase("billerCode")) {
				model.getBPayModel().setBillerCode(tmpValue);
			} else if (element.equalsIgnoreCase("billerReference")) {
				model.getBPayModel().setBillerReference(tmpValue);
			} else if (element.equalsIgnoreCase("noteClientAcct")) {
				model.getBPayModel().setClientNote(tmpValue);
			} 
		} else if (payToType == PaymentMethodType.AUBSBINT) {
			if (element.equalsIgnoreCase("paymentProcessRuleUid")) {
				long uid = Long.parseLong(tmpValue);
				model.getBSBIntModel().setPaymentProcessRuleUid(uid);
				paymentProcessRuleUid = uid;
			} else if (element.equalsIgnoreCase("clientCrmUid")) {
				model.getBSBIntModel().setClientCrmUid(tmpValue);
			} else if (element.equalsIgnoreCase("clientId")) {
				model.getBSBIntModel().setClientId(tmpValue);
			} else if (element.equalsIgnoreCase("clientSearchName")) {
				model.getBSBIntModel().setClientSearchName(tmpValue);
			} else if (element.equalsIgnoreCase("clientName")) {
				model.getBSBIntModel().setClientName(tmpValue);
			} else if (element.equalsIgnoreCase("controllerAccount")) {
				model.getBSBIntModel().setControllerAccount(tmpValue);
			} else if (element.equalsIgnoreCase("ctrlAccountM2Id")) {
				model.getBSBIntModel().setCtrlAccountM2Id(tmpValue);
			} else if (element.equalsIgnoreCase("extAccReference")) {
				model.getBSBIntModel().setAccoutExtReference(tmpValue);
			} else if (element.equalsIgnoreCase("noteClientAcct")) {
				model.getBSBIntModel().setClientNote(tmpValue);
			}
			else if (element.equalsIgnoreCase("noteRecipient")) {
				model.getBSBIntModel().setRecipientNote(tmpValue);
			}  
			else if (element.equalsIgnoreCase("accountSuffix")) {
				model.getBSBIntModel().setAccountSuffix(tmpValue);
			}			
		}
		else if (payToType == PaymentMethodType.AUBSBPLAT) {
			if (element.equalsIgnoreCase("paymentProcessRuleUid")) {
				long uid = Long.parseLong(tmpValue);
				model.getBsbPlatformModel().setPaymentProcessRuleUid(uid);
				paymentProcessRuleUid = uid;
			} else if (element.equalsIgnoreCase("payeeUid")) {
				model.getBsbPlatformModel().setPayeeUid(tmpValue);
			} else if (element.equalsIgnoreCase("payeeAlias")) {
				model.getBsbPlatformModel().setPayeeAlias(tmpValue);
			} else if (element.equalsIgnoreCase("payeeName")) {
				model.getBsbPlatformModel().setPayeeName(tmpValue);
			} else if (element.equalsIgnoreCase("controllerAccount")) {
				model.getBsbPlatformModel().setControllerAccount(tmpValue);
			} else if (element.equalsIgnoreCase("ctrlAccountM2Id")) {
				model.getBsbPlatformModel().setCtrlAccountM2Id(tmpValue);
			} else if (element.equalsIgnoreCase("extAccReference")) {
				model.getBsbPlatformModel().setAccoutExtReference(tmpValue);
			} else if (element.equalsIgnoreCase("noteClientAcct")) {
				model.getBsbPlatformModel().setClientNote(tmpValue);
			}
			else if (element.equalsIgnoreCase("noteRecipient")) {
				model.getBsbPlatformModel().setRecipientNote(tmpValue);
			} 
		}
	}

	/**
	 * This instance method handles the node value enclosed within the tags.
	 */
	public void characters(char ac[], int i, int j) throws SAXException {

		// SAX may split one text node across several calls, so chunks are appended rather than
		// assigned.
		tmpValue = tmpValue + new String(ac, i, j);
	}
	
	public long getPaymentProcessRuleUid(){
		// Every branch that parses a uid sets this field, so callers can read it without knowing
		// the payment type.
		return paymentProcessRuleUid;
	}

}

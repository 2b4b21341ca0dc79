/*
 * Holds one payment instruction that may use any of five payment methods and turns it into display
 * text and an XML string. The detail fields live in four sub-models; the registered-BSB method
 * reuses bankACModel and keeps only its own rule uid here. paymentMethodType picks the branch in
 * every text and XML method, so set it first. The five text builders call equals on it and throw
 * NullPointerException while it is null. getXML and setPaymentProcessRuleUid compare the constant
 * to it instead, so they return null or do nothing. Each XML method builds a fresh JDOM tree and
 * serialises it with XMLOutputter.
 */
package com.ralbera.m2crm.instructions.model.impl;

import com.ralbera.m2crm.instructions.model.AdvisorComponentLiterals.PaymentMethodType;
import com.ralbera.m2crm.instructions.model.PayToModel;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;

/**
 * Implements PayToModel by keeping every method's sub-model at once, while paymentMethodType alone
 * decides which one is read; switching the type does not clear the others.
 */
public class PayToModelImpl implements PayToModel
{
	/**
	 * Keeps the type of the current payment method options set
	 */
	private PaymentMethodType paymentMethodType = null;
	
	/**
	 * The four sub-models are created with the object, so each branch can read them without a null
	 * check unless a setter replaces one with null.
	 */
	private PayToBankACModelImpl bankACModel = new PayToBankACModelImpl();
	private PayToBPayModelImpl bPayModel = new PayToBPayModelImpl();
	private PayToBSBIntModelImpl bsbIntModel = new PayToBSBIntModelImpl();
	private PayToBsbPlatformModelImpl bsbPlatModel = new PayToBsbPlatformModelImpl();
	/**
	 * Rule uid for AUBSBREG only; 0 means unset. Example: with this at 0 and bankACModel holding
	 * 42, getRegisteredBSBXml writes "42"; once it is set to 7, it writes "7".
	 */
	private long regBSBPaymentProcessRuleUid = 0;
	


	/**
	 * getbPayModel/setbPayModel and getBPayModel/setBPayModel below read and write the same
	 * bPayModel field, so either pair can be used.
	 */
	public PayToBPayModelImpl getbPayModel() {
		return bPayModel;
	}
	public void setbPayModel(PayToBPayModelImpl bPayModel) {
		this.bPayModel = bPayModel;
	}
	public PayToBankACModelImpl getBankACModel() {
		return bankACModel;
	}
	public void setBankACModel(PayToBankACModelImpl bankACModel) {
		this.bankACModel = bankACModel;
	}
	public PayToBPayModelImpl getBPayModel()
	{
		return bPayModel ;
	}

	public void setBPayModel(PayToBPayModelImpl model) 
	{
		this.bPayModel = model;
	} 

	@Override
	public String getXmlParserClassName() 
	{
		// Returns the parser class name as a plain string constant; nothing in this class refers
		// to that class directly.
		return "com.ralbera.m2crm.instructions.parser.PayToXmlParser";
	}
	
	@Override
	public void setBSBIntModel(PayToBSBIntModelImpl bsbIntModel) 
	{
		this.bsbIntModel = bsbIntModel;
	}
	@Override
	public PayToBSBIntModelImpl getBSBIntModel() 
	{
		return bsbIntModel;
	}
	/**
	 * Routes the uid to the sub-model for the given type. A null type or one not listed matches no
	 * branch and the uid is dropped without error, because each test calls equals on the constant.
	 */
	@Override
	public void setPaymentProcessRuleUid(PaymentMethodType paymentMethodType, long uid)
	{
		// AUBSBREG shares bankACModel with AUBSB, so its rule uid is kept apart for
		// getRegisteredBSBXml.
		if(PaymentMethodType.AUBSB.equals(paymentMethodType))
		{
			getBankACModel().setPaymentProcessRuleUid(uid);
		}
		else if(PaymentMethodType.AUBPAY.equals(paymentMethodType))
		{
			getBPayModel().setPaymentProcessRuleUid(uid);
		}
		else if(PaymentMethodType.AUBSBINT.equals(paymentMethodType))
		{
			getBSBIntModel().setPaymentProcessRuleUid(uid);	
		}
		else if(PaymentMethodType.AUBSBPLAT.equals(paymentMethodType))
		{
			getBsbPlatformModel().setPaymentProcessRuleUid(uid);
		}		
		else if(PaymentMethodType.AUBSBREG.equals(paymentMethodType))
		{
			regBSBPaymentProcessRuleUid = uid;
			
		}					
	}
	
	public PaymentMethodType getPaymentMethodType() 
	{
		return paymentMethodType;
	}

	@Override
	public void setPaymentMethodType(PaymentMethodType type) 
	{
		this.paymentMethodType = type;
	}
	@Override
	public PayToBsbPlatformModelImpl getBsbPlatformModel() 
	{
		return  bsbPlatModel;
	}
	@Override
	public void setBsbPlatformModel(PayToBsbPlatformModelImpl model) 
	{
		this.bsbPlatModel = model;
		
	}	
	/**
	 * Maps the current type to a display label; an enum value not listed falls to "Unknown
	 * Payment", while a null type throws at the first equals.
	 */
	public String getPaymentTypeText()
	{
		if (paymentMethodType.equals(PaymentMethodType.AUBSBPLAT))
		{
			return "Platform Payment";
		}
		else if (paymentMethodType.equals(PaymentMethodType.AUBSB))
		{
			return "AU-BSB Payment";
		}
		else if (paymentMethodType.equals(PaymentMethodType.AUBPAY))
		{
			return "BPAY Payment";
		}		
		else if (paymentMethodType.equals(PaymentMethodType.AUBSBINT))
		{
			return "Client to Client Internal Payment";
		}
		else if (paymentMethodType.equals(PaymentMethodType.AUBSBREG))
		{
			return "Registered AU-BSB Payment";
		}
		else
		{
			return "Unknown Payment";
		}			
	}
	
	
	private static final Logger logger = Logger.getLogger(PayToModelImpl.class);
	
	/**
	 * Builds a one-line account summary from the active sub-model. Example for AUBSB with
	 * recipient "Jo", BSB "123456" and account "987": "Jo (123456-987)". A type matching no branch
	 * returns an empty string. A null field from a sub-model is appended by StringBuilder as the
	 * text "null".
	 */
	@Override
	public String getAccountDetailsText() 
	{
		StringBuilder result = new StringBuilder();;
		// paymentMethodType.code() is called before any branch, so a null type fails here rather
		// than at the first equals.
		logger.info("getAccountDetails:"+paymentMethodType.code()+" "+paymentMethodType.name());
		
		
		if (paymentMethodType.equals(PaymentMethodType.AUBSBPLAT))
		{
			logger.info("bsbPlat "+bsbPlatModel.getPayeeName());
			result.append(bsbPlatModel.getPayeeName());
		}
		else if (paymentMethodType.equals(PaymentMethodType.AUBSB))
		{
			logger.info("auBsb "+bankACModel.getBankAccountBSB()+" "+bankACModel.getBankAccountNumber());
			
			result.append(bankACModel.getRecipientName())
			.append(" (").append(bankACModel.getBankAccountBSB()).append("-")
			.append(bankACModel.getBankAccountNumber()) .append(")"); 
		}
		else if (paymentMethodType.equals(PaymentMethodType.AUBPAY))
		{
			logger.info("bpay"+" "+bPayModel.getRecipientName());
			
			// BPAY example: recipient "Jo", biller code "123", reference "R9" gives "Jo (BPAY 123
			// R9)".
			result.append(bPayModel.getRecipientName())
			.append(" (BPAY ").append(bPayModel.getBillerCode())
			.append(" ").append(bPayModel.getBillerReference())
			.append(")");
		}		
		else if (paymentMethodType.equals(PaymentMethodType.AUBSBINT))
		{
			logger.info("clientInt "+bsbIntModel.getClientId());
			
			// Client id comes before the name, e.g. id "C1" and name "Jo" give "C1 Jo".
			result.append(bsbIntModel.getClientId()).append(" ").append(bsbIntModel.getClientName());
		}
		else if (paymentMethodType.equals(PaymentMethodType.AUBSBREG))
		{
			// Same format as AUBSB because both read bankACModel; only the log label differs.
			logger.info("auRegBsb "+bankACModel.getBankAccountBSB()+" "+bankACModel.getBankAccountNumber());
			
			result.append(bankACModel.getRecipientName())
			.append(" (").append(bankACModel.getBankAccountBSB()).append("-")
			.append(bankACModel.getBankAccountNumber()) .append(")"); 
		}
		
		return result.toString();				
	}
	/**
	 * Returns the client note of whichever sub-model the type selects; AUBSB and AUBSBREG both
	 * read bankACModel, and an enum value not listed gives "".
	 */
	public String getClientReferenceText()
	{
		
		
		if (paymentMethodType.equals(PaymentMethodType.AUBSBPLAT))
		{
			return bsbPlatModel.getClientNote();
		}
		else if (paymentMethodType.equals(PaymentMethodType.AUBSB))
		{
			return bankACModel.getClientNote();
		}
		else if (paymentMethodType.equals(PaymentMethodType.AUBPAY))
		{
			return	bPayModel.getClientNote();
		}		
		else if (paymentMethodType.equals(PaymentMethodType.AUBSBINT))
		{
			return bsbIntModel.getClientNote();
		}
		else if (paymentMethodType.equals(PaymentMethodType.AUBSBREG))
		{
			return bankACModel.getClientNote();
		}
		else
		{
			return "";
		}			
	}
	/**
	 * Same dispatch as getClientReferenceText but for the recipient note. The BPAY branch returns
	 * "" because bPayModel's recipient note is never read here, matching getBPayXml, which writes
	 * no noteRecipient element.
	 */
	public String getRecipientReferenceText()
	{
		
		if (paymentMethodType.equals(PaymentMethodType.AUBSBPLAT))
		{
			return bsbPlatModel.getRecipientNote();
		}
		else if (paymentMethodType.equals(PaymentMethodType.AUBSB))
		{
			return bankACModel.getRecipientNote();
		}
		else if (paymentMethodType.equals(PaymentMethodType.AUBPAY))
		{
			return "";
		}		
		else if (paymentMethodType.equals(PaymentMethodType.AUBSBINT))
		{
			return bsbIntModel.getRecipientNote();
		}
		else if (paymentMethodType.equals(PaymentMethodType.AUBSBREG))
		{
			return bankACModel.getRecipientNote();
		}
		else
		{
			return "";
		}		
		
	}
	/**
	 * Builds "Paid to <recipient>[ - <note>] (<component>)". Example for AUBPAY with recipient
	 * "Jo", note "Rent", biller code "123": "Paid to Jo - Rent (BPay 123)". With note "Jo" or "  "
	 * the note part is dropped: "Paid to Jo (BPay 123)". For an enum value not listed, recipient
	 * and component stay "", giving "Paid to  ()".
	 */
	public String getPaymentNarrativeText()
	{
		String recipient = "";
		// Starts as null rather than "" because the check before the note is appended treats null
		// and blank alike. That check also covers a sub-model that returns a null note.
		String clientNote = null;
		String component = "";
		
		if (paymentMethodType.equals(PaymentMethodType.AUBSBPLAT))
		{
			recipient = bsbPlatModel.getPayeeName();
			clientNote = 	bsbPlatModel.getClientNote();				
			// The platform component uses the payee alias, e.g. alias "ABC" gives "Pltfm ABC"; a
			// null alias concatenates as "Pltfm null".
			component = "Pltfm "+bsbPlatModel.getPayeeAlias();
		}
		else if (paymentMethodType.equals(PaymentMethodType.AUBSB))
		{
			recipient = bankACModel.getRecipientName();
			clientNote = 	bankACModel.getClientNote();
			component = "BSB Direct Credit";
		}
		else if (paymentMethodType.equals(PaymentMethodType.AUBPAY))
		{
			recipient = bPayModel.getRecipientName();
			clientNote = 	bPayModel.getClientNote();
			component = "BPay "+bPayModel.getBillerCode();
		}		
		else if (paymentMethodType.equals(PaymentMethodType.AUBSBINT))
		{
			recipient = bsbIntModel.getClientName();
			clientNote = 	bsbIntModel.getClientNote();
			component = "BSB Direct Credit";
		}
		else if (paymentMethodType.equals(PaymentMethodType.AUBSBREG))
		{
			recipient = bankACModel.getRecipientName();
			clientNote = 	bankACModel.getClientNote();
			component = "BSB Direct Credit";
		}
		StringBuilder narrativeText = new StringBuilder();
		
		narrativeText.append("Paid to ");
		narrativeText.append(recipient);
		// The blank test trims, but the comparison with the recipient does not. So a note of "Jo "
		// with recipient "Jo" is still appended.
		if(clientNote != null && !clientNote.trim().isEmpty() && !clientNote.equals(recipient))
		{
			narrativeText.append(" - ").append(clientNote);
		}
		narrativeText.append(" (").append(component).append(")");			
		

		return narrativeText.toString();
	}
	/**
	 * Summary is not stored: this getter always returns null and setSummary discards its argument.
	 */
	@Override
	public String getSummary() 
	{
		return null;
	}
	@Override
	public void setSummary(String summary) 
	{
		
	}
	/**
	 * Status is not stored either: getStatus always returns null and setStatus ignores its
	 * argument.
	 */
	@Override
	public String getStatus() 
	{
		return null;
	}
	@Override
	public void setStatus(String status) 
	{
		
	}
	/**
	 * Chooses the serialiser for the current type. A null type or one not listed returns null
	 * instead of throwing, because each test calls equals on the constant.
	 */
	@Override
	public String getXML() 
	{
		// use Jdom here.
		PaymentMethodType tabType = getPaymentMethodType();
		if( PaymentMethodType.AUBSB.equals(tabType) )
		{
			return getBSBXml();
		}
		else if( PaymentMethodType.AUBPAY.equals(tabType) )
		{
			return getBPayXml();
		}
		else if( PaymentMethodType.AUBSBINT.equals(tabType) )
		{
			return getBSBIntXml();
		}
		else if( PaymentMethodType.AUBSBPLAT.equals(tabType) )
		{
			return getBsbPlatXml();
		}
		else if( PaymentMethodType.AUBSBREG.equals(tabType) )
		{
			return getRegisteredBSBXml();
		}
		return null;
	}
	
	
	/**
	 * Writes root payToBSB with children in this order: recipientName, bsb, acct, noteClientAcct,
	 * noteRecipient, paymentProcessRuleUid, ctrlAccountM2Id. The element names are the XML
	 * contract, so renaming one changes the output.
	 */
	private String getBSBXml() 
	{  
		Element payToBSB = new Element("payToBSB");
		Document doc = new Document(payToBSB);  
		doc.setRootElement(payToBSB);  

		Element recipientName = new Element("recipientName").setText(bankACModel.getRecipientName()); 
		payToBSB.addContent(recipientName); 
		
		Element bsb = new Element("bsb").setText(bankACModel.getBankAccountBSB()); 	
		payToBSB.addContent(bsb); 

		Element acct = new Element("acct").setText(bankACModel.getBankAccountNumber()); 
		payToBSB.addContent(acct); 

		Element clientAcctNote= new Element("noteClientAcct").setText(bankACModel.getClientNote());		
		payToBSB.addContent(clientAcctNote); 

		Element noteRecipient= new Element("noteRecipient").setText(bankACModel.getRecipientNote());  		
		payToBSB.addContent(noteRecipient); 

		// The long uid is turned into text by string concatenation, so an unset uid appears as
		// "0".
		Element rule= new Element("paymentProcessRuleUid").setText(""+bankACModel.getPaymentProcessRuleUid());	 		
		payToBSB.addContent(rule); 
		
		Element controllerAccountId= new Element("ctrlAccountM2Id").setText(bankACModel.getCtrlAccountM2Id());	 		
		payToBSB.addContent(controllerAccountId); 

		
		// A new outputter with no Format argument is made on each call, so the XML uses JDOM's
		// default output settings.
		XMLOutputter xmlOutput = new XMLOutputter();

		String result = xmlOutput.outputString(doc);
		logger.debug("PayToBSB XML:"+result);
		
		return result;
	}

	/**
	 * Mirrors getBSBXml from the same bankACModel fields, but under root payToRegBSB. It has no
	 * ctrlAccountM2Id element and takes its rule uid as described on the field.
	 */
	private String getRegisteredBSBXml() 
	{  
		Element payToRegBSB = new Element("payToRegBSB");
		Document doc = new Document(payToRegBSB);  
		doc.setRootElement(payToRegBSB);  

		Element recipientName = new Element("recipientName").setText(bankACModel.getRecipientName()); 
		payToRegBSB.addContent(recipientName); 
		
		Element bsb = new Element("bsb").setText(bankACModel.getBankAccountBSB()); 	
		payToRegBSB.addContent(bsb); 

		Element acct = new Element("acct").setText(bankACModel.getBankAccountNumber()); 
		payToRegBSB.addContent(acct); 

		Element clientAcctNote= new Element("noteClientAcct").setText(bankACModel.getClientNote());		
		payToRegBSB.addContent(clientAcctNote); 

		Element noteRecipient= new Element("noteRecipient").setText(bankACModel.getRecipientNote());  		
		payToRegBSB.addContent(noteRecipient); 

		// A uid read back from stored XML sits in bankACModel.
		Element rule= new Element("paymentProcessRuleUid").setText(""+(regBSBPaymentProcessRuleUid > 0 ? regBSBPaymentProcessRuleUid : bankACModel.getPaymentProcessRuleUid()));	 		
		payToRegBSB.addContent(rule); 
		
		XMLOutputter xmlOutput = new XMLOutputter();

		String result = xmlOutput.outputString(doc);
		logger.debug("PayToRegBSB XML:"+result);
		
		return result;
	}

	/**
	 * Writes root payToBPay: recipientName, billerCode, billerReference, noteClientAcct,
	 * paymentProcessRuleUid. No recipient note element is written for this method.
	 */
	private String getBPayXml() 
	{  
		Element payToBPay = new Element("payToBPay");
		Document doc = new Document(payToBPay);  
		doc.setRootElement(payToBPay);  

		Element payeeName = new Element("recipientName").setText(bPayModel.getRecipientName()); 
		payToBPay.addContent(payeeName); 

		Element billerCode = new Element("billerCode").setText(bPayModel.getBillerCode()); 	
		payToBPay.addContent(billerCode); 

		Element billerRef = new Element("billerReference").setText(bPayModel.getBillerReference()); 
		payToBPay.addContent(billerRef); 

		Element clientAcctNote= new Element("noteClientAcct").setText(bPayModel.getClientNote());		
		payToBPay.addContent(clientAcctNote); 
		
		Element rule= new Element("paymentProcessRuleUid").setText(""+bPayModel.getPaymentProcessRuleUid());	 		
		payToBPay.addContent(rule); 

	
		XMLOutputter xmlOutput = new XMLOutputter();

		String result = xmlOutput.outputString(doc);
		logger.debug("PayToBPay XML:"+result);
		
		return result;
	}
	
	/**
	 * Writes root payToBSBInt from bsbIntModel. It carries the client identifiers, the controller
	 * account with its ctrlAccountM2Id, extAccReference, both notes, the rule uid and
	 * accountSuffix.
	 */
	private String getBSBIntXml() 
	{  
		Element payToBSBInt = new Element("payToBSBInt");
		Document doc = new Document(payToBSBInt);  
		doc.setRootElement(payToBSBInt);  
		
		Element clientCrmUid = new Element("clientCrmUid").setText(bsbIntModel.getClientCrmUid());		
		payToBSBInt.addContent(clientCrmUid); 
			
		Element clientId = new Element("clientId").setText(bsbIntModel.getClientId());		
		payToBSBInt.addContent(clientId); 
		
		Element clientSearchName = new Element("clientSearchName").setText(bsbIntModel.getClientSearchName());		
		payToBSBInt.addContent(clientSearchName); 
		
		Element clientname = new Element("clientName").setText(bsbIntModel.getClientName());		
		payToBSBInt.addContent(clientname); 
		
		Element controllerAccount = new Element("controllerAccount").setText(bsbIntModel.getControllerAccount());	 		
		payToBSBInt.addContent(controllerAccount); 
		
		Element controllerAccountId= new Element("ctrlAccountM2Id").setText(bsbIntModel.getCtrlAccountM2Id());	 		
		payToBSBInt.addContent(controllerAccountId); 
		
		Element extaccrefs= new Element("extAccReference").setText(bsbIntModel.getAccoutExtReference());		
		payToBSBInt.addContent(extaccrefs); 

		Element clientAcctNote= new Element("noteClientAcct").setText(bsbIntModel.getClientNote());		
		payToBSBInt.addContent(clientAcctNote); 

		Element noteRecipient= new Element("noteRecipient").setText(bsbIntModel.getRecipientNote());  		
		payToBSBInt.addContent(noteRecipient); 

		Element rule= new Element("paymentProcessRuleUid").setText(""+bsbIntModel.getPaymentProcessRuleUid());	 		
		payToBSBInt.addContent(rule); 

		// accountSuffix is turned into text by concatenation like the rule uid, so a numeric
		// suffix is written in decimal.
		Element ruleSuffix= new Element("accountSuffix").setText(""+bsbIntModel.getAccountSuffix());	 		
		payToBSBInt.addContent(ruleSuffix); 
			
		XMLOutputter xmlOutput = new XMLOutputter();

		String result = xmlOutput.outputString(doc);
		logger.debug("PayToBSBInt XML:"+result);
		
		return result;
	}

	/**
	 * Writes root payToBSBPlat from bsbPlatModel. The payee uid, alias and name come before the
	 * controller account, its ctrlAccountM2Id, extAccReference, both notes and the rule uid.
	 */
	private String getBsbPlatXml() 
	{  
		Element payToBsbPlat = new Element("payToBSBPlat");
		Document doc = new Document(payToBsbPlat);  
		doc.setRootElement(payToBsbPlat);  

		Element payeeUid = new Element("payeeUid").setText(bsbPlatModel.getPayeeUid());		
		payToBsbPlat.addContent(payeeUid); 

		Element payeeAlias= new Element("payeeAlias").setText(bsbPlatModel.getPayeeAlias());		
		payToBsbPlat.addContent(payeeAlias); 

		Element payeeName= new Element("payeeName").setText(bsbPlatModel.getPayeeName());		
		payToBsbPlat.addContent(payeeName); 

		Element controllerAccount = new Element("controllerAccount").setText(bsbPlatModel.getControllerAccount());	 		
		payToBsbPlat.addContent(controllerAccount); 

		Element controllerAccountId= new Element("ctrlAccountM2Id").setText(bsbPlatModel.getCtrlAccountM2Id());	 		
		payToBsbPlat.addContent(controllerAccountId); 
			
		Element extaccrefs= new Element("extAccReference").setText(bsbPlatModel.getAccoutExtReference());		
		payToBsbPlat.addContent(extaccrefs); 

		Element clientAcctNote= new Element("noteClientAcct").setText(bsbPlatModel.getClientNote());		
		payToBsbPlat.addContent(clientAcctNote); 

		Element noteRecipient= new Element("noteRecipient").setText(bsbPlatModel.getRecipientNote());  		
		payToBsbPlat.addContent(noteRecipient); 

		Element rule= new Element("paymentProcessRuleUid").setText(""+bsbPlatModel.getPaymentProcessRuleUid());	 		
		payToBsbPlat.addContent(rule); 
			
		// Serialised the same way as the other methods, with a fresh outputter and default
		// settings.
		XMLOutputter xmlOutput = new XMLOutputter();

		String result = xmlOutput.outputString(doc);
		logger.debug("PayToBSBInt XML:"+result);
		
		return result;
	}
	

}

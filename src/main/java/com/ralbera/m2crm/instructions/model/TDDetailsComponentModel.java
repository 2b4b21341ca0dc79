/*
 * Holds the details of a TD component: issuer UID, reference and name, term count and type,
 * interest rate, start and maturity dates, interest pay frequency, pay date and calculation
 * method, the TD account UID, our reference and a reply-to email. All values are strings read and
 * written in getter and setter pairs, and getXML returns the component's state for storage.
 */
package com.ralbera.m2crm.instructions.model;

public interface TDDetailsComponentModel extends InstructionModel {

	/*
	 * get the Invest TD xml parser class name
	 */
	String getXmlParserClassName();

	String getIssuerUID();

	void setIssuerUID(String issuerUID);

	String getIssuerRef();

	void setIssuerRef(String issuerRef);

	String getNumberOfTerms();

	void setNumberOfTerms(String numberOfTerms);

	String getTermType();

	void setTermType(String termType);

	String getInterestRate();

	void setInterestRate(String interestRate);

	String getStartDate();

	void setStartDate(String startDate);

	String getMaturityDate();

	void setMaturityDate(String maturityDate);

	String getIntPayFrequency();

	void setIntPayFrequency(String intPayFrequency);

	String getInterestPayDate();

	void setInterestPayDate(String interestPayDate);

	String getInterestCalcMethod();

	void setInterestCalcMethod(String interestCalcMethod);

	String getTdAccountUid();

	void setTdAccountUid(String tdAccountUid);

	void setIssuerName(String issuerName);
	
	String getIssuerName();
	
	void setOurRef(String ourRef);
	
	String getOurRef();
	
	void setTDReplyToEmail(String tdReplyToEmail);
	
	String getTDReplyToEmail();

	/**
	 * @return the XML to persist for the component's state
	 */
	String getXML();

}

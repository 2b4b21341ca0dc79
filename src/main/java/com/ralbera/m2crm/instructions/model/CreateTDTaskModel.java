/*
 * Declares the state of a task that creates a TD: notes for the task, client and recipient; the
 * issuer name, UID and reference; term count and type; start and maturity dates; interest rate,
 * pay frequency, pay date and calculation method; the amount and currency; the TD short name, name
 * and description; and our reference. Every value is a String, so dates, amounts and rates pass
 * through as text and any parsing or checking is left to implementations.
 */
package com.ralbera.m2crm.instructions.model;

public interface CreateTDTaskModel extends InstructionModel {

	/**
	 * @return the taskNote
	 */
	String getTaskNote();

	/**
	 * @param taskNote
	 *            the taskNote to set
	 */
	void setTaskNote(String taskNote);

	void setClientNote(String clientNote);

	void setRecipientNote(String recipientNote);

	String getClientNote();

	String getRecipientNote();

	String getMaturityDate();

	String getIssuerName();

	String getNumberOfTerms();

	String getTermType();

	String getStartDate();

	String getInterestPayFrequency();

	String getTDAmount();

	String getTDCurrency();

	void setMaturityDate(String date);

	void setIssuerName(String text);

	void setNumberOfTerms(String numberOfTerms);

	void setTermType(String termType);

	void setStartDate(String date);

	void setInterestPayFrequency(String intPayFrequency);

	void setTDAmount(String formattedAmount);

	void setTDCurrency(String currencyText);

	String getInterestPayDate();

	void setInterestPayDate(String interestPayDate);

	String getInterestCalcMethod();

	void setInterestCalcMethod(String inputCalcMet);

	String getInterestRate();

	void setInterestRate(String interestRate);

	String getIssuerUID();

	String getIssuerRef();

	void setIssuerUID(String issuerUID);

	void setIssuerRef(String issuerRef);

	void setTDShortName(String tdShortName);

	void setTDName(String tdName);

	void setTDDescription(String tdDescription);

	String getTDShortName();

	String getTDName();

	String getTDDescription();

	/**
	 * Our reference 
	 * @param ourRef
	 */
	void setOurRef(String ourRef);
	
	String getOurRef();
	
	
	
}

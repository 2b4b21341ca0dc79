/*
 * Holds the fields of a task that creates a TD: issuer name, uid and reference, term count and
 * type, start and maturity dates, amount and currency, interest rate, frequency, pay date and
 * calculation method, short name, name, description, our reference, plus summary, status and three
 * notes. Each getter returns exactly what the matching setter stored. No field is parsed, checked
 * or derived from another, so every value, numbers and dates included, stays a String and reads
 * null until set.
 */
package com.ralbera.m2crm.instructions.model.impl;

import com.ralbera.m2crm.instructions.model.CreateTDTaskModel;

public class CreateTDTaskModelImpl implements CreateTDTaskModel {

  @Override
  public String getSummary() {
    return this.summary;
  }

  @Override
  public void setSummary(String summary) {
    this.summary = summary;
  }

  @Override
  public String getStatus() {
    return this.status;
  }

  @Override
  public void setStatus(String status) {
    this.status = status;
  }

  @Override
  public String getTaskNote() {
    return this.taskNote;
  }

  @Override
  public void setTaskNote(String taskNote) {
    this.taskNote = taskNote;
  }

  /**
   * Client and recipient notes are two separate fields. Setting one leaves the other and the task
   * note untouched.
   */
  @Override
  public void setClientNote(String text) {
    this.clientNote = text;
  }

  @Override
  public void setRecipientNote(String text) {
    this.recipientNote = text;
  }

  @Override
  public String getClientNote() {
    return this.clientNote;
  }

  @Override
  public String getRecipientNote() {
    return this.recipientNote;
  }

  @Override
  public String getIssuerName() {
    return this.issuerName;
  }

  @Override
  public void setIssuerName(String issuerName) {
    this.issuerName = issuerName;
  }

  /**
   * The number of terms is kept in the field named term, as text. A value such as "12" is not
   * converted, so a caller that needs a count must parse it.
   */
  @Override
  public String getNumberOfTerms() {
    return this.term;
  }

  @Override
  public void setNumberOfTerms(String term) {
    this.term = term;
  }

  @Override
  public String getTermType() {
    return this.termType;
  }

  @Override
  public void setTermType(String termType) {
    this.termType = termType;
  }

  /**
   * Dates are stored as given and no format is enforced. Nothing ties the start and maturity dates
   * to the number of terms or the term type.
   */
  @Override
  public String getStartDate() {
    return this.startDate;
  }

  @Override
  public void setStartDate(String startDate) {
    this.startDate = startDate;
  }

  @Override
  public String getMaturityDate() {
    return this.maturityDate;
  }

  @Override
  public void setMaturityDate(String maturityDate) {
    this.maturityDate = maturityDate;
  }

  @Override
  public String getInterestPayFrequency() {
    return this.interestPayFrequency;
  }

  @Override
  public void setInterestPayFrequency(String interestPayFrequency) {
    this.interestPayFrequency = interestPayFrequency;
  }

  @Override
  public String getTDAmount() {
    return this.tdAmount;
  }

  /**
   * The amount is a String, so a value like "10000.00" keeps its exact text. Nothing checks that
   * it is numeric or that a currency is set with it.
   */
  @Override
  public void setTDAmount(String tdAmount) {
    this.tdAmount = tdAmount;
  }

  @Override
  public String getTDCurrency() {
    return this.tdCurrency;
  }

  @Override
  public void setTDCurrency(String tdCurrency) {
    this.tdCurrency = tdCurrency;
  }

  @Override
  public String getInterestPayDate() {
    return this.interestPayDate;
  }

  @Override
  public void setInterestPayDate(String interestPayDate) {
    this.interestPayDate = interestPayDate;
  }

  @Override
  public String getInterestCalcMethod() {
    return this.interestCalcMethod;
  }

  @Override
  public void setInterestCalcMethod(String interestCalcMethod) {
    this.interestCalcMethod = interestCalcMethod;
  }

  @Override
  public String getInterestRate() {
    return this.interestRate;
  }

  /**
   * The rate is held as text like the other interest fields. Nothing here links it to the
   * calculation method or the pay frequency.
   */
  @Override
  public void setInterestRate(String interestRate) {
    this.interestRate = interestRate;
  }

  @Override
  public String getIssuerUID() {
    return this.issuerUID;
  }

  @Override
  public void setIssuerUID(String issuerUID) {
    this.issuerUID = issuerUID;
  }

  @Override
  public String getIssuerRef() {
    return this.issuerRef;
  }

  /**
   * The parameter is named issuerExtRef, but it fills issuerRef, which getIssuerRef returns.
   */
  @Override
  public void setIssuerRef(String issuerExtRef) {
    this.issuerRef = issuerExtRef;
  }

  @Override
  public String getTDShortName() {
    return this.tdShortName;
  }

  @Override
  public void setTDShortName(String tdShortName) {
    this.tdShortName = tdShortName;
  }

  @Override
  public String getTDName() {
    return this.tdName;
  }

  @Override
  public void setTDName(String tdName) {
    this.tdName = tdName;
  }

  @Override
  public String getTDDescription() {
    return this.tdDescription;
  }

  @Override
  public void setTDDescription(String tdDescription) {
    this.tdDescription = tdDescription;
  }

  @Override
  public String getOurRef() {
    return this.ourRef;
  }

  @Override
  public void setOurRef(String ourRef) {
    this.ourRef = ourRef;
  }

  /**
   * No field has a default, so any value never set reads back as null.
   */
  private String summary;
  private String status;
  private String taskNote;
  private String clientNote, recipientNote;
  private String issuerName;
  private String issuerUID;
  private String issuerRef;
  private String term;
  private String termType;
  private String startDate;
  private String maturityDate;
  private String interestPayFrequency;
  private String interestPayDate;
  private String interestCalcMethod;
  private String interestRate;
  private String tdAmount;
  private String tdCurrency;
  private String tdShortName;
  private String tdName;
  private String tdDescription;
  private String ourRef;
}

/*
 * Carries the inputs for opening one TD: the requesting user, the investor, amount and currency,
 * issuer, term, rate, dates, interest frequency and the account to use. JAXB maps it to and from
 * XML whose root element is TDOpen rather than the class name, so documents must use that tag. No
 * method here converts or validates a value, and each getter returns exactly what was set, null
 * included.
 */
package com.ralbera.controller.api;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "TDOpen")
public class TDOpenRequest {
  /**
   * The Long and Integer fields are boxed, so an omitted element leaves null instead of 0.
   */
  private Long m2UserId;
  private String jiraTicketId;
  private String investorId;
  /**
   * Amount, currency, rate and both dates are strings, and their formats are not enforced here.
   */
  private String tdAmount;
  private String tdCurrency;
  /**
   * The issuer can be given both by id and by short name. The bean keeps both and does not check
   * that they agree.
   */
  private Long issuerM2Id;
  private String issuerShortName;
  /**
   * term and termType are stored separately and only make sense when read together.
   */
  private Integer term;
  private String termType;
  private String interestRate;
  private String startDate;
  private String maturityDate;
  private String interestPaymentFrequency;
  private String tdAccountExternalId;
  /**
   * createTdAccount is a string, not a boolean, so any text is accepted and its meaning is left to
   * the consumer.
   */
  private String createTdAccount;
  private Long tdRequestFormLibraryM2Id;

  public Long getM2UserId() {
    return m2UserId;
  }

  public void setM2UserId(Long m2UserId) {
    this.m2UserId = m2UserId;
  }

  public String getJiraTicketId() {
    return jiraTicketId;
  }

  public void setJiraTicketId(String jiraTicketId) {
    this.jiraTicketId = jiraTicketId;
  }

  public String getInvestorId() {
    return investorId;
  }

  public void setInvestorId(String investorId) {
    this.investorId = investorId;
  }

  public String getTdAmount() {
    return tdAmount;
  }

  public void setTdAmount(String tdAmount) {
    this.tdAmount = tdAmount;
  }

  public String getTdCurrency() {
    return tdCurrency;
  }

  public void setTdCurrency(String tdCurrency) {
    this.tdCurrency = tdCurrency;
  }

  public Long getIssuerM2Id() {
    return issuerM2Id;
  }

  public void setIssuerM2Id(Long issuerM2Id) {
    this.issuerM2Id = issuerM2Id;
  }

  public String getIssuerShortName() {
    return issuerShortName;
  }

  public void setIssuerShortName(String issuerShortName) {
    this.issuerShortName = issuerShortName;
  }

  public Integer getTerm() {
    return term;
  }

  public void setTerm(Integer term) {
    this.term = term;
  }

  public String getTermType() {
    return termType;
  }

  public void setTermType(String termType) {
    this.termType = termType;
  }

  public String getInterestRate() {
    return interestRate;
  }

  public void setInterestRate(String interestRate) {
    this.interestRate = interestRate;
  }

  public String getStartDate() {
    return startDate;
  }

  public void setStartDate(String startDate) {
    this.startDate = startDate;
  }

  public String getMaturityDate() {
    return maturityDate;
  }

  public void setMaturityDate(String maturityDate) {
    this.maturityDate = maturityDate;
  }

  public String getInterestPaymentFrequency() {
    return interestPaymentFrequency;
  }

  public void setInterestPaymentFrequency(String interestPaymentFrequency) {
    this.interestPaymentFrequency = interestPaymentFrequency;
  }

  public String getTdAccountExternalId() {
    return tdAccountExternalId;
  }

  public void setTdAccountExternalId(String tdAccountExternalId) {
    this.tdAccountExternalId = tdAccountExternalId;
  }

  public String getCreateTdAccount() {
    return createTdAccount;
  }

  public void setCreateTdAccount(String createTdAccount) {
    this.createTdAccount = createTdAccount;
  }

  public Long getTdRequestFormLibraryM2Id() {
    return tdRequestFormLibraryM2Id;
  }

  public void setTdRequestFormLibraryM2Id(Long tdRequestFormLibraryM2Id) {
    this.tdRequestFormLibraryM2Id = tdRequestFormLibraryM2Id;
  }

}

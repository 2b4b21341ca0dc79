/*
 * Carries one term deposit's details as a flat, serializable record with a getter and setter for
 * each field. It groups issuer and custodian data, the deposit's terms and status, the owning
 * client, the deposit account, and the cash account tied to its initial movement. No method reads
 * or changes any other field, so callers may set fields in any order. A field left unset keeps its
 * Java default of 0, 0.0 or null.
 */
package com.ralbera.m2web.asset;

import java.io.Serializable;

/**
 * Implements Serializable with no custom hooks, so default Java serialization writes every field;
 * all of them are primitives or strings.
 */
public class TermDepositInfoBean implements Serializable {
	
	/**
	 * Numeric keys such as this one are primitive longs. An unset key therefore reads as 0 rather
	 * than null and cannot be told apart from a stored 0.
	 */
	private long privateAssetUid;
	private long issuerUid;
	private String issuerName;
	private String custodianCode;
	private String custodianName;
	private String issuerReference;
	private String ourReference;
	private long companyId;
	private String companyName;
	private String shortName;
	private String name;
	/**
	 * Dates here, like startDate and intrestPaymentDate, are kept as strings. The bean does no
	 * parsing or format check, so whatever text a caller sets comes back unchanged.
	 */
	private String maturityDate;
	/**
	 * Status is held twice, as a numeric id and as a name. The two setters are independent, so
	 * changing one leaves the other as it was.
	 */
	private int statusId; 
	private String statusName;
	private double tdBalance;
	/**
	 * term and termType are set separately, and nothing here ties the count to the string.
	 */
	private int term;
	private String termType;
	private double interestRate;
	private String notes;
	private String startDate;
	private String intrestPaymentFrequesncy;
	private String intrestPaymentDate;
	private String intrestCalcMethod;
	private long ownerUid;
	private long ownerRef;
	private String clientId;
	private String clientName;
	
	
	/**
	 * These fields describe the deposit's own account and are filled independently of the cash
	 * account fields below. Nothing compares tdAccountCurrency with cashAccountCurrency.
	 */
	private long tdAccountUid;
	private String tdAccountName;
	private String tdAccountCurrency;
	
	/**
	 * The initial movement id is a primitive long and reads 0 when unset.
	 */
	private long initialMovementId;
	private long cashAccountUid;
	private String cashAccountName;
	private String cashAccountCurrency;
	private double cashAccountBalance;
	
	/**
	 * interestPayments is only stored; it is not computed from interestRate or tdBalance.
	 */
	private double interestPayments; 
	
	public long getPrivateAssetUid() {
		return privateAssetUid;
	}
	public void setPrivateAssetUid(long privateAssetUid) {
		this.privateAssetUid = privateAssetUid;
	}
	public long getIssuerUid() {
		return issuerUid;
	}
	public void setIssuerUid(long issuerUid) {
		this.issuerUid = issuerUid;
	}
	public String getIssuerName() {
		return issuerName;
	}
	public void setIssuerName(String issuerName) {
		this.issuerName = issuerName;
	}
	public String getCustodianCode() {
		return custodianCode;
	}
	public void setCustodianCode(String custodianCode) {
		this.custodianCode = custodianCode;
	}
	public String getCustodianName() {
		return custodianName;
	}
	public void setCustodianName(String custodianName) {
		this.custodianName = custodianName;
	}
	public String getIssuerReference() {
		return issuerReference;
	}
	/**
	 * The parameter name differs from the field, but the value is stored into issuerReference.
	 */
	public void setIssuerReference(String reference) {
		this.issuerReference = reference;
	}
	public String getOurReference() {
		return ourReference;
	}
	public void setOurReference(String ourReference) {
		this.ourReference = ourReference;
	}
	public long getCompanyId() {
		return companyId;
	}
	public void setCompanyId(long companyId) {
		this.companyId = companyId;
	}
	public String getCompanyName() {
		return companyName;
	}
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
	public String getShortName() {
		return shortName;
	}
	public void setShortName(String shortName) {
		this.shortName = shortName;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	public String getMaturityDate() {
		return maturityDate;
	}
	public void setMaturityDate(String maturityDate) {
		this.maturityDate = maturityDate;
	}
	public int getStatusId() {
		return statusId;
	}
	public void setStatusId(int statusId) {
		this.statusId = statusId;
	}
	public String getStatusName() {
		return statusName;
	}
	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}
	public double getTdBalance() {
		return tdBalance;
	}
	public void setTdBalance(double tdBalance) {
		this.tdBalance = tdBalance;
	}
	public int getTerm() {
		return term;
	}
	public void setTerm(int term) {
		this.term = term;
	}
	public String getTermType() {
		return termType;
	}
	public void setTermType(String termType) {
		this.termType = termType;
	}
	public double getInterestRate() {
		return interestRate;
	}
	public void setInterestRate(double interestRate) {
		this.interestRate = interestRate;
	}
	public String getNotes() {
		return notes;
	}
	public void setNotes(String notes) {
		this.notes = notes;
	}
	public long getOwnerRef() {
		return ownerRef;
	}
	public void setOwnerRef(long ownerRef) {
		this.ownerRef = ownerRef;
	}
	public long getOwnerUid() {
		return ownerUid;
	}
	public void setOwnerUid(long ownerUid) {
		this.ownerUid = ownerUid;
	}
	public String getClientId() {
		return clientId;
	}
	public void setClientId(String clientId) {
		this.clientId = clientId;
	}
	public String getClientName() {
		return clientName;
	}
	public void setClientName(String clientName) {
		this.clientName = clientName;
	}
	public long getTdAccountUid() {
		return tdAccountUid;
	}
	public void setTdAccountUid(long tdAccountUid) {
		this.tdAccountUid = tdAccountUid;
	}
	public String getTdAccountName() {
		return tdAccountName;
	}
	public void setTdAccountName(String tdAccountName) {
		this.tdAccountName = tdAccountName;
	}
	public String getTdAccountCurrency() {
		return tdAccountCurrency;
	}
	public void setTdAccountCurrency(String tdAccountCurrency) {
		this.tdAccountCurrency = tdAccountCurrency;
	}
	public long getCashAccountUid() {
		return cashAccountUid;
	}
	public void setCashAccountUid(long cashAccountUid) {
		this.cashAccountUid = cashAccountUid;
	}
	public String getCashAccountName() {
		return cashAccountName;
	}
	public void setCashAccountName(String cashAccountName) {
		this.cashAccountName = cashAccountName;
	}
	public String getCashAccountCurrency() {
		return cashAccountCurrency;
	}
	public void setCashAccountCurrency(String cashAccountCurrency) {
		this.cashAccountCurrency = cashAccountCurrency;
	}
	public double getCashAccountBalance() {
		return cashAccountBalance;
	}
	public void setCashAccountBalance(double cashAccountBalance) {
		this.cashAccountBalance = cashAccountBalance;
	}
	public double getInterestPayments() {
		return interestPayments;
	}
	public void setInterestPayments(double interestPayments) {
		this.interestPayments = interestPayments;
	}
	public String getStartDate() {
		return startDate;
	}
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
	/**
	 * Bean tools take the property name from the accessor by dropping get and lowering the next
	 * letter, so getIntrestPaymentFrequesncy yields intrestPaymentFrequesncy. Renaming the
	 * accessor changes that name for any such tool.
	 */
	public String getIntrestPaymentFrequesncy() {
		return intrestPaymentFrequesncy;
	}
	public void setIntrestPaymentFrequesncy(String intrestPaymentFrequesncy) {
		this.intrestPaymentFrequesncy = intrestPaymentFrequesncy;
	}
	public String getIntrestPaymentDate() {
		return intrestPaymentDate;
	}
	public void setIntrestPaymentDate(String intrestPaymentDate) {
		this.intrestPaymentDate = intrestPaymentDate;
	}
	public String getIntrestCalcMethod() {
		return intrestCalcMethod;
	}
	public void setIntrestCalcMethod(String intrestCalcMethod) {
		this.intrestCalcMethod = intrestCalcMethod;
	}
	public long getInitialMovementId() {
		return initialMovementId;
	}
	public void setInitialMovementId(long initialMovementId) {
		this.initialMovementId = initialMovementId;
	}
	
	
	
}

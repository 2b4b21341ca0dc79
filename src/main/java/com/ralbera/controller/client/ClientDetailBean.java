/*
 * A serializable JavaBean that holds one line of the client list by grouping. Each detail is
 * stored as a String, and a boolean flag marks the line as a heading rather than a client. Callers
 * fill it through its setters and read it back through its getters. It does no checking, parsing
 * or conversion of its own.
 */
package com.ralbera.controller.client;

import java.io.Serializable;

/**
 * One line of the client list by grouping: a client's details, or a heading line.
 */
public class ClientDetailBean implements Serializable {

	/**
	 * heading starts false, so a new bean is a client line until setHeading(true) is called.
	 */
	private boolean heading;
	private String accountName;
	private String accountNumber;
	private String addressLine1;
	private String addressLine2;
	private String advisor;
	private String clientId;
	private String complianceClass;
	/**
	 * createDate, firstTransactionDate and lastChangeDate are plain strings stored exactly as set,
	 * so choosing and parsing their format is left to the caller.
	 */
	private String createDate;
	private String email;
	private String firstTransactionDate;
	private String lastChangeDate;
	private String lastComplianceClass;
	private String status;

	/**
	 * The no-argument constructor leaves every String field null and heading false, and the
	 * getters return those values unchanged, so callers must allow for null.
	 */
	public ClientDetailBean() {
	}

	/**
	 * The boolean property uses the JavaBeans "is" accessor form rather than "get".
	 */
	public boolean isHeading() {
		return heading;
	}
	public void setHeading(boolean heading) {
		this.heading = heading;
	}
	public String getAccountName() {
		return accountName;
	}
	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}
	public String getAccountNumber() {
		return accountNumber;
	}
	public void setAccountNumber(String accountNumber) {
		this.accountNumber = accountNumber;
	}
	public String getAddressLine1() {
		return addressLine1;
	}
	public void setAddressLine1(String addressLine1) {
		this.addressLine1 = addressLine1;
	}
	public String getAddressLine2() {
		return addressLine2;
	}
	public void setAddressLine2(String addressLine2) {
		this.addressLine2 = addressLine2;
	}
	public String getAdvisor() {
		return advisor;
	}
	public void setAdvisor(String advisor) {
		this.advisor = advisor;
	}
	public String getClientId() {
		return clientId;
	}
	public void setClientId(String clientId) {
		this.clientId = clientId;
	}
	public String getComplianceClass() {
		return complianceClass;
	}
	public void setComplianceClass(String complianceClass) {
		this.complianceClass = complianceClass;
	}
	public String getCreateDate() {
		return createDate;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getFirstTransactionDate() {
		return firstTransactionDate;
	}
	public void setFirstTransactionDate(String firstTransactionDate) {
		this.firstTransactionDate = firstTransactionDate;
	}
	public String getLastChangeDate() {
		return lastChangeDate;
	}
	public void setLastChangeDate(String lastChangeDate) {
		this.lastChangeDate = lastChangeDate;
	}
	public String getLastComplianceClass() {
		return lastComplianceClass;
	}
	public void setLastComplianceClass(String lastComplianceClass) {
		this.lastComplianceClass = lastComplianceClass;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
}

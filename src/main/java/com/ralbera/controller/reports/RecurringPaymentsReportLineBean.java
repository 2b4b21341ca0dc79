/*
 * Row bean for a recurring-payments report that holds dates, client and company details, payment
 * amount, currency, type, frequency and status as one flat record. The @XmlRootElement annotation
 * lets JAXB marshal it to XML through its public getter and setter pairs, and the empty
 * constructor supplies the no-argument constructor that JAXB needs. The long constructor fills
 * most fields in one call. Dates and the payment amount are kept as preformatted strings, so no
 * date or number handling takes place in this class.
 */
package com.ralbera.controller.reports;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * With default JAXB access, each public getter and setter pair below becomes an XML element of
 * this root.
 */
@XmlRootElement
public class RecurringPaymentsReportLineBean implements Serializable {
	
	private long uid;
	private String lastInstructionDate;
	private String nextInstructionDate;
	private String plannedStartDate;
	private String plannedEndDate;
	private long ctrlOwnerUid;
	private String clientId;
	private String clientName;
	private String authByExecName;
	private int numberOfPlannedInstructions;
	/**
	 * Boxed Short, so the status can be null; code that unboxes it into a primitive short will
	 * throw NullPointerException on a null.
	 */
	private Short status;
	/**
	 * Held as text, so sorting or adding amounts needs parsing by the caller.
	 */
	private String paymentAmount;
	private String fromAccountExtRef;
	private String paymentCurrency;
	private String paymentType;
	private String paymentDetail1;
	private String paymentDetail2;
	private String paymentFrequency;
	private String companyId;
	private String recipient;
	private long clientsCompanyUid;
	/**
	 * transient only drops the value from Java serialization, so it reads null after a round trip
	 * through an object stream; the public getter and setter still expose it as a JAXB property.
	 */
	private transient String companyName;
	private long ownerAccountM2Id;
	private String cashState;
	
	
	/**
	 * Leaves every field at its default: 0 for the longs and int, null for the strings and for
	 * status.
	 */
	public RecurringPaymentsReportLineBean(){
		
	}
	
	/**
	 * Sets every field except uid, ownerAccountM2Id and cashState, which stay 0, 0 and null until
	 * their setters are called; the many arguments, most of them strings, are easy to transpose
	 * because the compiler can't catch a swap between two string parameters.
	 */
	public RecurringPaymentsReportLineBean(String lastInstructionDate, String nextInstructionDate, 
			String plannedStartDate, String plannedEndDate, long ctrlOwnerUid, String clientId,
			String clientName, String authByExecName, int numberOfPlannedInstructions, Short status,
			String paymentAmount, String fromAccountExtRef, String paymentCurrency, String paymentType, 
			String paymentDetail1, String paymentDetail2, String paymentFrequency,
			String companyId, String recipient, long clientsCompanyUid, String companyName){
		this.lastInstructionDate=lastInstructionDate;
		this.nextInstructionDate=nextInstructionDate;
		this.plannedStartDate=plannedStartDate;
		this.plannedEndDate=plannedEndDate;
		this.ctrlOwnerUid=ctrlOwnerUid;
		this.clientId=clientId;
		this.clientName=clientName;
		this.authByExecName=authByExecName;
		this.numberOfPlannedInstructions=numberOfPlannedInstructions;
		// Stored as given, including null.
		this.status = status;
		this.paymentAmount = paymentAmount;
		this.fromAccountExtRef = fromAccountExtRef;
		this.paymentCurrency = paymentCurrency;
		this.paymentType = paymentType;
		this.paymentDetail1 = paymentDetail1;
		this.paymentDetail2 = paymentDetail2;
		this.paymentFrequency = paymentFrequency;
		this.companyId = companyId;
		this.recipient = recipient;
		this.clientsCompanyUid = clientsCompanyUid;
		this.companyName = companyName;
	}

	public String getLastInstructionDate() {
		return lastInstructionDate;
	}

	public void setLastInstructionDate(String lastInstructionDate) {
		this.lastInstructionDate = lastInstructionDate;
	}

	public String getNextInstructionDate() {
		return nextInstructionDate;
	}

	public void setNextInstructionDate(String nextInstructionDate) {
		this.nextInstructionDate = nextInstructionDate;
	}

	public long getCtrlOwnerUid() {
		return ctrlOwnerUid;
	}

	public void setCtrlOwnerUid(long ctrlOwnerUid) {
		this.ctrlOwnerUid = ctrlOwnerUid;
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

	public String getAuthByExecName() {
		return authByExecName;
	}

	public void setAuthByExecName(String authByExecName) {
		this.authByExecName = authByExecName;
	}

	public int getNumberOfPlannedInstructions() {
		return numberOfPlannedInstructions;
	}

	public void setNumberOfPlannedInstructions(int numberOfPlannedInstructions) {
		this.numberOfPlannedInstructions = numberOfPlannedInstructions;
	}

	/**
	 * May return null, for example when the bean came from the no-argument constructor and
	 * setStatus was never called.
	 */
	public Short getStatus() {
		return status;
	}

	public void setStatus(Short status) {
		this.status = status;
	}

	public String getPaymentAmount() {
		return paymentAmount;
	}

	public void setPaymentAmount(String paymentAmount) {
		this.paymentAmount = paymentAmount;
	}

	public String getPaymentType() {
		return paymentType;
	}

	public void setPaymentType(String paymentType) {
		this.paymentType = paymentType;
	}

	public String getPaymentDetail1() {
		return paymentDetail1;
	}

	public void setPaymentDetail1(String paymentDetail1) {
		this.paymentDetail1 = paymentDetail1;
	}

	public String getPaymentDetail2() {
		return paymentDetail2;
	}

	public void setPaymentDetail2(String paymentDetail2) {
		this.paymentDetail2 = paymentDetail2;
	}

	public String getPaymentCurrency() {
		return paymentCurrency;
	}

	public void setPaymentCurrency(String paymentCurrency) {
		this.paymentCurrency = paymentCurrency;
	}

	public String getPaymentFrequency() {
		return paymentFrequency;
	}

	public void setPaymentFrequency(String paymentFrequency) {
		this.paymentFrequency = paymentFrequency;
	}

	public String getFromAccountExtRef() {
		return fromAccountExtRef;
	}

	public void setFromAccountExtRef(String fromAccountExtRef) {
		this.fromAccountExtRef = fromAccountExtRef;
	}

	public String getPlannedStartDate() {
		return plannedStartDate;
	}

	public void setPlannedStartDate(String plannedStartDate) {
		this.plannedStartDate = plannedStartDate;
	}

	public String getPlannedEndDate() {
		return plannedEndDate;
	}

	public void setPlannedEndDate(String plannedEndDate) {
		this.plannedEndDate = plannedEndDate;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getRecipient() {
		return recipient;
	}

	public void setRecipient(String recipient) {
		this.recipient = recipient;
	}

	public long getClientsCompanyUid() {
		return clientsCompanyUid;
	}

	public void setClientsCompanyUid(long clientsCompanyUid) {
		this.clientsCompanyUid = clientsCompanyUid;
	}

	/**
	 * Null after Java deserialization, because the field is transient.
	 */
	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	/**
	 * Only setUid sets this value; neither constructor touches it.
	 */
	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	/**
	 * Only set through setOwnerAccountM2Id; neither constructor touches it.
	 */
	public long getOwnerAccountM2Id() {
		return ownerAccountM2Id;
	}

	public void setOwnerAccountM2Id(long ownerAccountM2Id) {
		this.ownerAccountM2Id = ownerAccountM2Id;
	}

	/**
	 * Only set through setCashState; both constructors leave it null.
	 */
	public String getCashState() {
		return cashState;
	}

	public void setCashState(String cashState) {
		this.cashState = cashState;
	}

}

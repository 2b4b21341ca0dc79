/*
 * Holds the values of one payment as a mutable, serializable bean. Each field has a plain getter
 * and setter that store and return the value with no checks, conversion or derived state. Three
 * fields, cashBalance, multiCashOverflow and sourceStatus, are transient. Java serialization drops
 * them, so a deserialized copy reads 0.0, false and 0 until they are set again. The instruction
 * field refers to an InstructionBean, which is serialized together with the payment.
 */
package com.ralbera.controller.instructions;

import java.io.Serializable;

public class PaymentBean implements Serializable {
	
	/**
	 * Primitive ids such as this one read 0 until a setter is called; nothing here tells an unset
	 * id from a real 0.
	 */
	private long uid;
	private long companyId;
	
	/**
	 * Stored as a raw int; this class defines no allowed values and the setter accepts any number.
	 */
	private int status;
	private long bankControllerAccountM2id;
	private int createMethod;
	private long createdByUser;
	private String createdByUserName;
	/**
	 * Date and time values are kept as plain strings; no format is parsed or checked in this
	 * class.
	 */
	private String createdDatetime;
	private String ccyCode;
	private long fromOwnerAccountM2id;
	/**
	 * Held as a double and returned exactly as set; no rounding or currency handling happens here.
	 */
	private double amount;
	private String scheduledDate;
	private long milestoneId;
	private String paymentDetailByType;
	private long fileRegisterId;
	private String loadedFolderPath;
	private long completedByUser;
	private String completedByUserName;
	private String completedDatetime;
	private String completedIndicator;
	private long movementM2id;
	
	/**
	 * Serialized with the payment, so the referenced object's class must also be serializable or
	 * writeObject throws NotSerializableException.
	 */
	private InstructionBean instruction;
	private long sourceCompanyM2Id;
	/**
	 * Transient, so serialization never writes it; on a deserialized copy it reads 0.0 whatever
	 * value it had before.
	 */
	private transient double cashBalance;
	
	private boolean recurring;
	
	private long paymentProcessLegId;
	
	/**
	 * Transient like cashBalance; reads false after deserialization.
	 */
	private transient boolean multiCashOverflow;
	
	private String narrativeText;
	private long authJobQueueId;
	private String fromAccountExtRef;
	
	/**
	 * Transient and separate from status: status is serialized, but this value is lost and reads 0
	 * after deserialization.
	 */
	private transient int sourceStatus;
	

	public int getSourceStatus() {
		return sourceStatus;
	}


	/**
	 * After deserialization the field restarts at 0, so callers that rely on it must set it again.
	 */
	public void setSourceStatus(int sourceStatus) {
		this.sourceStatus = sourceStatus;
	}


	public long getUid() {
		return uid;
	}
	public void setUid(long uid) {
		this.uid = uid;
	}
	public long getCompanyId() {
		return companyId;
	}
	public void setCompanyId(long companyId) {
		this.companyId = companyId;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public long getBankControllerAccountM2id() {
		return bankControllerAccountM2id;
	}
	public void setBankControllerAccountM2id(long bankControllerAccountM2id) {
		this.bankControllerAccountM2id = bankControllerAccountM2id;
	}
	public int getCreateMethod() {
		return createMethod;
	}
	public void setCreateMethod(int createMethod) {
		this.createMethod = createMethod;
	}
	public long getCreatedByUser() {
		return createdByUser;
	}
	public void setCreatedByUser(long createdByUser) {
		this.createdByUser = createdByUser;
	}
	public String getCreatedByUserName() {
		return createdByUserName;
	}
	public void setCreatedByUserName(String createdByUserName) {
		this.createdByUserName = createdByUserName;
	}
	public String getCreatedDatetime() {
		return createdDatetime;
	}
	public void setCreatedDatetime(String createdDatetime) {
		this.createdDatetime = createdDatetime;
	}
	public String getCcyCode() {
		return ccyCode;
	}
	public void setCcyCode(String ccyCode) {
		this.ccyCode = ccyCode;
	}
	public long getFromOwnerAccountM2id() {
		return fromOwnerAccountM2id;
	}
	public void setFromOwnerAccountM2id(long fromOwnerAccountM2id) {
		this.fromOwnerAccountM2id = fromOwnerAccountM2id;
	}
	public double getAmount() {
		return amount;
	}
	public void setAmount(double amount) {
		this.amount = amount;
	}
	public String getScheduledDate() {
		return scheduledDate;
	}
	public void setScheduledDate(String scheduledDate) {
		this.scheduledDate = scheduledDate;
	}
	public long getMilestoneId() {
		return milestoneId;
	}
	public void setMilestoneId(long milestoneId) {
		this.milestoneId = milestoneId;
	}
	public String getPaymentDetailByType() {
		return paymentDetailByType;
	}
	public void setPaymentDetailByType(String paymentDetailByType) {
		this.paymentDetailByType = paymentDetailByType;
	}
	public long getFileRegisterId() {
		return fileRegisterId;
	}
	public void setFileRegisterId(long fileRegisterId) {
		this.fileRegisterId = fileRegisterId;
	}
	public String getLoadedFolderPath() {
		return loadedFolderPath;
	}
	public void setLoadedFolderPath(String loadedFolderPath) {
		this.loadedFolderPath = loadedFolderPath;
	}
	public long getCompletedByUser() {
		return completedByUser;
	}
	public void setCompletedByUser(long completedByUser) {
		this.completedByUser = completedByUser;
	}
	public String getCompletedByUserName() {
		return completedByUserName;
	}
	public void setCompletedByUserName(String completedByUserName) {
		this.completedByUserName = completedByUserName;
	}
	public String getCompletedDatetime() {
		return completedDatetime;
	}
	public void setCompletedDatetime(String completedDatetime) {
		this.completedDatetime = completedDatetime;
	}
	public String getCompletedIndicator() {
		return completedIndicator;
	}
	public void setCompletedIndicator(String completedIndicator) {
		this.completedIndicator = completedIndicator;
	}
	public long getMovementM2id() {
		return movementM2id;
	}
	public void setMovementM2id(long movementM2id) {
		this.movementM2id = movementM2id;
	}
	public InstructionBean getInstruction() {
		return instruction;
	}
	/**
	 * Stores the caller's object itself, not a copy, so later changes through either reference are
	 * seen by both; null is accepted.
	 */
	public void setInstruction(InstructionBean instruction) {
		this.instruction = instruction;
	}


	public long getSourceCompanyM2Id() {
		return sourceCompanyM2Id;
	}


	public void setSourceCompanyM2Id(long sourceCompanyM2Id) {
		this.sourceCompanyM2Id = sourceCompanyM2Id;
	}


	public double getCashBalance() {
		return cashBalance;
	}


	/**
	 * A value set here is kept only on this in-memory instance; it is not carried across
	 * serialization.
	 */
	public void setCashBalance(double cashBalance) {
		this.cashBalance = cashBalance;
	}


	public boolean isRecurring() {
		return recurring;
	}


	public void setRecurring(boolean recurring) {
		this.recurring = recurring;
	}


	public long getPaymentProcessLegId() {
		return paymentProcessLegId;
	}


	public void setPaymentProcessLegId(long paymentProcessLegId) {
		this.paymentProcessLegId = paymentProcessLegId;
	}


	public boolean isMultiCashOverflow() {
		return multiCashOverflow;
	}


	/**
	 * Only this instance keeps the flag; a serialized and restored copy loses it.
	 */
	public void setMultiCashOverflow(boolean multiCashOverflow) {
		this.multiCashOverflow = multiCashOverflow;
	}


	public String getNarrativeText() {
		return narrativeText;
	}


	public void setNarrativeText(String narrativeText) {
		this.narrativeText = narrativeText;
	}


	public long getAuthJobQueueId() {
		return authJobQueueId;
	}


	public void setAuthJobQueueId(long authJobQueueId) {
		this.authJobQueueId = authJobQueueId;
	}


	public String getFromAccountExtRef() {
		return fromAccountExtRef;
	}


	public void setFromAccountExtRef(String fromAccountExtRef) {
		this.fromAccountExtRef = fromAccountExtRef;
	}

}
